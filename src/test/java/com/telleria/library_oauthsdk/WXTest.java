package com.telleria.library_oauthsdk;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.telleria.TestSupport;
import com.telleria.library_oauthsdk.module.MPlatformConfig;
import com.telleria.library_oauthsdk.module.MPlatformType;
import com.telleria.library_oauthsdk.weixin.WXHandler;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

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
        recorder.events.clear();
        WXHandler handler = (WXHandler) api.getCallbackHandler(MPlatformType.WEIXIN);
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.transaction = "";
        resp.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
        resp.errStr = "denied";
        handler.getWXEventHandler().onResp(resp);
        assertEquals(Arrays.asList("error:weixin auth error (-4):denied"), recorder.events);
    }

    @Test
    public void userInfoAnswerGivesTheUserStringOrAnError() {
        api.DoLogin(activity, MPlatformType.WEIXIN, recorder);
        recorder.events.clear();
        WXHandler handler = (WXHandler) api.getCallbackHandler(MPlatformType.WEIXIN);
        handler.processGetUserInfoResult("{\"openid\":\"o1\",\"unionid\":\"u1\",\"nickname\":\"Tom\",\"sex\":1,"
                + "\"headimgurl\":\"http://wx.example/h\"}");
        handler.processGetUserInfoResult("{\"errcode\":40003,\"errmsg\":\"invalid openid\"}");
        assertEquals(Arrays.asList("complete:unionid={u1};nickname={Tom};sex={1};headimgurl={http://wx.example/h}",
                "error:Get User_Info Error! Code:40003invalid openid"), recorder.events);
    }
}
