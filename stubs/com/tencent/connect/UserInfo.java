/*
 * Stand-in for the QQ SDK (a sign-in service that can't be had here), written from the plug-in's calls.
 * QQ's answers come back the way the host hands them in: an activity result whose extra "key_response"
 * holds QQ's JSON answer.
 */
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {

    private final QQToken mToken;

    public UserInfo(Context context, QQToken token) {
        mToken = token;
    }

    /**
     * Answers the profile (ret 0, nickname, gender, figureurl_qq_2) of the session's account, or
     * an error answer (ret not 0) without a valid session.
     */
    public void getUserInfo(final IUiListener listener) {
        final JSONObject answer = new JSONObject();
        try {
            // The profile is the login answer that QQToken kept, not a fetch from QQ's servers, so
            // any field that answer lacks comes back as an empty string.
            JSONObject account = mToken.getAccount();
            if (account == null) {
                answer.put("ret", 100030).put("msg", "invalid session");
            } else {
                answer.put("ret", 0).put("msg", "")
                        .put("nickname", account.optString("nickname"))
                        .put("gender", account.optString("gender"))
                        .put("figureurl_qq_2", account.optString("figureurl_qq_2"));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(answer);
            }
        });
    }
}
