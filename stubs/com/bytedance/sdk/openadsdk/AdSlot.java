/*
 * Stand-in for the TouTiao (Pangle) ad SDK, written from the plug-in's calls: a plain stand-in for an ad
 * service, no real ads. Answers arrive asynchronously on the main thread.
 */
package com.bytedance.sdk.openadsdk;

public class AdSlot {

    private String mCodeId;
    private String mRewardName;
    private int mRewardAmount;

    public String getCodeId() {
        return mCodeId;
    }

    public String getRewardName() {
        return mRewardName;
    }

    public int getRewardAmount() {
        return mRewardAmount;
    }

    public static class Builder {
        private final AdSlot mSlot = new AdSlot();

        public Builder setCodeId(String codeId) {
            mSlot.mCodeId = codeId;
            return this;
        }

        public Builder setRewardName(String rewardName) {
            mSlot.mRewardName = rewardName;
            return this;
        }

        public Builder setRewardAmount(int rewardAmount) {
            mSlot.mRewardAmount = rewardAmount;
            return this;
        }

        /**
         * This setter and the four below ignore their argument and only return the builder; the
         * SDK's builder keeps these values in the slot.
         */
        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public Builder setUserID(String userId) {
            return this;
        }

        public Builder setMediaExtra(String extra) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public AdSlot build() {
            return mSlot;
        }
    }
}
