// Stand-in for the Facebook SDK's com.facebook.Profile: no one is signed in to Facebook here, so there
// is no current profile.
package com.facebook;

public final class Profile {
    private Profile() {
    }

    public static Profile getCurrentProfile() {
        // Always null, while the SDK returns the signed-in user's profile.
        return null;
    }
}
