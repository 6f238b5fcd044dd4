/*
 * Receives WeChat's reply intents and hands each one to the WXHandler of both WeChat platform
 * types, then finishes, so the screen never stays up. onCreate covers a fresh launch and
 * onNewIntent covers a reused instance, and both go through handleIntent.
 */
package com.telleria.library_admob.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.telleria.library_oauthsdk.LibraryOAuthAPI;
import com.telleria.library_oauthsdk.module.MPlatformType;
import com.telleria.library_oauthsdk.weixin.WXHandler;

/**
 * WeChat answers <app package>.wxapi.WXEntryActivity. The answer goes to the WXHandlers of
 * WEIXIN and WEIXIN_CIRCLE (each keeps only its own transaction), then the screen closes.
 */
public class WXEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent() would keep returning the launch intent instead of this
        // newer one.
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        LibraryOAuthAPI api = LibraryOAuthAPI.get(getApplicationContext());
        for (MPlatformType type : new MPlatformType[]{MPlatformType.WEIXIN, MPlatformType.WEIXIN_CIRCLE}) {
            WXHandler handler = (WXHandler) api.getCallbackHandler(type);
            // A handler that never sent a request has no WeChat API yet.
            if (handler.getWXApi() != null) {
                handler.getWXApi().handleIntent(intent, handler.getWXEventHandler());
            }
        }
        // finish runs even when neither handler had an API, so the screen always closes.
        finish();
    }
}
