/*
 * Wraps a path in a File without touching the file system; the file doesn't have to exist.
 */
package com.telleria.library_core.utils;

import java.io.File;

public final class FileUtils {

    private FileUtils() {
    }

    public static File getFile(String path) {
        return new File(path);
    }
}
