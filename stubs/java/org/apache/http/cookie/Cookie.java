// Stand-in for Apache HttpClient's org.apache.http.cookie.Cookie (the members the app reads).
package org.apache.http.cookie;

public interface Cookie {
    String getName();

    String getValue();

    String getDomain();

    String getPath();
}
