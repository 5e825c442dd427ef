// Stand-in for Apache HttpClient's org.apache.http.impl.cookie.BasicClientCookie: a plain cookie.
package org.apache.http.impl.cookie;

import org.apache.http.cookie.Cookie;

public class BasicClientCookie implements Cookie {
    private final String name;
    private final String value;
    private final String domain;
    private final String path;

    /**
     * Apache's constructor takes only a name and a value, and domain and path are set through
     * setters.
     */
    public BasicClientCookie(String name, String value, String domain, String path) {
        this.name = name;
        this.value = value;
        this.domain = domain;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public String getDomain() {
        return domain;
    }

    public String getPath() {
        return path;
    }
}
