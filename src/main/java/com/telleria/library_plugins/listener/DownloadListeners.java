/*
 * Implements every OnDownloadListener callback with an empty body, so start, progress, completion,
 * error and cancel events are accepted and dropped.
 */
package com.telleria.library_plugins.listener;

import com.telleria.library_core.appupdate.listener.OnDownloadListener;

import java.io.File;

public class DownloadListeners implements OnDownloadListener {
    @Override
    public void start() {

    }

    @Override
    public void done(File apk) {

    }

    @Override
    public void downloading(int max, int progress) {

    }

    @Override
    public void error(Exception e) {

    }

    @Override
    public void cancel() {

    }
}
