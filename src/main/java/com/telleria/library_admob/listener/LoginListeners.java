package com.telleria.library_admob.listener;

import android.util.Log;

import com.telleria.library_admob.U3DActivity;
import com.telleria.library_admob.config.ResultCode;
import com.telleria.library_admob.data.UserDataInfo;
import com.telleria.library_oauthsdk.listener.LoginListener;
import com.telleria.library_oauthsdk.module.MPlatformType;

import java.util.Map;

/**
 * Reports login results to Unity through "ListenerCallBack" as "code=N&msg=text".
 */
public class LoginListeners implements LoginListener {

    @Override
    public void onComplete(MPlatformType platform_type, Map<String, String> data) {
        // A null or empty map sends nothing to Unity, so the game gets no login callback in that
        // case.
        if (data != null && !data.isEmpty()) {
            // Parsed only for the log line below. Unity receives the raw "code" string, not these
            // fields.
            UserDataInfo resultInfo = new UserDataInfo(data.get("code"));
            String mUnionID = resultInfo.getUnionID();
            String mNickname = resultInfo.getNickname();
            int mSex = resultInfo.getSex();
            String mHeadimgURL = resultInfo.getHeadimgURL();

            Log.d("GameCenter", "UnionID:" + mUnionID + "  Nickname:" + mNickname + "  Sex:" + mSex + "  HeadimgURL:" + mHeadimgURL);

            int retCode = ResultCode.ACTION_RET_LOGIN_SUCCESS;
            String retMessage = data.get("code");
            // The message is concatenated unescaped, so any '&' or '=' in the raw string ends up
            // inside the msg part as is.
            String CallParams = "code=" + String.valueOf(retCode) + "&msg=" + retMessage;
            U3DActivity.SendCallback("ListenerCallBack", CallParams);
        }
    }

    @Override
    public void onError(MPlatformType platform_type, String msg) {
        Log.d("GameCenter", "LoginListeners onError : " + msg);

        int retCode = ResultCode.ACTION_RET_LOGIN_FAIL;
        String retMessage = "登陆失败";
        String CallParams = "code=" + String.valueOf(retCode) + "&msg=" + retMessage;
        U3DActivity.SendCallback("ListenerCallBack", CallParams);
    }

    @Override
    public void onCancel(MPlatformType platform_type) {
        Log.d("GameCenter", "LoginListeners onCancel");

        int retCode = ResultCode.ACTION_RET_LOGIN_CANCEL;
        String retMessage = "取消登陆";
        String CallParams = "code=" + String.valueOf(retCode) + "&msg=" + retMessage;
        U3DActivity.SendCallback("ListenerCallBack", CallParams);
    }

}
