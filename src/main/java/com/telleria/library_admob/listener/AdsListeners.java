/*
 * Maps the reward-video SDK's four outcomes to "code=N&msg=..." strings and passes each to
 * U3DActivity.SendCallback with "ListenerCallBack". The platform argument is ignored in every
 * case. The two failure outcomes are also logged under the "GameCenter" tag first.
 */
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
        // The data is appended as it is, with no escaping; a null value turns into the text
        // "msg=null".
        U3DActivity.SendCallback("ListenerCallBack", "code=" + ResultCode.ACTION_RET_LOADADS_SUCCESS + "&msg=" + data);
    }

    @Override
    public void onLoadError(MPlatformType platform_type, String msg) {
        Log.d("GameCenter", "AdsListeners onLoadError : " + msg);
        U3DActivity.SendCallback("ListenerCallBack", "code=" + ResultCode.ACTION_RET_LOADADS_FAIL + "&msg=" + msg);
    }

    @Override
    public void onPlayComplete(MPlatformType platform_type, Map<String, String> data) {
        // Only the map's "code" entry is forwarded and every other entry is dropped. A missing key
        // gives "msg=null".
        U3DActivity.SendCallback("ListenerCallBack", "code=" + ResultCode.ACTION_RET_PLAYADS_SUCCESS + "&msg=" + data.get("code"));
    }

    @Override
    public void onPlayCancel(MPlatformType platform_type, String msg) {
        Log.d("GameCenter", "AdsListeners onPlayCancel : " + msg);
        U3DActivity.SendCallback("ListenerCallBack", "code=" + ResultCode.ACTION_RET_PLAYADS_FAIL + "&msg=" + msg);
    }
}
