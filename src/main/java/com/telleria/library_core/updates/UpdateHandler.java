/*
 * Drives an app update or a direct file download as a chain of steps posted to one Handler; each
 * step runs in handleMessage and posts the next. RunCheckUpdate packs its arguments into a
 * key={value} string and parses it into the shared static mUpdateInfo. If storage write permission
 * is granted, it then starts the chain. For "Update", the chain fetches a JSON version file,
 * compares its version code with the installed app's and, when the remote one is newer, asks the
 * user before downloading. For "Download", it downloads urlPath plus fileName at once. Every step
 * reads mUpdateInfo, so a new RunCheckUpdate call replaces the state of a run still in progress.
 */
package com.telleria.library_core.updates;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.WindowManager;

import com.telleria.library_core.handlers.CallbackHandlers;
import com.telleria.library_core.module.PlatformConfig;
import com.telleria.library_core.utils.AppUtils;
import com.telleria.library_core.utils.JsonUtils;
import com.telleria.library_core.utils.LogUtils;
import com.telleria.library_core.utils.OkHttpUtils;
import com.telleria.library_core.utils.StringUtils;
import com.telleria.library_core.utils.Utils;

public class UpdateHandler extends CallbackHandlers {

    private static final int UPDATE_MSG_READ = 0; //读取配置信息
    private static final int UPDATE_MSG_CHECKFINISH = 1; //检查更新完成
    private static final int UPDATE_MSG_HINT = 2;       //提示新版本更新
    private static final int UPDATE_MSG_DOWNLOAD = 3;   //下载更新文件
    private static final int UPDATE_MSG_ERROR = 4;      //更新文件出错
    private static final int UPDATE_MSG_FINISH = 100;   //更新流程完成
    /**
     * Starts with CmdName "", so the chain finishes at once until RunCheckUpdate supplies a file
     * name.
     */
    public static UpdateInfoList mUpdateInfo = new UpdateInfoList(null);

    @SuppressLint("StaticFieldLeak")
    private static Context mContext;
    @SuppressLint("StaticFieldLeak")
    private static Activity mActivity;

    /**
     * Created without an explicit Looper, so it binds to the Looper of the thread that constructs
     * the UpdateHandler. handleMessage runs there, which is where the dialogs are shown and
     * DownloadHelper is executed.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_MSG_READ:
                    Read_JsonData();
                    break;
                case UPDATE_MSG_CHECKFINISH:
                    Check_UpdateComplete();
                    break;
                case UPDATE_MSG_HINT:
                    Show_NoticeDialog();
                    break;
                case UPDATE_MSG_DOWNLOAD:
                    RunUpdateDownload();
                    break;
                case UPDATE_MSG_ERROR:
                    LogUtils.d("更新链接错误");
                    break;
                // UPDATE_MSG_FINISH lands here, so finishing the flow simply means no further
                // message is posted.
                default:
                    break;
            }
        }
    };

    /**
     * 发送更新信息
     */
    public void Run_CheckUpdate() {
        try {
            new Thread() {
                public void run() {
                    // Picks the first step from the command name. "Update" reads the version file,
                    // "Download" goes straight to the download, and anything else, including the
                    // empty default, posts FINISH, which does nothing.
                    Message msg = new Message();
                    if (StringUtils.isEquals(mUpdateInfo.getCmdName(), "Update")) {
                        msg.what = UPDATE_MSG_READ;
                    } else if (StringUtils.isEquals(mUpdateInfo.getCmdName(), "Download")) {
                        msg.what = UPDATE_MSG_DOWNLOAD;
                    } else {
                        msg.what = UPDATE_MSG_FINISH;
                    }
                    mHandler.sendMessage(msg);
                }
            }.start();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    @Override
    public void onCreate(Context context, PlatformConfig.Platform config) {
        mContext = context;
    }

    @Override
    public void RunCheckUpdate(Activity activity, String cmdName, String urlPath, String fileName, int forceUpdate) {
        mActivity = activity;

        // Built in the format UpdateInfoList parses. A forceUpdate of 1 later removes the cancel
        // options from both the notice dialog and the progress dialog.
        String info = "runName={" + cmdName + "};urlPath={" + urlPath + "};fileName={" + fileName + "};forceUpdate={" + forceUpdate + "}";
        // An empty file name leaves mUpdateInfo unchanged and starts nothing. Without
        // WRITE_EXTERNAL_STORAGE the request is only logged, since DownloadHelper writes to
        // external storage.
        if (!TextUtils.isEmpty(fileName)) {
            mUpdateInfo = new UpdateInfoList(info);
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                Run_CheckUpdate();
            } else {
                LogUtils.e("error!");
            }
        }
    }

    /**
     * 读取网络构化文件
     */
    private void Read_JsonData() {
        try {
            new Thread() {
                public void run() {
                    try {
                        // The version file URL is urlPath followed by fileName, passed through
                        // Utils.URLAntiCacheRandomizer. CHECKFINISH is posted only after
                        // processVersionResult has stored the parsed fields; a failed request ends
                        // the flow.
                        String verURL = Utils.URLAntiCacheRandomizer(mUpdateInfo.getURLPath() + mUpdateInfo.getFileName());
                        OkHttpUtils.get(verURL, new OkHttpUtils.ResultCallback<String>() {
                            @Override
                            public void onSuccess(String response) {
                                processVersionResult(response);
                                mHandler.sendEmptyMessage(UPDATE_MSG_CHECKFINISH);
                            }

                            @Override
                            public void onFailure(Exception e) {
                                LogUtils.e("Get Version Json Error! 获取Json错误:" + e);
                                mHandler.sendEmptyMessage(UPDATE_MSG_FINISH);
                            }
                        });
                    } catch (Exception ex) {
                    }
                }
            }.start();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // 处理Version的json数据
    private void processVersionResult(String response) {
        // If the JSON cannot be mapped and the result is null, mUpdateInfo keeps VersionCode 0 and
        // an empty update URL and name.
        UpdateVersion verInfo = JsonUtils.toObject(response, UpdateVersion.class);

        if (verInfo != null) {
            mUpdateInfo.setUpdateURL(verInfo.getDownloadURL());
            mUpdateInfo.setUpdateName(verInfo.getDownloadName());
            mUpdateInfo.setVersionCode(verInfo.getVerCode());
        }
    }

    /**
     * 检查软件更新
     */
    public void Check_UpdateComplete() {
        if (StringUtils.isEquals(mUpdateInfo.getCmdName(), "Update")) {
            // With VersionCode still 0, any local version code of 0 or more counts as current and
            // no hint appears. With local 12 and remote 13, the notice dialog is shown.
            int LocalVer = AppUtils.getAppVersionCode();
            try {
                int NetworkVer = mUpdateInfo.getVersionCode();
                if (LocalVer >= NetworkVer) {
                    LogUtils.d("已经是最新版本");
                } else {
                    Show_UpdateHint();
                }
            } catch (Exception e) {
            }
        } else {
            // Non-Update commands go straight to the download step.
            Start_UpdateHandler();
        }
    }

    /**
     * 显示更新提示
     */
    public void Show_UpdateHint() {
        try {
            new Thread() {
                public void run() {
                    Message msg = new Message();
                    msg.what = UPDATE_MSG_HINT;
                    mHandler.sendMessage(msg);
                }
            }.start();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void Show_NoticeDialog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            builder.setTitle("软件更新");
            builder.setMessage("检测到新版本，立即更新吗？");
            builder.setCancelable(false);
            builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // The check uses urlPath, where the version file came from, not the download
                    // URL read from that file. An empty path ends the flow without downloading.
                    if (mUpdateInfo.getURLPath().length() == 0) {
                        mHandler.sendEmptyMessage(UPDATE_MSG_FINISH);
                    } else {
                        Start_UpdateHandler();
                    }
                }
            });

            // Only optional updates get a postpone button. Because the dialog is not cancelable, a
            // forced update leaves the user only the update button.
            if (1 != mUpdateInfo.getForceUpdate()) {
                builder.setNegativeButton("稍后更新", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        mHandler.sendEmptyMessage(UPDATE_MSG_FINISH);
                    }
                });
            }
            Dialog noticeDialog = builder.create();
            noticeDialog.show();
        } catch (WindowManager.BadTokenException ex) {
            LogUtils.e("WindowManagerBad ", ex.toString());
        }
    }

    /**
     * 发送下载信息
     */
    public void Start_UpdateHandler() {
        try {
            new Thread() {
                public void run() {
                    Message msg = new Message();
                    msg.what = UPDATE_MSG_DOWNLOAD;
                    mHandler.sendMessage(msg);
                }
            }.start();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 开始下载更新
     */
    public void RunUpdateDownload() {
        LogUtils.d("Update URL Path: " + mUpdateInfo.getDownloadURL());
        // getDownloadURL gives UpdateURL plus UpdateName for "Update", and urlPath plus fileName
        // for "Download".
        DownloadHelper asyncTask = new DownloadHelper(mContext, mActivity, mUpdateInfo.getForceUpdate());
        asyncTask.execute(mUpdateInfo.getDownloadURL());
    }

}
