/*
 * Handles mini-program results by logging only: completion logs the "code" value when the map is
 * non-empty, errors log the message, and neither sends a callback.
 */
package com.telleria.library_admob.listener;

import android.util.Log;

import com.telleria.library_oauthsdk.listener.MiniProgramListener;
import com.telleria.library_oauthsdk.module.MPlatformType;

import java.util.Map;

public class WXMiniProListeners implements MiniProgramListener {

    @Override
    public void onComplete(MPlatformType platform_type, Map<String, String> data) {
        if (data != null && !data.isEmpty()) {
            Log.d("GameCenter", data.get("code"));
        }
    }

    @Override
    public void onError(MPlatformType platform_type, String msg) {
        Log.d("GameCenter", "LoginListeners onError : " + msg);
    }
}
