/*
 * Records where one span goes in the text, with start inclusive and end exclusive as Matcher gives
 * them, along with the span to apply.
 */
package com.hikvision.security.support.link;

import android.text.Spanned;
import android.text.style.ClickableSpan;

/**
 * 超链接标记对象，指示信息文本中开始结束索引以及对应的标记span对象
 */
public class LinkSpanInfo {
    private int start;
    private int end;
    private ClickableSpan span;
    /**
     * Fixed, with no setter: text later inserted at either edge of the range is not covered by the
     * span.
     */
    private int flags = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void setSpan(ClickableSpan span) {
        this.span = span;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public int getFlags() {
        return flags;
    }

    public ClickableSpan getSpan() {
        return span;
    }
}
