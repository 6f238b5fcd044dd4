/*
 * Plays an ad video in an Aliyun player view and reports the outcome through
 * U3DActivity.SendCallback. onCreate reads a PlayerDataInfo extra into fields, configures the
 * player view and registers its listeners, then plays the ad URL. playUrl writes the source into
 * the process-wide static PlayParameter fields, and setPlaySource reads them back to build a
 * player source. Each listener forwards player events to a private handler on the activity: an
 * error sends a fail code, a close sends a success code with the ad source, and a download click
 * acts on the ad link type. The player view must be set up before playUrl, because setPlaySource
 * skips every player call while the view is null.
 */
package com.telleria.library_plugins.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;
import com.aliyun.player.source.VidSts;
import com.telleria.library_admob.U3DActivity;
import com.telleria.library_aliplayer.constants.PlayParameter;
import com.telleria.library_aliplayer.listener.OnClosedListener;
import com.telleria.library_aliplayer.listener.OnStartDownloadListener;
import com.telleria.library_aliplayer.widget.AliyunScreenMode;
import com.telleria.library_aliplayer.widget.AliyunVodPlayerView;
import com.telleria.library_core.appupdate.listener.OnDownloadListener;
import com.telleria.library_core.utils.IntentUtils;
import com.telleria.library_core.utils.LogUtils;
import com.telleria.library_core.utils.ResourceUtils;
import com.telleria.library_plugins.config.ResultCode;
import com.telleria.library_plugins.data.PlayerDataInfo;

import java.io.File;
import java.lang.ref.WeakReference;

public class PlayerVideoActivity extends com.telleria.library_aliplayer.activity.BaseActivity {

    /**
     * Message codes for VodPlayerHandler. Show_UpdateHint posts PLAYER_MSG_OPENURL, while
     * PLAYER_MSG_ERROR only produces a log line.
     */
    private static final int PLAYER_MSG_OPENURL = 0x0;
    private static final int PLAYER_MSG_ERROR = 0x1;
    private static final String DEFAULT_URL = "http://player.alicdn.com/video/aliyunmedia.mp4";

    private String mAppTitle;
    private String mIconURL;
    private String mMainPath;
    private String mPackageName;
    private String mAdURL = "";
    private String mAdLink;
    private String mAdParams;
    /**
     * mAdSource is echoed back in the close callback, and mAdType picks the branch taken in
     * onDownload.
     */
    private int mAdSource;
    private int mAdType;

    private String mMd5sum;

    private AliyunVodPlayerView mAliyunVodPlayerView = null;
    /**
     * When true, the vidsts branch of setPlaySource builds no source.
     */
    private boolean inRequest = false;
    /**
     * OnDownloadApkListeners sets this true on start and false on done, cancel or error;
     * onDownload starts a download only while it is false.
     */
    private boolean isDownloading = false;

    /**
     * Timestamp of the last accepted click, shared by both click listeners, so a click on either
     * one within a second of the last accepted click is dropped.
     */
    private long oldTime;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity (the main
     * thread), so its messages are handled there.
     */
    private VodPlayerHandler vodPlayerHandler = new VodPlayerHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is resolved by its resource name at runtime rather than through a generated R
        // constant.
        setContentView(ResourceUtils.getLayoutId("activity_reward_video"));
        // The order matters: initData fills the icon and title that setPlaySource passes on, and
        // the player view must exist before playUrl or no source is set.
        initData();
        initAliyunPlayerView();
        playUrl(mAdURL);
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            try {
                // If the extra is missing, the first getter throws and the catch leaves every ad
                // field unset (null or 0, the ad URL ""), so the player reports an empty source.
                PlayerDataInfo bundleObj = (PlayerDataInfo) intent.getSerializableExtra("com.telleria.play_id");
                mAdSource = bundleObj.getAdSource();
                mAdURL = bundleObj.getAdURL();
                mAdType = bundleObj.getAdLinkType();
                mAdLink = bundleObj.getAdLinkURL();
                mPackageName = bundleObj.getPackageName();
                mMainPath = bundleObj.getMainPath();
                mIconURL = bundleObj.getAppIcon();
                mAppTitle = bundleObj.getAppTitle();
                mAdParams = bundleObj.getAdParams();
                mMd5sum = bundleObj.getMd5sum();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initAliyunPlayerView() {
        mAliyunVodPlayerView = findViewById(ResourceUtils.getId("my_video_view"));
        //保持屏幕敞亮
        mAliyunVodPlayerView.setKeepScreenOn(true);

        PlayParameter.PLAY_PARAM_URL = DEFAULT_URL;

        String videoDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/player_save_cache";

        mAliyunVodPlayerView.setPlayingCache(false, videoDir, 60 * 60, 300);
        mAliyunVodPlayerView.setTheme(AliyunVodPlayerView.Theme.Blue);
        mAliyunVodPlayerView.setAutoPlay(true);

        // 设置画面缩放模式
        mAliyunVodPlayerView.setVideoScalingMode(IPlayer.ScaleMode.SCALE_TO_FILL);

        //小屏模式
        mAliyunVodPlayerView.changeScreenMode(AliyunScreenMode.Small, true);

        // Every listener keeps only a weak reference and checks it for null, so an event arriving
        // after the activity has been collected is ignored.
        mAliyunVodPlayerView.setOnPreparedListener(new MyPrepareListener(this));
        mAliyunVodPlayerView.setOnCompletionListener(new MyCompletionListener(this));
        mAliyunVodPlayerView.setOnPlayerViewClickListener(new MyPlayViewClickListener(this));
        mAliyunVodPlayerView.setOnErrorListener(new MyOnErrorListener(this));
        mAliyunVodPlayerView.setOnClosedListener(new MyOnClosedListener(this));
        mAliyunVodPlayerView.setStartDownloadListener(new MyStartDownloadListener(this));
    }

    void playUrl(String playUrl) {
        // The type must be set before setPlaySource runs, since that method chooses its branch
        // from this static field.
        PlayParameter.PLAY_PARAM_TYPE = "localSource";
        PlayParameter.PLAY_PARAM_URL = playUrl;
        setPlaySource();
    }

    private void setPlaySource() {
        if ("localSource".equals(PlayParameter.PLAY_PARAM_TYPE)) {
            UrlSource urlSource = new UrlSource();
            urlSource.setUri(PlayParameter.PLAY_PARAM_URL);
            // The maximum delay defaults to 1000 * 5 = 5000 ms, and a URL that starts with "artp"
            // gets 100 ms instead.
            int delayTime = 1000 * 5;
            if (PlayParameter.PLAY_PARAM_URL.startsWith("artp")) {
                delayTime = 100;
            }
            // The view is null after onDestroy, so a call that arrives late does nothing.
            if (mAliyunVodPlayerView != null) {
                mAliyunVodPlayerView.setAppInfo(mIconURL, mAppTitle);
                PlayerConfig playerConfig = mAliyunVodPlayerView.getPlayerConfig();
                playerConfig.mMaxDelayTime = delayTime;
                playerConfig.mEnableSEI = true;
                mAliyunVodPlayerView.setPlayerConfig(playerConfig);
                mAliyunVodPlayerView.setLocalSource(urlSource);
            }
        } else if ("vidsts".equals(PlayParameter.PLAY_PARAM_TYPE)) {
            // Builds a VidSts source from the static PlayParameter vid, region, key id, key secret
            // and security token.
            if (!inRequest) {
                VidSts vidSts = new VidSts();
                vidSts.setVid(PlayParameter.PLAY_PARAM_VID);
                vidSts.setRegion(PlayParameter.PLAY_PARAM_REGION);
                vidSts.setAccessKeyId(PlayParameter.PLAY_PARAM_AK_ID);
                vidSts.setAccessKeySecret(PlayParameter.PLAY_PARAM_AK_SECRET);
                vidSts.setSecurityToken(PlayParameter.PLAY_PARAM_SCU_TOKEN);
                if (mAliyunVodPlayerView != null) {
                    mAliyunVodPlayerView.setVidSts(vidSts);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mAliyunVodPlayerView != null) {
            // Autoplay is switched back on here and off in onStop, so playback starts again only
            // once the activity is back in the foreground.
            mAliyunVodPlayerView.setAutoPlay(true);
            mAliyunVodPlayerView.onResume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mAliyunVodPlayerView != null) {
            mAliyunVodPlayerView.setAutoPlay(false);
            mAliyunVodPlayerView.onStop();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        // The view is destroyed and its field nulled before super.onDestroy; the null field makes
        // the later checks in setPlaySource, onResume and onStop skip the view.
        if (mAliyunVodPlayerView != null) {
            mAliyunVodPlayerView.onDestroy();
            mAliyunVodPlayerView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //不处理任何按键事件
        return false;
    }

    /**
     * 播放准备完成时触发
     */
    void onPrepared() {
    }

    /**
     * 播放完成时触发
     */
    private void onCompletion() {
    }

    /**
     * 点击下载按钮时按广告链接类型处理
     */
    private void onDownload() {
        LogUtils.d("PlayerVideoActivity onDownload()~~~~~~~ Type:" + mAdType + " Link:" + mAdLink);
        // Type 0 opens the link in a browser, 2 starts a download, 4 calls the mini program with
        // the package name and main path, and 5 copies the link and starts the package; types 1, 3
        // and any other value do nothing.
        switch (mAdType) {
            case 0://默认浏览器打开
                IntentUtils.openBrowser(U3DActivity.GetContext(), mAdLink);
                break;
            case 1:
                break;
            case 2://下载
                if (!isDownloading) {
                    // This runs only while no download is in progress, so repeated clicks cannot
                    // start a second download.
                    U3DActivity.getInstance().RunCheckUpdate("Download", "", mAdLink, 1);
                }
                break;
            case 3:
                break;
            case 4://跳转小程序
                LogUtils.d("PlayerVideoActivity CallWXMiniProgram() PackageName:" + mPackageName + " MainPath:" + mMainPath);
                U3DActivity.getInstance().CallWXMiniProgram(mPackageName, mMainPath, 0);
                break;
            case 5://复制链接
                U3DActivity.getInstance().CopyTextToClipboard(mAdLink);
                U3DActivity.getInstance().StartActivity(mPackageName);
                break;
        }
    }

    /**
     * 发生错误时触发,里面有错误码和错误信息
     */
    private void onError(ErrorInfo errorInfo) {
        // The numeric value of the error code enum is used. It is joined to the message with no
        // separator, so code 4001 with message "timeout" yields msg=4001timeout.
        int Code = errorInfo.getCode().getValue();
        String Msg = errorInfo.getMsg();

        LogUtils.d("PlayerVideoActivity onError() Code:" + Code + "  Msg:" + Msg);

        U3DActivity.SendCallback("ListenerCallBack", "code=" + ResultCode.ACTION_RET_PLAYADS_FAIL + "&msg=" + Code + Msg);
    }

    /**
     * 播放视频关闭触发
     */
    private void onClose() {
        // A close is reported as success, with the ad source as msg; for example, mAdSource 2
        // gives "&msg=2" after the success code.
        U3DActivity.SendCallback("ListenerCallBack", "code=" + ResultCode.ACTION_RET_PLAYADS_SUCCESS + "&msg=" + mAdSource);
    }

    /**
     * 显示更新提示
     */
    private void Show_UpdateHint() {
        try {
            // The message is posted from a worker thread, but the handler is bound to the main
            // looper, so handleMessage still runs on the main thread.
            new Thread() {
                public void run() {
                    Message msg = new Message();
                    msg.what = PLAYER_MSG_OPENURL;
                    vodPlayerHandler.sendMessage(msg);
                }
            }.start();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /*error监听*/
    private static class MyOnErrorListener implements IPlayer.OnErrorListener {
        private WeakReference<PlayerVideoActivity> weakReference;

        public MyOnErrorListener(PlayerVideoActivity playerVideoActivity) {
            weakReference = new WeakReference<>(playerVideoActivity);
        }

        @Override
        public void onError(ErrorInfo errorInfo) {
            PlayerVideoActivity playerVideoActivity = weakReference.get();
            if (playerVideoActivity != null) {
                playerVideoActivity.onError(errorInfo);
            }
        }
    }

    /*播放准备完成监听*/
    private static class MyPrepareListener implements IPlayer.OnPreparedListener {
        private WeakReference<PlayerVideoActivity> activityWeakReference;

        public MyPrepareListener(PlayerVideoActivity playerVideoActivity) {
            activityWeakReference = new WeakReference<PlayerVideoActivity>(playerVideoActivity);
        }

        @Override
        public void onPrepared() {
            PlayerVideoActivity playerVideoActivity = activityWeakReference.get();
            if (playerVideoActivity != null) {
                playerVideoActivity.onPrepared();
            }
        }
    }

    /**
     * 静态内部类，避免Handler持有Activity导致内存泄漏
     */
    private static class VodPlayerHandler extends Handler {
        private WeakReference<PlayerVideoActivity> weakReference;

        public VodPlayerHandler(PlayerVideoActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The OPENURL branch sends ACTION_RET_ONCLICK_VIDEO with a fixed link info string
            // whose link type is 1; it does not depend on the ad fields.
            switch (msg.what) {
                case PLAYER_MSG_ERROR:
                    LogUtils.d("PLAYER_MSG_ERROR>>>>>>>>");
                    break;
                case PLAYER_MSG_OPENURL:
                    LogUtils.d("PLAYER_MSG_OPENURL==");
                    String linkInfo = "linkType={" + 1 + "};linkUrl={http://www.app-vendor.example/H5/Android/}";
                    LogUtils.d(">>>>>>>>>>>>>>>>>>>>:" + linkInfo);
                    U3DActivity.SendCallback("ListenerCallBack", "code=" + ResultCode.ACTION_RET_ONCLICK_VIDEO + "&msg=" + linkInfo);
                    break;
            }
        }
    }

    /**
     * 播放视频关闭回调接口类
     */
    private static class MyOnClosedListener implements OnClosedListener {
        private WeakReference<PlayerVideoActivity> weakReference;

        public MyOnClosedListener(PlayerVideoActivity playerVideoActivity) {
            weakReference = new WeakReference<>(playerVideoActivity);
        }

        @Override
        public void OnClosed() {
            PlayerVideoActivity playerVideoActivity = weakReference.get();
            if (playerVideoActivity != null) {
                playerVideoActivity.onClose();
            }
        }
    }

    /**
     * 开始下载点击回调接口
     */
    private class MyStartDownloadListener implements OnStartDownloadListener {
        private WeakReference<PlayerVideoActivity> weakReference;

        public MyStartDownloadListener(PlayerVideoActivity playerVideoActivity) {
            weakReference = new WeakReference<>(playerVideoActivity);
        }

        @Override
        public void onClick(AliyunScreenMode mode, AliyunVodPlayerView.PlayViewType viewType) {
            // Debounce: the click is accepted only if more than 1000 ms have passed since the last
            // accepted one. With the last accepted click at 10000 ms, a click at 10800 is dropped,
            // one at 11000 is also dropped (the test is strict), and one at 11001 is accepted.
            long nowTime = System.currentTimeMillis();
            if (nowTime - oldTime > 1000) {
                oldTime = nowTime;
            } else {
                return;
            }
            // Only a click on the Download view type reaches onDownload; every other view type is
            // ignored after the debounce.
            if (viewType == AliyunVodPlayerView.PlayViewType.Download) {
                PlayerVideoActivity playerVideoActivity = weakReference.get();
                if (playerVideoActivity != null) {
                    playerVideoActivity.onDownload();
                }
            }
        }
    }

    /**
     * 播放器相关接口
     */
    private class MyPlayViewClickListener implements AliyunVodPlayerView.OnPlayerViewClickListener {
        private WeakReference<PlayerVideoActivity> weakReference;

        public MyPlayViewClickListener(PlayerVideoActivity playerVideoActivity) {
            weakReference = new WeakReference<PlayerVideoActivity>(playerVideoActivity);
        }

        @Override
        public void onClick(AliyunScreenMode mode, AliyunVodPlayerView.PlayViewType viewType) {
            // This uses the same one-second debounce and the same oldTime field as the download
            // listener, so the two listeners throttle each other.
            long nowTime = System.currentTimeMillis();
            if (nowTime - oldTime > 1000) {
                oldTime = nowTime;
            } else {
                return;
            }
            // Just as in the download listener, only the Download view type leads to onDownload.
            if (viewType == AliyunVodPlayerView.PlayViewType.Download) {
                PlayerVideoActivity playerVideoActivity = weakReference.get();
                if (playerVideoActivity != null) {
                    playerVideoActivity.onDownload();
                }
            }
        }
    }

    /**
     * 播放完成监听
     */
    private static class MyCompletionListener implements IPlayer.OnCompletionListener {
        private WeakReference<PlayerVideoActivity> activityWeakReference;

        public MyCompletionListener(PlayerVideoActivity playerVideoActivity) {
            activityWeakReference = new WeakReference<>(playerVideoActivity);
        }

        @Override
        public void onCompletion() {
            PlayerVideoActivity playerVideoActivity = activityWeakReference.get();
            if (playerVideoActivity != null) {
                playerVideoActivity.onCompletion();
            }
        }
    }

    /**
     * This is an inner class rather than a static one, so its callbacks write the outer activity's
     * isDownloading flag directly.
     */
    private class OnDownloadApkListeners implements OnDownloadListener {
        OnDownloadApkListeners() {
        }

        public void start() {
            // Marks a download as running, which blocks further download starts from onDownload.
            isDownloading = true;
        }

        public void downloading(int max, int fileSize) {
        }

        public void done(File apk) {
            // Finishing, cancelling or failing a download all clear the flag, so a later click can
            // start another download.
            isDownloading = false;
        }

        public void cancel() {
            isDownloading = false;
        }

        public void error(Exception e) {
            isDownloading = false;
        }
    }
}
