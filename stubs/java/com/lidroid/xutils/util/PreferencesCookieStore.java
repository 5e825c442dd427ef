// Stand-in for xUtils 2's com.lidroid.xutils.util.PreferencesCookieStore: a cookie store kept in
// SharedPreferences, so the cookies survive restarts.
package com.lidroid.xutils.util;

import android.content.Context;
import android.content.SharedPreferences;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PreferencesCookieStore implements CookieStore {
    private final SharedPreferences prefs;
    private final Map<String, Cookie> cookies = new LinkedHashMap<>();

    public PreferencesCookieStore(Context context) {
        prefs = context.getSharedPreferences("CookiePrefsFile", Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
            String[] f = String.valueOf(e.getValue()).split("\n", -1);
            if (f.length == 4) {
                cookies.put(e.getKey(), new BasicClientCookie(f[0], f[1], f[2].isEmpty() ? null : f[2], f[3].isEmpty() ? null : f[3]));
            }
        }
    }

    /**
     * xUtils keys a cookie by name alone and drops an expired one; this stub keys by name, domain
     * and path and keeps every cookie.
     */
    public synchronized void addCookie(Cookie cookie) {
        String key = cookie.getName() + "|" + cookie.getDomain() + "|" + cookie.getPath();
        cookies.remove(key);
        cookies.put(key, cookie);
        prefs.edit().putString(key, cookie.getName() + "\n" + cookie.getValue() + "\n"
                + (cookie.getDomain() == null ? "" : cookie.getDomain()) + "\n"
                + (cookie.getPath() == null ? "" : cookie.getPath())).apply();
    }

    public synchronized List<Cookie> getCookies() {
        return new ArrayList<>(cookies.values());
    }

    public synchronized void clear() {
        cookies.clear();
        prefs.edit().clear().apply();
    }
}
