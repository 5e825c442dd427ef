/*
 * Robolectric tests of the splash screen. It compares the stored licence policy version with the
 * server's version and always moves on to the language screen, finishing itself. When the stored
 * "3.1" is older than the server's "3.2", it saves the new version, the EULA and privacy URLs, and
 * clears the red flag. When the stored version is already "3.2", the stored licence text is left
 * as it is.
 */
package com.hikvision.security.support.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;

import com.hikvision.security.support.AppTestBase;
import com.hikvision.security.support.common.task.PrefsUtil;
import com.hikvision.security.support.main.SecurityApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SplashActivityTest extends AppTestBase {

    @Test
    public void launcherStoresLicenceVersionAndOpensLanguage() {
        // Confirms that Robolectric built the app's own Application class, so its setup ran before
        // the splash screen.
        assertTrue(RuntimeEnvironment.getApplication() instanceof SecurityApplication);
        PrefsUtil.putString("licensePolicyVersion", "3.1");
        PrefsUtil.putBoolean("redPolicyVersion", true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = waitForStarted(splash);
        assertEquals(SplashLanguageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3.2", PrefsUtil.getString("licensePolicyVersion"));
        assertEquals(server.baseUrl() + "/view/protocol/eula", PrefsUtil.getString("userLicense"));
        assertEquals(server.baseUrl() + "/view/protocol/privacy", PrefsUtil.getString("userPolicy"));
        assertFalse(PrefsUtil.getBoolean("redPolicyVersion"));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void sameVersionKeepsStoredTextsAndBackIsSwallowed() {
        PrefsUtil.putString("licensePolicyVersion", "3.2");
        PrefsUtil.putString("userLicense", "stored licence");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Back is consumed (onKeyDown returns true) and does not finish the splash screen, which
        // still goes on to the language screen.
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(splash.isFinishing());
        Intent next = waitForStarted(splash);
        assertEquals(SplashLanguageActivity.class.getName(), next.getComponent().getClassName());
        // With an equal version the stored licence text is kept, even though it differs from the
        // server's URL.
        assertEquals("stored licence", PrefsUtil.getString("userLicense"));
    }
}
