/*
 * Paging cursor for repeated list requests: afresh resets it, nextStart advances the offset before
 * a request, and setActualCount records how many rows came back.
 */
package com.hikvision.bean;

public class Page implements Bean {

    private int start;
    private int count = DEFAULT_COUNT;
    private boolean last;
    private int actualCount = 0;
    public static final int DEFAULT_COUNT = 10;

    public Page() {
    }

    public void afresh() {
        start = 0;
        actualCount = 0;
    }

    public int getActualCount() {
        return actualCount;
    }

    public int getCount() {
        return count;
    }

    public int getStart() {
        return start;
    }

    public boolean isLast() {
        return last;
    }

    public int nextStart() {
        // The first call moves start from 0 to 1; later calls add the last result size, e.g. start
        // 1 with actualCount 10 gives 11.
        start = start == 0 ? 1 : start + actualCount;
        return start;
    }

    public void setActualCount(int actualCount) {
        // An empty result rolls start back by the previous size, clamped at 0, and keeps that
        // size; e.g. start 11, actualCount 10 goes back to 1.
        if (actualCount == 0) {
            start -= this.actualCount;
            if (start < 0) {
                start = 0;
            }
        } else {
            this.actualCount = actualCount;
        }
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setLast(boolean last) {
        this.last = last;
    }

    public void setStart(int start) {
        this.start = start;
    }
}
