package com.hikvision.util;

public class PathUtils {
    public PathUtils() {
    }

    public static String normalizePath(String imgPath) {
        // Blank input, including whitespace only, gives "".
        if (TextUtils2.isEmpty(imgPath)) {
            return "";
        } else {
            String path = imgPath.replace("\\", "/");
            if (path.indexOf("http://") == 0) {
            }

            return path;
        }
    }

    public static String getDrawableName(String imgPath) {
        if (TextUtils2.isEmpty(imgPath)) {
            return "";
        } else {
            return imgPath.indexOf("drawable://") == 0 ? removeDrawablePrefix(imgPath) : "";
        }
    }

    private static String removeDrawablePrefix(String imgPath) {
        return imgPath.substring("drawable://".length());
    }
}
