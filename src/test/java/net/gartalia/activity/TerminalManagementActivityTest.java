/*
 * Tests terminal management against the local backend, signed in before each test through the
 * CableTvActivityTest helper, and reads the backend's in-memory store to check the server-side
 * effects. The first test walks the screens by hand: after each click, next takes the intent the
 * application started, and that intent builds the following screen. Dialog buttons are reached
 * through the shared dialog helper, and await polls until the store and the recycler rows agree.
 * The second test edits the store directly, as another phone would, and fires the pull-to-refresh
 * listener by reflection.
 */
package net.gartalia.activity;

import static net.gartalia.activity.CableTvActivityTest.await;
import static net.gartalia.activity.CableTvActivityTest.dialog;
import static net.gartalia.activity.CableTvActivityTest.screen;
import static net.gartalia.activity.CableTvActivityTest.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bririvio.main.R;

import java.lang.reflect.Field;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;

/**
 * Set-top-box terminal management: a terminal found by its CA card number is added
 * (and bound on the set-top-box cloud), listed under its address, then the address deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class TerminalManagementActivityTest {

    @Before
    public void setUp() {
        BackendServer.start();
        CableTvActivityTest.signIn();
    }

    /**
     * Reads from the application's shadow, so intents started by any activity are seen; each call
     * takes the next one in start order.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void aTerminalFoundByCardIsAddedListedAndDeleted() throws Exception {
        TerminalManagementActivity manage = Robolectric.buildActivity(TerminalManagementActivity.class).setup().get();
        // The person_text view opens the add-terminal screen.
        manage.findViewById(R.id.person_text).performClick();
        Intent started = next();
        assertEquals(AddTerminalActivity.class.getName(), started.getComponent().getClassName());

        // Built from the started intent so the screen gets the extras the app passed.
        AddTerminalActivity add = Robolectric.buildActivity(AddTerminalActivity.class, started).setup().get();
        ((TextView) add.findViewById(R.id.add_terminal_no)).setText("8512102803286131");
        add.findViewById(R.id.add_terminal_search).performClick();
        // The card search answers with a dialog; its add button exists only once the result is
        // shown.
        await(() -> dialog() != null && dialog().findViewById(R.id.text_tv_add) != null);
        dialog().findViewById(R.id.text_tv_add).performClick();
        // After adding, a dialog with a confirm button takes its place.
        await(() -> dialog() != null && dialog().findViewById(R.id.confirm_text) != null);
        // The same array is polled below, so the backend's later changes to this entry show up in
        // it.
        JSONArray binds = store().getJSONObject("tvBinds").getJSONArray("appuser13800000001");
        await(() -> binds.toString().contains("8512102803286131"));
        // Confirming closes the add screen and starts the management screen again.
        dialog().findViewById(R.id.confirm_text).performClick();
        assertTrue(add.isFinishing());
        started = next();
        assertEquals(TerminalManagementActivity.class.getName(), started.getComponent().getClassName());

        TerminalManagementActivity list = Robolectric.buildActivity(TerminalManagementActivity.class, started).setup().get();
        CableTvActivityTest.RecyclerViewHolder rows = new CableTvActivityTest.RecyclerViewHolder(list, R.id.recyclerview);
        // One row for the new address, showing the card number.
        await(() -> rows.count() == 1 && screen(list).contains("8512102803286131"));
        // The terminal was stored without a name, so the default label is shown.
        assertTrue(screen(list).contains("未命名终端"));

        // Deleting the first row asks for confirmation; bt_config is the dialog's confirm button.
        rows.view(0).findViewById(R.id.ll_box_del).performClick();
        dialog().findViewById(R.id.bt_config).performClick();
        // Both the list and the cloud binding must drop the card.
        await(() -> rows.count() == 0 && !binds.toString().contains("8512102803286131"));
        // The address list under the store key the second test also seeds is emptied as well.
        assertEquals(0, store().getJSONObject("tvUserCusts").getJSONArray("5f1c0d7a9e3b4c2a8d6f0b1e2c3a4d5e").length());
    }

    @Test
    public void aRefreshEmptiesTheListOnceItsAddressWasRemovedElsewhere() throws Exception {
        // One unnamed terminal under one address, put straight into the store before the screen
        // loads it.
        JSONObject box = new JSONObject().put("tvBoxNo", "8512102803286131").put("tvBoxName", "").put("tvBoxType", 1).put("boxId", 1);
        JSONArray added = new JSONArray().put(new JSONObject().put("custNo", "8310001002").put("tvBoxList", new JSONArray().put(box)));
        store().getJSONObject("tvUserCusts").put("5f1c0d7a9e3b4c2a8d6f0b1e2c3a4d5e", added);
        TerminalManagementActivity manage = Robolectric.buildActivity(TerminalManagementActivity.class).setup().get();
        CableTvActivityTest.RecyclerViewHolder rows = new CableTvActivityTest.RecyclerViewHolder(manage, R.id.recyclerview);
        await(() -> rows.count() == 1);

        // deleted from another phone, then the list pulled down
        added.remove(0);
        SwipeRefreshLayout swipe = manage.findViewById(R.id.swiperefreshlayout);
        // SwipeRefreshLayout keeps its listener in the private field mListener; calling onRefresh
        // directly runs the reload a pull would start, without simulating the gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // The removed address must take its row away on reload.
        await(() -> rows.count() == 0);
    }
}
