// Stand-in for xUtils 2's com.lidroid.xutils.HttpUtils: synchronous GET/POST over HttpURLConnection
// with form-encoded body parameters and a cookie store.
package com.lidroid.xutils;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.cookie.BasicClientCookie;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

public class HttpUtils {
    private final DefaultHttpClient httpClient = new DefaultHttpClient();
    private CookieStore cookieStore;

    public HttpUtils configCookieStore(CookieStore cookieStore) {
        this.cookieStore = cookieStore;
        return this;
    }

    public DefaultHttpClient getHttpClient() {
        return httpClient;
    }

    public ResponseStream sendSync(HttpRequest.HttpMethod method, String url, RequestParams params)
            throws IOException {
        // Requests go through HttpURLConnection here rather than the Apache HttpClient that xUtils
        // drives, so the client from getHttpClient only holds cookies.
        URL u = new URL(url);
        HttpURLConnection conn = (HttpURLConnection) u.openConnection();
        conn.setRequestMethod(method.name());
        CookieStore store = cookieStore != null ? cookieStore : httpClient.getCookieStore();
        StringBuilder cookieHeader = new StringBuilder();
        for (Cookie c : store.getCookies()) {
            if (matches(c, u)) {
                cookieHeader.append(cookieHeader.length() == 0 ? "" : "; ").append(c.getName()).append('=').append(c.getValue());
            }
        }
        if (cookieHeader.length() > 0) {
            conn.setRequestProperty("Cookie", cookieHeader.toString());
        }
        if (method == HttpRequest.HttpMethod.POST) {
            StringBuilder body = new StringBuilder();
            if (params != null) {
                for (Map.Entry<String, String> p : params.getBodyParams()) {
                    body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(p.getKey(), "UTF-8")).append('=')
                            .append(p.getValue() == null ? "" : URLEncoder.encode(p.getValue(), "UTF-8"));
                }
            }
            byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            conn.setFixedLengthStreamingMode(bytes.length);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(bytes);
            }
        }
        int status = conn.getResponseCode();
        for (Map.Entry<String, List<String>> field : conn.getHeaderFields().entrySet()) {
            if (!"Set-Cookie".equalsIgnoreCase(field.getKey())) {
                continue;
            }
            for (String header : field.getValue()) {
                for (HttpCookie hc : HttpCookie.parse(header)) {
                    if (hc.hasExpired()) {
                        continue;
                    }
                    String path = hc.getPath() != null ? hc.getPath()
                            : u.getPath().substring(0, Math.max(1, u.getPath().lastIndexOf('/')));
                    Cookie cookie = new BasicClientCookie(hc.getName(), hc.getValue(),
                            hc.getDomain() != null ? hc.getDomain() : u.getHost(), path);
                    httpClient.getCookieStore().addCookie(cookie);
                    if (cookieStore != null && cookieStore != httpClient.getCookieStore()) {
                        cookieStore.addCookie(cookie);
                    }
                }
            }
        }
        if (status >= 300) {
            conn.disconnect();
            // Any status of 300 or more fails with an IOException here, where xUtils' sendSync
            // throws its own HttpException.
            throw new IOException("HTTP " + status + " " + conn.getResponseMessage() + " for " + url);
        }
        return new ResponseStream(conn.getInputStream());
    }

    private static boolean matches(Cookie c, URL u) {
        String domain = c.getDomain();
        if (domain != null) {
            domain = domain.startsWith(".") ? domain.substring(1) : domain;
            String host = u.getHost();
            if (!host.equalsIgnoreCase(domain) && !host.toLowerCase().endsWith("." + domain.toLowerCase())) {
                return false;
            }
        }
        String path = u.getPath().isEmpty() ? "/" : u.getPath();
        return c.getPath() == null || path.startsWith(c.getPath());
    }
}
