/*
 * Base class for per-platform handlers in which every method is an empty no-op, so a subclass
 * overrides only the operations and activity hooks it supports and silently ignores the rest.
 * Operation methods take the listener that later receives the outcome. The lifecycle,
 * onActivityResult and permission hooks let a host activity forward its events to the handler.
 * QQHandler depends on onCreate running before authorize, share or logout, because it builds its
 * SDK client there.
 */
package com.telleria.library_oauthsdk.handlers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.telleria.library_oauthsdk.listener.AdsListener;
import com.telleria.library_oauthsdk.listener.LoginListener;
import com.telleria.library_oauthsdk.listener.MiniProgramListener;
import com.telleria.library_oauthsdk.listener.ShareListener;
import com.telleria.library_oauthsdk.module.MPlatformConfig;
import com.telleria.library_oauthsdk.share.IShareMedia;

/**
 * ================================================
 * 处理类需要实现的重写方法 再此实现
 * ================================================
 */
public abstract class MCallbackHandlers {


    /**
     * Receives this handler's entry from MPlatformConfig. A subclass such as QQHandler casts it to
     * its own Platform type, so passing another platform's entry fails with ClassCastException.
     */
    public void onCreate(Context context, MPlatformConfig.Platform config) {

    }

    public void authorize(Activity activity, LoginListener loginListener) {

    }

    public void logout(Activity activity) {

    }

    public void share(Activity activity, IShareMedia shareMedia, ShareListener shareListener) {

    }

    public void launchMiniProgram(Activity activity, String proID, String proPath, MiniProgramListener miniProgramListener, int miniProgramType) {

    }

    public void RunCheckUpdate(Activity activity, String cmdName, String urlPath, String fileName, int forceUpdate) {

    }

    public void LoadVideoAds(Activity activity, AdsListener adsListener) {

    }

    public void ShowVideoAds() {

    }

    /**
     * A subclass that starts SDK screens for a result needs these forwarded calls. QQHandler
     * routes both its login and share results through this method.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    public void onNewIntent(Intent intent) {
    }

    public void onStart(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onLowMemory(Activity activity) {
    }

    public void onTrimMemory(int level) {
    }


}
