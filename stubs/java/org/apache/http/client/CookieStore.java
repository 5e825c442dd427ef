// Stand-in for Apache HttpClient's org.apache.http.client.CookieStore.
package org.apache.http.client;

import org.apache.http.cookie.Cookie;

import java.util.List;

/**
 * Lacks clearExpired(Date), which Apache's CookieStore also declares.
 */
public interface CookieStore {
    void addCookie(Cookie cookie);

    List<Cookie> getCookies();

    void clear();
}
