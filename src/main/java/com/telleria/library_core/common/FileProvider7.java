/*
 * Sets an intent's data and MIME type for a file in the form the running Android version accepts.
 * From Android 7 on it grants the receiver read access, and write access when asked. The file must
 * lie under a path the manifest's FileProvider exposes, or getUriForFile throws
 * IllegalArgumentException.
 */
package com.telleria.library_core.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * From Android 7 on a file is handed to another app as a content Uri of the manifest's
 * FileProvider (authority: package + ".fileprovider"); before that as a file Uri.
 */
public final class FileProvider7 {

    private FileProvider7() {
    }

    public static void setIntentDataAndType(Context context, Intent intent, String type, File file, boolean writeAble) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            intent.setDataAndType(uri, type);
            // The grant flags let the receiving app open the content Uri without holding a storage
            // permission of its own.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (writeAble) {
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        } else {
            // Before Android 7 a file Uri works directly and needs no grant flag.
            intent.setDataAndType(Uri.fromFile(file), type);
        }
    }
}
