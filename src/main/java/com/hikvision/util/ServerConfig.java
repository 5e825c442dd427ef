/*
 * Builds the backend's base HTTPS URL once, when the class loads, and returns it as a string.
 */
package com.hikvision.util;

public class ServerConfig {
    private static String HOST = "us-servicesapp.examplevendor.example";
    private static String APP_NAME = "appservice-hw";
    private static String DEBUG_HOST = "intel-uat.examplevendor.example";
    private static String DEBUG_APP_NAME = "appservice";
    private static final String HTTPS = "https://";
    private static final StringBuffer BASE_HTTP_URL = new StringBuffer();

    public ServerConfig() {
    }

    public static String getBaseUrl() {
        return BASE_HTTP_URL.toString();
    }

    public static String getHttps() {
        // Returns the same value as getBaseUrl.
        return BASE_HTTP_URL.toString();
    }

    static {
        // A non-empty server.base.url system property replaces the whole URL; otherwise the URL is
        // the scheme, HOST, a slash and APP_NAME.
        String override = System.getProperty("server.base.url");
        if (override != null && !override.isEmpty()) {
            BASE_HTTP_URL.append(override);
        } else {
            BASE_HTTP_URL.append("https://").append(HOST).append("/").append(APP_NAME);
        }
    }
}
