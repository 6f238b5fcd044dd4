/*
 * Stand-in for the Aliyun video player SDK (com.aliyun.player), written from its callers.
 */
package com.aliyun.player.nativeclass;

public class PlayerConfig {
    /** Milliseconds. */
    public int mMaxDelayTime = 5000;
    public boolean mEnableSEI = false;
}
