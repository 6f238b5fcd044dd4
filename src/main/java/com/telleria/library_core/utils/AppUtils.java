/*
 * Reads this app's package data, namely the signing fingerprint, version and package name, and
 * checks and launches other installed apps. Every method goes through LibraryCoreAPI.getContext(),
 * so that context has to be available before any of them runs.
 */
package com.telleria.library_core.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.telleria.library_core.LibraryCoreAPI;

import java.security.MessageDigest;

public final class AppUtils {

    private AppUtils() {
    }

    /**
     * The app's own package is always installed, so NameNotFoundException is unexpected here and
     * is rethrown unchecked instead of returning null.
     */
    private static PackageInfo getPackageInfo(int flags) {
        Context context = LibraryCoreAPI.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), flags);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The signing certificate's SHA1 as colon-separated upper-case hex, or "" for an unsigned app.
     */
    @SuppressWarnings("deprecation")
    public static String getAppSignatureSHA1() {
        // Only the first signature is hashed.
        Signature[] signatures = getPackageInfo(PackageManager.GET_SIGNATURES).signatures;
        if (signatures == null || signatures.length == 0) {
            return "";
        }
        try {
            // SHA1 gives 20 bytes, so the result is 20 hex pairs joined by 19 colons, in the form
            // "AB:CD:...". Any failure while hashing is logged and gives "".
            byte[] digest = MessageDigest.getInstance("SHA1").digest(signatures[0].toByteArray());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                if (sb.length() > 0) {
                    sb.append(':');
                }
                // The mask turns the byte into an int from 0 to 255: -1 becomes 255 and prints
                // "FF", and %02X pads 10 to "0A".
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            LogUtils.e("getAppSignatureSHA1: " + e);
            return "";
        }
    }

    @SuppressWarnings("deprecation")
    public static int getAppVersionCode() {
        // versionCode is the int field, deprecated since API 28, hence the suppression.
        return getPackageInfo(0).versionCode;
    }

    public static String getAppVersionName() {
        return getPackageInfo(0).versionName;
    }

    public static String getAppPackageName() {
        return LibraryCoreAPI.getContext().getPackageName();
    }

    public static boolean isInstalledApp(String packageName) {
        try {
            // Flag 0 asks for no extra data; only whether the package resolves matters.
            LibraryCoreAPI.getContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void launchApp(String packageName) {
        Context context = LibraryCoreAPI.getContext();
        // Null when the package isn't installed or has no launcher activity.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            LogUtils.e("No launcher activity in " + packageName);
            return;
        }
        // NEW_TASK is required when starting an activity from a context that isn't an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
