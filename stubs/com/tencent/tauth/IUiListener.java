/*
 * Stand-in for the QQ SDK (a sign-in service that can't be had here), written from the plug-in's calls.
 * QQ's answers come back the way the host hands them in: an activity result whose extra "key_response"
 * holds QQ's JSON answer.
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
