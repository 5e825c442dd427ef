/*
 * Looks up drawable resource ids by name in the calling app's own package.
 */
package com.hikvision.util;

import android.content.Context;

import com.hikvision.log.Logger;

public class ResourceUtils {
    private static Logger logger = Logger.getLogger(ResourceUtils.class);

    public ResourceUtils() {
    }

    public static int getDrawableId(Context ctx, String drawableName) {
        String packageName = ctx.getPackageName();
        // Returns 0 when no drawable has that name; callers test for a positive id.
        return ctx.getResources().getIdentifier(drawableName, "drawable", packageName);
    }
}
