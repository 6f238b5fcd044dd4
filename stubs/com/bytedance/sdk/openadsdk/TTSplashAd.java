/*
 * Stand-in for the TouTiao (Pangle) ad SDK, written from the plug-in's calls: a plain stand-in for an ad
 * service, no real ads. Answers arrive asynchronously on the main thread.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class TTSplashAd {

    /** How long the placeholder splash counts down before onAdTimeOver. */
    public static final long COUNTDOWN_MS = 3000L;

    private final TextView mView;

    TTSplashAd(Context context) {
        mView = new TextView(context);
        mView.setText("AD");
        mView.setTextColor(Color.WHITE);
        mView.setBackgroundColor(Color.rgb(0x1E, 0x3A, 0x8A));
        mView.setGravity(Gravity.CENTER);
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    /** A plain placeholder view. */
    public View getSplashView() {
        return mView;
    }

    /** Shows the placeholder, then ends with onAdTimeOver after the countdown. */
    public void setSplashInteractionListener(final AdInteractionListener listener) {
        // Both callbacks are posted as soon as the listener is set, whether or not the view is
        // shown; onAdClicked and onAdSkip never fire, whereas the SDK reports the user's taps.
        Handler main = new Handler(Looper.getMainLooper());
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShow(mView, 0);
            }
        });
        main.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onAdTimeOver();
            }
        }, COUNTDOWN_MS);
    }
}
