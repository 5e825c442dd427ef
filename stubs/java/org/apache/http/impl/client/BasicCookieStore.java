// Stand-in for Apache HttpClient's org.apache.http.impl.client.BasicCookieStore: cookies in memory,
// one per name, domain and path.
package org.apache.http.impl.client;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class BasicCookieStore implements CookieStore {
    private final List<Cookie> cookies = new ArrayList<>();

    public synchronized void addCookie(Cookie cookie) {
        for (int i = cookies.size() - 1; i >= 0; i--) {
            Cookie c = cookies.get(i);
            // Domains and paths are compared exactly here, whereas Apache's store ignores case in
            // domains and treats a missing path as "/".
            if (c.getName().equals(cookie.getName()) && Objects.equals(c.getDomain(), cookie.getDomain())
                    && Objects.equals(c.getPath(), cookie.getPath())) {
                cookies.remove(i);
            }
        }
        cookies.add(cookie);
    }

    public synchronized List<Cookie> getCookies() {
        return new ArrayList<>(cookies);
    }

    public synchronized void clear() {
        cookies.clear();
    }
}
