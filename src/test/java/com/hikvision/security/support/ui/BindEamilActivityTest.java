/*
 * Runs the email binding flow end to end. A logged-in user opens the binding screen from
 * MineActivity, requests a code, types the code that the stub server recorded, and submits. The
 * new address must then appear in three places: the in-memory user, the user JSON cached in
 * preferences, and the server's user record. A new MineActivity must then hide its bind entry.
 */
package com.hikvision.security.support.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.AppTestBase;
import com.hikvision.security.support.common.task.PrefsUtil;
import com.hikvision.security.support.main.SecurityApplication;

import org.junit.Test;
import org.robolectric.Robolectric;

public class BindEamilActivityTest extends AppTestBase {

    @Test
    public void bindingAnEmailFromMineReplacesTheStoredUser() {
        // The user starts with no mail on record, which is why MineActivity shows the bind entry
        // that the next line asserts.
        logIn("binduser01", "Secret2024");
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        assertEquals(View.VISIBLE, mine.findViewById(R.id.bind_email).getVisibility());
        mine.findViewById(R.id.bind_email).performClick();
        Intent intent = shadowOf(mine).getNextStartedActivity();
        BindEamilActivity bind = Robolectric.buildActivity(BindEamilActivity.class, intent).setup().get();

        ((EditText) bind.findViewById(R.id.enter_email)).setText("bind01@example.com");
        bind.findViewById(R.id.bt_email).performClick();
        // The code request runs asynchronously, so the test polls the server state until a code
        // for this address is stored under type "2", instead of reading null.
        waitUntil(() -> server.state().emailCode("bind01@example.com", "2") != null);
        ((EditText) bind.findViewById(R.id.enter_vertifivation_code)).setText(server.state().emailCode("bind01@example.com", "2"));
        bind.findViewById(R.id.bind).performClick();
        // Finishing the binding screen is the signal that the server accepted the code and that
        // the stored user was replaced.
        waitUntil(bind::isFinishing);

        assertEquals("bind01@example.com", SecurityApplication.getInstance().getUserInfo().getMail());
        assertTrue(PrefsUtil.getString("user_info_json").contains("bind01@example.com"));
        assertEquals("bind01@example.com", server.state().users.get("binduser01").mail);
        // A new MineActivity reads the updated user, so the bind entry must now be gone.
        mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        assertEquals(View.GONE, mine.findViewById(R.id.bind_email).getVisibility());
    }
}
