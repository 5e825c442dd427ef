/*
 * Holds mobile and mail strings, both null until set. It implements the empty Proguard interface.
 */
package com.hikvision.security.support.bean;

public class User implements Proguard {
    private String mobile;
    private String mail;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }
}
