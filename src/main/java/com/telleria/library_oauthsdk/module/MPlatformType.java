/*
 * Local keys for the supported platforms; they index MPlatformConfig and tag listener callbacks.
 */
package com.telleria.library_oauthsdk.module;

/**
 * ================================================
 * 平台的本地分类
 * ================================================
 */
public enum MPlatformType {
    WEIXIN,
    WEIXIN_CIRCLE,
    QQ,
    QZONE,
    TOUTIAO
}
