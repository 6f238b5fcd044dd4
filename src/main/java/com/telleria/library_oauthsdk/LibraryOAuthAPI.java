/*
 * Single entry point that routes login, logout, sharing, mini-program launches and video ads to a
 * per-platform handler. get creates one shared instance, whose application context is passed to
 * each handler. Handlers are created lazily per MPlatformType and cached in a map. Every Do method
 * passes the platform's config to the handler through onCreate before the action runs. The host
 * Activity's lifecycle, result, permission, intent and memory callbacks are forwarded to every
 * handler created so far, in the map's unspecified order.
 */
package com.telleria.library_oauthsdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.telleria.library_oauthsdk.handlers.MCallbackHandlers;
import com.telleria.library_oauthsdk.listener.AdsListener;
import com.telleria.library_oauthsdk.listener.LoginListener;
import com.telleria.library_oauthsdk.listener.MiniProgramListener;
import com.telleria.library_oauthsdk.listener.ShareListener;
import com.telleria.library_oauthsdk.module.MPlatformConfig;
import com.telleria.library_oauthsdk.module.MPlatformType;
import com.telleria.library_oauthsdk.qq.QQHandler;
import com.telleria.library_oauthsdk.share.IShareMedia;
import com.telleria.library_oauthsdk.toutiao.TouTiaoHandler;
import com.telleria.library_oauthsdk.weixin.WXHandler;

import java.util.HashMap;
import java.util.Map;

public class LibraryOAuthAPI {
    @SuppressLint("StaticFieldLeak")
    private static Context mContext = null;
    @SuppressLint("StaticFieldLeak")
    private static LibraryOAuthAPI mApi = null;
    /**
     * 存储第三方平台的map
     */
    private final Map<MPlatformType, MCallbackHandlers> mMapHandler = new HashMap<>();

    /**
     * mContext is set only while the singleton is being built, so if the first get call passes
     * null, it stays null for the life of the process.
     */
    private LibraryOAuthAPI(Context context) {

        if (mContext == null) {
            if(context!=null) {
                mContext = context.getApplicationContext();
            }
        }
    }
    public static Context getContext() {
        return mContext;
    }
    /**
     * The context is used only on the first call; later calls return the existing instance and
     * ignore their argument.
     */
    public static LibraryOAuthAPI get(Context context ){

        if(mApi == null){
            mApi = new LibraryOAuthAPI(context);
        }
        return mApi;
    }

    public MCallbackHandlers getCallbackHandler(MPlatformType mPlatform) {
        // Each platform type gets its own handler instance: WEIXIN and WEIXIN_CIRCLE hold separate
        // WXHandler objects, and QQ and QZONE hold separate QQHandler objects.
        if(mMapHandler.get(mPlatform) == null)
        {
            switch (mPlatform) {
                case WEIXIN:
                    mMapHandler.put(mPlatform,new WXHandler());
                    break;
                case WEIXIN_CIRCLE:
                    mMapHandler.put(mPlatform,new WXHandler());
                    break;
                case QQ:
                    mMapHandler.put(mPlatform,new QQHandler());
                    break;
                case QZONE:
                    mMapHandler.put(mPlatform,new QQHandler());
                    break;
                case TOUTIAO:
                    mMapHandler.put(mPlatform,new TouTiaoHandler());
                    break;
            }
        }
        // A platform without a case above is never stored, so this returns null and the Do methods
        // that call it throw NullPointerException.
        return mMapHandler.get(mPlatform);
    }

    /**
     * 登录
     */
    public void DoLogin(Activity activity,MPlatformType mPlatformType,LoginListener loginListener){
        MCallbackHandlers mCallback = getCallbackHandler(mPlatformType);
        // The handler is set up with the platform's config on every request, even when it already
        // exists, and always before the action that needs it.
        mCallback.onCreate(mContext, MPlatformConfig.getPlatformConfig(mPlatformType));
        mCallback.authorize(activity, loginListener);
    }
    /**
     * DoLogout
     */
    public void DoLogout(Activity activity,MPlatformType mPlatformType){
        MCallbackHandlers mCallback = getCallbackHandler(mPlatformType);
        mCallback.onCreate(mContext, MPlatformConfig.getPlatformConfig(mPlatformType));
        mCallback.logout(activity);
    }

    /**
     * 转发
     */

    public void DoShare(Activity activity,MPlatformType mPlatformType,IShareMedia shareMedia,ShareListener shareListener){
        MCallbackHandlers mCallback = getCallbackHandler(mPlatformType);
        mCallback.onCreate(mContext, MPlatformConfig.getPlatformConfig(mPlatformType));
        mCallback.share(activity, shareMedia, shareListener);
    }

    /**
     * 启动小程序
     */

    public void DoMiniProgram(Activity activity,MPlatformType mPlatformType,String proID,String proPath,MiniProgramListener miniProgramListener,int miniProgramType){
        MCallbackHandlers mCallback = getCallbackHandler(mPlatformType);
        mCallback.onCreate(mContext, MPlatformConfig.getPlatformConfig(mPlatformType));
        mCallback.launchMiniProgram(activity,proID,proPath, miniProgramListener, miniProgramType);
    }

    /**
     * 加载广告
     */

    public void DoLoadVideoAds(Activity activity,MPlatformType mPlatformType,AdsListener adsListener){
        MCallbackHandlers mCallback = getCallbackHandler(mPlatformType);
        mCallback.onCreate(mContext, MPlatformConfig.getPlatformConfig(mPlatformType));
        // Ads loaded here are displayed later by DoShowVideoAds, which reaches the same cached
        // handler through the shared map.
        mCallback.LoadVideoAds(activity, adsListener);
    }
    /**
     * 显示广告
     */

    public void DoShowVideoAds(MPlatformType mPlatformType){
        // Takes no Activity, so the handler must show ads using state kept from the earlier load
        // call.
        MCallbackHandlers mCallback = getCallbackHandler(mPlatformType);
        mCallback.onCreate(mContext, MPlatformConfig.getPlatformConfig(mPlatformType));
        mCallback.ShowVideoAds();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data){
        // Every created handler receives each result, whatever the request code; no filtering
        // happens here.
        for (Map.Entry<MPlatformType, MCallbackHandlers> entry : mMapHandler.entrySet()) {
            entry.getValue().onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        for (Map.Entry<MPlatformType, MCallbackHandlers> entry : mMapHandler.entrySet()) {
            entry.getValue().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
    public void onNewIntent(Intent intent){
        for (Map.Entry<MPlatformType, MCallbackHandlers> entry : mMapHandler.entrySet()) {
            entry.getValue().onNewIntent(intent);
        }
    }

    public void onStart(Activity activity){
        // Only handlers already created by a Do call receive lifecycle events, so a platform that
        // has not been used yet gets none of them.
        for (Map.Entry<MPlatformType, MCallbackHandlers> entry : mMapHandler.entrySet()) {
            entry.getValue().onStart(activity);
        }
    }

    public void onDestroy(Activity activity){
        for (Map.Entry<MPlatformType, MCallbackHandlers> entry : mMapHandler.entrySet()) {
            entry.getValue().onDestroy(activity);
        }
    }
    public void onPause(Activity activity){
        for (Map.Entry<MPlatformType, MCallbackHandlers> entry : mMapHandler.entrySet()) {
            entry.getValue().onPause(activity);
        }
    }
    public void onStop(Activity activity){
        for (Map.Entry<MPlatformType, MCallbackHandlers> entry : mMapHandler.entrySet()) {
            entry.getValue().onStop(activity);
        }
    }
    public void onResume(Activity activity){
        for (Map.Entry<MPlatformType, MCallbackHandlers> entry : mMapHandler.entrySet()) {
            entry.getValue().onResume(activity);
        }
    }
    public void onRestart(Activity activity){
        for (Map.Entry<MPlatformType, MCallbackHandlers> entry : mMapHandler.entrySet()) {
            entry.getValue().onRestart(activity);
        }
    }
    public void onLowMemory(Activity activity){
        for (Map.Entry<MPlatformType, MCallbackHandlers> entry : mMapHandler.entrySet()) {
            entry.getValue().onLowMemory(activity);
        }
    }
    /**
     * The trim level is passed unchanged to every created handler.
     */
    public void onTrimMemory(int level){
        for (Map.Entry<MPlatformType, MCallbackHandlers> entry : mMapHandler.entrySet()) {
            entry.getValue().onTrimMemory(level);
        }
    }

}
