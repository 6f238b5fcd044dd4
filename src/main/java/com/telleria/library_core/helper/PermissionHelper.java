/*
 * Drives the runtime request for a fixed group of six storage, location, phone-state and camera
 * permissions, and reports the outcome through overridable hooks. A subclass implements onAllowed
 * and optionally the denial hooks. It calls one tryExecute variant from an Activity, then routes
 * that Activity's onRequestPermissionsResult here. tryExecute calls onAllowed at once when
 * everything is granted and otherwise prompts, possibly after an explanatory dialog. The detailed
 * result handler then grants, escalates from a first to a final denial, or sends the user to the
 * app's settings page once the system will no longer prompt.
 */
package com.telleria.library_core.helper;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;

public abstract class PermissionHelper {
    /**
     * Every check and request below uses this whole list as one group, so a single missing entry
     * counts as not granted.
     */
    @SuppressLint("InlinedApi")
    private static String[] mPermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CAMERA,
    };
    /**
     * Kept within 0 to 255 by the constructor's annotation. Both result handlers ignore results
     * that carry any other code.
     */
    private final int REQUEST_CODE;

    /**
     * Counts denials seen by the detailed result handler while a rationale is still due. Example:
     * the first such denial sees 0 and fires onFirstDenied, then the count becomes 1. A second
     * denial sees 1 and fires onFinallyDenied. Nothing resets the count.
     */
    private int deniedCount;

    public PermissionHelper(@IntRange(from = 0x0, to = 0xFF) int requestCode) {
        REQUEST_CODE = requestCode;
        deniedCount = 0;
    }

    /**
     * Stops at the first permission not granted. Returns true only when all are granted, and also
     * for an empty array.
     */
    private boolean verifySelfPermission(@NonNull Activity activity, @NonNull String[] permissions) {
        for (String perm : permissions) {
            if (ContextCompat.checkSelfPermission(activity, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    // True only if a rationale should be shown for every permission not yet granted.
    private boolean verifyRequestPermissions(@NonNull Activity activity, @NonNull String[] permissions) {
        for (String perm : permissions) {
            if (ContextCompat.checkSelfPermission(activity, perm) != PackageManager.PERMISSION_GRANTED
                    && !ActivityCompat.shouldShowRequestPermissionRationale(activity, perm)) {
                return false;
            }
        }
        return true;
    }

    /**
     * An empty array passes this check. Both result handlers add length checks so that an empty
     * result is not taken as a grant.
     */
    private boolean verifyPermissionsResult(int[] grantResults) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Below API 23, or with a target below 23, nothing is requested and no callback fires. The
     * same holds when a rationale is due for every missing permission. Any throwable is swallowed.
     */
    public void tryExecute(@NonNull final Activity activity) {
        try {
            // Runtime permissions exist only from API 23 (M), and both the device level and the
            // app's target level must reach it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (activity.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
                    if (!verifySelfPermission(activity, mPermissions)) {
                        if (!verifyRequestPermissions(activity, mPermissions)) {
                            requestPermission(activity);
                        }
                    } else {
                        // Everything is already granted, so onAllowed runs synchronously, before
                        // tryExecute returns.
                        onAllowed();
                    }
                }
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Resource-id overload: it resolves the three strings with activity.getString and delegates.
     */
    public void tryExecute(@NonNull final Activity activity, int message, int ok, int deny) {
        tryExecute(activity, activity.getString(message), activity.getString(ok), activity.getString(deny));
    }

    /**
     * If a rationale is due for every missing permission, a dialog explains why before the system
     * prompt. Otherwise the prompt is shown directly.
     */
    public void tryExecute(@NonNull final Activity activity, @NonNull String message, @NonNull String ok, @NonNull String deny) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (activity.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
                    if (!verifySelfPermission(activity, mPermissions)) {
                        if (verifyRequestPermissions(activity, mPermissions)) {
                            // The positive button sends the system request. The negative button
                            // calls onExecuteDenied without requesting anything.
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            builder.setMessage(message);
                            builder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    requestPermission(activity);
                                }
                            });
                            builder.setNegativeButton(deny, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    onExecuteDenied();
                                }
                            });
                            // Swallowing Back and Search, together with the outside-touch setting
                            // below, leaves the two buttons as the only way to close the dialog.
                            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                                @Override
                                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                    switch (keyCode) {
                                        case KeyEvent.KEYCODE_BACK:
                                        case KeyEvent.KEYCODE_SEARCH:
                                            return true;
                                        default:
                                            return false;
                                    }
                                }
                            });
                            AlertDialog alertDialog = builder.create();
                            alertDialog.setCanceledOnTouchOutside(false);
                            alertDialog.show();
                        } else {
                            requestPermission(activity);
                        }
                    } else {
                        onAllowed();
                    }
                }
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Passes the whole list, granted entries included. The result arrives in the Activity's
     * onRequestPermissionsResult tagged with REQUEST_CODE.
     */
    private void requestPermission(@NonNull final Activity activity) {
        ActivityCompat.requestPermissions(activity, mPermissions, REQUEST_CODE);
    }

    /**
     * Simple variant: any result that is not fully granted, an empty one included, goes straight to
     * onFinallyDenied. Other request codes are ignored.
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CODE) {
            if (verifyPermissionsResult(grantResults) && grantResults.length > 0) {
                onAllowed();
            } else {
                onFinallyDenied();
            }
        }
    }

    /**
     * Resource-id overload that resolves the message and both button labels before delegating.
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults, int message, int goSetting, int cancel, int requestCodeForSetting) {
        onRequestPermissionsResult(activity, requestCode, permissions, grantResults, activity.getString(message), activity.getString(goSetting), activity.getString(cancel), requestCodeForSetting);
    }

    /**
     * The activity must be the one that made the request, because the rationale check and the
     * settings dialog both use it.
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults, String message, String goSetting, String cancel, int requestCodeForSetting) {
        if (requestCode == REQUEST_CODE) {
            if (verifyPermissionsResult(grantResults) && permissions.length > 0 && grantResults.length > 0) {
                onAllowed();
            } else {
                // If a rationale is no longer due for some denied permission, the system will not
                // prompt again. The settings screen is the remaining route.
                if (!verifyRequestPermissions(activity, mPermissions)) {
                    goSettingDialog(activity, message, goSetting, cancel, requestCodeForSetting);
                } else {
                    if (deniedCount < 1) {
                        onFirstDenied();
                    } else {
                        onFinallyDenied();
                    }
                    deniedCount++;
                }
            }
        }
    }

    /**
     * Called when every permission is granted, either directly from tryExecute or from a result
     * handler. It is the only hook a subclass must implement.
     */
    protected abstract void onAllowed();

    /**
     * The default hooks do nothing. onFinallyDenied fires from either result handler, and
     * onFirstDenied only from the detailed one. onExecuteDenied fires from the rationale dialog's
     * deny button, and onGoSettingDenied from the settings dialog's cancel button.
     */
    protected void onFinallyDenied() {
    }

    protected void onFirstDenied() {

    }

    protected void onExecuteDenied() {

    }

    protected void onGoSettingDenied() {

    }

    /**
     * Offers the app's system settings page. Its outcome returns to the Activity's
     * onActivityResult under requestCodeForSetting, and nothing in this class checks permissions
     * again afterwards.
     */
    private void goSettingDialog(final Activity activity, String message, String goSettings, String finallyDeny, final int requestCodeForSetting) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(message);
        builder.setPositiveButton(goSettings, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The package: URI selects this app's own details page rather than the general
                // settings list.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.getPackageName()));
                activity.startActivityForResult(intent, requestCodeForSetting);
            }
        });
        builder.setNegativeButton(finallyDeny, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                onGoSettingDenied();
            }
        });
        // Back and Search are swallowed here too, so only a button can close this dialog.
        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                    case KeyEvent.KEYCODE_SEARCH:
                        return true;
                    default:
                        return false;
                }
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }
}
