/*
 * A Runnable that fetches text from url through the subclass's fetch, parses it into a Version and
 * hands the result to the callback. init must run before run. If fetching or parsing throws, the
 * callback receives null.
 */
package com.hikvision.security.support.common.upgrade;

import java.io.IOException;

public abstract class UpgradeFetcher implements Runnable {
    private String url;
    private VersionParser parser;
    private UpgradeCallback callback;

    public abstract String fetch(String url) throws IOException;

    final void init(String url, VersionParser parser, UpgradeCallback callback) {
        this.url = url;
        this.parser = parser;
        this.callback = callback;
    }

    @Override
    public final void run() {
        Version version = null;

        try {
            String content = fetch(url);
            version = parser.parse(content);
        } catch (Exception e) {
            // ignored
        }

        callback.onVersion(version);
    }
}
