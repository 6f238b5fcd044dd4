/*
 * Receives a login outcome tagged with its platform. QQHandler delivers the user profile as a
 * single "code" entry in userData.
 */
package com.telleria.library_oauthsdk.listener;

import com.telleria.library_oauthsdk.module.MPlatformType;

import java.util.Map;

/**
 * ================================================
 * 登录的监听回调接口
 * ================================================
 */
public interface LoginListener {
    void onComplete(MPlatformType platformType, Map<String, String> userData);
    void onError(MPlatformType platformType, String msg);
    void onCancel(MPlatformType platformType);
}
