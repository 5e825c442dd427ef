/*
 * Tests the recommended-scene screens: a scene's list of sub-scenes, and the scene detail with its
 * purchase popup, favourite toggle and share popup. openScene passes a RecommandScene as the scene
 * extra. openPurchasePopup waits for the detail container to become visible before tapping the add
 * button, so the popup opens on a loaded scene. Popups are read through latestPopup, which returns
 * the most recent one, and server results are read from the stub state's user records.
 */
package com.hikvision.security.support.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.PopupWindow;

import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.AppTestBase;
import com.hikvision.security.support.bean.RecommandScene;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubserver.State;

public class SceneActivitiesTest extends AppTestBase {

    private static SceneDetailActivity openScene(String id, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SceneDetailActivity.class);
        intent.putExtra("scene", new RecommandScene(id, name));
        return Robolectric.buildActivity(SceneDetailActivity.class, intent).setup().get();
    }

    private static PopupWindow latestPopup() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Asserts the popup is showing and returns its procure_list_lv list, whose rows the tests
     * adjust and count.
     */
    private static ListView openPurchasePopup(SceneDetailActivity detail) {
        waitUntil(() -> detail.findViewById(R.id.scene_dtail_container).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.btn_add_purts).performClick();
        PopupWindow popup = latestPopup();
        assertTrue(popup.isShowing());
        return popup.getContentView().findViewById(R.id.procure_list_lv);
    }

    @Test
    public void subScenesListAndOpenTheirDetail() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SceneRecommandActivity.class);
        intent.putExtra("scene", new RecommandScene("1", "Retail"));
        SceneRecommandActivity list = Robolectric.buildActivity(SceneRecommandActivity.class, intent).setup().get();
        ListView rows = list.findViewById(R.id.prod_type_list);
        // Scene 1 has 3 sub-scenes; tapping row 1 starts SceneDetailActivity with a parcelable
        // scene whose id is 12 and name Supermarket.
        waitUntil(() -> rows.getAdapter().getCount() == 3);
        assertEquals(View.VISIBLE, rows.getVisibility());
        rows.performItemClick(null, 1, 0);
        Intent next = waitForStarted(list);
        assertEquals(SceneDetailActivity.class.getName(), next.getComponent().getClassName());
        RecommandScene picked = next.getParcelableExtra("scene");
        assertEquals("12", picked.getSceneId());
        assertEquals("Supermarket", picked.getSceneName());
    }

    @Test
    public void confirmedSolutionsFillThePurchaseListAndTheSceneIsFavourited() {
        logIn("7001300001", "Secret2024");
        SceneDetailActivity detail = openScene("11", "Clothing Store");
        ListView rows = openPurchasePopup(detail);
        // Scene 11 has 5 purchase rows; row 1 shows its price through format_price with 125.
        assertEquals(5, rows.getAdapter().getCount());
        assertEquals(detail.getString(R.string.format_price, "125"), ((TextView) rows.getAdapter().getView(1, null, rows)
                .findViewById(R.id.product_price_tv)).getText().toString());
        // Each tap is made on a row freshly built by getView, so it changes the adapter's data,
        // not a laid-out view: two reductions on row 2 and one addition on row 4 before
        // confirming.
        rows.getAdapter().getView(2, null, rows).findViewById(R.id.reduce_num_ib).performClick();
        rows.getAdapter().getView(2, null, rows).findViewById(R.id.reduce_num_ib).performClick();
        rows.getAdapter().getView(4, null, rows).findViewById(R.id.add_num_ib).performClick();
        // Tapping a row opens that product's detail, and the purchase popup is still the latest
        // popup when confirm is tapped below.
        rows.performItemClick(null, 1, 0);
        Intent prod = waitForStarted(detail);
        assertEquals(ProdDetailActivity.class.getName(), prod.getComponent().getClassName());
        assertEquals("NC-D3041-IS", prod.getStringExtra("prodMode"));

        // Confirming stores one scheme for scene 11 on the server, with two points, each mapping
        // product mode to quantity: NC-D3041-IS to 3 and NR-N5108-P to 2.
        latestPopup().getContentView().findViewById(R.id.confirm_btn).performClick();
        State.User user = server.state().users.get("7001300001");
        waitUntil(() -> ShadowToast.getTextOfLatestToast().equals(detail.getString(R.string.add_scenecart_success)));
        // The scheme is read under the state's lock so its size, id and points are checked
        // together.
        synchronized (server.state()) {
            assertEquals(1, user.schemes.size());
            State.Scheme scheme = user.schemes.get(0);
            assertEquals("11", scheme.sceneId);
            assertEquals(2, scheme.points.size());
            assertEquals(Map.of("NC-D3041-IS", 3), scheme.points.get(0).lines);
            assertEquals(Map.of("NR-N5108-P", 2), scheme.points.get(1).lines);
        }

        // btn_extra toggles the scene favourite: the first tap adds 11 with collect_success, the
        // second removes it with cancel_success.
        detail.findViewById(R.id.btn_extra).performClick();
        waitUntil(() -> ShadowToast.getTextOfLatestToast().equals(detail.getString(R.string.collect_success)));
        assertTrue(user.favouriteScenes.contains("11"));
        detail.findViewById(R.id.btn_extra).performClick();
        waitUntil(() -> ShadowToast.getTextOfLatestToast().equals(detail.getString(R.string.cancel_success)));
        assertTrue(user.favouriteScenes.isEmpty());

        // btn_right opens the share popup, recognised by its tv_facebook view.
        detail.findViewById(R.id.btn_right).performClick();
        assertTrue(latestPopup().isShowing());
        assertTrue(latestPopup().getContentView().findViewById(R.id.tv_facebook) != null);
    }

    @Test
    public void favouriteAndConfirmOpenLoginWithoutAUser() {
        // With no user, the purchase popup still opens, with 8 rows for scene 12, but the
        // favourite and confirm taps both start LoginActivity.
        SceneDetailActivity detail = openScene("12", "Supermarket");
        assertEquals(8, openPurchasePopup(detail).getAdapter().getCount());
        // The popup is dismissed before the favourite tap and opened again before confirm.
        latestPopup().dismiss();
        detail.findViewById(R.id.btn_extra).performClick();
        assertEquals(LoginActivity.class.getName(), waitForStarted(detail).getComponent().getClassName());
        openPurchasePopup(detail);
        latestPopup().getContentView().findViewById(R.id.confirm_btn).performClick();
        assertEquals(LoginActivity.class.getName(), waitForStarted(detail).getComponent().getClassName());
    }
}
