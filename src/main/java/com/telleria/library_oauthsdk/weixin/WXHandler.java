/*
 * Connects the SDK's generic platform handler to WeChat. It logs users in through WeChat OAuth,
 * shares web, text, image, music, video and mini-program content, and launches mini programs.
 * onCreate must run first, because it builds and registers the IWXAPI that every other call uses.
 * Each outgoing request gets a timestamped transaction id, which is stored in mLastTransaction.
 * The event handler from getWXEventHandler ignores any response whose transaction differs and
 * sends the rest to the auth, share or mini-program callback by command type. After WeChat
 * replies, login runs two chained HTTP GETs (access token, then user info) before the listener
 * gets its result.
 */
package com.telleria.library_oauthsdk.weixin;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.telleria.library_core.utils.BitmapUtils;
import com.telleria.library_core.utils.FileUtils;
import com.telleria.library_core.utils.JsonUtils;
import com.telleria.library_core.utils.LogUtils;
import com.telleria.library_core.utils.OkHttpUtils;
import com.telleria.library_core.utils.ResourceUtils;
import com.telleria.library_oauthsdk.handlers.MCallbackHandlers;
import com.telleria.library_oauthsdk.listener.LoginListener;
import com.telleria.library_oauthsdk.listener.MiniProgramListener;
import com.telleria.library_oauthsdk.listener.ShareListener;
import com.telleria.library_oauthsdk.module.MPlatformConfig;
import com.telleria.library_oauthsdk.module.MPlatformType;
import com.telleria.library_oauthsdk.share.IShareMedia;
import com.telleria.library_oauthsdk.share.ShareImageMedia;
import com.telleria.library_oauthsdk.share.ShareMiniProMedia;
import com.telleria.library_oauthsdk.share.ShareMusicMedia;
import com.telleria.library_oauthsdk.share.ShareTextMedia;
import com.telleria.library_oauthsdk.share.ShareVideoMedia;
import com.telleria.library_oauthsdk.share.ShareWebMedia;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class WXHandler extends MCallbackHandlers {

    private static final String WX_AUTHORIZATION_TOKEN_URL = "https://api.weixin.qq.com/sns/auth";
    private static final String WX_ACCESS_TOKEN_URL = "https://api.weixin.qq.com/sns/oauth2/access_token";
    private static final String WX_REFRESH_TOKEN_URL = "https://api.weixin.qq.com/sns/oauth2/refresh_token";
    private static final String WX_GET_USER_INFO_URL = "https://api.weixin.qq.com/sns/userinfo";

    private final static String WEIXIN_ACCESS_TOKEN_KEY = "wx_access_token_key";
    private final static String WEIXIN_REFRESH_TOKEN_KEY = "wx_refresh_token_key";
    private final static String WEIXIN_OPENID_KEY = "wx_openid_key";
    /**
     * Side length in pixels of the square thumbnails built for web and image shares; mini-program
     * shares use 200 instead.
     */
    private static final int THUMB_SIZE = 150;

    /**
     * These fields are set by onCreate. Calling authorize, share or launchMiniProgram before it
     * fails on the null mWXApi or mConfig.
     */
    private MPlatformConfig.Weixin mConfig;
    private Context mContext;
    private Activity mActivity;

    /**
     * Each listener is replaced by the latest matching call, so a response is always reported to
     * the listener of the most recent request of that kind.
     */
    private LoginListener mLoginListener;
    private ShareListener mShareListener;
    private MiniProgramListener mMiniProgListener;
    private IWXAPI mWXApi;
    /**
     * Holds the transaction of the newest request only. Starting a second request before the first
     * answers makes the first one's response be ignored. It starts empty, so no response is
     * accepted before any request is sent.
     */
    private String mLastTransaction = "";

    /**
     * Static, so every instance sends the same scope string.
     */
    private static String sScope = "snsapi_userinfo,snsapi_friend,snsapi_message";
    /**
     * Static and regenerated on each authorize, so only the reply to the newest authorization can
     * pass the state comparison in onAuthCallback.
     */
    private static String sState = null;
    /**
     * Entry point for WeChat's replies: the handler is exposed through getWXEventHandler so that
     * responses can be delivered into this instance.
     */
    private IWXAPIEventHandler mEventHandler = new IWXAPIEventHandler() {

        @Override
        public void onResp(BaseResp resp) {
            /** 判断resp的transaction和请求时的transaction是否一致，然后区分登录、分享和小程序的不同回调结果 */
            if(mLastTransaction.equals(resp.transaction)) {
                // The type cast in each branch depends on the command type, for example a
                // COMMAND_SENDAUTH response is always a SendAuth.Resp.
                switch (resp.getType()) {
                    case ConstantsAPI.COMMAND_SENDAUTH:
                        // 登录回调
                        onAuthCallback((SendAuth.Resp) resp);
                        break;
                    case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                        // 分享回调
                        onShareCallback((SendMessageToWX.Resp) resp);
                        break;
                    case ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM:
                        // 小程序回调
                        onMiniProgramCallback((WXLaunchMiniProgram.Resp) resp);
                        break;

                    // Other response types are dropped without reaching any listener.
                    default:
                        break;
                }
            }
        }

        // Requests that WeChat starts toward the app are not handled.
        @Override
        public void onReq(BaseReq req) {

        }

    };

    @Override
    public void onCreate(Context context, MPlatformConfig.Platform config) {
        mContext = context;
        mConfig = (MPlatformConfig.Weixin) config;

        // The application context is used so the API object does not hold onto the caller's
        // activity.
        mWXApi = WXAPIFactory.createWXAPI(mContext.getApplicationContext(), mConfig.APP_ID);
        mWXApi.registerApp(mConfig.APP_ID);
    }

    public IWXAPI getWXApi () {
        return mWXApi;
    }

    public IWXAPIEventHandler getWXEventHandler () {
        return mEventHandler;
    }

    /**
     * Prefixes the current time in milliseconds with the type, e.g. type "authorize" at 12345 ms
     * gives "authorize12345", and null gives just "12345". Two calls in the same millisecond with
     * the same type produce equal ids.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Builds a 32-character lowercase hex string from 16 random bytes, which is sent as the OAuth
     * state and checked when the reply comes back.
     */
    private static String buildState() {
        byte[] bytes = new byte[16];
        new SecureRandom().nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        // Masking with 0xff turns the signed byte into 0 to 255, so byte -1 becomes "ff" and byte
        // 5 becomes "05", always two characters each.
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    @Override
    public void authorize(Activity activity, LoginListener loginListener) {
        this.mActivity = activity;
        this.mLoginListener = loginListener;

        // When WeChat is not installed, the listener gets onError at once and no request or
        // transaction is recorded.
        if (!mWXApi.isWXAppInstalled()) {
            LogUtils.e("WeiXin not install!");
            if (mLoginListener != null) {
                mLoginListener.onError(mConfig.getName(), "WeiXin not install!");
            }
        } else {
            // send oauth request
            SendAuth.Req req = new SendAuth.Req();
            req.scope = sScope;
            // The new state is stored before sending so the reply can be compared against it.
            sState = buildState();
            req.state = sState;
            req.transaction = buildTransaction("authorize");
            // The transaction is recorded even if sendReq then fails. In that case the listener
            // gets onError synchronously and no reply is expected.
            mLastTransaction = req.transaction;
            if (!mWXApi.sendReq(req)) {
                LogUtils.e("mWXApi sendReq fail");
                if (mLoginListener != null) {
                    mLoginListener.onError(mConfig.getName(), "sendReq fail");
                }
            }
            LogUtils.d("Call WeChat Authorize!");
        }
    }

    /**
     * Turns the auth reply into exactly one listener outcome: success moves on to the token
     * exchange, a cancel calls onCancel, and any other code calls onError.
     */
    protected void onAuthCallback(SendAuth.Resp resp) {
        Object msg ="";
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // A successful reply is accepted only if its state equals the one generated by the
                // latest authorize. Otherwise the code is never exchanged and onError is reported.
                if (sState == null || !sState.equals(resp.state)) {
                    LogUtils.e("WXHandler auth state mismatch!");
                    if (mLoginListener != null) {
                        mLoginListener.onError(mConfig.getName(), "weixin auth state mismatch");
                    }
                    break;
                }
                // The one-time code from WeChat is exchanged over HTTP. The listener hears nothing
                // more until that request and the user-info request finish.
                getAccessToken(resp.code);
                break;

            case BaseResp.ErrCode.ERR_USER_CANCEL:
                msg = "WXHandler 授权取消!";
                LogUtils.e(msg + "");
                if (mLoginListener != null) {
                    mLoginListener.onCancel(mConfig.getName());
                }
                break;

            default:
                msg = "WXHandler 授权失败!";
                LogUtils.e(msg + "");
                // Builds the error text from the code and message, e.g. errCode -4 with errStr
                // "denied" gives "weixin auth error (-4):denied".
                msg = TextUtils.concat("weixin auth error (", String.valueOf(resp.errCode), "):", resp.errStr);
                if (mLoginListener != null) {
                    mLoginListener.onError(mConfig.getName(), msg.toString());
                }
                break;
        }
    }

    /**
     * 获取用户信息
     * @param  token 授权调用凭证
     * @param openid  普通用户的标识，对当前开发者帐号唯一
     */
    private void getUserInfo(String token, String openid) {

        String user_url = WX_GET_USER_INFO_URL + "?"
                + "access_token=" + token + "&openid=" + openid + "&lang=zh_CN";

        // Runs asynchronously. Its result arrives through processGetUserInfoResult or onFailure,
        // the last step of the login chain.
        OkHttpUtils.get(user_url, new OkHttpUtils.ResultCallback<String>() {

            @Override
            public void onSuccess(String response) {
                processGetUserInfoResult(response);
            }

            @Override
            public void onFailure(Exception e) {
                LogUtils.e("Get User Info Error! 获取用户信息错误:" + e);
                if (null != mLoginListener) {
                    mLoginListener.onError(mConfig.getName(),"Get User_Info Error!");
                }
            }
        });
    }

    /**
     * 获取用户信息返回结果处理
     * @param response
     */
    public void processGetUserInfoResult(String response) {
        // Only the three error codes checked in validateUserInfo count as failure. Any other body
        // is parsed as user info.
        if (validateUserInfo(response)) {
            WXUserInfo userInfo = JsonUtils.toObject(response, WXUserInfo.class);
            System.out.println("获取用户信息String是:" + response);
            Map<String, String> params = new HashMap<String, String>();
            String values = "unionid={" + userInfo.getUnionid() + "};nickname={" + userInfo.getNickname() + "};"
                    + "sex={" + userInfo.getSex() + "};headimgurl={" + userInfo.getHeadimgurl() + "}";
            LogUtils.d("GetUserInfoResult Values: " + values);
            params.put("code", values);
            if (mLoginListener != null) {
                mLoginListener.onComplete(mConfig.getName(),params);
            }
        } else {
            WXErrorInfo wxErrorInfo = JsonUtils.toObject(response, WXErrorInfo.class);
            LogUtils.e("ErrCode:" + wxErrorInfo.getErrcode() + wxErrorInfo.getErrmsg());
            if (mLoginListener != null) {
                mLoginListener.onError(mConfig.getName(), "Get User_Info Error! Code:" + wxErrorInfo.getErrcode() + wxErrorInfo.getErrmsg());
            }
        }
    }

    /**
     * 获取用户信息接口是否返回成功
     * @param  response
     * @return 返回结果中的错误码不是 40001、40003、42001 时为 true
     */
    private boolean validateUserInfo(String response) {
        WXErrorInfo wxErrorInfo = JsonUtils.toObject(response, WXErrorInfo.class);

        // A body without these codes, such as a normal profile reply, passes as long as its parsed
        // errcode is none of the three.
        return wxErrorInfo.getErrcode() != 40001
                && wxErrorInfo.getErrcode() != 40003
                && wxErrorInfo.getErrcode() != 42001;
    }

    /**
     * 获取 access_token
     * @param code
     */
    private void getAccessToken(String code) {
        // The request carries the app id, app secret and auth code as query parameters, unencoded,
        // in a plain GET.
        String token_url = WX_ACCESS_TOKEN_URL
                + "?" + "appid=" + mConfig.APP_ID
                + "&secret=" + mConfig.APP_SECRET
                + "&code=" + code
                + "&grant_type=authorization_code";

        OkHttpUtils.get(token_url, new OkHttpUtils.ResultCallback<String>() {

            @Override
            public void onSuccess(String response) {
                processGetAccessTokenResult(response);
            }

            @Override
            public void onFailure(Exception e) {
                if (null != mLoginListener) {
                    mLoginListener.onError(mConfig.getName(), "Get Access_Token Error!");
                }
            }
        });
    }

    /**
     * 获取access_token接口返回结果处理
     * @param  response 接口返回的JSON数据
     */
    public void processGetAccessTokenResult(String response) {
        // Only a successful token reply continues to getUserInfo. A failure ends the login with
        // onError carrying WeChat's errcode and errmsg.
        if (validateSuccess(response)) {
            WXAccessTokenInfo tokenInfo = JsonUtils.toObject(response, WXAccessTokenInfo.class);
            // The access token and openid from this reply are passed straight into the user-info
            // request and are not kept anywhere else.
            getUserInfo(tokenInfo.getAccess_token(), tokenInfo.getOpenid());
        } else {
            WXErrorInfo wxErrorInfo = JsonUtils.toObject(response, WXErrorInfo.class);
            LogUtils.e("GetAccessTokenResult ErrorCode:" + wxErrorInfo.getErrcode() + wxErrorInfo.getErrmsg());
            if (mLoginListener != null) {
                mLoginListener.onError(mConfig.getName(), "Get Access_Token Error! Code:" + wxErrorInfo.getErrcode() + wxErrorInfo.getErrmsg());
            }
        }
    }

    /**
     * Success means either an errmsg equal to "ok", or neither "errcode" nor "errmsg" appearing
     * anywhere in the text.
     */
    private boolean validateSuccess(String response) {
        String errFlag = "errmsg";
        // Because && binds tighter than ||, a token reply like {"access_token":"a","openid":"o"}
        // passes through the second branch. {"errcode":40029,"errmsg":"invalid code"} fails both
        // branches.
        return response.contains(errFlag) && "ok".equals(JsonUtils.toObject(response, WXErrorInfo.class).getErrmsg())
                || !response.contains("errcode")
                && !response.contains(errFlag);
    }

    @Override
    public void logout(Activity activity) {
        LogUtils.d("Call WeChat Logout!");
    }

    /**
     * Turns the share media into a WXMediaMessage based on its concrete class, then sends it to
     * the chat or timeline scene chosen by the configured platform name. The result comes back
     * through onShareCallback.
     */
    @Override
    public void share(Activity activity, IShareMedia shareMedia, ShareListener shareListener) {
        LogUtils.d("Call WeChat Share!");
        this.mActivity = activity;
        this.mShareListener = shareListener;

        if (!mWXApi.isWXAppInstalled()) {
            if (mShareListener != null)
                mShareListener.onError(mConfig.getName(),"Wechat not install!");
        } else {
            // type is used only as the transaction prefix. Mini-program shares reuse "webpage".
            WXMediaMessage msg = new WXMediaMessage();
            String type;
            if (shareMedia instanceof ShareWebMedia) {
                type = "webpage";
                ShareWebMedia shareWebMedia = (ShareWebMedia) shareMedia;
                WXWebpageObject webpageObject = new WXWebpageObject();
                webpageObject.webpageUrl = shareWebMedia.getWebPageUrl();
                msg.mediaObject = webpageObject;
                msg.title = shareWebMedia.getTitle();
                msg.description = shareWebMedia.getDescription();
                //设置缩略图
                Bitmap bmp = BitmapFactory.decodeResource(activity.getResources(), ResourceUtils.getDrawableId("ic_launcher"));
                // The web-page thumbnail is always the launcher icon scaled to 150x150, not an
                // image taken from the page.
                Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
                // The source is recycled only when scaling made a new bitmap. If
                // createScaledBitmap returned the same object, recycling it would also destroy the
                // thumbnail that is encoded next.
                if (thumbBmp != bmp)
                    bmp.recycle();
                msg.thumbData = BitmapUtils.bmpToByteArray(thumbBmp, true);
            } else if (shareMedia instanceof ShareTextMedia) {
                ShareTextMedia shareTextMedia = (ShareTextMedia) shareMedia;
                type = "text";
                WXTextObject textObject = new WXTextObject();
                textObject.text = shareTextMedia.getText();
                msg.mediaObject = textObject;
                msg.description = shareTextMedia.getText();
            } else if (shareMedia instanceof ShareImageMedia) {
                ShareImageMedia shareImageMedia = (ShareImageMedia) shareMedia;
                type = "img";
                // The directory and file name are joined directly, so the path must end with a
                // separator, e.g. "/sdcard/pics/" + "a.jpg".
                String mImagePath = shareImageMedia.getImagePath() + shareImageMedia.getImageName();
                LogUtils.d("ImagePath:" + mImagePath);
                File file = FileUtils.getFile(mImagePath);
                if (!file.exists()) {
                    String iconPath = "android.resource://"
                            + activity.getResources().getResourcePackageName(ResourceUtils.getDrawableId("ic_launcher")) + '/'
                            + activity.getResources().getResourceTypeName(ResourceUtils.getDrawableId("ic_launcher")) + '/'
                            + activity.getResources().getResourceEntryName(ResourceUtils.getDrawableId("ic_launcher")) + ".png";
                    WXImageObject imageObject = new WXImageObject();
                    imageObject.setImagePath(iconPath);
                    msg.mediaObject = imageObject;
                    //设置缩略图
                    int mDrawableId = ResourceUtils.getDrawableId("ic_launcher");
                    Bitmap bmp = BitmapFactory.decodeResource(activity.getResources(), mDrawableId);
                    Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
                    if (thumbBmp != bmp)
                        bmp.recycle();
                    msg.thumbData = BitmapUtils.bmpToByteArray(thumbBmp, true);
                } else {
                    WXImageObject imageObject = new WXImageObject();
                    imageObject.setImagePath(mImagePath);
                    msg.mediaObject = imageObject;//设置缩略图
                    // The full-size file is decoded only to build the 150x150 thumbnail. The image
                    // itself is sent by path.
                    Bitmap bmp = BitmapFactory.decodeFile(mImagePath);
                    Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
                    if (thumbBmp != bmp)
                        bmp.recycle();
                    msg.thumbData = BitmapUtils.bmpToByteArray(thumbBmp, true);
                }
            } else if (shareMedia instanceof ShareMusicMedia) {
                ShareMusicMedia shareMusicMedia = (ShareMusicMedia) shareMedia;
                type = "music";
                WXMusicObject musicObject = new WXMusicObject();
                musicObject.musicUrl = shareMusicMedia.getMusicUrl();
                msg.mediaObject = musicObject;
                msg.title = shareMusicMedia.getTitle();
                msg.description = shareMusicMedia.getDescription();
                // Music and video thumbnails are converted from the media's own bitmap without the
                // scaling used for the other kinds.
                msg.thumbData = BitmapUtils.bitmap2ByteArray(shareMusicMedia.getThumb());
            } else if (shareMedia instanceof ShareVideoMedia) {
                ShareVideoMedia shareVideoMedia = (ShareVideoMedia) shareMedia;
                type = "video";
                WXVideoObject videoObject = new WXVideoObject();
                videoObject.videoUrl = shareVideoMedia.getVideoUrl();
                msg.mediaObject = videoObject;
                msg.title = shareVideoMedia.getTitle();
                msg.description = shareVideoMedia.getDescription();
                msg.thumbData = BitmapUtils.bitmap2ByteArray(shareVideoMedia.getThumb());
            } else if (shareMedia instanceof ShareMiniProMedia) {
                ShareMiniProMedia shareMiniProMedia = (ShareMiniProMedia) shareMedia;
                type = "webpage";
                WXMiniProgramObject miniProgram = new WXMiniProgramObject();
                miniProgram.webpageUrl = shareMiniProMedia.getWebPageUrl();// 兼容低版本的网页链接
                miniProgram.userName = shareMiniProMedia.getUserName();// 小程序原始ID
                miniProgram.path = shareMiniProMedia.getUrlPath();// 小程序页面路径
                msg.mediaObject = miniProgram;
                msg.title = shareMiniProMedia.getTitle();
                msg.description = shareMiniProMedia.getDescription();
                Bitmap bmp = shareMiniProMedia.getThumb();
                // The caller's thumbnail is scaled to 200x200, and the caller's bitmap is recycled
                // whenever a new one was made, so it cannot be used again after sharing.
                Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 200, 200, true);
                if (thumbBmp != bmp)
                    bmp.recycle();
                msg.thumbData = BitmapUtils.bmpToByteArray(thumbBmp, true);
            } else {
                // Unsupported media ends here before mLastTransaction changes, so a share response
                // still pending stays accepted.
                if (mShareListener != null)
                    mShareListener.onError(mConfig.getName(), "weixin is not support this shareMedia");
                return;
            }

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.message = msg;
            req.transaction = buildTransaction(type);
            // The transaction is recorded before sending, so the reply can be matched when it
            // arrives.
            mLastTransaction = req.transaction;
            // The scene comes only from the platform name this handler was configured with. For
            // any name other than these two, scene is left unassigned.
            if (mConfig.getName() == MPlatformType.WEIXIN) {
                LogUtils.d("分享好友>>>>>>>>>>>>>>>>");
                req.scene = SendMessageToWX.Req.WXSceneSession;
            } else if (mConfig.getName() == MPlatformType.WEIXIN_CIRCLE) {
                LogUtils.d("分享朋友圈>>>>>>>>>>>>>>>>");
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
            }

            // A failed send reports onError right away, and no share callback follows.
            if (!mWXApi.sendReq(req)) {
                if (mShareListener != null)
                    mShareListener.onError(mConfig.getName(), "sendReq fail");
                LogUtils.e("wxapi sendReq fail");
            }
        }
    }

    protected void onShareCallback(SendMessageToWX.Resp resp) {
        Object msg = "";
        // Exactly one listener method is called per accepted reply: complete, cancel, or error
        // with text like "weixin share error (-3):…".
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                if (mShareListener != null)
                    mShareListener.onComplete(mConfig.getName());
                break;

            case BaseResp.ErrCode.ERR_USER_CANCEL:
                if (mShareListener != null)
                    mShareListener.onCancel(mConfig.getName());
                break;

            default:
                msg = TextUtils.concat("weixin share error (", String.valueOf(resp.errCode), "):", resp.errStr);
                if (mShareListener != null)
                    mShareListener.onError(mConfig.getName(), msg.toString());
                break;
        }
    }

    @Override
    public void launchMiniProgram(Activity activity, String proID, String proPath , MiniProgramListener miniProgramListener, int miniProgramType) {
        this.mActivity = activity;
        this.mMiniProgListener = miniProgramListener;
        LogUtils.d("Call WeChat Mini Program!!!");

        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = proID; // 填小程序原始id
        req.path = proPath; // 填小程序页面路径

        // 0 selects the release build, 1 the test build, and any other value, such as 2 or -1, the
        // preview build.
        if (miniProgramType == 0)
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 正式版
        else if (miniProgramType == 1)
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_TEST;// 测试版
        else
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_PREVIEW;// 预览版

        req.transaction = buildTransaction("miniProgram");
        mLastTransaction = req.transaction;
        // The send result is not checked here, so only a response routed back through the event
        // handler reaches onMiniProgramCallback.
        mWXApi.sendReq(req);
    }

    protected void onMiniProgramCallback(WXLaunchMiniProgram.Resp resp) {
        LogUtils.e("WXHandler onMiniProgramCallback Code:" + resp.errCode);
        // extMsg carries the app-parameter set by the mini program's launchApp button.
        String extMsg = resp.extMsg; // 对应小程序组件 <button open-type="launchApp"> 中的 app-parameter 属性
    }

}
