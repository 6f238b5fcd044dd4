package com.telleria.library_core.utils;

import com.google.gson.Gson;

/**
 * JSON keys map to the field names of the target class.
 */
public final class JsonUtils {

    private static final Gson GSON = new Gson();

    private JsonUtils() {
    }

    public static <T> T toObject(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }
}
