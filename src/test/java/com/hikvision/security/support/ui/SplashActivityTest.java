package com.hikvision.security.support.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.hikvision.security.support.AppTestBase;
import com.hikvision.security.support.common.task.PrefsUtil;
import com.hikvision.security.support.main.SecurityApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SplashActivityTest extends AppTestBase {

    @Test
    public void launcherStoresLicenceVersionAndOpensLanguage() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof SecurityApplication);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = waitForStarted(splash);
        assertEquals(SplashLanguageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3.2", PrefsUtil.getString2("licensePolicyVersion"));
    }
}
