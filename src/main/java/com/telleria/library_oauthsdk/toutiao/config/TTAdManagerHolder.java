/*
 * Keeps one TTAdManager for the whole process. Either init or get triggers TTAdSdk.init once, with
 * the app id and name from MPlatformConfig's TOUTIAO entry, and then stores the manager that the
 * SDK hands out.
 */
package com.telleria.library_oauthsdk.toutiao.config;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.telleria.library_oauthsdk.LibraryOAuthAPI;
import com.telleria.library_oauthsdk.module.MPlatformConfig;
import com.telleria.library_oauthsdk.module.MPlatformType;

/**
 * Initialises the TouTiao ad SDK once, with MPlatformConfig's TOUTIAO entry.
 */
public class TTAdManagerHolder {

    private static TTAdManager sManager;

    public static void init(Context context) {
        // Only the first call initialises; later calls, with any context, leave sManager as it is.
        // TestSupport nulls sManager so that each test starts again.
        if (sManager == null) {
            // The TOUTIAO entry must already be a MPlatformConfig.TouTiao with APP_ID and APP_NAME
            // filled, as CallInitSDK does in the tests, before the first call.
            MPlatformConfig.TouTiao config = (MPlatformConfig.TouTiao) MPlatformConfig.getPlatformConfig(MPlatformType.TOUTIAO);
            TTAdSdk.init(context, new TTAdConfig.Builder()
                    .appId(config.APP_ID)
                    .appName(config.APP_NAME)
                    .build());
            sManager = TTAdSdk.getAdManager();
        }
    }

    /**
     * Initialises with LibraryOAuthAPI's context on first use (SplashActivity calls get() alone).
     */
    public static TTAdManager get() {
        init(LibraryOAuthAPI.getContext());
        return sManager;
    }
}
