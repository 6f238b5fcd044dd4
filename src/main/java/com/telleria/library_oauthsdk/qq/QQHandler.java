/*
 * Implements QQ and QZONE login and sharing on top of the Tencent SDK client. onCreate stores the
 * config and creates the static Tencent client only if none exists, so every instance shares the
 * client built with the first appId seen. Login runs in stages: Tencent.login reports to
 * loginListener, and its BaseUiListener rejects null or empty responses and records the openid.
 * Its doComplete then stores the token and requests the profile, which getUserInfo packs into one
 * "code" string for the LoginListener. Sharing builds a parameter Bundle per media kind and keeps
 * mUiListener until onActivityResult passes the matching result to it.
 */
package com.telleria.library_oauthsdk.qq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;

import com.telleria.library_core.utils.BitmapUtils;
import com.telleria.library_core.utils.JsonUtils;
import com.telleria.library_core.utils.LogUtils;
import com.telleria.library_core.utils.StringUtils;
import com.telleria.library_oauthsdk.handlers.MCallbackHandlers;
import com.telleria.library_oauthsdk.listener.LoginListener;
import com.telleria.library_oauthsdk.listener.ShareListener;
import com.telleria.library_oauthsdk.module.MPlatformConfig;
import com.telleria.library_oauthsdk.module.MPlatformType;
import com.telleria.library_oauthsdk.share.IShareMedia;
import com.telleria.library_oauthsdk.share.ShareImageMedia;
import com.telleria.library_oauthsdk.share.ShareMusicMedia;
import com.telleria.library_oauthsdk.share.ShareWebMedia;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * ================================================
 * QQ 登录分享处理类
 * ================================================
 */
public class QQHandler extends MCallbackHandlers {
    /**
     * Set by the latest authorize or share call and passed to the SDK to open its screens.
     */
    private Activity mActivity;
    /**
     * Set in onCreate; used to build the client, request the profile, log out and save share
     * images.
     */
    private Context mContext;
    /**
     * getName() on this config tags every callback and chooses between the QZONE and QQ share
     * paths.
     */
    private MPlatformConfig.QQ mConfig;

    /**
     * Replaced on each authorize call, so every login outcome, including those from getUserInfo,
     * reaches only the latest listener.
     */
    private LoginListener mLoginListener;
    private ShareListener mShareListener;
    /**
     * Set by share and cleared by onActivityResult when it forwards a result with the share
     * request code.
     */
    private IUiListener mUiListener;
    /**
     * Holds the openid read from the login response; getUserInfo reports an error while it is
     * empty.
     */
    private String mUnionID;
    /**
     * Static, so a QZONE handler reuses the client that a QQ handler created, and vice versa.
     */
    public static Tencent mTencent;


    @Override
    public void onCreate(Context context, MPlatformConfig.Platform config) {
        mContext = context;
        mConfig = (MPlatformConfig.QQ) config;
        if (mTencent == null) {
            mTencent = Tencent.createInstance(mConfig.appId, mContext);
        }
    }

    @Override
    public void authorize(Activity activity, LoginListener authListener) {
        LogUtils.d("Call QQ Authorize!");
        mActivity = activity;
        mLoginListener = authListener;
        // Results that reach onActivityResult with the login request codes go to this same
        // loginListener, which applies the same checks.
        mTencent.login(mActivity, "all", loginListener, true);
    }

    /**
     * Without a valid session this reports a login error to mLoginListener.
     */
    private void getUserInfo() {
        // The session becomes valid through the token that initOpenidAndToken stores just before
        // this call.
        if (mTencent != null && mTencent.isSessionValid()) {
            IUiListener listener = new IUiListener() {
                @Override
                public void onError(UiError e) {
                    LogUtils.e("UpdateUserInfo onError:" + e.errorDetail);
                    if (mLoginListener != null) {
                        mLoginListener.onError(mConfig.getName(), "QQ Get UserInfo Error!");
                    }
                }

                @Override
                public void onComplete(final Object response) {

                    if (response == null) {
                        if (mLoginListener != null) {
                            mLoginListener.onError(mConfig.getName(), "QQ Get UserInfo Error!");
                        }
                    } else {
                        try {
                            // Any exception while parsing or reading fields is caught below and
                            // reported with the same message as the other failures.
                            QQUserInfo userData = JsonUtils.toObject(response.toString(), QQUserInfo.class);
                            // ret 0 counts as success, and the profile is still rejected when the
                            // login step stored no openid.
                            if (userData.getRet() == 0 && !StringUtils.isEmpty(mUnionID)) {
                                String nickName = userData.getNickname();
                                // sex becomes 1 only when the gender string equals the literal
                                // below; any other value, including null, leaves 0.
                                int sex = 0;
                                if ("男".equals(userData.getGender())) {
                                    sex = 1;
                                }

                                String imageUri = userData.getFigureurl_qq_2();

                                Map<String, String> params = new HashMap<>();
                                // Example: openid "abc", nickname "nick", sex 1 and image "u" give
                                // unionid={abc};nickname={nick};sex={1};headimgurl={u}. Braces or
                                // semicolons inside a nickname are inserted as they are.
                                String values = "unionid={" + mUnionID +
                                        "};nickname={" + nickName +
                                        "};sex={" + sex +
                                        "};headimgurl={" + imageUri + "}";
                                LogUtils.d("GetUserInfo Values: " + values);
                                // The whole packed string travels under the single key "code".
                                params.put("code", values);

                                if (mLoginListener != null) {
                                    mLoginListener.onComplete(mConfig.getName(), params);
                                }
                            } else {
                                if (mLoginListener != null) {
                                    mLoginListener.onError(mConfig.getName(), "QQ Get UserInfo Error!");
                                }
                            }


                        } catch (Exception e) {
                            if (mLoginListener != null) {
                                mLoginListener.onError(mConfig.getName(), "QQ Get UserInfo Error!");
                            }
                        }
                    }
                }

                @Override
                public void onCancel() {
                    // A cancelled profile request is only logged; the LoginListener gets no
                    // callback in this case.
                    LogUtils.e("UpdateUserInfo onCancel!");
                }
            };
            // The profile request uses the token held by the shared static client.
            UserInfo mUserInfo = new UserInfo(mContext, mTencent.getQQToken());
            mUserInfo.getUserInfo(listener);
        } else if (mLoginListener != null) {
            mLoginListener.onError(mConfig.getName(), "QQ Login Error!");
        }
    }


    /**
     * Used both by Tencent.login and by onActivityResult. BaseUiListener filters out null and
     * empty responses before doComplete runs.
     */
    IUiListener loginListener = new BaseUiListener() {
        @Override
        protected void doComplete(JSONObject values) {

            LogUtils.d("AuthorSwitch_SDK:" + SystemClock.elapsedRealtime());
            // The token must be stored before getUserInfo, which checks isSessionValid first.
            initOpenidAndToken(values);
            getUserInfo();
        }
    };

    @Override
    public void logout(Activity activity) {
        LogUtils.d("Call QQ Logout!");
        // Ends the shared client's session using mContext from onCreate; the activity argument is
        // not used.
        mTencent.logout(mContext);
    }

    @Override
    public void share(Activity activity, IShareMedia shareMedia, ShareListener shareListener) {
        LogUtils.d("Call QQ Share!");
        mActivity = activity;
        mShareListener = shareListener;
        // A new listener is built for each share and replaces any earlier one, so only the latest
        // share's result reaches a ShareListener.
        mUiListener = new IUiListener() {
            @Override
            public void onComplete(Object o) {
                if (mShareListener != null) {
                    mShareListener.onComplete(mConfig.getName());
                }
            }

            @Override
            public void onError(UiError uiError) {
                // For example, code 1 with message m and detail d gives "errcode=1 errmsg=m
                // errdetail=d", and the same text goes to the listener.
                String errmsg = "errcode=" + uiError.errorCode + " errmsg=" + uiError.errorMessage + " errdetail=" + uiError.errorDetail;
                LogUtils.e(errmsg);
                if (mShareListener != null) {
                    mShareListener.onError(mConfig.getName(), errmsg);
                }
            }

            @Override
            public void onCancel() {
                if (mShareListener != null) {
                    mShareListener.onCancel(mConfig.getName());
                }
            }
        };


        // Filled differently for each target and media kind, and each branch sets its own req_type
        // value.
        Bundle params = new Bundle();

        // QZONE accepts only ShareWebMedia; any other media kind gets an error and no SDK call.
        if (mConfig.getName() == MPlatformType.QZONE) {
            if (shareMedia instanceof ShareWebMedia) {
                final ShareWebMedia shareWebMedia = (ShareWebMedia) shareMedia;

                // The path string returned by BitmapUtils.saveBitmap is what the SDK receives as
                // the image.
                String imgPath = BitmapUtils.saveBitmap(mContext,
                        shareWebMedia.getThumb(),
                        shareWebMedia.getImagePath(),
                        shareWebMedia.getImageName());

                //分享类型
                params.putInt("req_type", 1);
                params.putString("title", shareWebMedia.getTitle());
                params.putString("summary", shareWebMedia.getDescription());
                //标题的超链接
                params.putString("targetUrl", shareWebMedia.getWebPageUrl());
                // QZONE takes images as a list under "imageUrl", here holding the single saved
                // path. The QQ branches instead pass one path under "imageLocalUrl".
                ArrayList<String> path_arr = new ArrayList<>();
                path_arr.add(imgPath);
                params.putStringArrayList("imageUrl", path_arr);
                mTencent.shareToQzone(mActivity, params, mUiListener);
            } else {
                if (mShareListener != null) {
                    mShareListener.onError(mConfig.getName(), "QZone is not support this shareMedia");
                }
            }

            return;
        } else {
            if (shareMedia instanceof ShareWebMedia) {
                final ShareWebMedia shareWebMedia = (ShareWebMedia) shareMedia;

                String imgPath = BitmapUtils.saveBitmap(mContext,
                        shareWebMedia.getThumb(),
                        shareWebMedia.getImagePath(),
                        shareWebMedia.getImageName());

                //分享类型
                params.putInt("req_type", 1);
                params.putString("title", shareWebMedia.getTitle());
                params.putString("summary", shareWebMedia.getDescription());
                //标题的超链接
                params.putString("targetUrl", shareWebMedia.getWebPageUrl());
                //默认的图片路径
                params.putString("imageLocalUrl", imgPath);

            } else if (shareMedia instanceof ShareImageMedia) {
                final ShareImageMedia shareImageMedia = (ShareImageMedia) shareMedia;

                String imgPath = BitmapUtils.saveBitmap(mContext,
                        shareImageMedia.getImage(),
                        shareImageMedia.getImagePath(),
                        shareImageMedia.getImageName());

                // Image shares carry only the type and the local path, with no title, summary or
                // target link.
                params.putInt("req_type", 5);
                //默认的图片路径
                params.putString("imageLocalUrl", imgPath);

            } else if (shareMedia instanceof ShareMusicMedia) {

                final ShareMusicMedia shareMusicMedia = (ShareMusicMedia) shareMedia;

                String imgPath = BitmapUtils.saveBitmap(mContext,
                        shareMusicMedia.getThumb(),
                        shareMusicMedia.getImagePath(),
                        shareMusicMedia.getImageName());
                //分享类型
                params.putInt("req_type", 2);
                // For music, both the target link and the audio link are set to the music URL.
                params.putString("title", shareMusicMedia.getTitle());
                params.putString("summary", shareMusicMedia.getDescription());
                //标题的超链接
                params.putString("targetUrl", shareMusicMedia.getMusicUrl());
                params.putString("imageLocalUrl", imgPath);
                //实现分享音乐
                params.putString("audio_url", shareMusicMedia.getMusicUrl());
            } else {

                // Unsupported media kinds report an error and return before shareToQQ is called.
                if (mShareListener != null) {
                    mShareListener.onError(mConfig.getName(), "QQ is not support this shareMedia");
                }

                return;
            }

            // Reached only from the three supported media branches: web, image and music.
            mTencent.shareToQQ(mActivity, params, mUiListener);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.d("QQHandler -->onActivityResult:" + requestCode + " resultCode:" + resultCode);

        // 登录相关的请求码交给 Tencent 处理
        if (requestCode == 11101 || requestCode == 10102) {
            // loginListener runs the same BaseUiListener checks here as it does for a direct SDK
            // callback.
            Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
        } else if (mUiListener != null
                && requestCode == (mConfig.getName() == MPlatformType.QZONE ? 10104 : 10103)) {
            // 分享的请求码只交给发起分享的 handler，且只交一次
            IUiListener uiListener = mUiListener;
            mUiListener = null;
            Tencent.onActivityResultData(requestCode, resultCode, data, uiListener);
        }

        // The base implementation is empty.
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * All three keys must be present and non-empty. A missing key throws JSONException, which is
     * swallowed and leaves the session unset, so getUserInfo then reports a login error.
     */
    private void initOpenidAndToken(JSONObject jsonObject) {
        try {
            String token = jsonObject.getString("access_token");
            String expires = jsonObject.getString("expires_in");
            String openId = jsonObject.getString("openid");
            // expires_in is read with getString, so a numeric value in the response is accepted in
            // its text form.
            if (!StringUtils.isEmpty(token) && !StringUtils.isEmpty(expires)
                    && !StringUtils.isEmpty(openId)) {
                // Both setters write to the static client, so the stored session is shared with
                // every other handler.
                mTencent.setAccessToken(token, expires);
                mTencent.setOpenId(openId);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Validates the raw login response, records the openid, then calls the doComplete hook, which
     * loginListener overrides to store the token and fetch the profile.
     */
    private class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object response) {

            if (response == null) {
                LogUtils.e("QQHandler onComplete 返回为空,登录失败");
                if (mLoginListener != null) {
                    mLoginListener.onError(mConfig.getName(), "QQ Login Error!");
                }
                return;
            }
            JSONObject jsonResponse = (JSONObject) response;
            // An empty JSON object counts as a failed login, the same as a null response.
            if (jsonResponse != null && jsonResponse.length() == 0) {
                LogUtils.d("QQHandler onComplete 登录失败!");
                if (mLoginListener != null) {
                    mLoginListener.onError(mConfig.getName(), "QQ Login Error!");
                }
                return;
            }

            // If reading the openid throws, the exception is only logged. mUnionID keeps its
            // earlier value and doComplete still runs, so getUserInfo decides using whatever value
            // it holds.
            QQAccessTokenInfo tokenInfo = JsonUtils.toObject(response.toString(), QQAccessTokenInfo.class);
            try {
                mUnionID = tokenInfo.getOpenid();
                LogUtils.d("UnionID:" + mUnionID);
            } catch (Exception e) {
                LogUtils.e("授权失败,Json解析出错! ");
            }

            doComplete(jsonResponse);
        }

        /**
         * Empty hook; it runs only after the response has passed the null and empty checks.
         */
        protected void doComplete(JSONObject values) {

        }

        @Override
        public void onError(UiError e) {
            LogUtils.e("QQHandler onError:" + e.errorDetail);
            if (mLoginListener != null) {
                mLoginListener.onError(mConfig.getName(), "QQ Login Error!");
            }
        }

        @Override
        public void onCancel() {
            LogUtils.e("QQHandler onCancel!");
            if (mLoginListener != null) {
                mLoginListener.onCancel(mConfig.getName());
            }
        }
    }

}
