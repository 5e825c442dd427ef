/*
 * Plain holder for name, tel, addr, intro, email and qq strings, exposed through getters and
 * setters.
 */
package com.hikvision.security.support.bean;

/**
 * Implements the empty Proguard interface, which adds no methods. Every field stays null until its
 * setter is called.
 */
public class Channel implements Proguard {
    private String name;
    private String tel;
    private String addr;
    private String intro;
    private String email;
    private String qq;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }
}
