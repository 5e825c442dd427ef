/*
 * Pairs a question id with its text content; serializable, and built either empty and filled by
 * setters or directly through the two-argument constructor.
 */
package com.hikvision.security.support.bean;

import java.io.Serializable;

public class QuestionInfo implements Proguard, Serializable {

    private int qId;
    private String content;

    public QuestionInfo() {
    }

    public QuestionInfo(int qId, String content) {
        this.qId = qId;
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public int getqId() {
        return qId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setqId(int qId) {
        this.qId = qId;
    }
}
