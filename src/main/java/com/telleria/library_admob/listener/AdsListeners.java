package com.telleria.library_admob.listener;

import android.util.Log;

import com.telleria.library_admob.U3DActivity;
import com.telleria.library_admob.config.ResultCode;
import com.telleria.library_oauthsdk.listener.AdsListener;
import com.telleria.library_oauthsdk.module.MPlatformType;

import java.util.Map;

/**
 * Reports reward-video results to Unity through "ListenerCallBack": load 49 or 50, play 51 with the
 * reward's "code" string, or 52.
 */
public class AdsListeners implements AdsListener {

    @Override
    public void onLoadComplete(MPlatformType platform_type, String data) {
        int retCode = ResultCode.ACTION_RET_LOADADS_SUCCESS;
        String CallParams = "code=" + String.valueOf(retCode) + "&msg=" + data;
        U3DActivity.SendCallback("ListenerCallBack", CallParams);
    }

    @Override
    public void onLoadError(MPlatformType platform_type, String msg) {
        Log.d("GameCenter", "AdsListeners onLoadError : " + msg);
        int retCode = ResultCode.ACTION_RET_LOADADS_FAIL;
        String CallParams = "code=" + String.valueOf(retCode) + "&msg=" + msg;
        U3DActivity.SendCallback("ListenerCallBack", CallParams);
    }

    @Override
    public void onPlayComplete(MPlatformType platform_type, Map<String, String> data) {
        int retCode = ResultCode.ACTION_RET_PLAYADS_SUCCESS;
        String CallParams = "code=" + String.valueOf(retCode) + "&msg=" + data.get("code");
        U3DActivity.SendCallback("ListenerCallBack", CallParams);
    }

    @Override
    public void onPlayCancel(MPlatformType platform_type, String msg) {
        Log.d("GameCenter", "AdsListeners onPlayCancel : " + msg);
        int retCode = ResultCode.ACTION_RET_PLAYADS_FAIL;
        String CallParams = "code=" + String.valueOf(retCode) + "&msg=" + msg;
        U3DActivity.SendCallback("ListenerCallBack", CallParams);
    }
}
