/*
 * Turns a string into a file name using Universal Image Loader's MD5 name generator; input that
 * TextUtils2.isNotEmpty rejects gives an empty string.
 */
package com.hikvision.util;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

public class FileNameHasher {
    private static final Md5FileNameGenerator GENERATOR = new Md5FileNameGenerator();

    public static String hash(String s) {
        return TextUtils2.isNotEmpty(s) ? GENERATOR.generate(s) : "";
    }
}
