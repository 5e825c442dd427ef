// Stand-in for Apache HttpClient's org.apache.http.impl.client.DefaultHttpClient: here only the
// holder of the cookie store that xUtils' HttpUtils stand-in fills.
package org.apache.http.impl.client;

import org.apache.http.client.CookieStore;

public class DefaultHttpClient {
    private CookieStore cookieStore = new BasicCookieStore();

    public CookieStore getCookieStore() {
        return cookieStore;
    }
}
