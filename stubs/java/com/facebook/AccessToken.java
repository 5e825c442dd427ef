// Stand-in for the Facebook SDK's com.facebook.AccessToken: no one is signed in to Facebook here, so
// there is no current token.
package com.facebook;

import java.util.Set;

public final class AccessToken {
    private final Set<String> permissions;

    private AccessToken(Set<String> permissions) {
        this.permissions = permissions;
    }

    public static AccessToken getCurrentAccessToken() {
        // Always null here, while the SDK returns the signed-in user's cached token.
        return null;
    }

    public Set<String> getPermissions() {
        return permissions;
    }
}
