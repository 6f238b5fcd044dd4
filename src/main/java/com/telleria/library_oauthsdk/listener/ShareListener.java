/*
 * Receives a share outcome tagged with its platform. QQHandler reports unsupported media kinds
 * through onError without starting a share.
 */
package com.telleria.library_oauthsdk.listener;

import com.telleria.library_oauthsdk.module.MPlatformType;

/**
 * ================================================
 * 分享的监听回调接口
 * ================================================
 */
public interface ShareListener {
    void onComplete(MPlatformType platformType);
    void onError(MPlatformType platformType, String msg);
    void onCancel(MPlatformType platformType);

}
