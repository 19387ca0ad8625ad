/*
 * Opens the ID-card requirement notice with the prompt extra set, checks that its text view shows
 * the require_text string resource, and checks that tapping the close text finishes the activity;
 * each test starts from freshApp and ends with leaveApp from the login tests.
 */
package net.gartalia.personcenter;

import static net.gartalia.activity.LoginActivityTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.bririvio.main.R;

import net.gartalia.activity.LoginActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The ID-card requirement notice. */
@RunWith(RobolectricTestRunner.class)
public class IdCardRequireActivityTest {

    @Before
    public void setUp() throws Exception {
        LoginActivityTest.freshApp();
    }

    @After
    public void tearDown() throws Exception {
        LoginActivityTest.leaveApp();
    }

    @Test
    public void thePolicyIsShownAndClosed() {
        IdCardRequireActivity notice = Robolectric.buildActivity(IdCardRequireActivity.class,
                new Intent().putExtra("prompt", true)).setup().get();
        // The text is compared as a String because getText returns a CharSequence that may be
        // styled.
        assertEquals(notice.getString(R.string.require_text), String.valueOf(((TextView) notice.findViewById(R.id.require_text)).getText()));
        click(notice.findViewById(R.id.close_text));
        assertTrue(notice.isFinishing());
    }
}
