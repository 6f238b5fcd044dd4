/*
 * Relays login outcomes from the OAuth SDK to the game through U3DActivity.SendCallback on the
 * "ListenerCallBack" channel, as "code=N&msg=text". Success forwards the raw "code" string, while
 * error and cancel send fixed text in place of the SDK's details.
 */
package com.telleria.library_plugins.listener;

import static com.telleria.library_plugins.config.ResultCode.ACTION_RET_LOGIN_CANCEL;
import static com.telleria.library_plugins.config.ResultCode.ACTION_RET_LOGIN_FAIL;
import static com.telleria.library_plugins.config.ResultCode.ACTION_RET_LOGIN_SUCCESS;

import android.util.Log;

import com.telleria.library_oauthsdk.listener.LoginListener;
import com.telleria.library_oauthsdk.module.MPlatformType;
import com.telleria.library_admob.U3DActivity;
import com.telleria.library_plugins.data.UserDataInfo;

import java.util.Map;

public class LoginListeners implements LoginListener {


    @Override
    public void onComplete(MPlatformType platformType , Map<String, String> result) {

        // A null or empty result sends nothing, so the game gets no login callback at all. The
        // UserDataInfo parse feeds only the debug log, and the game receives the unparsed code
        // string.
        if (result != null && !result.isEmpty()) {
            UserDataInfo user = new UserDataInfo(result.get("code"));
            Log.d("GameCenter","UnionID:" + user.getUnionID() + "  Nickname:" + user.getNickname() + "  Sex:" + user.getSex() + "  HeadimgURL:" + user.getHeadimgURL());
            String code = result.get("code");
            U3DActivity.SendCallback("ListenerCallBack", "code=" + ACTION_RET_LOGIN_SUCCESS + "&msg=" + code);
        }
    }

    @Override
    public void onError(MPlatformType platformType , String msg) {

        // The SDK message is only logged; the game gets code 16 with fixed text.
        Log.d("GameCenter", "LoginListeners onError : " + msg);
        U3DActivity.SendCallback("ListenerCallBack", "code=" + ACTION_RET_LOGIN_FAIL + "&msg=登陆失败");
    }

    @Override
    public void onCancel(MPlatformType platformType) {

        Log.d("GameCenter","LoginListeners onCancel");
        U3DActivity.SendCallback("ListenerCallBack", "code=" + ACTION_RET_LOGIN_CANCEL + "&msg=取消登陆");
    }
}
