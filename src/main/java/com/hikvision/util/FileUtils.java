/*
 * Resolves and creates directories under an app folder on external storage. getImagesDir goes
 * through getSubDir and getAppDir, and each step calls getOrCreateDir, so missing folders are made
 * on demand.
 */
package com.hikvision.util;

import android.os.Environment;

import java.io.File;

public class FileUtils {
    /**
     * Read once when the class loads.
     */
    private static final File externalStorageDir = Environment.getExternalStorageDirectory();

    public FileUtils() {
    }

    public static File getAppDir() {
        return getOrCreateDir(externalStorageDir, "examplevendor");
    }

    public static File getSubDir(String subDir) {
        return getOrCreateDir(getAppDir(), subDir);
    }

    public static String getChildPath(File file, String subFile) {
        return new File(file, subFile).getAbsolutePath();
    }

    public static File getImagesDir() {
        return getSubDir("images");
    }

    public static File getOrCreateDir(File parent, String subDir) {
        File file = new File(parent, subDir);
        if (!file.exists()) {
            // mkdirs also creates any missing parent directories.
            file.mkdirs();
        }

        return file;
    }
}
