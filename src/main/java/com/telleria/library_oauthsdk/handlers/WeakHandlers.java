/*
 * Runs messages on the main thread and passes each one to an IHandler that is held only weakly.
 * Once the IHandler has been collected, messages are dropped without notice, so the caller must
 * keep its own strong reference to it for as long as it wants answers.
 */
package com.telleria.library_oauthsdk.handlers;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A main-thread Handler that holds its IHandler weakly, so a queued message does not keep an
 * activity alive.
 */
public class WeakHandlers extends Handler {

    public interface IHandler {
        void handleMsg(Message msg);
    }

    private final WeakReference<IHandler> mHandler;

    public WeakHandlers(IHandler handler) {
        super(Looper.getMainLooper());
        mHandler = new WeakReference<>(handler);
    }

    @Override
    public void handleMessage(Message msg) {
        IHandler handler = mHandler.get();
        if (handler != null) {
            handler.handleMsg(msg);
        }
    }
}
