/*
 * One Gson instance is reused for every call, which works because Gson is thread-safe.
 */
package com.telleria.library_core.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * JSON keys map to the field names of the target class; text that isn't JSON gives null.
 */
public final class JsonUtils {

    private static final Gson GSON = new Gson();

    private JsonUtils() {
    }

    public static <T> T toObject(String json, Class<T> type) {
        try {
            // A null or empty json string gives null without an exception; text that isn't valid
            // JSON is logged and also gives null.
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            LogUtils.e("toObject: " + e);
            return null;
        }
    }
}
