/*
 * AliyunVodPlayerView calls this after stopping the player and before finishing its Activity.
 */
package com.telleria.library_aliplayer.listener;

/**
 * The player view was closed with its back button.
 */
public interface OnClosedListener {
    void OnClosed();
}
