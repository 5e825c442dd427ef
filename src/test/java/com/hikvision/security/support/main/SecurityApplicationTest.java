/*
 * Checks that app start sets up the cookie store, the upgrade helper and the image loader. It also
 * checks that a user set on one SecurityApplication is loaded by a fresh instance created on the
 * same base context.
 */
package com.hikvision.security.support.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;

import com.hikvision.security.support.AppTestBase;
import com.hikvision.security.support.bean.User;
import com.hikvision.security.support.common.upgrade.UpgradeHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

public class SecurityApplicationTest extends AppTestBase {

    @Test
    public void startSetsUpServicesAndNextStartLoadsSavedUser() {
        SecurityApplication app = (SecurityApplication) RuntimeEnvironment.getApplication();
        assertNotNull(app.getCookieStore());
        assertNotNull(UpgradeHelper.getInstance());
        assertTrue(ImageLoader.getInstance().isInited());
        assertFalse(app.hasUser());
        User user = new User();
        user.setMobile("saved-user");
        app.setUser(user);

        // Android never creates this second instance, so attachBaseContext is called reflectively
        // with the first app's base context before onCreate. That gives onCreate the context
        // holding the stored user.
        SecurityApplication next = new SecurityApplication();
        ReflectionHelpers.callInstanceMethod(ContextWrapper.class, next, "attachBaseContext",
                ClassParameter.from(Context.class, app.getBaseContext()));
        next.onCreate();
        assertTrue(next.hasUser());
        assertEquals("saved-user", next.getMobile());
        assertNotNull(next.getCookieStore());
    }
}
