/*
 * Stand-in for the Aliyun video player SDK (com.aliyun.player), written from its callers. It decodes
 * nothing: preparing a source answers on the main thread, with a fixed duration, or with an error
 * for a source without URL (or vid); a started player completes when that duration has played.
 */
package com.aliyun.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.aliyun.player.bean.ErrorCode;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.nativeclass.MediaInfo;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;
import com.aliyun.player.source.VidSts;

public class AliPlayer implements IPlayer {

    /** Every source lasts this long (milliseconds). */
    public static final int DURATION = 15000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mCompletion = new Runnable() {
        @Override
        public void run() {
            mStartedAt = -1;
            mPlayedMs = 0;
            if (mOnCompletionListener != null) {
                mOnCompletionListener.onCompletion();
            }
        }
    };

    /** The URL or the vid of the source. */
    private String mSource;
    private PlayerConfig mConfig = new PlayerConfig();
    private MediaInfo mMediaInfo;
    private boolean mMute;
    private boolean mAutoPlay;
    /** Uptime of the last start, -1 while not playing. */
    private long mStartedAt = -1;
    private long mPlayedMs;

    private OnPreparedListener mOnPreparedListener;
    private OnCompletionListener mOnCompletionListener;
    private OnErrorListener mOnErrorListener;

    @Override
    public void setDataSource(UrlSource source) {
        mSource = source.getUri();
    }

    @Override
    public void setDataSource(VidSts source) {
        // The vid alone stands as the source, and the STS credentials are never checked, so any
        // non-empty vid prepares; the SDK needs valid credentials to fetch the video.
        mSource = source.getVid();
    }

    @Override
    public void prepare() {
        final String source = mSource;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(source)) {
                    if (mOnErrorListener != null) {
                        mOnErrorListener.onError(new ErrorInfo(ErrorCode.ERROR_SOURCE_EMPTY, "no source"));
                    }
                    return;
                }
                mMediaInfo = new MediaInfo(DURATION);
                if (mOnPreparedListener != null) {
                    mOnPreparedListener.onPrepared();
                }
                if (mAutoPlay) {
                    start();
                }
            }
        });
    }

    /** Does nothing before prepared or while playing. */
    @Override
    public void start() {
        if (mMediaInfo == null || mStartedAt >= 0) {
            return;
        }
        mStartedAt = SystemClock.uptimeMillis();
        mHandler.postDelayed(mCompletion, mMediaInfo.getDuration() - mPlayedMs);
    }

    @Override
    public void pause() {
        if (mStartedAt < 0) {
            return;
        }
        mPlayedMs += SystemClock.uptimeMillis() - mStartedAt;
        mStartedAt = -1;
        mHandler.removeCallbacks(mCompletion);
    }

    /** Drops a pending prepare too; the source must be prepared again. */
    @Override
    public void stop() {
        mHandler.removeCallbacksAndMessages(null);
        mStartedAt = -1;
        mPlayedMs = 0;
        mMediaInfo = null;
    }

    @Override
    public void release() {
        // This only stops, so the same object can be prepared and started again; after the SDK's
        // release the player is not to be used.
        stop();
    }

    @Override
    public void setMute(boolean mute) {
        // The flag is only kept for isMute; the SDK's player also silences its audio.
        mMute = mute;
    }

    @Override
    public boolean isMute() {
        return mMute;
    }

    @Override
    public void setAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
    }

    @Override
    public PlayerConfig getConfig() {
        return mConfig;
    }

    @Override
    public void setConfig(PlayerConfig config) {
        mConfig = config;
    }

    @Override
    public MediaInfo getMediaInfo() {
        return mMediaInfo;
    }

    @Override
    public void setScaleMode(ScaleMode mode) {
        // Nothing is rendered, so there is nothing to scale.
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }
}
