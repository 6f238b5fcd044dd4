/*
 * Turns ad player events into game callbacks. Errors send the load-failure code with msg "error",
 * completion sends the play-success code with the view value, and download event 2 passes the URL
 * to U3DActivity.RunCheckUpdate with the "Download" action.
 */
package com.telleria.library_plugins.listener;

import static com.telleria.library_plugins.config.ResultCode.ACTION_RET_LOADADS_FAIL;
import static com.telleria.library_plugins.config.ResultCode.ACTION_RET_PLAYADS_SUCCESS;

import com.telleria.library_aliplayer.AliPlayListener;
import com.telleria.library_plugins.U3DActivity;

public class PlayerListeners implements AliPlayListener {
    @Override
    public void onDownload(int event, String url) {
        // Only event 2 is handled; every other event value does nothing.
        if (2 == event) {
            U3DActivity.getInstance().RunCheckUpdate("Download", "", url, 1, 1, 1, "", "", "", "");
        }
    }

    @Override
    public void onPrepared() {
    }

    @Override
    public void onClose() {
    }

    @Override
    public void onError(int code, String msg) {
        U3DActivity.SendCallback("ListenerCallBack", "code=" + String.valueOf(ACTION_RET_LOADADS_FAIL) + "&msg=error");
    }

    @Override
    public void onCompletion(int view) {
        U3DActivity.SendCallback("ListenerCallBack", "code=" + String.valueOf(ACTION_RET_PLAYADS_SUCCESS) + "&msg=" + view);
    }
}
