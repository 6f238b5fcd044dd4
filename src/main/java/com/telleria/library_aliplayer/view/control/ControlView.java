/*
 * An overlay view over an ad video that inflates its layout, forwards clicks from four buttons to
 * optional listeners, shows an app icon and title, and runs a seconds countdown. setMediaInfo
 * picks the countdown length from the media duration and starts it. CountDownHandler then ticks
 * once a second on the looper of the thread that called setMediaInfo. When it reaches zero it
 * clears mIsCountDown and swaps the countdown text for the back button. setAppInfo only stores
 * values; they reach the views at the next show() or reset().
 */
package com.telleria.library_aliplayer.view.control;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aliyun.player.nativeclass.MediaInfo;
import com.telleria.library_aliplayer.theme.ITheme;
import com.telleria.library_aliplayer.utils.ImageLoader;
import com.telleria.library_aliplayer.view.interfaces.ViewAction;
import com.telleria.library_aliplayer.widget.AliyunScreenMode;
import com.telleria.library_aliplayer.widget.AliyunVodPlayerView;
import com.telleria.library_core.utils.ResourceUtils;

import java.lang.ref.WeakReference;

public class ControlView extends RelativeLayout implements ViewAction, ITheme {

    private ImageView mTitlebarBackBtn;
    private ImageView mTitleDownload;

    private TextView mTextAppTitle;

    private TextView mCountDownTextView;
    private Button mStartDownloadBtn;

    private ImageView mSoundSwitchBtn;
    private ImageView mImageAppIcon;

    private CountDownHandler mCountDownHandler;
    /**
     * Only a default; setMediaInfo always replaces it with 15 or 30 before the countdown starts.
     */
    private int mCountDownTime = 30;
    /**
     * Starts true, so show() keeps the back button hidden and the countdown text visible even if
     * setMediaInfo was never called.
     */
    private boolean mIsCountDown = true;
    /**
     * Set only by setSoundStatus; the sound button click itself does not change it, the listener
     * is expected to call setSoundStatus.
     */
    private boolean mSoundOff = false;
    /**
     * Held until updateAllViews copies it into the views.
     */
    private String mAppIcon;
    private String mAppTitle;

    public ControlView(Context context) {
        super(context);
        init();
    }

    public ControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Views must be found before listeners are attached. The first updateAllViews usually changes
     * nothing, because both app fields are still null and the update methods skip empty values.
     */
    private void init() {
        // attachToRoot is true, so the layout's views become children of this view and
        // findViewById below can reach them.
        LayoutInflater.from(getContext()).inflate(ResourceUtils.getLayoutId("alivc_view_control"), this, true);
        findAllViews();
        setViewListener();
        updateAllViews();
    }

    private void findAllViews() {
        mTitlebarBackBtn = findViewById(ResourceUtils.getId("alivc_title_back"));
        mTitleDownload = findViewById(ResourceUtils.getId("alivc_title_download"));
        mStartDownloadBtn = findViewById(ResourceUtils.getId("adv_ad_download_button"));
        mCountDownTextView = findViewById(ResourceUtils.getId("ads_count_down"));
        mSoundSwitchBtn = findViewById(ResourceUtils.getId("alivc_image_sound"));
        mImageAppIcon = findViewById(ResourceUtils.getId("bottom_image_app_icon"));
        mTextAppTitle = findViewById(ResourceUtils.getId("bottom_text_app_title"));
    }

    private void setViewListener() {
        // Each listener below forwards only when a listener is set; clicks made before a setter is
        // called are dropped.
        mTitlebarBackBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnBackClickListener != null) {
                    mOnBackClickListener.onClick();
                }
            }
        });
        mTitleDownload.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDownloadClickListener != null) {
                    onDownloadClickListener.onDownloadClick();
                }
            }
        });

        mSoundSwitchBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSoundClickListener != null) {
                    mOnSoundClickListener.onSoundSwitchClick();
                }
            }
        });

        mStartDownloadBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onStartDownloadClickListener != null) {
                    onStartDownloadClickListener.onStartDownloadClick();
                }
            }
        });
    }

    @Override
    public void setTheme(AliyunVodPlayerView.Theme theme) {

    }

    public void setMediaInfo(MediaInfo mediaInfo, String currentStreams) {
        // Integer division truncates, so 18500 gives 18 and 20999 gives 20, both of which then
        // select 15; 21000 gives 21 and selects 30.
        mCountDownTime = mediaInfo.getDuration() / 1000;

        if (mCountDownTime <= 20){
            mCountDownTime = 15;
        } else {
            mCountDownTime = 30;
        }

        // Each call restarts the countdown from the full count, even if one is already running.
        initCountDown();
    }

    public void setAppInfo(String appIcon, String appTitle) {
        mAppIcon = appIcon;
        mAppTitle = appTitle;
    }

    private void updateAllViews() {
        updateAppIconView();
        updateAppTitleView();
    }

    private void updateAppIconView() {
        // A null or empty URL is skipped, so any icon shown earlier stays in place.
        if (mImageAppIcon != null && !TextUtils.isEmpty(mAppIcon)) {
            // A new loader is made on every update and the image arrives asynchronously, after
            // this method returns.
            new ImageLoader(mImageAppIcon).loadAsync(mAppIcon);
        }
    }

    private void updateAppTitleView() {
        // An empty title leaves the existing text untouched.
        if (mTextAppTitle != null && !TextUtils.isEmpty(mAppTitle)) {
            mTextAppTitle.setText(mAppTitle);
        }
    }

    /**
     * 设置竖屏/横屏/小屏的状态
     */
    @Override
    public void setScreenModeStatus(AliyunScreenMode screenMode) {

    }

    @Override
    public void reset() {
        // Reapplies only the app info; the countdown state and its visibility are left as they
        // are.
        updateAllViews();
    }

    @Override
    public void show() {
        updateAllViews();
        // Uses the stored flag, so once the countdown has finished, showing again keeps the back
        // button visible instead of the countdown.
        updateCountdown(isInCountDown());
        setVisibility(VISIBLE);
    }

    @Override
    public void hide(HideType type) {

    }

    public void setSoundStatus(boolean isSoundOff) {
        mSoundOff = isSoundOff;
        // Drawables are looked up by resource name at each call, and the icon follows the flag
        // that was just stored.
        if (isSoundOff) {
            mSoundSwitchBtn.setImageDrawable(ResourceUtils.getDrawable(ResourceUtils.getDrawableId("alivc_volume_mute")));
        } else {
            mSoundSwitchBtn.setImageDrawable(ResourceUtils.getDrawable(ResourceUtils.getDrawableId("alivc_volume_unmute")));
        }
    }

    public boolean getSoundStatus(){
        return mSoundOff;
    }

    public interface OnDownloadClickListener {
        void onDownloadClick();
    }

    public interface OnBackClickListener {
        void onClick();
    }

    public interface OnSoundClickListener {
        void onSoundSwitchClick();
    }

    public interface OnStartDownloadClickListener {
        void onStartDownloadClick();
    }

    private OnDownloadClickListener onDownloadClickListener;
    private OnBackClickListener mOnBackClickListener;
    private OnSoundClickListener mOnSoundClickListener;
    private OnStartDownloadClickListener onStartDownloadClickListener;

    public void setOnDownloadClickListener(OnDownloadClickListener onDownloadClickListener) {
        this.onDownloadClickListener = onDownloadClickListener;
    }

    public void setOnBackClickListener(OnBackClickListener onBackClickListener) {
        this.mOnBackClickListener = onBackClickListener;
    }

    public void setOnSoundClickListener(OnSoundClickListener onSoundClickListener) {
        this.mOnSoundClickListener = onSoundClickListener;
    }

    public void setOnStartDownloadClickListener(OnStartDownloadClickListener onStartDownloadClickListener) {
        this.onStartDownloadClickListener = onStartDownloadClickListener;

    }

    /**
     * Each call drops the ticks still queued from an earlier countdown, makes a new handler and
     * queues the first tick at once with the full count. The countdown text is shown and the back
     * button hidden right away.
     */
    private void initCountDown() {
        // A null token removes every queued tick of the previous handler, so two countdowns never
        // write the text at once.
        if (mCountDownHandler != null) {
            mCountDownHandler.removeCallbacksAndMessages(null);
        }
        mCountDownHandler = new CountDownHandler(this);
        // The message's what field carries the seconds still to show; the first tick is handled as
        // soon as the looper reaches it.
        mCountDownHandler.sendEmptyMessage(mCountDownTime);
        updateCountdown(true);
    }

    public boolean isInCountDown() {
        return mIsCountDown;
    }

    /**
     * The countdown text and the back button are always shown opposite each other; INVISIBLE keeps
     * their layout space reserved.
     */
    private void updateCountdown(boolean isShow) {
        if (mCountDownTextView != null) {
            mCountDownTextView.setVisibility(isShow ? VISIBLE : INVISIBLE);
        }

        if (mTitlebarBackBtn != null) {
            mTitlebarBackBtn.setVisibility(isShow ? INVISIBLE :VISIBLE);
        }
    }

    /**
     * Static with a weak reference, so ticks still queued do not keep a discarded view alive.
     */
    private static class CountDownHandler extends Handler {
        private WeakReference<ControlView> weakReference;

        private CountDownHandler(ControlView view) {
            weakReference = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ControlView view = weakReference.get();
            // If the view has been collected, the tick is dropped and no further message is
            // queued, ending the countdown.
            if (view == null) {
                return;
            }
            int time = msg.what;
            // With a count of 15, the text shows 15 down to 1, and the tick carrying 0 arrives one
            // second after 1, about 15 seconds after the start.
            if (time <= 0) {
                view.mCountDownHandler.removeCallbacksAndMessages(null);
                //送掉倒计时
                view.mIsCountDown = false;
                view.updateCountdown(false);
            } else {
                view.mIsCountDown = true;
                // The number is wrapped in a font tag so Html.fromHtml renders it in that colour.
                String text = "<font color='#00c1de'>" + time + "</font>";
                // API 24 and later take the overload with a mode flag; older versions only have
                // the single-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    view.mCountDownTextView.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY));
                } else {
                    view.mCountDownTextView.setText(Html.fromHtml(text));
                }
                time--;
                Message message = Message.obtain();
                message.what = time;
                // Queues the next tick one second later, carrying one less second.
                view.mCountDownHandler.sendMessageDelayed(message, 1000);
            }
        }
    }
}
