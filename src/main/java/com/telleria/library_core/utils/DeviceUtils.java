package com.telleria.library_core.utils;

import android.annotation.SuppressLint;
import android.os.Build;
import android.provider.Settings;

import com.telleria.library_core.LibraryCoreAPI;

public final class DeviceUtils {

    private DeviceUtils() {
    }

    /**
     * Returns ANDROID_ID, which from Android 8 on differs per signing key and user and changes
     * after a factory reset. The other methods return Build fields as they are.
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceID() {
        return Settings.Secure.getString(LibraryCoreAPI.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getSDKVersionName() {
        return Build.VERSION.RELEASE;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }
}
