/*
 * Owns one AliPlayer for its whole life and one ControlView that fills the layout. It wires
 * control clicks to the player: the mute toggle, two download buttons and back. A source is
 * prepared as soon as it is set; once prepared, the media info goes to the ControlView before the
 * outside OnPreparedListener runs. The host Activity must forward its lifecycle: onResume starts,
 * onStop pauses and onDestroy releases the player. Listener fields are read at each event, so
 * their setters may be called at any time.
 */
package com.telleria.library_aliplayer.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.IPlayer;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;
import com.aliyun.player.source.VidSts;
import com.telleria.library_aliplayer.listener.OnClosedListener;
import com.telleria.library_aliplayer.listener.OnStartDownloadListener;
import com.telleria.library_aliplayer.theme.ITheme;
import com.telleria.library_aliplayer.view.control.ControlView;

/**
 * The video ad view: holds the player and its ControlView and joins them. The back button stops
 * the player, tells the OnClosedListener and finishes the Activity the view lives in.
 */
public class AliyunVodPlayerView extends RelativeLayout implements ITheme {

    public enum Theme {
        Blue
    }

    public enum PlayViewType {
        Download
    }

    public interface OnPlayerViewClickListener {
        void onClick(AliyunScreenMode mode, PlayViewType viewType);
    }

    /**
     * Created with the view and never replaced, so every setter and lifecycle call acts on this
     * same player.
     */
    private final AliPlayer mPlayer = new AliPlayer();
    private ControlView mControlView;
    /**
     * Changed only by changeScreenMode; download clicks report this value.
     */
    private AliyunScreenMode mScreenMode = AliyunScreenMode.Small;

    private IPlayer.OnPreparedListener mOnPreparedListener;
    private OnPlayerViewClickListener mOnPlayerViewClickListener;
    private OnClosedListener mOnClosedListener;
    private OnStartDownloadListener mOnStartDownloadListener;

    public AliyunVodPlayerView(Context context) {
        super(context);
        init();
    }

    public AliyunVodPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Runs from both constructors, so every instance gets its control view and all click wiring.
     */
    private void init() {
        mControlView = new ControlView(getContext());
        addView(mControlView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // The view keeps the player's own prepared listener for itself. setOnPreparedListener
        // therefore stores the outside listener in a field; setting it directly on mPlayer would
        // replace this one and skip setMediaInfo.
        mPlayer.setOnPreparedListener(new IPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                mControlView.setMediaInfo(mPlayer.getMediaInfo(), null);
                if (mOnPreparedListener != null) {
                    mOnPreparedListener.onPrepared();
                }
            }
        });
        mControlView.setOnSoundClickListener(new ControlView.OnSoundClickListener() {
            @Override
            public void onSoundSwitchClick() {
                // Reads the player's current mute state instead of keeping a flag, so the icon
                // always matches the player.
                boolean soundOff = !mPlayer.isMute();
                mPlayer.setMute(soundOff);
                mControlView.setSoundStatus(soundOff);
            }
        });
        mControlView.setOnDownloadClickListener(new ControlView.OnDownloadClickListener() {
            @Override
            public void onDownloadClick() {
                onDownload();
            }
        });
        // The download button and the start-download button both lead to the same onDownload.
        mControlView.setOnStartDownloadClickListener(new ControlView.OnStartDownloadClickListener() {
            @Override
            public void onStartDownloadClick() {
                onDownload();
            }
        });
        mControlView.setOnBackClickListener(new ControlView.OnBackClickListener() {
            @Override
            public void onClick() {
                // Order: stop playback, tell the listener, then finish. The view must be created
                // with an Activity context, or the cast below throws ClassCastException.
                mPlayer.stop();
                if (mOnClosedListener != null) {
                    mOnClosedListener.OnClosed();
                }
                ((Activity) getContext()).finish();
            }
        });
    }

    /**
     * Both listeners get the same screen mode and the Download type, and either may be unset.
     */
    private void onDownload() {
        if (mOnStartDownloadListener != null) {
            mOnStartDownloadListener.onClick(mScreenMode, PlayViewType.Download);
        }
        if (mOnPlayerViewClickListener != null) {
            mOnPlayerViewClickListener.onClick(mScreenMode, PlayViewType.Download);
        }
    }

    /** Prepares the source; with auto play it starts once prepared. */
    public void setLocalSource(UrlSource source) {
        mPlayer.setDataSource(source);
        mPlayer.prepare();
    }

    /**
     * Works like setLocalSource, but the source is a vid with STS credentials.
     */
    public void setVidSts(VidSts vidSts) {
        mPlayer.setDataSource(vidSts);
        mPlayer.prepare();
    }

    public void setAppInfo(String appIcon, String appTitle) {
        // Sets the icon and title on the controls, then shows them.
        mControlView.setAppInfo(appIcon, appTitle);
        mControlView.show();
    }

    /**
     * Returns the player's config so it can be edited and handed back through setPlayerConfig.
     */
    public PlayerConfig getPlayerConfig() {
        return mPlayer.getConfig();
    }

    public void setPlayerConfig(PlayerConfig config) {
        mPlayer.setConfig(config);
    }

    /** The player stand-in caches nothing. */
    public void setPlayingCache(boolean enable, String saveDir, int maxDuration, long maxSize) {
    }

    @Override
    public void setTheme(Theme theme) {
        mControlView.setTheme(theme);
    }

    public void setAutoPlay(boolean autoPlay) {
        mPlayer.setAutoPlay(autoPlay);
    }

    public void setVideoScalingMode(IPlayer.ScaleMode scaleMode) {
        mPlayer.setScaleMode(scaleMode);
    }

    /**
     * isReverse is ignored; only the mode is stored and passed to the controls, and the layout is
     * not changed here.
     */
    public void changeScreenMode(AliyunScreenMode mode, boolean isReverse) {
        mScreenMode = mode;
        mControlView.setScreenModeStatus(mode);
    }

    /**
     * Stored here and not given to the player; it is called from the player's prepared listener
     * after setMediaInfo.
     */
    public void setOnPreparedListener(IPlayer.OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    /**
     * Goes straight to the player, so a second call replaces the first.
     */
    public void setOnCompletionListener(IPlayer.OnCompletionListener listener) {
        mPlayer.setOnCompletionListener(listener);
    }

    public void setOnErrorListener(IPlayer.OnErrorListener listener) {
        mPlayer.setOnErrorListener(listener);
    }

    public void setOnPlayerViewClickListener(OnPlayerViewClickListener listener) {
        mOnPlayerViewClickListener = listener;
    }

    public void setOnClosedListener(OnClosedListener listener) {
        mOnClosedListener = listener;
    }

    public void setStartDownloadListener(OnStartDownloadListener listener) {
        mOnStartDownloadListener = listener;
    }

    /**
     * Starts or resumes playback from the host's onResume.
     */
    public void onResume() {
        mPlayer.start();
    }

    public void onStop() {
        mPlayer.pause();
    }

    /**
     * Releases the player; the view has no other player to fall back on.
     */
    public void onDestroy() {
        mPlayer.release();
    }
}
