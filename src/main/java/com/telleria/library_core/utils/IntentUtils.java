/*
 * Opens a URL in whatever app handles ACTION_VIEW. NEW_TASK lets it run from any context, and a
 * missing handler is logged instead of thrown.
 */
package com.telleria.library_core.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class IntentUtils {

    private IntentUtils() {
    }

    public static void openBrowser(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtils.e("No browser for " + url);
        }
    }
}
