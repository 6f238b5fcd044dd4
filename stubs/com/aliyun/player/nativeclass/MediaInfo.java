/*
 * Stand-in for the Aliyun video player SDK (com.aliyun.player), written from its callers.
 */
package com.aliyun.player.nativeclass;

/**
 * Holds only a duration; the SDK's MediaInfo also has a title and track lists.
 */
public class MediaInfo {

    private final int mDuration;

    public MediaInfo(int durationMs) {
        mDuration = durationMs;
    }

    /** Milliseconds. */
    public int getDuration() {
        return mDuration;
    }
}
