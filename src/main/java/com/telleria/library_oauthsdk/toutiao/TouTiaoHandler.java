/*
 * Wraps the ad SDK's rewarded-video flow behind the MCallbackHandlers hooks and reports results to
 * an AdsListener. onCreate must run first: it stores the TouTiao config, initialises
 * TTAdManagerHolder and builds the TTAdNative that every request uses. LoadVideoAds then records
 * the activity and listener and has loadAd request a portrait ad. The SDK callbacks store the
 * loaded ad, attach play and download listeners, and report load errors, caching and reward
 * verification back to the listener. ShowVideoAds plays the stored ad once in the recorded
 * activity.
 */
package com.telleria.library_oauthsdk.toutiao;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.telleria.library_core.utils.LogUtils;
import com.telleria.library_core.utils.ToastUtils;
import com.telleria.library_oauthsdk.handlers.MCallbackHandlers;
import com.telleria.library_oauthsdk.listener.AdsListener;
import com.telleria.library_oauthsdk.module.MPlatformConfig;
import com.telleria.library_oauthsdk.toutiao.config.TTAdManagerHolder;

import java.util.HashMap;
import java.util.Map;

public class TouTiaoHandler extends MCallbackHandlers {
    /**
     * Static, so the context and activity are shared by every instance of this handler; each
     * onCreate or LoadVideoAds call overwrites them.
     */
    private static Context mContext;
    private static Activity mActivity;
    private AdsListener mAdsListener;
    private TTAdNative mTTAdNative;
    private MPlatformConfig.TouTiao mConfig;
    private TTRewardVideoAd mTTRewardVideoAd;
    /**
     * Keeps the download toast to one per active download phase; onDownloadActive sets it and
     * onIdle clears it.
     */
    private boolean mHasShowDownloadActive = false;

    @Override
    public void onCreate(Context context, MPlatformConfig.Platform config) {
        LogUtils.d("TouTiaoHandler onCreate!");
        mContext = context;
        mConfig = (MPlatformConfig.TouTiao) config;
        // The holder is initialised before get() is called on it; the manager from get() then
        // supplies the TTAdNative kept for all later loadAd calls.
        TTAdManagerHolder.init(mContext);

        TTAdManager ttAdManager = TTAdManagerHolder.get();
        ttAdManager.requestPermissionIfNecessary(mContext);
        mTTAdNative = ttAdManager.createAdNative(mContext);

        LogUtils.d("TouTiaoHandler onCreate");
    }

    @Override
    public void LoadVideoAds(Activity activity, AdsListener adsListener) {
        LogUtils.d("TouTiaoHandler LoadVideoAds!");
        // Both are set before loadAd, since its callbacks report through mAdsListener and
        // ShowVideoAds plays in mActivity.
        mActivity = activity;
        mAdsListener = adsListener;
        LogUtils.d("LoadVideoAd APP_CODE:" + mConfig.APP_CODE);
        // 竖屏播放
        loadAd(mConfig.APP_CODE, 1);
    }

    @Override
    public void ShowVideoAds() {

        LogUtils.d("TouTiaoHandler ShowVideoAds");
        // With no listener (LoadVideoAds never called) this does nothing; with a listener but no
        // stored ad (still loading, failed, or already shown) it reports onPlayCancel with
        // "error".
        if (mAdsListener != null) {
            if (mTTRewardVideoAd != null) {
                mTTRewardVideoAd.showRewardVideoAd(mActivity);
                // Cleared after showing so the same ad object is not shown twice; another
                // LoadVideoAds is needed before the next show succeeds.
                mTTRewardVideoAd = null;
            } else {
                mAdsListener.onPlayCancel(mConfig.getName(), "error");
            }
        }
    }

    /**
     * 加载激励视频广告，并设置对应的回调监听
     *
     * @param codeId      广告位id
     * @param orientation 视频的播放方向
     */

    private void loadAd(String codeId, int orientation) {
        LogUtils.d("loadAd CodeID:" + codeId);
        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setRewardName("金币") //奖励的名称
                .setRewardAmount(3)  //奖励的数量
                .setUserID("user123")//用户id
                .setMediaExtra("media_extra") //附加参数
                .setOrientation(orientation)//期望视频的播放方向
                .build();

        // The request is asynchronous, so a ShowVideoAds call made before onRewardVideoAdLoad
        // fires finds no stored ad and reports onPlayCancel.
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                ToastUtils.MakeText(message, 3000L).Show();
                // Load failures go to the listener as onLoadError with the SDK message; any
                // previously stored ad is left in place.
                mAdsListener.onLoadError(mConfig.getName(), message);

                LogUtils.e("onError:" + message);
            }

            //视频广告素材加载到
            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd rewardVideoAd) {
                ToastUtils.MakeText("rewardVideoAd loaded", 3000L).Show();
                // Storing the ad here is what makes it available to ShowVideoAds, but the listener
                // is only told the load finished later, in onRewardVideoCached.
                mTTRewardVideoAd = rewardVideoAd;
                mTTRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        ToastUtils.MakeText("rewardVideoAd show", 3000L).Show();
                        LogUtils.e("onAdShow rewardVideoAd show");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        ToastUtils.MakeText("rewardVideoAd bar click", 3000L).Show();
                        LogUtils.e("onAdVideoBarClick rewardVideoAd bar click");

                    }

                    @Override
                    public void onAdClose() {
                        ToastUtils.MakeText("rewardVideoAd close", 3000L).Show();
                        LogUtils.e("onAdClose rewardVideoAd close");
                    }


                    @Override
                    public void onVideoComplete() {
                        ToastUtils.MakeText("rewardVideoAd complete", 3000L).Show();
                        LogUtils.e("onVideoComplete rewardVideoAd complete");
                    }

                    @Override
                    public void onVideoError() {
                        ToastUtils.MakeText("rewardVideoAd error", 3000L).Show();
                        LogUtils.e("onVideoError rewardVideoAd error");

                    }

                    //视频播放完成后，奖励验证回调，rewardVerify：是否有效，rewardAmount:奖励梳理，rewardName：奖励名称
                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                        ToastUtils.MakeText("verify:" + rewardVerify + " amount:" + rewardAmount +
                                " name:" + rewardName, 3000L).Show();
                        LogUtils.e("onRewardVerify verify:" + rewardVerify + " amount:" + rewardAmount +
                                " name:" + rewardName);

                        Map<String, String> params = new HashMap<String, String>();
                        // Packs the three values into one string under the key "code"; for example
                        // verify true, amount 3, name 金币 gives
                        // rewardverify={true};rewardamount={3};rewardname={金币}.
                        String values = "rewardverify={" + rewardVerify + "};rewardamount={" + rewardAmount + "};rewardname={" + rewardName + "}";
                        params.put("code", values);
                        LogUtils.d(values);
                        // Only this reward callback reports onPlayComplete; onAdClose,
                        // onVideoComplete and onVideoError only toast and log, so the listener
                        // hears nothing from them.
                        mAdsListener.onPlayComplete(mConfig.getName(), params);

                    }

                });
                mTTRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        mHasShowDownloadActive = false;
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        // Only the first progress callback after an idle state toasts; later ones
                        // see the flag set and stay silent instead of toasting on every progress
                        // tick.
                        if (!mHasShowDownloadActive) {
                            mHasShowDownloadActive = true;
                            ToastUtils.MakeText("下载中，点击下载区域暂停", 3000L).Show();
                            LogUtils.e("onDownloadActive 下载中，点击下载区域暂停");
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        ToastUtils.MakeText("下载暂停，点击下载区域继续", 3000L).Show();
                        LogUtils.e("onDownloadPaused 下载暂停，点击下载区域继续");
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        ToastUtils.MakeText("下载失败，点击下载区域重新下载", 3000L).Show();
                        LogUtils.e("onDownloadFailed 下载失败，点击下载区域重新下载");
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        ToastUtils.MakeText("下载失败，点击下载区域重新下载", 3000L).Show();
                        LogUtils.e("onDownloadFinished 下载失败，点击下载区域重新下载");
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        ToastUtils.MakeText("安装完成，点击下载区域打开", 3000L).Show();
                        LogUtils.e("onInstalled 安装完成，点击下载区域打开");
                    }
                });
            }

            @Override
            public void onRewardVideoCached() {
                ToastUtils.MakeText("rewardVideoAd video cached", 3000L).Show();
                LogUtils.e("onRewardVideoCached rewardVideoAd video cached");
                // Load completion is reported once the video is cached, not when
                // onRewardVideoAdLoad fires.
                mAdsListener.onLoadComplete(mConfig.getName(), "rewardVideoAd video cached");
            }

        });

    }
}
