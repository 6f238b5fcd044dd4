/*
 * Read-only holder for WeChat's token answer: the access token and the user's openid, with no
 * setters.
 */
package com.telleria.library_oauthsdk.weixin;

/**
 * WeChat's access_token answer (fields named as its JSON keys).
 */
public class WXAccessTokenInfo {

    private String access_token;
    private String openid;

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }
}
