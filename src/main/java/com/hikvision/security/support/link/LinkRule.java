/*
 * Pairs a link's text and URL with the regex that finds it, which setText derives from the text.
 */
package com.hikvision.security.support.link;

import com.hikvision.util.TextUtils2;

import java.util.regex.Pattern;

/**
 * 超链接对象，包括link显示的字符串以及链接对应的URL
 */
public class LinkRule {
    private String text;
    private String url;
    private String regex;

    public String getText() {
        return text;
    }

    /**
     * Text also becomes the regex, quoted so it is matched literally; characters like . or ( match
     * themselves.
     */
    public void setText(String text) {
        // Empty or null text is kept as the regex unquoted, so compilePattern returns null and the
        // rule matches nothing.
        setRegex(TextUtils2.isEmpty(text) ? text : Pattern.quote(text));
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Pattern compilePattern() {
        if (TextUtils2.isEmpty(regex)) {
            return null;
        }
        return Pattern.compile(regex);
    }

    public void setRegex(String regex) {
        this.regex = regex;
    }
}
