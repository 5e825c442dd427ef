/*
 * Holds one language entry as a Serializable bean, with an id, a display name, a code string and a
 * type value. AreaBean keeps a list of these.
 */
package com.hikvision.security.support.bean;

import java.io.Serializable;

/**
 * 语言
 */
public class LanguageBean implements Serializable{
    /**
     * languageId : 1
     * languageName : English
     * languagePro : en
     */

    private int languageId;
    private String languageName;
    private String languagePro;

    /**
     * Starts at 0 and is not among the sample keys above, so it changes only when set explicitly.
     */
    private int type=0;
    public int getLanguageId() {
        return languageId;
    }

    public String getLanguageName() {
        return languageName;
    }

    public String getLanguagePro() {
        return languagePro;
    }

    public int getType() {
        return type;
    }

    public void setLanguageId(int languageId) {
        this.languageId = languageId;
    }

    public void setLanguageName(String languageName) {
        this.languageName = languageName;
    }

    public void setLanguagePro(String languagePro) {
        this.languagePro = languagePro;
    }

    public void setType(int type) {
        this.type = type;
    }
}
