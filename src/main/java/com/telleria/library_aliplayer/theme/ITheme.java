/*
 * AliyunVodPlayerView implements this and passes the theme on to its ControlView.
 */
package com.telleria.library_aliplayer.theme;

import com.telleria.library_aliplayer.widget.AliyunVodPlayerView;

public interface ITheme {
    void setTheme(AliyunVodPlayerView.Theme theme);
}
