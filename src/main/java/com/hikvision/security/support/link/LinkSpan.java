/*
 * Clickable span that draws its text red; the rule it holds supplies the URL that onClick reads.
 */
package com.hikvision.security.support.link;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.hikvision.util.TextUtils2;

/**
 * 可点击的span子类
 */
public class LinkSpan extends ClickableSpan {
    private LinkRule rule;
    private Context context;

    public LinkSpan(Context context, LinkRule rule) {
        this.rule = rule;
        this.context = context;
    }

    @Override
    public void onClick(View widget) {
        String url = rule.getUrl();
        if (rule != null && TextUtils2.isNotEmpty(rule.getUrl())) {
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Only the color is set and super is not called, so the text gets no underline, unlike the
        // default ClickableSpan style.
        ds.setColor(Color.RED);
    }
}
