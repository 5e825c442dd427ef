/*
 * Checks a string against Android's Patterns.EMAIL_ADDRESS and reads string resources through
 * SecurityApplication.getInstance().
 */
package com.hikvision.security.support.common.task;

import android.util.Patterns;

import com.hikvision.security.support.main.SecurityApplication;

public class EmailValidator {

    public static boolean isValid(String email) {
        // The whole string must match, and a null email throws.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static String getString(int id) {
        return SecurityApplication.getInstance().getString(id);
    }
}
