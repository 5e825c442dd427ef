/*
 * Holds the User returned in a login response. hasData reports only whether a User object is
 * present, not what it contains.
 */
package com.hikvision.security.support.json;

import com.hikvision.json.Base;
import com.hikvision.security.support.bean.Proguard;
import com.hikvision.security.support.bean.User;

public class LoginResult extends Base implements Proguard {

    private User user;

    public User getUser() {
        return user;
    }

    public boolean hasData() {
        return (user != null);
    }

    public void setUser(User user) {
        this.user = user;
    }

}
