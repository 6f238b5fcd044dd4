package com.telleria.library_oauthsdk.share;

/**
 * 分享的媒介类
 */
public interface IShareMedia {
}
