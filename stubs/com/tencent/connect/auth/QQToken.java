/*
 * Stand-in for the QQ SDK (a sign-in service that can't be had here), written from the plug-in's calls.
 * QQ's answers come back the way the host hands them in: an activity result whose extra "key_response"
 * holds QQ's JSON answer.
 */
package com.tencent.connect.auth;

import android.text.TextUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class QQToken {

    /** The profiles that QQ's login answers carried, by openid. */
    private static final Map<String, JSONObject> ACCOUNTS = new HashMap<>();

    private final String mAppId;
    private String mAccessToken;
    private String mOpenId;
    private long mExpiresAt;

    public QQToken(String appId) {
        mAppId = appId;
    }

    /**
     * The SDK has no such method: this one keeps QQ's login answer by openid so that UserInfo can
     * answer from it, and a later answer for the same openid replaces the earlier one.
     */
    public static void rememberAccount(JSONObject loginAnswer) {
        String openId = loginAnswer.optString("openid");
        if (!TextUtils.isEmpty(openId)) {
            ACCOUNTS.put(openId, loginAnswer);
        }
    }

    public String getAppId() {
        return mAppId;
    }

    public String getOpenId() {
        return mOpenId;
    }

    public void setOpenId(String openId) {
        mOpenId = openId;
    }

    public void setAccessToken(String token, String expiresIn) {
        mAccessToken = token;
        mExpiresAt = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L;
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(mAccessToken) && !TextUtils.isEmpty(mOpenId)
                && System.currentTimeMillis() < mExpiresAt;
    }

    /** The account profile of this session's openid, or null. */
    public JSONObject getAccount() {
        return isSessionValid() ? ACCOUNTS.get(mOpenId) : null;
    }
}
