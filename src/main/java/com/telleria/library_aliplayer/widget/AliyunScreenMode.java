/*
 * Small is the default in AliyunVodPlayerView; only changeScreenMode switches between the modes.
 */
package com.telleria.library_aliplayer.widget;

public enum AliyunScreenMode {
    Small,
    Full
}
