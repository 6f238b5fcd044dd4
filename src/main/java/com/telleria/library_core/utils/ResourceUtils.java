/*
 * Resolves resource ids from their names at run time, always within the package of the Context
 * held by LibraryCoreAPI, and loads drawables by id. Every lookup goes through one private helper,
 * so LibraryCoreAPI must hold its context before any call.
 */
package com.telleria.library_core.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.telleria.library_core.LibraryCoreAPI;

/**
 * Looks resources up by name in the app's own package.
 */
public final class ResourceUtils {

    private ResourceUtils() {
    }

    /**
     * Resources.getIdentifier returns 0 when no resource of that name and type exists, so callers
     * get 0 rather than an exception.
     */
    private static int getIdentifier(String name, String type) {
        Context context = LibraryCoreAPI.getContext();
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutId(String name) {
        return getIdentifier(name, "layout");
    }

    public static int getId(String name) {
        return getIdentifier(name, "id");
    }

    public static int getDrawableId(String name) {
        return getIdentifier(name, "drawable");
    }

    public static Drawable getDrawable(int id) {
        return ContextCompat.getDrawable(LibraryCoreAPI.getContext(), id);
    }
}
