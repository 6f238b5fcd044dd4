/*
 * Reports share results to the game on the "ListenerCallBack" channel with fixed messages; the
 * SDK's details go only to a debug log.
 */
package com.telleria.library_plugins.listener;

import static com.telleria.library_plugins.config.ResultCode.ACTION_RET_SHARE_FAIL;
import static com.telleria.library_plugins.config.ResultCode.ACTION_RET_SHARE_SUCCESS;

import android.util.Log;

import com.telleria.library_oauthsdk.listener.ShareListener;
import com.telleria.library_oauthsdk.module.MPlatformType;
import com.telleria.library_admob.U3DActivity;

public class ShareListeners implements ShareListener {
    @Override
    public void onComplete(MPlatformType platformType) {

        // Success sends code 45 with fixed success text.
        U3DActivity.SendCallback("ListenerCallBack", "code=" + ACTION_RET_SHARE_SUCCESS + "&msg=分享成功");
    }

    @Override
    public void onError(MPlatformType platformType, String msg) {

        Log.d("GameCenter","ShareListeners onComplete >>>>>>>>>分享失败:" + msg);
        U3DActivity.SendCallback("ListenerCallBack", "code=" + ACTION_RET_SHARE_FAIL + "&msg=error");
    }

    @Override
    public void onCancel(MPlatformType platformType) {

        Log.d("GameCenter","ShareListeners onComplete >>>>>>>>>取消分享");
        // Cancel sends the same code 46 and msg "error" as a failure, so the game cannot tell the
        // two apart; only the log text differs.
        U3DActivity.SendCallback("ListenerCallBack", "code=" + ACTION_RET_SHARE_FAIL + "&msg=error");
    }
}
