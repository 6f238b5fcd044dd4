/*
 * Callback contract for video ads. Loading reports either data or an error message, and playback
 * reports either a string map on completion or a message on cancel. Each call carries the
 * MPlatformType that produced it.
 */
package com.telleria.library_oauthsdk.listener;

import com.telleria.library_oauthsdk.module.MPlatformType;

import java.util.Map;

/**
 * ================================================
 * 广告的监听回调接口
 * ================================================
 */
public interface AdsListener {
    /**
     * 回调方法 用于通知加载成功
     *
     * @param platformType 平台类型
     */
    void onLoadComplete(MPlatformType platformType, String data);


    /**
     * @param platformType 平台类型
     */
    void onLoadError(MPlatformType platformType, String msg);

    void onPlayComplete(MPlatformType platformType, Map<String, String> data);


    /**
     * @param platformType 平台类型
     */
    void onPlayCancel(MPlatformType platformType, String msg);

}
