/*
 * Reports share outcomes to U3DActivity.SendCallback on "ListenerCallBack": success sends
 * ACTION_RET_SHARE_SUCCESS, while both error and cancel send ACTION_RET_SHARE_FAIL with msg=error.
 */
package com.telleria.library_admob.listener;

import android.util.Log;

import com.telleria.library_admob.U3DActivity;
import com.telleria.library_admob.config.ResultCode;
import com.telleria.library_oauthsdk.listener.ShareListener;
import com.telleria.library_oauthsdk.module.MPlatformType;

public class ShareListeners implements ShareListener {

    @Override
    public void onComplete(MPlatformType platform_type) {
        U3DActivity.SendCallback("ListenerCallBack", "code=" + ResultCode.ACTION_RET_SHARE_SUCCESS + "&msg=分享成功");
    }

    @Override
    public void onError(MPlatformType platform_type, String msg) {
        Log.d("GameCenter", "ShareListeners onComplete >>>>>>>>>分享失败:" + msg);
        // The platform's error text is logged but not passed on.
        U3DActivity.SendCallback("ListenerCallBack", "code=" + ResultCode.ACTION_RET_SHARE_FAIL + "&msg=error");
    }

    @Override
    public void onCancel(MPlatformType platform_type) {
        // Cancel reuses the failure code and message, so only this log line tells a cancel apart
        // from an error.
        Log.d("GameCenter", "ShareListeners onComplete >>>>>>>>>取消分享");
        U3DActivity.SendCallback("ListenerCallBack", "code=" + ResultCode.ACTION_RET_SHARE_FAIL + "&msg=error");
    }
}
