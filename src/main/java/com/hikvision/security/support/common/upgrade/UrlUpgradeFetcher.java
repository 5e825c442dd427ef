/*
 * Implements fetch with an HTTP request to the encoded URL. It follows up to three redirects by
 * hand and reads a 200 body as text. openStream picks the final connection and turns errors into
 * IOExceptions, draining the error stream first. readStream then joins the body's lines.
 */
package com.hikvision.security.support.common.upgrade;

import android.net.Uri;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

class UrlUpgradeFetcher extends UpgradeFetcher {

    private StringBuilder readStream(InputStream inputStream) throws IOException {
        if (inputStream == null) return null;

        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

        StringBuilder builder = new StringBuilder();
        String line;
        while ((line = bufferedReader.readLine()) != null) {
            // readLine strips line endings, so CRLF becomes "\n" and the result ends with "\n".
            builder.append(line).append("\n");
        }

        inputStream.close();
        return builder;
    }
    private void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try { closeable.close(); } catch (Exception ignore) { /*ignore*/ }
        }
    }
    private HttpURLConnection openConnection(String url) throws IOException {
        // Characters in the list, including '%', stay as they are, so existing %XX escapes survive
        // while spaces and other characters are percent-encoded.
        url = Uri.encode(url, "@#&=*+-_.,:!?()/~'%");

        HttpURLConnection urlConnection = (HttpURLConnection) new URL(url).openConnection();
        urlConnection.setConnectTimeout(5 * 1000);
        urlConnection.setReadTimeout(10 * 1000);

        return urlConnection;
    }

    /**
     * Reads the error body to its end and then closes it, ignoring read errors.
     */
    private void drain(InputStream input) {
        final int BUFFER_SIZE = 32 * 1024;
        byte[] buffer = new byte[BUFFER_SIZE];
        try {
            while (input.read(buffer, 0, BUFFER_SIZE) != -1);
        } catch (IOException ignore) {
        } finally {
            closeQuietly(input);
        }
    }

    private InputStream openStream(String url) throws IOException {
        HttpURLConnection connection = openConnection(url);

        int code = connection.getResponseCode();

        InputStream inputStream;
        int attempts = 0;
        // Each 3xx code opens a new connection to the Location header, for up to three hops; e.g.
        // 301, then 302, then 200 ends on the third connection with attempts at 2.
        while (code / 100 == 3 && attempts < 3) {
            String redirectUrl = connection.getHeaderField("Location");
            connection = openConnection(redirectUrl);
            code = connection.getResponseCode();
            attempts += 1;
        }
        try {
            inputStream = connection.getInputStream();
        } catch (IOException e) {
            drain(connection.getErrorStream());
            throw e;
        }
        // Any code other than 200 left after the redirects, including a fourth 3xx, closes the
        // body and fails.
        if (code != 200) {
            closeQuietly(inputStream);
            throw new IOException("URL request failed with response code " + code);
        }
        return inputStream;
    }

    @Override
    public String fetch(String url) throws IOException {
        return readStream(openStream(url)).toString();
    }
}
