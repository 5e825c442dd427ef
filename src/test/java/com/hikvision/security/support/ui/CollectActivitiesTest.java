/*
 * Covers the three favourites screens, for products, schemes and scenes, and the redirect to login
 * when there is no session. Each test logs in through the inherited logIn and then seeds the stub
 * server's user record while holding the state's monitor. It then opens a list screen and waits
 * for its asynchronous load. Opening an entry launches its detail screen. Changes made there or on
 * the server must make the list reload and show its empty prompt.
 */
package com.hikvision.security.support.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.AppTestBase;
import com.hikvision.security.support.bean.RecommandScene;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import stubserver.State;

public class CollectActivitiesTest extends AppTestBase {

    /**
     * Logs in with the shared test password and returns the server's record for that mobile, so a
     * test can change its favourites directly.
     */
    private static State.User user(String mobile) {
        logIn(mobile, "Secret2024");
        return server.state().users.get(mobile);
    }

    private static ListView rows(Activity a) {
        return a.findViewById(R.id.lv_collect);
    }

    /**
     * The list counts as empty only when the prompt is visible and the list is not; checking both
     * stops a list that is still loading from passing as empty.
     */
    private static boolean showsPrompt(Activity a) {
        return a.findViewById(R.id.prompt_for_view_ll).getVisibility() == View.VISIBLE
                && rows(a).getVisibility() != View.VISIBLE;
    }

    @Test
    public void favouriteProductsOpenTheirDetailAndLeaveWhenUnfavourited() {
        State.User u = user("7002000001");
        // Holds the state's lock because the stub server reads these same collections on its own
        // thread.
        synchronized (server.state()) {
            u.favouriteProducts.add("NC-D3041-IS");
        }
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        mine.findViewById(R.id.btn_menu_collect).performClick();
        Intent intent = waitForStarted(mine);
        assertEquals(CollectPrdActivity.class.getName(), intent.getComponent().getClassName());
        CollectPrdActivity list = Robolectric.buildActivity(CollectPrdActivity.class, intent).setup().get();
        waitUntil(() -> rows(list).getAdapter().getCount() == 1);
        View row = rows(list).getAdapter().getView(0, null, rows(list));
        assertEquals("NC-D3041-IS", ((TextView) row.findViewById(R.id.tv_prd_model)).getText().toString());
        // The price cell is the format_price string resource filled with the server's price of
        // "125".
        assertEquals(list.getString(R.string.format_price, "125"), ((TextView) row.findViewById(R.id.tv_prd_price)).getText().toString());

        rows(list).performItemClick(null, 0, 0);
        Intent open = waitForStarted(list);
        assertEquals(ProdDetailActivity.class.getName(), open.getComponent().getClassName());
        ProdDetailActivity detail = Robolectric.buildActivity(ProdDetailActivity.class, open).setup().get();
        waitUntil(() -> "NC-D3041-IS".equals(((TextView) detail.findViewById(R.id.prod_mode)).getText().toString()));
        // Toggling the favourite on the detail page removes the product on the server, and the
        // list screen, which is still open, must reload to its empty prompt.
        detail.findViewById(R.id.btn_extra).performClick();
        waitUntil(() -> showsPrompt(list));
        assertTrue(u.favouriteProducts.isEmpty());
        assertEquals(0, rows(list).getAdapter().getCount());
    }

    @Test
    public void favouriteSchemesOpenTheirPageAndReloadOnReturn() {
        State.User u = user("7002100001");
        synchronized (server.state()) {
            // The scheme must exist in the user's schemes as well as in favouriteSchemes; the
            // favourites entry holds only its id.
            State.Scheme x = new State.Scheme();
            x.id = "7002100001-s";
            x.name = "Shop";
            x.sceneId = "11";
            u.schemes.add(x);
            u.favouriteSchemes.add(x.id);
        }
        CollectSchemeActivity list = Robolectric.buildActivity(CollectSchemeActivity.class).setup().get();
        waitUntil(() -> rows(list).getAdapter().getCount() == 1);
        rows(list).performItemClick(null, 0, 0);
        Intent page = waitForStarted(list);
        assertEquals(HikCordovaWebApp.class.getName(), page.getComponent().getClassName());
        // The scheme opens as a web page whose URL ends with the plan path followed by "#schId="
        // and the scheme id.
        assertTrue(page.getStringExtra("url").endsWith("/webappandroid/scene/plan_detail.html#schId=7002100001-s"));
        synchronized (server.state()) {
            u.favouriteSchemes.clear();
        }
        // Delivering a cancelled result for the page triggers the reload; the favourites were
        // cleared first, so the reloaded list must be empty.
        Shadows.shadowOf(list).receiveResult(page, Activity.RESULT_CANCELED, null);
        waitUntil(() -> showsPrompt(list));
    }

    @Test
    public void favouriteScenesOpenTheSceneDetail() {
        State.User u = user("7002100002");
        synchronized (server.state()) {
            u.favouriteScenes.add("21");
        }
        CollectScheme2Activity list = Robolectric.buildActivity(CollectScheme2Activity.class).setup().get();
        waitUntil(() -> rows(list).getAdapter().getCount() == 1);
        rows(list).performItemClick(null, 0, 0);
        Intent scene = waitForStarted(list);
        assertEquals(SceneDetailActivity.class.getName(), scene.getComponent().getClassName());
        // Favourite scene id "21" resolves to the "Kindergarten" scene, which is passed as a
        // Parcelable extra under "scene".
        assertEquals("Kindergarten", scene.<RecommandScene>getParcelableExtra("scene").getSceneName());
    }

    @Test
    public void withoutASessionTheFavouritesOpenLogin() {
        // Without a login, the screen starts LoginActivity and marks itself finishing straight
        // away.
        CollectPrdActivity list = Robolectric.buildActivity(CollectPrdActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), waitForStarted(list).getComponent().getClassName());
        assertTrue(list.isFinishing());
    }
}
