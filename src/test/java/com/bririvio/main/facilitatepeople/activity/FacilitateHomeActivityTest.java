/*
 * Each test starts from one screen and clicks through the bill or service screens, checking every
 * hop. next asserts the class of the next activity the given screen started and builds that
 * activity from the same intent, so extras travel along as they would on a device. The water test
 * ends with the result screen sending the user back to the water account list and finishing
 * itself. The cable TV test clicks a list row's sliding content, and the toilet test counts and
 * reads the rows of the toilet list.
 */
package com.bririvio.main.facilitatepeople.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bririvio.main.R;
import com.slidingmenu.lib.SlidingMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Bills: home -> water -> my water accounts -> bind -> the bind result goes back to the water accounts; a cable TV account opens its result. */
@RunWith(RobolectricTestRunner.class)
public class FacilitateHomeActivityTest {

    /**
     * getNextStartedActivity consumes the intent it returns, so each call reads the following
     * start. A hop to the wrong screen fails at the assert before anything is built.
     */
    private static Activity next(Activity from, Class<? extends Activity> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() runs the built activity through create, start and resume, so its views can be
        // clicked at once.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void aWaterAccountIsBoundAndTheResultLeadsBackToTheWaterAccounts() {
        Activity home = Robolectric.buildActivity(FacilitateHomeActivity.class).setup().get();
        home.findViewById(R.id.linearlayout_water).performClick();
        Activity query = next(home, WaterRateQueryActivity.class);
        query.findViewById(R.id.textview_next).performClick();
        Activity accounts = next(query, FacilitateWaterBindListActivity.class);
        accounts.findViewById(R.id.textview_next).performClick();
        Activity bind = next(accounts, FacilitateWaterBindActivity.class);
        bind.findViewById(R.id.button_bind).performClick();
        Activity result = next(bind, FacilitateBindResultActivity.class);
        result.findViewById(R.id.imageview_back_to_bind_manage).performClick();
        Intent back = shadowOf(result).getNextStartedActivity();
        assertEquals(FacilitateWaterBindListActivity.class.getName(), back.getComponent().getClassName());
        // The mask check passes whenever FLAG_ACTIVITY_CLEAR_TOP is set, even if other flags are
        // set too. With that flag the existing account list is brought back instead of a new copy
        // being stacked.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // The result screen must also finish itself, so Back does not return to it.
        assertTrue(result.isFinishing());
    }

    @Test
    public void aCableTvAccountOpensTheCableTvResult() {
        Activity home = Robolectric.buildActivity(FacilitateHomeActivity.class).setup().get();
        home.findViewById(R.id.linearlayout_TV).performClick();
        Activity query = next(home, CableTelevisionQueryActivity.class);
        query.findViewById(R.id.textview_next).performClick();
        Activity accounts = next(query, CableTVBindListActivity.class);
        // The first row is built straight from the adapter with getView(0, null, list). The click
        // is sent to its SlidingMenu content view rather than performed as a list item click.
        ListView list = accounts.findViewById(R.id.listview_bind);
        ((SlidingMenu) list.getAdapter().getView(0, null, list).findViewById(R.id.slidingmenulayout)).getContent().performClick();
        next(accounts, CableTelevisionQueryResultActivity.class);
    }

    @Test
    public void theInsuranceAccountsAddAnInsuranceAccount() {
        // The insurance account list is opened directly, not by way of the home screen.
        Activity accounts = Robolectric.buildActivity(SocialInsuranceBindListActivity.class).setup().get();
        accounts.findViewById(R.id.textview_next).performClick();
        next(accounts, InsuranceBindActivity.class);
    }

    @Test
    public void theToiletMapOpensTheListOfToilets() {
        Activity home = Robolectric.buildActivity(FacilitateHomeActivity.class).setup().get();
        home.findViewById(R.id.linearlayout_public_toilet).performClick();
        Activity map = next(home, PublicToiletActivity.class);
        map.findViewById(R.id.imageview_next).performClick();
        ListView toilets = next(map, ToiletListActivity.class).findViewById(R.id.listview_toilet);
        // The toilet list shows four rows, and the first row's name text is checked below.
        assertEquals(4, toilets.getAdapter().getCount());
        View row = toilets.getAdapter().getView(0, null, toilets);
        assertEquals("巡塘南园公厕", ((TextView) row.findViewById(R.id.textview_wc_name)).getText().toString());
    }
}
