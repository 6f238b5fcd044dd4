/*
 * Stand-in for the Aliyun video player SDK (com.aliyun.player), written from its callers.
 */
package com.aliyun.player.bean;

/**
 * There is only one constant here; the SDK's ErrorCode has many.
 */
public enum ErrorCode {
    /** The source has no URL (or no vid). */
    ERROR_SOURCE_EMPTY(4001);

    private final int mValue;

    ErrorCode(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }
}
