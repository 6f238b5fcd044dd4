/*
 * Tests the WeChat handler with the real OpenSDK and no WeChat app installed. Each test first
 * calls DoLogin so the handler holds the recorder as its listener, then fetches the handler
 * through getCallbackHandler and drives it directly. Recorded events are cleared after login so
 * only the answers under test are compared.
 */
package com.telleria.library_oauthsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;

import com.telleria.TestSupport;
import com.telleria.library_oauthsdk.module.MPlatformConfig;
import com.telleria.library_oauthsdk.module.MPlatformType;
import com.telleria.library_oauthsdk.share.ShareMiniProMedia;
import com.telleria.library_oauthsdk.weixin.WXHandler;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The real WeChat OpenSDK; there is no WeChat app on the device. */
@RunWith(RobolectricTestRunner.class)
public class WXTest {

    private final Recorder recorder = new Recorder();
    private LibraryOAuthAPI api;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        api = LibraryOAuthAPI.get(TestSupport.freshProcess());
        MPlatformConfig.SetWeixin("wx0001", "secret");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void eventHandlerTurnsAFailedAnswerIntoAnError() {
        api.DoLogin(activity, MPlatformType.WEIXIN, recorder);
        // Drops whatever the login attempt itself recorded, since no WeChat app is present.
        recorder.events.clear();
        WXHandler handler = (WXHandler) api.getCallbackHandler(MPlatformType.WEIXIN);
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.transaction = "";
        // A denied auth answer becomes one error whose text puts the error code in parentheses
        // before errStr, here -4 and "denied".
        resp.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
        resp.errStr = "denied";
        handler.getWXEventHandler().onResp(resp);
        assertEquals(Arrays.asList("error:weixin auth error (-4):denied"), recorder.events);
    }

    @Test
    public void tokenAndUserInfoAnswersGiveTheUserStringOrAnError() {
        api.DoLogin(activity, MPlatformType.WEIXIN, recorder);
        recorder.events.clear();
        WXHandler handler = (WXHandler) api.getCallbackHandler(MPlatformType.WEIXIN);
        // A full user-info body gives a complete event with unionid, nickname, sex and headimgurl,
        // each as key={value}; and in that order; openid is not carried over.
        handler.processGetUserInfoResult("{\"openid\":\"o1\",\"unionid\":\"u1\",\"nickname\":\"Tom\",\"sex\":1,"
                + "\"headimgurl\":\"http://wx.example/h\"}");
        // A body with errcode is an error even on a user-info reply; the code and errmsg are
        // joined with no separator, giving "40003invalid openid".
        handler.processGetUserInfoResult("{\"errcode\":40003,\"errmsg\":\"invalid openid\"}");
        handler.processGetAccessTokenResult("{\"errcode\":40029,\"errmsg\":\"invalid code\"}");
        assertEquals(Arrays.asList("complete:unionid={u1};nickname={Tom};sex={1};headimgurl={http://wx.example/h}",
                "error:Get User_Info Error! Code:40003invalid openid",
                "error:Get Access_Token Error! Code:40029invalid code"), recorder.events);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void miniProgramShareTakesAThumbnailAlreadyOfItsSize() {
        api.DoLogin(activity, MPlatformType.WEIXIN, recorder);
        recorder.events.clear();
        WXHandler handler = (WXHandler) api.getCallbackHandler(MPlatformType.WEIXIN);
        // Plays an installed WeChat that takes each request.
        List<Object> sent = new ArrayList<>();
        // Swaps the handler's private mWXApi for a dynamic proxy: sendReq arguments are captured,
        // every boolean method answers true, and all other methods return null.
        ReflectionHelpers.setField(handler, "mWXApi", Proxy.newProxyInstance(IWXAPI.class.getClassLoader(),
                new Class<?>[]{IWXAPI.class}, (proxy, method, args) -> {
                    if (method.getName().equals("sendReq")) {
                        sent.add(args[0]);
                    }
                    return method.getReturnType() == boolean.class ? true : null;
                }));
        ShareMiniProMedia media = new ShareMiniProMedia();
        // A 200 by 200 bitmap must still produce non-empty thumbData, and the share must not
        // report any error.
        media.setThumb(Bitmap.createBitmap(new int[200 * 200], 200, 200, Bitmap.Config.ARGB_8888));
        handler.share(activity, media, recorder);
        assertTrue(((SendMessageToWX.Req) sent.get(0)).message.thumbData.length > 0);
        assertEquals(Collections.emptyList(), recorder.events);
    }
}
