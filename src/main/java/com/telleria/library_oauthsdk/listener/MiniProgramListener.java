/*
 * Receives the outcome of launching a mini program: a result map or an error message, each tagged
 * with the platform.
 */
package com.telleria.library_oauthsdk.listener;

import com.telleria.library_oauthsdk.module.MPlatformType;

import java.util.Map;

/**
 * ================================================
 * 小程序的监听回调接口
 * ================================================
 */
public interface MiniProgramListener {
    void onComplete(MPlatformType platformType, Map<String, String> userData);
    void onError(MPlatformType platformType, String msg);
}
