/*
 * Drives U3DActivity through Robolectric the way the game would. Each test starts the activity in
 * a fresh process, optionally with every permission granted, then calls its public bridge methods
 * and checks their return values or the messages that reached Unity. Answers from other apps and
 * services are played by feeding results back into the activity, by Robolectric shadows or by
 * local servers. Asynchronous answers are awaited by pumping the main looper. The expected message
 * lists fix order as well as content.
 */
package com.telleria.library_admob;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;

import com.sun.net.httpserver.HttpServer;
import com.telleria.TestSupport;
import com.telleria.library_admob.wxapi.WXEntryActivity;
import com.telleria.library_core.module.PlatformConfig;
import com.telleria.library_core.module.PlatformType;
import com.telleria.library_oauthsdk.LibraryOAuthAPI;
import com.telleria.library_oauthsdk.module.MPlatformConfig;
import com.telleria.library_oauthsdk.module.MPlatformType;
import com.telleria.library_oauthsdk.weixin.WXHandler;
import com.unity3d.player.UnityPlayer;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** U3DActivity started as Unity starts it (under the Unity stand-in), its bridge called as Unity calls it. */
@RunWith(RobolectricTestRunner.class)
public class U3DActivityTest {

    /**
     * Set by start(); the lifecycle test drives the activity through it after setup.
     */
    private ActivityController<U3DActivity> controller;
    private U3DActivity activity;

    /**
     * freshProcess must run before the activity is built, so that the libraries bind to this
     * test's application. External storage is mounted because bridge methods such as
     * CheckFirstRunApk and the download write files there.
     */
    private U3DActivity start(boolean granted) throws Exception {
        TestSupport.freshProcess();
        if (granted) {
            TestSupport.grantAll(RuntimeEnvironment.getApplication());
        }
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        controller = Robolectric.buildActivity(U3DActivity.class).setup();
        activity = controller.get();
        return activity;
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper after the click, so the click's follow-up, such as a new request or
     * finishing, has happened before any assert.
     */
    private void click(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    /** The system's permission screen answers "denied" for all. */
    private void denyAll() {
        denyAllBut();
    }

    /** The system's permission screen answers "granted" for the given permissions, "denied" for the others. */
    private void denyAllBut(String... granted) {
        // Grants the chosen permissions on the application first, so later permission checks agree
        // with the answer. It then marks each requested entry granted or denied, in request order.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        shadowOf(activity.getApplication()).grantPermissions(granted);
        int[] denied = new int[request.requestedPermissions.length];
        for (int i = 0; i < denied.length; i++) {
            denied[i] = Arrays.asList(granted).contains(request.requestedPermissions[i])
                    ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        // The extras carry the names and results under the keys dispatchRequestPermissionsResult
        // reads, so onRequestPermissionsResult sees them as it would from the system dialog.
        Intent answer = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", denied);
        // dispatchRequestPermissionsResult is not public, hence the reflective call, made with the
        // request code of the last request.
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "dispatchRequestPermissionsResult",
                ReflectionHelpers.ClassParameter.from(int.class, request.requestCode),
                ReflectionHelpers.ClassParameter.from(Intent.class, answer));
        idle();
    }

    @Test
    public void startShowsUnityAndRestartIsReported() throws Exception {
        start(true);
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        assertNull(shadowOf(activity).getLastRequestedPermission());
        // A full stop-and-restart cycle must send exactly one message, code 29 for onRestart, and
        // the first start must send none.
        controller.pause().stop().restart().start().resume();
        assertEquals(Collections.singletonList("code=29&msg=onRestart"), TestSupport.unityMessages());
    }

    @Test
    public void firstDenialAsksAgainSecondCloses() throws Exception {
        start(false);
        // The first request uses code 123. Setting the rationale flag for every permission makes
        // the activity explain and ask again instead of treating the denial as permanent.
        ShadowActivity.PermissionsRequest first = shadowOf(activity).getLastRequestedPermission();
        assertEquals(123, first.requestCode);
        for (String permission : first.requestedPermissions) {
            shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        denyAll();
        // Accepting the explanation must issue a new request; a second denial then closes the
        // activity.
        click(DialogInterface.BUTTON_POSITIVE);
        assertNotSame(first, shadowOf(activity).getLastRequestedPermission());
        assertFalse(activity.isFinishing());
        denyAll();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void partialGrantExplainsAndAsksAgainForTheRest() throws Exception {
        start(false);
        ShadowActivity.PermissionsRequest first = shadowOf(activity).getLastRequestedPermission();
        // Only CAMERA and READ_PHONE_STATE stay denied and are flagged for rationale; accepting
        // the explanation dialog must request again.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, true);
        denyAllBut(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        assertEquals("确定", ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).getText());
        click(DialogInterface.BUTTON_POSITIVE);
        assertNotSame(first, shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void deniedForGoodOffersSettingsChecksOnReturnAndRefusalCloses() throws Exception {
        start(false);
        // No rationale flag is set, so the denial counts as permanent and the dialog's positive
        // button leads to the app's settings screen.
        denyAll();
        click(DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        ShadowActivity.PermissionsRequest before = shadowOf(activity).getLastRequestedPermission();
        // Coming back from settings, even with RESULT_CANCELED, makes the activity check and
        // request again; a further denial followed by the negative button closes it.
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertNotSame(before, shadowOf(activity).getLastRequestedPermission());
        denyAll();
        click(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deviceInfo() throws Exception {
        start(true);
        // Each getter must read straight from the system values set here, as the matching pairs
        // show.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        ShadowBuild.setVersionRelease("15");
        ShadowBuild.setModel("Pixel 9");
        ShadowBuild.setManufacturer("Google");
        assertEquals("a1b2c3", activity.GetDeviceID());
        assertEquals("15", activity.GetSystemVersion());
        assertEquals("Pixel 9", activity.GetSystemModel());
        assertEquals("Google", activity.GetDeviceBrand());
    }

    @Test
    public void appInfo() throws Exception {
        start(true);
        // The package's signature becomes the three bytes "abc". The expected string is their
        // SHA-1 digest as colon-separated uppercase hex pairs. Version code 1, version name 1.0
        // and the package name are the test app's own values.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).signatures =
                new Signature[]{new Signature("abc".getBytes(StandardCharsets.US_ASCII))};
        assertEquals("A9:99:3E:36:47:06:81:6A:BA:3E:25:71:78:50:C2:6C:9C:D0:D8:9D", activity.GetAppSHA1());
        assertEquals(1, activity.GetSysVersionCode());
        assertEquals("1.0", activity.GetSysVersionName());
        assertEquals("com.telleria.library_admob", activity.GetPackageName());
    }

    @Test
    public void otherAppsAreFoundAndLaunched() throws Exception {
        start(true);
        // CheckActivity stays false until a package with a launcher activity exists; StartActivity
        // must then start exactly that component.
        assertFalse(activity.CheckActivity("com.example.hall"));
        ComponentName main = TestSupport.installApp(activity.getPackageManager(), "com.example.hall");
        assertTrue(activity.CheckActivity("com.example.hall"));
        activity.StartActivity("com.example.hall");
        assertEquals(main, shadowOf(activity.getApplication()).getNextStartedActivity().getComponent());
    }

    @Test
    public void firstRunFolderIsCheckedAndCreated() throws Exception {
        start(true);
        // With false, CheckFirstRunApk only reports whether the folder exists under external
        // storage. With true, it creates the folder but still returns false for that call, and a
        // later check returns true.
        assertFalse(activity.CheckFirstRunApk(false, "game/res"));
        assertFalse(activity.CheckFirstRunApk(true, "game/res"));
        assertTrue(new File(Environment.getExternalStorageDirectory(), "game/res").isDirectory());
        assertTrue(activity.CheckFirstRunApk(false, "game/res"));
    }

    @Test
    public void savedLoginAndClipboard() throws Exception {
        start(true);
        // The login details must read back by the key "game" while no data1.txt appears under
        // game/autoregist. The clipboard text must read back exactly as it was copied.
        activity.SaveLoginInfo("game", 1, "player", "secret");
        assertFalse(new File(Environment.getExternalStorageDirectory(), "game/autoregist/data1.txt").exists());
        assertEquals(1, activity.GetLoginRemember("game"));
        assertEquals("player", activity.GetLoginUser("game"));
        assertEquals("secret", activity.GetLoginPassword("game"));
        activity.CopyTextToClipboard("room 42");
        assertEquals("room 42", activity.GetTextFromClipboard());
    }

    @Test
    public void initSdkSetsThePlatformKeys() throws Exception {
        start(true);
        // The nine arguments are, in order: the WeChat id and secret, the QQ id, the AMap key, the
        // TouTiao id, the app name and the code, then two values that are not checked here.
        activity.CallInitSDK("wx1", "wxsecret", "qq1", "amap1", "tt1", "Game", "code1", "admob1", "unit1");
        assertEquals("amap1", ((PlatformConfig.Locations) PlatformConfig.getPlatformConfig(PlatformType.LOCATION)).APP_KEY);
        MPlatformConfig.Weixin wx = (MPlatformConfig.Weixin) MPlatformConfig.getPlatformConfig(MPlatformType.WEIXIN);
        assertEquals("wx1/wxsecret", wx.APP_ID + "/" + wx.APP_SECRET);
        assertEquals("qq1", ((MPlatformConfig.QQ) MPlatformConfig.getPlatformConfig(MPlatformType.QZONE)).appId);
        MPlatformConfig.TouTiao tt = (MPlatformConfig.TouTiao) MPlatformConfig.getPlatformConfig(MPlatformType.TOUTIAO);
        assertEquals("tt1/Game/code1", tt.APP_ID + "/" + tt.APP_NAME + "/" + tt.APP_CODE);
    }

    @Test
    public void downloadCommandFetchesTheFileAndOpensIt() throws Exception {
        start(true);
        byte[] apk = "apk-bytes".getBytes(StandardCharsets.UTF_8);
        // Every path answers the same bytes. The file is saved as Download/GameCenter.apk whatever
        // name is passed. The open intent is awaited because the download answers from another
        // thread.
        HttpServer server = TestSupport.serve(path -> apk);
        try {
            activity.RunCheckUpdate("Download", "http://127.0.0.1:" + server.getAddress().getPort() + "/files/", "game.apk", 1);
            TestSupport.idleUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        } finally {
            // Stopping in finally keeps a timed-out wait from leaving the server running for later
            // tests.
            server.stop(0);
        }
        Intent open = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The file is offered through the app's FileProvider authority, with the external storage
        // root appearing as the path segment "external".
        assertEquals("content://com.telleria.library_admob.fileprovider/external/Download/GameCenter.apk", open.getDataString());
        assertArrayEquals(apk, Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "Download/GameCenter.apk").toPath()));
    }

    @Test
    public void locationIsSentAsCode47OrElse48() throws Exception {
        start(true);
        // The first StartLocation finds no fix and must send code 48. After GPS is enabled with a
        // last known location, the second sends code 47 with longitude, latitude, and the city and
        // address resolved through the AMap server set as HTTPS proxy.
        TestSupport.useAMapStandIn();
        assertTrue(activity.StartLocation());
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(22.5431);
        location.setLongitude(114.0579);
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        activity.StartLocation();
        TestSupport.idleUntil(() -> TestSupport.unityMessages().size() == 2);
        assertEquals(Arrays.asList("code=48&msg=获取定位失败",
                "code=47&msg=longitude={114.0579};latitude={22.5431};city={深圳};address={深圳市福田区华富街道}"), TestSupport.unityMessages());
    }

    @Test
    public void qqLoginAnsweredIsCode12AndWeChatLoginIsCode16() throws Exception {
        start(true);
        activity.CallUserLogin(1);
        // CallUserLogin(1) starts QQ's login screen for a result, and the key_response JSON is fed
        // back as QQ's answer.
        Intent login = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(login, Activity.RESULT_OK, new Intent().putExtra("key_response",
                "{\"openid\":\"OPEN1\",\"access_token\":\"TOKEN\",\"expires_in\":\"7776000\",\"nickname\":\"小明\","
                        + "\"gender\":\"女\",\"figureurl_qq_2\":\"http://q.example/100\"}"));
        TestSupport.idleUntil(() -> !TestSupport.unityMessages().isEmpty());
        activity.CallUserLogin(0);
        // The QQ answer becomes code 12, with the openid in the unionid slot and the gender text
        // given mapped to sex 0. In this setup, CallUserLogin(0) for WeChat fails at once with
        // code 16.
        assertEquals(Arrays.asList("code=12&msg=unionid={OPEN1};nickname={小明};sex={0};headimgurl={http://q.example/100}",
                "code=16&msg=登陆失败"), TestSupport.unityMessages());
    }

    @Test
    public void linkShareReachesQQAndWeChatShareFails() throws Exception {
        start(true);
        // The arguments 1, 0, 0 send a link to QQ. The request must carry req_type 1, the URL and
        // a thumbnail saved as a real local file, and an answer with ret 0 must become code 45.
        activity.CallShare(1, 0, 0, "http://game.example/", "Play", "Come", "");
        Intent qqShare = shadowOf(activity).getNextStartedActivityForResult().intent;
        Bundle params = qqShare.getExtras();
        assertEquals(1, params.getInt("req_type"));
        assertEquals("http://game.example/", params.getString("targetUrl"));
        assertTrue(new File(params.getString("imageLocalUrl")).isFile());
        shadowOf(activity).receiveResult(qqShare, Activity.RESULT_OK, new Intent().putExtra("key_response", "{\"ret\":0}"));
        // The second QQ share is cancelled and the WeChat share, first argument 0, fails; each is
        // reported as code 46 with msg error.
        activity.CallShare(1, 1, 0, "http://game.example/room/7", "Room 7", "Join me", "");
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        activity.CallShare(0, 0, 0, "http://game.example/", "Play", "Come", "");
        assertEquals(Arrays.asList("code=45&msg=分享成功", "code=46&msg=error", "code=46&msg=error"), TestSupport.unityMessages());
    }

    @Test
    public void rewardAdLoadsPlaysAndCannotReplay() throws Exception {
        start(true);
        // Loading must report a cached video (49), and the first show a verified reward of 3 (51).
        // A second show of the same ad must send 52. The idle after each call lets the posted
        // callbacks run before the next step.
        assertTrue(activity.CallLoadRewardAd());
        idle();
        assertTrue(activity.CallShowRewardAd());
        idle();
        activity.CallShowRewardAd();
        idle();
        assertEquals(Arrays.asList("code=49&msg=rewardVideoAd video cached",
                "code=51&msg=rewardverify={true};rewardamount={3};rewardname={金币}", "code=52&msg=error"), TestSupport.unityMessages());
    }

    @Test
    public void miniProgramReachesTheWeChatSdk() throws Exception {
        start(true);
        // Logs are cleared so that only this call's entries are searched. A sendReq entry under
        // the WeChat SDK's implementation tag shows that the request reached the SDK.
        ShadowLog.clear();
        activity.CallWXMiniProgram("gh_123", "pages/index", 0);
        assertTrue(ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream().anyMatch(log -> log.msg.startsWith("sendReq")));
    }

    @Test
    public void weChatsAnswerReachesTheLoginListenerThroughWXEntryActivity() throws Exception {
        start(true);
        activity.CallUserLogin(0);
        // The login handler registered for WEIXIN is fetched so that its mWXApi can be swapped for
        // the proxy, which WXEntryActivity then uses to handle its intent.
        WXHandler handler = (WXHandler) LibraryOAuthAPI.get(activity).getCallbackHandler(MPlatformType.WEIXIN);
        Intent answer = new Intent(activity, WXEntryActivity.class).putExtra("_wxapi_command_type", 1);
        // Plays the OpenSDK once it has checked that the answer comes from WeChat: a cancelled login.
        IWXAPI sdk = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (proxy, method, args) -> {
                    // Only the exact answer intent gets a reply, a SendAuth response with
                    // ERR_USER_CANCEL. Every other call returns false or null, so nothing else
                    // reacts.
                    if (method.getName().equals("handleIntent") && args[0] == answer) {
                        SendAuth.Resp resp = new SendAuth.Resp();
                        resp.transaction = "";
                        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
                        ((IWXAPIEventHandler) args[1]).onResp(resp);
                        return true;
                    }
                    return method.getReturnType() == boolean.class ? false : null;
                });
        ReflectionHelpers.setField(handler, "mWXApi", sdk);
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
        // The entry activity must finish itself after dispatching. The cancel must arrive as code
        // 15, after the code 16 from the direct login attempt.
        assertTrue(entry.isFinishing());
        assertEquals(Arrays.asList("code=16&msg=登陆失败", "code=15&msg=取消登陆"), TestSupport.unityMessages());
    }
}
