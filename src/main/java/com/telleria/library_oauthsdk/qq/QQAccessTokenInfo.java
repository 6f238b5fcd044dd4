/*
 * Holds the openid from QQ's login answer; it has no setter, so code can only read it.
 */
package com.telleria.library_oauthsdk.qq;

/**
 * QQ's login answer (fields named as its JSON keys).
 */
public class QQAccessTokenInfo {

    private String openid;

    public String getOpenid() {
        return openid;
    }
}
