/*
 * Receives mini-program results only for logging: a non-empty result's "code" value and any error
 * message go to the debug log, and no callback reaches the game.
 */
package com.telleria.library_plugins.listener;

import android.util.Log;

import com.telleria.library_oauthsdk.listener.MiniProgramListener;
import com.telleria.library_oauthsdk.module.MPlatformType;

import java.util.Map;

public class WXMiniProListeners implements MiniProgramListener {
    @Override
    public void onComplete(MPlatformType platformType, Map<String, String> result) {

        if (result != null && !result.isEmpty()) {

            String code = result.get("code");
            Log.d("GameCenter", code);
        }
    }

    @Override
    public void onError(MPlatformType platformType, String msg) {

        Log.d("GameCenter", "LoginListeners onError : " + msg);
    }
}
