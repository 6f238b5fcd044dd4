/*
 * Shows a toast for a caller-chosen number of milliseconds. MakeText builds a short toast from a
 * resource id or text and stores the duration; Show re-shows it through the handler when the
 * duration exceeds 2000 ms, or else runs this AsyncTask, which shows the toast, sleeps the
 * duration off the main thread and then cancels it.
 */
package com.telleria.library_core.utils;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.Toast;

import com.telleria.library_core.LibraryCoreAPI;

public final class ToastUtils  extends AsyncTask<String, Integer, Integer> implements Runnable{

    private Toast toast = null;
    private long duration = 0;
    /**
     * The handler binds to the Looper of the thread that builds this object, so MakeText must be
     * called on a thread that has one; the delayed re-shows run there.
     */
    private Handler handler = new Handler();
    private ToastUtils() {

    }

    @SuppressLint("ShowToast")
    public static ToastUtils MakeText(int resId, long duration) {
        ToastUtils toastUtils = new ToastUtils();
        toastUtils.toast = Toast.makeText(LibraryCoreAPI.getContext(), resId, Toast.LENGTH_SHORT);
        toastUtils.duration = duration;
        return toastUtils;
    }

    @SuppressLint("ShowToast")
    public static ToastUtils MakeText(CharSequence text, long duration) {
        ToastUtils toastUtils = new ToastUtils();
        toastUtils.toast = Toast.makeText(LibraryCoreAPI.getContext(), text, Toast.LENGTH_SHORT);
        toastUtils.duration = duration;
        return toastUtils;
    }

    public void Show() {
        if (duration > 2000) {
            // Posts a re-show every 2000 ms while i < duration - 2000, then one more at duration -
            // 2000; for 5000 the posts land at 0, 2000 and 3000.
            for (int i = 0; i < duration - 2000L; i += 2000) {
                handler.postDelayed(this, i);
            }
            handler.postDelayed(this, duration - 2000L);
        } else {
            // An AsyncTask can be executed only once, so on this path Show works once per
            // instance.
            execute();
        }
    }

    @Override
    public void run() {
        toast.show();
    }
    @Override
    protected Integer doInBackground(String... params) {
        try {
            Thread.sleep(duration);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    protected void onPreExecute() {
        toast.show();
    }

    @Override
    protected void onPostExecute(Integer result) {
        toast.cancel();
    }
}
