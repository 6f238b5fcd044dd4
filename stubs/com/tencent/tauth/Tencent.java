/*
 * Stand-in for the QQ SDK (a sign-in service that can't be had here), written from the plug-in's calls.
 * QQ's answers come back the way the host hands them in: an activity result whose extra "key_response"
 * holds QQ's JSON answer.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

    public static final int REQUEST_LOGIN = 11101;
    public static final int REQUEST_QQ_SHARE = 10103;
    public static final int REQUEST_QZONE_SHARE = 10104;
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";

    private final QQToken mToken;

    private Tencent(String appId) {
        mToken = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /** Opens QQ's login screen for a result; the answer arrives through onActivityResultData. */
    public int login(Activity activity, String scope, IUiListener listener, boolean qrcode) {
        // The intent goes only to the QQ app, so without that app startActivityForResult throws
        // ActivityNotFoundException; the SDK can log in through a web page instead.
        Intent intent = new Intent("com.tencent.qq.LOGIN").setPackage(QQ_PACKAGE)
                .putExtra("appid", mToken.getAppId()).putExtra("scope", scope);
        activity.startActivityForResult(intent, REQUEST_LOGIN);
        return 0;
    }

    /**
     * RESULT_OK with QQ's JSON answer -> onComplete(JSONObject); RESULT_CANCELED -> onCancel();
     * anything else -> onError. A login answer's account profile is kept for UserInfo.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel();
            return true;
        }
        String answer = data == null ? null : data.getStringExtra("key_response");
        if (resultCode != Activity.RESULT_OK || answer == null) {
            listener.onError(new UiError(-6, "no answer from QQ", "resultCode=" + resultCode));
            return true;
        }
        try {
            JSONObject json = new JSONObject(answer);
            if (requestCode == REQUEST_LOGIN) {
                QQToken.rememberAccount(json);
            }
            listener.onComplete(json);
        } catch (JSONException e) {
            listener.onError(new UiError(-4, "bad answer from QQ", e.getMessage()));
        }
        return true;
    }

    public void setAccessToken(String token, String expiresIn) {
        mToken.setAccessToken(token, expiresIn);
    }

    public void setOpenId(String openId) {
        mToken.setOpenId(openId);
    }

    public boolean isSessionValid() {
        return mToken.isSessionValid();
    }

    public QQToken getQQToken() {
        return mToken;
    }

    public void logout(Context context) {
        mToken.setAccessToken(null, "0");
        mToken.setOpenId(null);
    }

    /** Opens QQ's share screen with the params. */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(activity, "com.tencent.qq.SHARE", params, REQUEST_QQ_SHARE);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(activity, "com.tencent.qzone.SHARE", params, REQUEST_QZONE_SHARE);
    }

    private void share(Activity activity, String action, Bundle params, int requestCode) {
        Intent intent = new Intent(action).setPackage(QQ_PACKAGE).putExtras(params)
                .putExtra("appid", mToken.getAppId());
        activity.startActivityForResult(intent, requestCode);
    }
}
