/*
 * Stand-in for the TouTiao (Pangle) ad SDK, written from the plug-in's calls: a plain stand-in for an ad
 * service, no real ads. Answers arrive asynchronously on the main thread.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class TTRewardVideoAd {

    private final AdSlot mSlot;
    private RewardAdInteractionListener mListener;

    TTRewardVideoAd(AdSlot slot) {
        mSlot = slot;
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        mListener = listener;
    }

    /** The stand-in shows nothing to download. */
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    /** Plays the ad through: shown, completed, reward verified with the slot's reward, closed. */
    public void showRewardVideoAd(Activity activity) {
        // The callbacks run back to back in one task and the activity is unused; the SDK spreads
        // them over real playback.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onAdShow();
                    mListener.onVideoComplete();
                    mListener.onRewardVerify(true, mSlot.getRewardAmount(), mSlot.getRewardName());
                    mListener.onAdClose();
                }
            }
        });
    }
}
