/*
 * Copies plain text to, and reads text from, the system clipboard through LibraryCoreAPI's
 * context.
 */
package com.telleria.library_core.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.telleria.library_core.LibraryCoreAPI;

public final class ClipboardUtils {

    private ClipboardUtils() {
    }

    private static ClipboardManager getManager() {
        return (ClipboardManager) LibraryCoreAPI.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    public static void copyText(CharSequence text) {
        // "text" is the clip's description label, not its content.
        getManager().setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /**
     * The first clip item as text, or null when the clipboard is empty.
     */
    public static CharSequence getText() {
        ClipData clip = getManager().getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return null;
        }
        // coerceToText also turns a URI or intent item into text. From Android 10 on only the
        // foreground app can read the clipboard; otherwise getPrimaryClip returns null and the
        // branch above applies.
        return clip.getItemAt(0).coerceToText(LibraryCoreAPI.getContext()).toString();
    }
}
