/*
 * Relays third-party login results to U3DActivity.SendCallback on the "ListenerCallBack" channel
 * as a code=N&msg=text string built from the ResultCode login values. Completion parses the
 * payload only for logging and forwards the raw payload itself.
 */
package com.telleria.library_admob.listener;

import android.util.Log;

import com.telleria.library_admob.U3DActivity;
import com.telleria.library_admob.config.ResultCode;
import com.telleria.library_admob.data.UserDataInfo;
import com.telleria.library_oauthsdk.listener.LoginListener;
import com.telleria.library_oauthsdk.module.MPlatformType;

import java.util.Map;

public class LoginListeners implements LoginListener {

    @Override
    public void onComplete(MPlatformType platform_type, Map<String, String> data) {
        // A null or empty map sends nothing, so the receiver gets no callback at all for that
        // completion; a map without "code" still passes, and the message then ends in the text
        // "null".
        if (data != null && !data.isEmpty()) {
            UserDataInfo resultInfo = new UserDataInfo(data.get("code"));
            Log.d("GameCenter", "UnionID:" + resultInfo.getUnionID() + "  Nickname:" + resultInfo.getNickname()
                    + "  Sex:" + resultInfo.getSex() + "  HeadimgURL:" + resultInfo.getHeadimgURL());

            U3DActivity.SendCallback("ListenerCallBack", "code=" + ResultCode.ACTION_RET_LOGIN_SUCCESS + "&msg=" + data.get("code"));
        }
    }

    @Override
    public void onError(MPlatformType platform_type, String msg) {
        Log.d("GameCenter", "LoginListeners onError : " + msg);

        U3DActivity.SendCallback("ListenerCallBack", "code=" + ResultCode.ACTION_RET_LOGIN_FAIL + "&msg=登陆失败");
    }

    @Override
    public void onCancel(MPlatformType platform_type) {
        Log.d("GameCenter", "LoginListeners onCancel");

        U3DActivity.SendCallback("ListenerCallBack", "code=" + ResultCode.ACTION_RET_LOGIN_CANCEL + "&msg=取消登陆");
    }

}
