/*
 * AliyunVodPlayerView calls this with its current screen mode and PlayViewType.Download, before
 * its OnPlayerViewClickListener receives the same click.
 */
package com.telleria.library_aliplayer.listener;

import com.telleria.library_aliplayer.widget.AliyunScreenMode;
import com.telleria.library_aliplayer.widget.AliyunVodPlayerView;

/**
 * A download button of the player view was clicked.
 */
public interface OnStartDownloadListener {
    void onClick(AliyunScreenMode mode, AliyunVodPlayerView.PlayViewType viewType);
}
