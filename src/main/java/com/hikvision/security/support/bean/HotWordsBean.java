/*
 * Maps a JSON response carrying a message, a code and a list of hot words into objects via Gson.
 * Each word has an integer id and type, and objectFromData parses either the whole response or one
 * word.
 */
package com.hikvision.security.support.bean;

import com.google.gson.Gson;

import java.util.List;

public class HotWordsBean {

    private String message;
    private String code;
    /**
     * Filled from the JSON key "hotWord", matched by field name, unlike the "data" key used by the
     * other response classes.
     */
    private List<HotWordBean> hotWord;

    /**
     * Creates a new Gson per call; null or empty input gives null.
     */
    public static HotWordsBean objectFromData(String str) {

        return new Gson().fromJson(str, HotWordsBean.class);
    }

    public String getMessage() {
        return message;
    }

    public String getCode() {
        return code;
    }

    public List<HotWordBean> getHotWord() {
        return hotWord;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setHotWord(List<HotWordBean> hotWord) {
        this.hotWord = hotWord;
    }

    public static class HotWordBean {

        private int hotId;
        private String word;
        /**
         * Raw integer from the JSON; a missing key leaves 0.
         */
        private int wordType;

        public static HotWordBean objectFromData(String str) {

            return new Gson().fromJson(str, HotWordBean.class);
        }

        public int getHotId() {
            return hotId;
        }

        public String getWord() {
            return word;
        }

        public int getWordType() {
            return wordType;
        }

        public void setHotId(int hotId) {
            this.hotId = hotId;
        }

        public void setWord(String word) {
            this.word = word;
        }

        public void setWordType(int wordType) {
            this.wordType = wordType;
        }
    }
}
