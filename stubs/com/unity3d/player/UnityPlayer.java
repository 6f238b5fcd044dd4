/*
 * Stand-in for Unity's player view (the engine can't be had here): a plain dark view with the members
 * the plug-in calls. UnitySendMessage writes each message to the log under the tag "Unity" as
 * "GameObject.Method(message)", where the example and the tests read it.
 */
package com.unity3d.player;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.Log;
import android.view.InputEvent;
import android.widget.FrameLayout;

/**
 * Unlike Unity's player, which passes UnitySendMessage to a method on the named GameObject in the
 * running scene, this stub delivers nothing, and its lifecycle and input calls drive nothing.
 */
public class UnityPlayer extends FrameLayout {

    public static final String LOG_TAG = "Unity";

    public UnityPlayer(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(0x20, 0x20, 0x28));
        setFocusable(true);
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i(LOG_TAG, gameObject + "." + method + "(" + message + ")");
    }

    /** The stand-in runs no game: the lifecycle calls have nothing to drive. */
    public void quit() {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void start() {
    }

    public void stop() {
    }

    public void lowMemory() {
    }

    public void configurationChanged(Configuration newConfig) {
    }

    public void windowFocusChanged(boolean hasFocus) {
    }

    /** No game consumes input here. */
    public boolean injectEvent(InputEvent event) {
        return false;
    }
}
