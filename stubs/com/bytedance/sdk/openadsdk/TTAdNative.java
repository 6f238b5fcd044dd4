/*
 * Stand-in for the TouTiao (Pangle) ad SDK, written from the plug-in's calls: a plain stand-in for an ad
 * service, no real ads. Answers arrive asynchronously on the main thread.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class TTAdNative {

    /** Error code for a request the stand-in can't serve (no app id or no code id). */
    public static final int ERROR_BAD_REQUEST = 40001;

    private final Context mContext;
    private final TTAdConfig mConfig;
    private final Handler mMain = new Handler(Looper.getMainLooper());

    TTAdNative(Context context, TTAdConfig config) {
        mContext = context;
        mConfig = config;
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    private String checkRequest(AdSlot slot) {
        if (TextUtils.isEmpty(mConfig.appId)) {
            return "SDK initialised without an app id";
        }
        return TextUtils.isEmpty(slot.getCodeId()) ? "empty code id" : null;
    }

    public void loadRewardVideoAd(final AdSlot slot, final RewardVideoAdListener listener) {
        final String error = checkRequest(slot);
        mMain.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.onError(ERROR_BAD_REQUEST, error);
                    return;
                }
                // Loaded and cached are reported together; the SDK reports caching only once the
                // video has downloaded.
                listener.onRewardVideoAdLoad(new TTRewardVideoAd(slot));
                listener.onRewardVideoCached();
            }
        });
    }

    /**
     * The timeout is ignored and onTimeout never fires; the SDK calls onTimeout when loading takes
     * longer than the timeout.
     */
    public void loadSplashAd(AdSlot slot, final SplashAdListener listener, int timeout) {
        final String error = checkRequest(slot);
        mMain.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.onError(ERROR_BAD_REQUEST, error);
                } else {
                    listener.onSplashAdLoad(new TTSplashAd(mContext));
                }
            }
        });
    }
}
