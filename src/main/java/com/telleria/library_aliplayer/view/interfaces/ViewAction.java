/*
 * Contract between the player view and a control view: reset, show, hide with a reason (Normal is
 * the only one), and follow the screen mode.
 */
package com.telleria.library_aliplayer.view.interfaces;

import com.telleria.library_aliplayer.widget.AliyunScreenMode;

/**
 * What the player view asks of its control views.
 */
public interface ViewAction {

    enum HideType {
        Normal
    }

    void reset();

    void show();

    void hide(HideType hideType);

    void setScreenModeStatus(AliyunScreenMode screenMode);
}
