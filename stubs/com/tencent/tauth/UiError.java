/*
 * Stand-in for the QQ SDK (a sign-in service that can't be had here), written from the plug-in's calls.
 * QQ's answers come back the way the host hands them in: an activity result whose extra "key_response"
 * holds QQ's JSON answer.
 */
package com.tencent.tauth;

public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
