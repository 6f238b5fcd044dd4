/*
 * Splash screen that requests a splash ad, puts its view into the container and finishes itself
 * when the ad is over. Two timers race: the SDK request timeout and a delayed MSG_GO_MAIN sent
 * through WeakHandlers, both AD_TIME_OUT (2000 ms). mHasLoaded, set by every SDK load callback,
 * makes the delayed message a no-op once the SDK has answered. onStop and onResume together finish
 * the page when the user comes back to it after leaving.
 */
package com.telleria.library_oauthsdk.toutiao.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.MainThread;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.telleria.library_oauthsdk.R;
import com.telleria.library_oauthsdk.handlers.WeakHandlers;
import com.telleria.library_oauthsdk.toutiao.config.TTAdManagerHolder;

/**
 * 开屏广告页
 */
public class SplashActivity extends Activity implements WeakHandlers.IHandler {
    /**
     * Shows the splash ad, then leaves through goToMainActivity on error, SDK timeout, a load
     * without an ad, skip, countdown end, or the page's own fallback timer.
     */
    private static final String TAG = "SplashActivity";
    /**
     * Used twice: as the fallback delay for MSG_GO_MAIN and as the SDK's own request timeout
     * passed to loadSplashAd.
     */
    private static final int AD_TIME_OUT = 2000;
    private static final int MSG_GO_MAIN = 1;
    private final WeakHandlers mHandler = new WeakHandlers(this);
    private TTAdNative mTTAdNative;
    private FrameLayout mSplashContainer;

    /**
     * Set in onStop, so returning to this page, for example after an ad click opened another
     * screen, finishes it in onResume instead of showing the old ad again.
     */
    private boolean mForceGoMain;

    /**
     * True once any SDK load callback has fired; handleMsg checks it so the fallback timer does
     * not finish the page a second time after the SDK path already did.
     */
    private boolean mHasLoaded;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        mSplashContainer = findViewById(R.id.splash_container);

        //1.创建TTAdNative对象
        mTTAdNative = TTAdManagerHolder.get().createAdNative(this);

        //超时未加载完成则跳到主页面
        mHandler.sendEmptyMessageDelayed(MSG_GO_MAIN, AD_TIME_OUT);
        loadSplashAd();
    }

    @Override
    protected void onResume() {
        if (mForceGoMain) {
            // Pending MSG_GO_MAIN is dropped so the fallback cannot fire after this finish.
            mHandler.removeCallbacksAndMessages(null);
            goToMainActivity();
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mForceGoMain = true;
    }

    private void loadSplashAd() {
        //2.创建AdSlot对象，指定广告位id以及图片尺寸
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_SPLASH_CODE_ID")
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();

        //3.加载开屏广告,请求广告,并展示
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @MainThread
            @Override
            public void onError(int code, String message) {
                Log.d(TAG, message);
                mHasLoaded = true;
                showToast(message);
                goToMainActivity();
            }

            @MainThread
            @Override
            public void onTimeout() {
                mHasLoaded = true;
                showToast("开屏广告加载超时");
                goToMainActivity();
            }

            @MainThread
            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                Log.d(TAG, "开屏广告请求成功");
                mHasLoaded = true;
                // A successful load cancels the fallback timer, so an ad still playing is not cut
                // off at 2000 ms; from here only skip or countdown end leave the page.
                mHandler.removeCallbacksAndMessages(null);

                if (ad == null) {
                    goToMainActivity();
                    return;
                }
                //获取SplashView
                View view = ad.getSplashView();
                // Cleared first so only one splash view sits in the container.
                mSplashContainer.removeAllViews();
                mSplashContainer.addView(view);
                //4.设置SplashView的交互监听器
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.d(TAG, "onAdClicked");
                        showToast("开屏广告点击");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.d(TAG, "onAdShow");
                        showToast("开屏广告展示");
                    }

                    @Override
                    public void onAdSkip() {
                        Log.d(TAG, "onAdSkip");
                        showToast("开屏广告跳过");
                        goToMainActivity();
                    }

                    @Override
                    public void onAdTimeOver() {
                        Log.d(TAG, "onAdTimeOver");
                        showToast("开屏广告倒计时结束");
                        goToMainActivity();
                    }
                });
            }
        }, AD_TIME_OUT);
    }

    /**
     * Only finishes this activity; nothing is started here, so the user lands on whatever activity
     * lies below in the back stack.
     */
    private void goToMainActivity() {
        finish();
    }

    private void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }


    @Override
    public void handleMsg(Message msg) {
        switch (msg.what) {
            case MSG_GO_MAIN:
                // Runs 2000 ms after onCreate; if an SDK callback already set mHasLoaded, that
                // path has handled leaving and this does nothing.
                if (!mHasLoaded) {
                    showToast("广告已超时，跳到主页面");
                    goToMainActivity();
                }
                break;
        }
    }


}
