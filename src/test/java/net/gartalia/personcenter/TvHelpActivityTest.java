/*
 * Signs in the cable TV test user against BackendServer and checks that the help screen releases a
 * card from that user's bind list. The card is added to the store if missing. MyTvActivity is then
 * opened and waited on until it shows the card, so its token is saved before TvHelpActivity is
 * built. The test then waits for the card to vanish from the binds.
 */
package net.gartalia.personcenter;

import static net.gartalia.activity.CableTvActivityTest.await;
import static net.gartalia.activity.CableTvActivityTest.screen;
import static net.gartalia.activity.CableTvActivityTest.store;

import net.gartalia.activity.CableTvActivityTest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.BackendServer;

/**
 * TV business help: with the set-top-box token that my TV accounts saved, it reads the
 * bind list and releases the card it names.
 */
@RunWith(RobolectricTestRunner.class)
public class TvHelpActivityTest {

    @Before
    public void setUp() {
        BackendServer.start();
        CableTvActivityTest.signIn();
    }

    @Test
    public void theHelpPageReleasesItsCardWithTheSavedToken() throws Exception {
        JSONArray binds = store().getJSONObject("tvBinds").getJSONArray("appuser13800000001");
        if (!binds.toString().contains("8512102803286119")) {
            binds.put(new JSONObject().put("card", "8512102803286119"));
        }
        MyTvActivity myTv = Robolectric.buildActivity(MyTvActivity.class).setup().get();
        await(() -> screen(myTv).contains("8512102803286119"));

        Robolectric.buildActivity(TvHelpActivity.class).setup();
        await(() -> !binds.toString().contains("8512102803286119"));
    }
}
