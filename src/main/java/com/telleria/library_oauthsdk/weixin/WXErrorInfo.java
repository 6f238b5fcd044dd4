/*
 * Read-only holder for WeChat's error answer: a numeric errcode and its message text.
 */
package com.telleria.library_oauthsdk.weixin;

/**
 * WeChat's error answer (fields named as its JSON keys).
 */
public class WXErrorInfo {

    private int errcode;
    private String errmsg;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }
}
