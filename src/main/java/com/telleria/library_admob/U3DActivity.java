/*
 * Hosts a Unity player inside an Android activity and bridges it to native helper libraries.
 * onCreate does several things: it stores the activity in static fields, builds the UnityPlayer,
 * starts a runtime-permission check and creates the core and OAuth library objects. The overridden
 * lifecycle, memory, input, permission and activity-result callbacks are forwarded to the Unity
 * player, to both library objects, or to all three. Public instance methods expose device, app,
 * clipboard, stored-login, update, location, login, ad, share and mini-program calls, and most of
 * them reach the libraries through the static activity reference. SendCallback posts messages back
 * to the Callback_Object game object, as onRestart does.
 */
package com.telleria.library_admob;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.multidex.MultiDex;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import com.telleria.library_admob.config.ResultCode;
import com.telleria.library_admob.listener.AdsListeners;
import com.telleria.library_admob.listener.LoginListeners;
import com.telleria.library_admob.listener.PositionListener;
import com.telleria.library_admob.listener.ShareListeners;
import com.telleria.library_admob.listener.WXMiniProListeners;
import com.telleria.library_core.LibraryCoreAPI;
import com.telleria.library_core.helper.PermissionHelper;
import com.telleria.library_core.module.PlatformConfig;
import com.telleria.library_core.module.PlatformType;
import com.telleria.library_core.utils.AppUtils;
import com.telleria.library_core.utils.BitmapUtils;
import com.telleria.library_core.utils.ClipboardUtils;
import com.telleria.library_core.utils.DeviceUtils;
import com.telleria.library_core.utils.LogUtils;
import com.telleria.library_core.utils.StringUtils;
import com.telleria.library_core.utils.Utils;
import com.telleria.library_oauthsdk.LibraryOAuthAPI;
import com.telleria.library_oauthsdk.module.MPlatformConfig;
import com.telleria.library_oauthsdk.module.MPlatformType;
import com.telleria.library_oauthsdk.share.ShareImageMedia;
import com.telleria.library_oauthsdk.share.ShareWebMedia;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

public class U3DActivity extends UnityPlayerActivity {

    public static final String TAG = "GameCenter";
    /**
     * SendCallback always targets this game object name; only the method name varies, with
     * CALLBACK_UNITY_LISTENER used for the restart notice.
     */
    public static final String CALLBACK_GAMEOBJECT_NAME = "Callback_Object";
    public static final String CALLBACK_UNITY_LISTENER = "ListenerCallBack";
    public static final String CAMERA_DIR ="/DCIM/Camera/";
    /**
     * Resolved once when the class loads; joined with CAMERA_DIR it gives the folder used for
     * share images, e.g. root + "/DCIM/Camera/" + "shot.png".
     */
    public static final String SDCARD_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this runs ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        //保存Context和Activity
        U3DActivity.SetContext(this);
        // Stored first so that GetActivity, GetContext and getInstance return this instance to the
        // bridge and share methods; until onCreate runs they are null.
        U3DActivity.SetActivity(this);

        // 分包支持
        MultiDex.install(this);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The Unity view becomes the whole content, and it requests focus so key input reaches it.
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();

        // Starts the permission flow that MarshmallowHelper handles; InitLibraryAPI below runs
        // whatever that outcome is, so mLibAPI and mOAuthAPI are assigned before any later
        // lifecycle method forwards to them.
        tryToGetPermission();

        //Initialize 3rd Library
        InitLibraryAPI();

        LogUtils.d("SHA1:" + AppUtils.getAppSignatureSHA1());
    }

    // Application Global Context and Activity.
    private static Context mContext = null;
    /**
     * Static, so the bridge methods reach the running activity without holding a reference; each
     * Set call overwrites the previous value.
     */
    private static Activity mActivity = null;

    public static void SetContext(Context context) {
        mContext = context;
    }

    public static Context GetContext() {
        return mContext;
    }

    public static void SetActivity(Activity activity) {
        mActivity = activity;
    }

    public static Activity GetActivity() {
        return mActivity;
    }

    public static U3DActivity getInstance() {
        // The cast returns null before onCreate, and throws ClassCastException if SetActivity was
        // given a different Activity type.
        return (U3DActivity) mActivity;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Stores the new intent so getIntent returns it, then hands it to both libraries.
        setIntent(intent);
        mLibAPI.onNewIntent(intent);
        mOAuthAPI.onNewIntent(intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // Both libraries are notified first, then Unity receives a CALLBACK_UNITY_LISTENER message
        // of the form code=<n>&msg=onRestart.
        mLibAPI.onRestart(this);
        mOAuthAPI.onRestart(this);

        // ACTIVITY_RET_ONRESTART is 29, so this sends "code=29&msg=onRestart".
        SendCallback(CALLBACK_UNITY_LISTENER, "code=" + ResultCode.ACTIVITY_RET_ONRESTART + "&msg=onRestart");
    }

    @Override
    protected void onDestroy() {
        // Shutdown order is the Unity player, then the libraries, and the framework's onDestroy
        // last.
        mUnityPlayer.quit();

        mLibAPI.onDestroy(this);
        mOAuthAPI.onDestroy(this);

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Pause and resume call Unity and the libraries before super, while onStart and onStop
        // call super first.
        mUnityPlayer.pause();

        mLibAPI.onPause(this);
        mOAuthAPI.onPause(this);

        super.onPause();
    }

    @Override
    protected void onResume() {
        mUnityPlayer.resume();

        mLibAPI.onResume(this);
        mOAuthAPI.onResume(this);

        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mUnityPlayer.start();

        mLibAPI.onStart(this);
        mOAuthAPI.onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mUnityPlayer.stop();

        mLibAPI.onStop(this);
        mOAuthAPI.onStop(this);
    }

    public void onLowMemory() {
        super.onLowMemory();
        mUnityPlayer.lowMemory();

        mLibAPI.onLowMemory(this);
        mOAuthAPI.onLowMemory(this);
    }

    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

        mLibAPI.onTrimMemory(level);
        mOAuthAPI.onTrimMemory(level);

        // Only the most severe running level also releases Unity memory, the same call onLowMemory
        // makes; other levels reach the libraries alone.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
            mUnityPlayer.lowMemory();
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Configuration and focus changes go only to the Unity player, not to the libraries.
        mUnityPlayer.configurationChanged(newConfig);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        // ACTION_MULTIPLE events (repeated keys or character strings) go straight to Unity; all
        // other key events take the normal path to onKeyDown and onKeyUp, which inject them as
        // well.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // super is never called, so default Activity key handling does not run; the returned value
        // is whatever Unity reports.
        return mUnityPlayer.injectEvent(event);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    public boolean onTouchEvent(MotionEvent event) {
        // Touch and generic motion events are handed to Unity unfiltered.
        return mUnityPlayer.injectEvent(event);
    }

    public boolean onGenericMotionEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both libraries see every result before the request code is inspected.
        mLibAPI.onActivityResult(requestCode, resultCode, data);
        mOAuthAPI.onActivityResult(requestCode, resultCode, data);

        // Only the return from the settings page is handled here, and it repeats the permission
        // check; other request codes are left to the libraries.
        switch (requestCode) {
            case RC_MARSHMALLOW:
                //从设置页返回后重新检查权限
                tryToGetPermission();
                break;
        }
    }

    /**
     * 123 lies within the 0 to 255 range that the helper constructor's annotation allows;
     * RC_MARSHMALLOW is a separate code for the settings-page return.
     */
    private MarshmallowHelper helper = new MarshmallowHelper(123);
    private static final int RC_MARSHMALLOW = 0x107A;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        mLibAPI.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mOAuthAPI.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The helper picks which MarshmallowHelper callback runs from the grant results. The
        // dialog says the app needs the listed permissions and they can be changed in system
        // permission settings, with settings and exit buttons; RC_MARSHMALLOW is handed over so
        // the return from settings arrives in onActivityResult.
        helper.onRequestPermissionsResult(U3DActivity.this, requestCode, permissions, grantResults,
                "温馨提示\n当前应用需要开启以下权限，您可到设置的权限管理中，修改该应用的相关权限。",
                "设置",
                "退出",
                RC_MARSHMALLOW);
    }

    /**
     * Maps each permission outcome to an action: a full grant runs onCreateMain, a first denial
     * asks again, and the three other denial outcomes finish the activity.
     */
    private class MarshmallowHelper extends PermissionHelper {

        private MarshmallowHelper(@IntRange(from = 0, to = 255) int requestCode) {
            super(requestCode);
        }

        @Override
        protected void onAllowed() {
            onCreateMain();
        }

        @Override
        protected void onFirstDenied() {
            tryToGetPermission();
        }

        @Override
        protected void onExecuteDenied() {
            finishApp();
        }

        @Override
        protected void onGoSettingDenied() {
            finishApp();
        }

        @Override
        protected void onFinallyDenied() {
            finishApp();
        }

        private void finishApp() {
            // Finishes only this activity; the Unity player and libraries are then shut down
            // through onDestroy.
            U3DActivity.this.finish();
        }
    }

    private void tryToGetPermission() {
        // Shows the same message as onRequestPermissionsResult, but with confirm and exit buttons.
        // It is called at startup, after a first denial, and after returning from settings.
        helper.tryExecute(U3DActivity.this,
                "温馨提示\n当前应用需要开启以下权限，您可到设置的权限管理中，修改该应用的相关权限。",
                "确定",
                "退出");
    }

    // 权限全部授予后调用
    private void onCreateMain() {
    }

    //3rd Libraries
    private LibraryCoreAPI mLibAPI;
    private LibraryOAuthAPI mOAuthAPI;

    /**
     * Writes platform keys into the static config classes before obtaining the two library objects
     * from the application context. CallInitSDK can later overwrite the same keys.
     */
    private void InitLibraryAPI() {
        //Set App Key
        PlatformConfig.SetLocations("YOUR_AMAP_KEY");

        MPlatformConfig.SetWeixin("YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET");
        MPlatformConfig.SetQQ("YOUR_QQ_APP_ID");
        MPlatformConfig.SetTouTiao("YOUR_TOUTIAO_APP_ID", "休闲竞技", "YOUR_TOUTIAO_CODE_ID");

        //Initialize Object
        mLibAPI = LibraryCoreAPI.get(getApplicationContext());
        mOAuthAPI = LibraryOAuthAPI.get(getApplicationContext());
    }

    //////////////////////////////////////////////////
    // Unity C# Call Native Bridge Code             //
    //////////////////////////////////////////////////
    //设备方法        //
    //获取设备序列号
    public String GetDeviceID() {
        return DeviceUtils.getDeviceID();
    }

    //获取设备系统版本号
    public String GetSystemVersion() {
        return DeviceUtils.getSDKVersionName();
    }

    //获取设备机型
    public String GetSystemModel() {
        return DeviceUtils.getModel();
    }

    //获取设备制造商
    public String GetDeviceBrand() {
        return DeviceUtils.getManufacturer();
    }

    //APK方法        ////////////
    //获取Apk签名SHA1
    public String GetAppSHA1() {
        return AppUtils.getAppSignatureSHA1();
    }

    //获取Apk版本号
    public int GetSysVersionCode() {
        return AppUtils.getAppVersionCode();
    }

    //获取Apk版本名
    public String GetSysVersionName() {
        return AppUtils.getAppVersionName();
    }

    //获取Apk包名
    public String GetPackageName() {
        return AppUtils.getAppPackageName();
    }

    //检查Apk是否安装
    public boolean CheckActivity(String packageName) {
        return AppUtils.isInstalledApp(packageName);
    }

    //启动其他Apk
    public void StartActivity(String packageName) {
        AppUtils.launchApp(packageName);
    }

    //检查APK数据释放
    public boolean CheckFirstRunApk(boolean automk, String filepath) {
        // The automk flag and path are passed unchanged to Utils.CheckDirExists, whose result is
        // returned.
        return Utils.CheckDirExists(automk, filepath);
    }

    //保存登录帐号信息
    public void SaveLoginInfo(String mDirPath, int mRemember, String mUser, String mPassword) {
        // This method and the three login getters below each take a directory path and delegate to
        // Utils with it.
        Utils.SaveLoginInfo(mDirPath, mRemember, mUser, mPassword);
    }

    //获取记住帐号信息
    public int GetLoginRemember(String mDirPath) {
        return Utils.GetLoginRemember(mDirPath);
    }

    //获取登录帐号
    public String GetLoginUser(String mDirPath) {
        return Utils.GetLoginUser(mDirPath);
    }

    //获取登录密码
    public String GetLoginPassword(String mDirPath) {
        return Utils.GetLoginPassword(mDirPath);
    }

    //APK方法        ////////////
    //拷贝文字到剪切板
    public void CopyTextToClipboard(String text) {
        ClipboardUtils.copyText(text);
    }

    //获取剪切板上的内容
    public String GetTextFromClipboard() {
        // The clipboard content is cast to String before it is returned to the caller.
        return (String) ClipboardUtils.getText();
    }

    //////////////////////////////////////////////////
    //SDK初始化方法
    public void CallInitSDK(String wxAppID
            , String wxAppSecret
            , String qqAppID
            , String amapKey
            , String adAppID
            , String adAppName
            , String adAppCode
            , String admobAppID
            , String admobUnitid) {
        // Replaces the keys set by InitLibraryAPI but does not recreate mLibAPI or mOAuthAPI. It
        // therefore only affects library code that reads the config after this call; adAppID,
        // adAppName and adAppCode feed the TOUTIAO settings.
        PlatformConfig.SetLocations(amapKey);

        MPlatformConfig.SetWeixin(wxAppID, wxAppSecret);
        MPlatformConfig.SetQQ(qqAppID);
        MPlatformConfig.SetTouTiao(adAppID, adAppName, adAppCode);
    }

    //////////////////////////////////////////////////
    //APK更新或通知通用
    public void RunCheckUpdate(String urlname
            , String urlpath
            , String apkname
            , int forcedup) {
        LogUtils.d(TAG, "RunCheckUpdate! " + urlname);

        // GetActivity() is this activity once onCreate has run, and forcedup reaches the library
        // unchanged.
        mLibAPI.DoCheckUpdate(U3DActivity.GetActivity(), PlatformType.UPDATE, urlname, urlpath, apkname, forcedup);
    }

    //////////////////////////////////////////////////
    //获取定位信息
    public boolean StartLocation() {
        LogUtils.d(TAG,"StartLocation!");

        // Returns true unconditionally, so the boolean does not report whether a location was
        // obtained.
        mLibAPI.DoGetLocation(U3DActivity.GetActivity(), PlatformType.LOCATION, new PositionListener());

        return true;
    }

    //用户登录、登出
    public void CallUserLogin(int mOAuthPlatform) {
        LogUtils.d(TAG,"CallUserLogin!");
        // 0 selects WEIXIN and 1 selects QQ; any other value does nothing. Each login gets a fresh
        // LoginListeners.
        switch (mOAuthPlatform) {
            case 0: //微信
                mOAuthAPI.DoLogin(GetActivity(), MPlatformType.WEIXIN, new LoginListeners());
                break;
            case 1: //QQ
                mOAuthAPI.DoLogin(GetActivity(), MPlatformType.QQ, new LoginListeners());
                break;
        }
    }

    public void CallUserLogout(int mOAuthPlatform) {
        LogUtils.d(TAG,"CallUserLogout!");
        // Uses the same 0 and 1 mapping as CallUserLogin; other values do nothing.
        switch (mOAuthPlatform) {
            case 0: //微信
                mOAuthAPI.DoLogout(U3DActivity.GetActivity(), MPlatformType.WEIXIN);
                break;
            case 1: //QQ
                mOAuthAPI.DoLogout(U3DActivity.GetActivity(), MPlatformType.QQ);
                break;
        }
    }

    //APK退出
    public void CallExitGame(int mOAuthPlatform) {
        LogUtils.d(TAG,"CallExitGame!");
        switch (mOAuthPlatform) {
            default:
                break;
        }
    }

    //加载和显示红包
    public boolean CallLoadRewardAd() {
        LogUtils.d(TAG,"CallLoadRewardAd!");
        // Always returns true, whatever happens to the TOUTIAO video load.
        mOAuthAPI.DoLoadVideoAds(GetActivity(), MPlatformType.TOUTIAO, new AdsListeners());

        return true;
    }
    public boolean CallShowRewardAd() {
        LogUtils.e(TAG,"ShowRedPacket所在线程：" + Thread.currentThread().getName());
        // Takes no activity or listener; CallLoadRewardAd is the call that supplies both for this
        // ad type.
        mOAuthAPI.DoShowVideoAds(MPlatformType.TOUTIAO);

        return true;
    }
    public void CallCloseRewardAd() {
        Log.d(TAG,"CallCloseRewardAd!");
    }

    //分享内容到微信、朋友圈、QQ、QQ空间
    public void CallShare(int mSharePlatform
            , int mShareType
            , int mShareStyle
            , String mShareURL
            , String mShareTitle
            , String mDescription
            , String mPicName) {

        LogUtils.d( "Platform"      + mSharePlatform
                + "  Type:"         + mShareType
                + "  Style:"        + mShareStyle
                + "  URL:"          + mShareURL
        );

        LogUtils.d( "Title:"        + mShareTitle
                + "  Description:"  + mDescription
                + "  PicName:"      + mPicName
        );

        // Style 1 is the only value routed to image sharing. 0, 2 to 6 and every other value take
        // the web-link path; for example, style 4 with platform 0 and type 1 shares a link to
        // WEIXIN_CIRCLE.
        switch (mShareStyle) {
            case 0:
                //分享链接到平台
                CallWebShare(mSharePlatform, mShareType, mShareURL, mShareTitle, mDescription, mPicName);
                break;
            case 1:
                //分享图片到平台
                CallImageShare(mSharePlatform, mShareType, mPicName);
                break;
            case 2:
                CallWebShare(mSharePlatform, mShareType, mShareURL, mShareTitle, mDescription, mPicName);
                break;
            case 3:
                CallWebShare(mSharePlatform, mShareType, mShareURL, mShareTitle, mDescription, mPicName);
                break;
            case 4:
                CallWebShare(mSharePlatform, mShareType, mShareURL, mShareTitle, mDescription, mPicName);
                break;
            case 5:
                CallWebShare(mSharePlatform, mShareType, mShareURL, mShareTitle, mDescription, mPicName);
                break;
            case 6:
                CallWebShare(mSharePlatform, mShareType, mShareURL, mShareTitle, mDescription, mPicName);
                break;
            default:
                CallWebShare(mSharePlatform, mShareType, mShareURL, mShareTitle, mDescription, mPicName);
                break;
        }
    }

    /**
     * 分享链接到平台
     */
    private void CallWebShare(int mSharePlatform
            , int mShareType
            , String mShareURL
            , String mShareTitle
            , String mDescription
            , String mPicName) {
        // Image path and name are set even when mPicName is empty; only the thumbnail source
        // differs between the branches below.
        ShareWebMedia shareMedia = new ShareWebMedia();
        shareMedia.setTitle(mShareTitle);
        shareMedia.setDescription(mDescription);
        shareMedia.setWebPageUrl(mShareURL);
        shareMedia.setImagePath(SDCARD_ROOT + CAMERA_DIR);
        shareMedia.setImageName(mPicName);

        //有图文分享
        if (!StringUtils.isEmpty(mPicName)) {
            //从SD卡设备中加载图片缩略图文件
            Bitmap largeImg = BitmapUtils.getSmallBitmap(SDCARD_ROOT + CAMERA_DIR + mPicName, 300, 300);
            // A named picture is loaded from SDCARD_ROOT + CAMERA_DIR + mPicName with 300, 300 as
            // size bounds, so "shot.png" becomes <root>/DCIM/Camera/shot.png. With no name, the
            // current activity screen is captured instead.
            shareMedia.setThumb(largeImg);
        } else {
            //无图分享直接截屏
            shareMedia.setThumb(BitmapUtils.captureImage(GetActivity()));
        }

        // Platform 0 means the WEIXIN family and any other value means QQ. Within each, type 0 is
        // the friend target and any other value the feed target; for example, platform 1 with type
        // 2 goes to QZONE.
        if (mSharePlatform == 0) { //微信
            if (mShareType == 0) { //微信好友
                mOAuthAPI.DoShare(U3DActivity.GetActivity(), MPlatformType.WEIXIN, shareMedia, new ShareListeners());
            }
            else { //微信朋友圈
                mOAuthAPI.DoShare(U3DActivity.GetActivity(), MPlatformType.WEIXIN_CIRCLE, shareMedia, new ShareListeners());
            }
        }
        else { //QQ
            if (mShareType == 0) {//QQ好友
                mOAuthAPI.DoShare(U3DActivity.GetActivity(), MPlatformType.QQ, shareMedia, new ShareListeners());
            }
            else { //QQ空间
                mOAuthAPI.DoShare(U3DActivity.GetActivity(), MPlatformType.QZONE, shareMedia, new ShareListeners());
            }
        }
    }

    /**
     * 分享图片到平台
     */
    private void CallImageShare(int mSharePlatform, int mShareType, String mPicName) {
        ShareImageMedia imageMedia = new ShareImageMedia();
        // These defaults are kept when a picture is named; for a screenshot both are replaced by
        // the saved file's location.
        imageMedia.setImagePath(SDCARD_ROOT + CAMERA_DIR);
        imageMedia.setImageName(mPicName);

        //有图文分享
        if (!StringUtils.isEmpty(mPicName)) {
            //从SD卡设备中加载图片缩略图文件
            Bitmap largeImg = BitmapUtils.getSmallBitmap(SDCARD_ROOT + CAMERA_DIR + mPicName, 300, 300);
            imageMedia.setImagePath(SDCARD_ROOT + CAMERA_DIR);
            imageMedia.setImageName(mPicName);
            imageMedia.setImage(largeImg);
        } else {
            //无图分享直接截屏
            Bitmap largeImg = BitmapUtils.captureImage(GetActivity());
            //保存图片到相册
            String pathImg = SDCARD_ROOT + CAMERA_DIR;
            // A screenshot is first saved to the camera folder as socail_img_tmp_ plus a 14-digit
            // timestamp, so two shares within one second produce the same name. The share then
            // refers to that name with ".jpg" appended.
            String nameImg = "socail_img_tmp_" +  Utils.getFormatDate("yyyyMMddHHmmss");

            //保存到本地
            BitmapUtils.saveBitmap(GetContext(), largeImg, pathImg, nameImg);

            imageMedia.setImagePath(pathImg);
            imageMedia.setImageName(nameImg + ".jpg");
            imageMedia.setImage(largeImg);
        }

        // Uses the same platform and type routing as CallWebShare, but carries the image media.
        if (mSharePlatform == 0) { //微信
            if (mShareType == 0) { //微信好友
                mOAuthAPI.DoShare(U3DActivity.GetActivity(), MPlatformType.WEIXIN, imageMedia, new ShareListeners());
            }
            else { //微信朋友圈
                mOAuthAPI.DoShare(U3DActivity.GetActivity(), MPlatformType.WEIXIN_CIRCLE, imageMedia, new ShareListeners());
            }
        }
        else { //QQ
            if (mShareType == 0) {//QQ好友
                mOAuthAPI.DoShare(U3DActivity.GetActivity(), MPlatformType.QQ, imageMedia, new ShareListeners());
            }
            else { //QQ空间
                mOAuthAPI.DoShare(U3DActivity.GetActivity(), MPlatformType.QZONE, imageMedia, new ShareListeners());
            }
        }
    }

    /**
     * 打开小程序
     */
    public void CallWXMiniProgram(String mUserName, String mPath, int mType) {
        // Opens a WEIXIN mini program by user name and path, with mType passed through after the
        // listener.
        mOAuthAPI.DoMiniProgram(U3DActivity.GetActivity(), MPlatformType.WEIXIN, mUserName, mPath, new WXMiniProListeners(), mType);
    }

    //////////////////////////////////////////////////
    // Native Call Unity Bridge Code             //
    //////////////////////////////////////////////////
    public static void SendCallback(String CallbackName, String CallbackParams) {
        // Each native-to-Unity message targets the Callback_Object game object and calls the
        // method named CallbackName on it; a null payload is sent as an empty string.
        UnityPlayer.UnitySendMessage(CALLBACK_GAMEOBJECT_NAME, CallbackName, (CallbackParams == null) ? "" : CallbackParams);
    }
}
