/*
 * Carries userName, password and verifyCode as plain strings. It implements Serializable instead
 * of the Proguard interface used by the other types in this package.
 */
package com.hikvision.security.support.json;

import java.io.Serializable;

public class RegisterReq implements Serializable {

    private String userName;
    private String password;
    private String verifyCode;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }
}
