/*
 * Downloads a URL into the external storage Download folder as GameCenter.apk, showing a
 * percentage progress dialog, then opens the file with an ACTION_VIEW intent. As an AsyncTask, it
 * shows the dialog in onPreExecute and streams the file in doInBackground. It sends percentages to
 * the dialog through publishProgress and onProgressUpdate, and dismisses the dialog in
 * onPostExecute. The cancelUpdate flag is shared by the dialog's cancel button and the copy loop.
 * When isForced is 1, the dialog has no cancel button.
 */
package com.telleria.library_core.updates;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.view.WindowManager;

import com.telleria.library_core.LibraryCoreAPI;
import com.telleria.library_core.common.FileProvider7;
import com.telleria.library_core.utils.LogUtils;
import com.telleria.library_core.utils.ToastUtils;
import com.telleria.library_core.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownloadHelper extends AsyncTask<String, Integer, String> {

    @SuppressLint("StaticFieldLeak")
    private static Context mContext = null;
    @SuppressLint("StaticFieldLeak")
    private static Activity mActivity = null;
    private ProgressDialog mProDialog = null;
    private boolean cancelUpdate = false;
    private int isForced = 0;
    private String apkName = "GameCenter.apk";

    public DownloadHelper(Context context, Activity activity, int mForced) {
        mContext = context;
        mActivity = activity;
        isForced = mForced;
    }

    @Override
    protected String doInBackground(String... params) {

        // Only params[0] is used. When external storage is not mounted, nothing is written and
        // null is returned, as with a malformed URL or an I/O error.
        String DownloadURL = params[0];
        try {
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                URL url = new URL(DownloadURL);
                HttpURLConnection conn = (HttpURLConnection) url
                        .openConnection();
                conn.connect();
                int length = conn.getContentLength();
                InputStream is = conn.getInputStream();

                String sdpath = Environment.getExternalStorageDirectory() + "/";
                File file = new File(sdpath + "Download");
                if (!file.exists()) {
                    file.mkdir();
                }
                File apkFile = new File(sdpath + "Download/", apkName);
                FileOutputStream fos = new FileOutputStream(apkFile);
                int count = 0;

                // Copies in 1 KB chunks. read returns -1 at end of stream, and Math.max keeps that
                // from reducing the byte count.
                byte[] buf = new byte[1024];

                do {
                    int numread = is.read(buf);
                    count += Math.max(numread, 0);

                    // Percentage of the reported content length; e.g. 524288 of 1048576 bytes
                    // gives 50.
                    int i = (int) (((float) count / length) * 100);

                    publishProgress(i);

                    // End of stream starts installation and sets cancelUpdate so the loop ends. A
                    // cancel click sets the same flag, so the loop stops after writing the current
                    // chunk.
                    if (numread <= 0) {
                        InstallApk();
                        cancelUpdate = true;
                        break;
                    }
                    fos.write(buf, 0, numread);
                } while (!cancelUpdate);

                fos.close();
                is.close();
                // The non-null result lets onPostExecute show the completion toast.
                return "执行完毕";
            }
        } catch (MalformedURLException e) {
            LogUtils.e(e.getMessage());
        } catch (IOException e) {
            LogUtils.e("下载失败" + e.getMessage());
        }

        return null;
    }

    @SuppressLint("ObsoleteSdkInt")
    private void InstallApk() {
        // Rebuilds the same path that doInBackground wrote to.
        File apkfile = new File(Environment.getExternalStorageDirectory() + "/Download/", apkName);

        if (!apkfile.exists()) {
            ToastUtils.MakeText("找不到下载的文件！", 5 * 1000L).Show();
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            OpenApkFile(apkfile);
        } else {
            InstApkFile(apkfile);
        }
    }

    private void InstApkFile(File apkfile) {
        LogUtils.d("Install Apk File！");

        Intent install = new Intent(Intent.ACTION_VIEW);
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        install.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");

        try {
            mActivity.startActivityForResult(install, 1);
        } catch (Exception ex) {
        }
    }

    private void OpenApkFile(File apkfile) {
        LogUtils.d("Open Apk File！");

        Intent mIntent = new Intent(Intent.ACTION_VIEW);
        String mimeType = Utils.getMimeType(apkfile);

        FileProvider7.setIntentDataAndType(LibraryCoreAPI.getContext(), mIntent, mimeType, apkfile, true);

        try {
            mActivity.startActivityForResult(mIntent, 1);
        } catch (ActivityNotFoundException e) {
            // When no app handles the MIME type, the user sees a toast instead of an uncaught
            // exception.
            ToastUtils.MakeText("附件无法打开，请下载相关软件！", 5 * 1000L).Show();
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        // Runs on the UI thread with the value from publishProgress, against the dialog maximum of
        // 100.
        mProDialog.setProgress(values[0]);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        startProgressDialog();
    }

    /**
     * Not called after a cancel click: cancel(false) makes AsyncTask call onCancelled instead, so
     * the completion toast appears only after a full download.
     */
    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        stopProgressDialog();
        if (result != null) {
            try {
                ToastUtils.MakeText("下载完成!", 5 * 1000L).Show();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    private void initProgressDialog() {
        mProDialog = new ProgressDialog(mActivity);
        mProDialog.setIcon(android.R.drawable.stat_sys_download);
        mProDialog.setTitle("正在下载，请稍候 ...");
        mProDialog.setMax(100);
        mProDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProDialog.setCancelable(false);
        // Forced downloads get no cancel button, and setCancelable(false) also blocks the back
        // key, so the dialog stays until the task ends.
        if (1 != isForced) {
            mProDialog.setButton("取消",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            cancelUpdate = true;
                            // cancel(false) does not interrupt the worker thread; the flag is what
                            // makes the copy loop exit.
                            DownloadHelper.this.cancel(false);
                            dialog.dismiss();
                        }
                    });
        }
    }

    private void startProgressDialog() {
        try {
            // The dialog and the start toast are created only while the field is null;
            // stopProgressDialog resets it.
            if (mProDialog == null) {
                initProgressDialog();
                ToastUtils.MakeText("文件正在下载中，请稍候...", 5 * 1000L).Show();
            }
            mProDialog.show();
        } catch (WindowManager.BadTokenException ex) {
            LogUtils.e("WindowManagerBad ", ex.toString());
        }
    }

    private void stopProgressDialog() {
        if (mProDialog != null) {
            mProDialog.dismiss();
            mProDialog = null;
        }
    }

}
