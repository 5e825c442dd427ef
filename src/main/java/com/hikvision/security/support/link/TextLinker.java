/*
 * Builds clickable links over content from rules a subclass supplies. linkify records the range
 * and a span for every match of each rule's pattern. buildSpannable applies all recorded spans to
 * a new SpannableString, so linkify must run first. With empty content, linkify does nothing and
 * buildSpannable returns null.
 */
package com.hikvision.security.support.link;

import android.content.Context;
import android.text.SpannableString;

import com.hikvision.util.TextUtils2;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 文本链接，通过正则匹配动态建立链接
 */
public abstract class TextLinker {
    protected Context context;
    protected String content;
    protected SpannableString spannable;
    protected ArrayList<LinkSpanInfo> spans = new ArrayList<LinkSpanInfo>();

    public TextLinker(Context context, String content) {
        this.context = context;
        this.content = content;
    }

    public void linkify() {
        if (TextUtils2.isEmpty(content)) {
            return;
        }

        ArrayList<LinkRule> rules = createRules();
        if ((rules != null ? rules.size() : 0) > 0) {
            for (LinkRule rule : rules) {
                Pattern pattern = rule.compilePattern();
                if (pattern == null) {
                    continue;
                }

                Matcher matcher = pattern.matcher(content);
                // Example: keyword "ab" in "call ab, ab" records ranges 5 to 7 and 9 to 11; each
                // linkify call appends again, so a second call doubles the spans.
                while (matcher.find()) {
                    LinkSpanInfo linksSpanInfo = new LinkSpanInfo();
                    linksSpanInfo.setStart(matcher.start());
                    linksSpanInfo.setEnd(matcher.end());
                    // Reached only when the regex was set directly and the text is empty. The
                    // first match then becomes the rule's text and, through setText, its regex,
                    // and every span of the rule shares that one object.
                    if (TextUtils2.isEmpty(rule.getText())) {
                        rule.setText(matcher.group());
                    }
                    linksSpanInfo.setSpan(new LinkSpan(context, rule));
                    if (spans == null) {
                        spans = new ArrayList<LinkSpanInfo>();
                    }
                    spans.add(linksSpanInfo);
                }
            }
        }
    }

    protected abstract ArrayList<LinkRule> createRules();

    public SpannableString buildSpannable() {
        if (TextUtils2.isEmpty(content)) {
            return null;
        }
        if (spans == null) {
            return null;
        }

        spannable = new SpannableString(content);
        for (LinkSpanInfo spanInfo : spans) {
            spannable.setSpan(spanInfo.getSpan(), spanInfo.getStart(), spanInfo.getEnd(), spanInfo.getFlags());
        }

        return spannable;
    }
}
