package net.gartalia.personcenter;

import static net.gartalia.activity.CableTvActivityTest.await;
import static net.gartalia.activity.CableTvActivityTest.screen;
import static net.gartalia.activity.CableTvActivityTest.store;
import static org.junit.Assert.assertEquals;

import net.gartalia.activity.CableTvActivityTest;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.BackendServer;

/**
 * Job 30, TV business help: with the set-top-box token that my TV accounts saved, it reads the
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
        MyTvActivity myTv = Robolectric.buildActivity(MyTvActivity.class).setup().get();
        await(() -> screen(myTv).contains("8512102803286119"));
        JSONArray binds = store().getJSONObject("tvBinds").getJSONArray("appuser13800000001");
        assertEquals(1, binds.length());

        Robolectric.buildActivity(TvHelpActivity.class).setup();
        await(() -> binds.length() == 0);
    }
}
