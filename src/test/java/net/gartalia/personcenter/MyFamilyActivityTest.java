/*
 * Drives the family screen against the backend after logging in as the first test user. It checks
 * the listed rows, a rejected member's reason and the intent its resubmit button starts, then adds
 * a member through AddFamilyActivity and sees it come back awaiting review. The family controller
 * is kept so the same activity can be paused and resumed after the add screen closes, and the same
 * RecyclerView is read before and after.
 */
package net.gartalia.personcenter;

import static net.gartalia.activity.LoginActivityTest.click;
import static net.gartalia.activity.LoginActivityTest.login;
import static net.gartalia.activity.LoginActivityTest.type;
import static net.gartalia.activity.LoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bririvio.main.R;

import net.gartalia.activity.LoginActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** My family: the members and their review state, adding one, submitting a rejected one again. */
@RunWith(RobolectricTestRunner.class)
public class MyFamilyActivityTest {

    @Before
    public void setUp() throws Exception {
        LoginActivityTest.freshApp();
    }

    @After
    public void tearDown() throws Exception {
        LoginActivityTest.leaveApp();
    }

    /**
     * Reads a row's text view as a String; the rows must already be bound, which is why each use
     * follows a waitFor on the child count.
     */
    private static String text(View row, int id) {
        return String.valueOf(((TextView) row.findViewById(id)).getText());
    }

    @Test
    public void theMembersAreListedAndANewOneWaitsForReview() throws Exception {
        login("13800000001", "123456");
        ActivityController<MyFamilyActivity> controller = Robolectric.buildActivity(MyFamilyActivity.class).setup();
        MyFamilyActivity family = controller.get();
        RecyclerView list = family.findViewById(R.id.gg_recyclerview);
        // Rows arrive asynchronously, so the asserts wait until at least the two stored members
        // are bound.
        waitFor(() -> list.getChildCount() >= 2);
        assertEquals("陈明", text(list.getChildAt(0), R.id.family_name));
        assertEquals("3205830001", text(list.getChildAt(0), R.id.family_number));
        View rejected = list.getChildAt(1);
        assertEquals("未审核通过:身份证号与姓名不符", text(rejected, R.id.no_auth_text));
        click(rejected.findViewById(R.id.auth_again_image));
        Intent again = shadowOf(family).getNextStartedActivity();
        assertEquals(AddFamilyActivity.class.getName(), again.getComponent().getClassName());
        // The default of true makes this pass only when the extra was actually set to false.
        assertFalse(again.getBooleanExtra("authentication", true));

        click(family.findViewById(R.id.gg_right));
        AddFamilyActivity add = Robolectric.buildActivity(AddFamilyActivity.class, shadowOf(family).getNextStartedActivity()).setup().get();
        type(add, R.id.add_family_name, "陈大年");
        type(add, R.id.add_family_card, "320583196001011236");
        click(add.findViewById(R.id.add_family_relation_4));
        click(add.findViewById(R.id.add_family_submit));
        waitFor(add::isFinishing);

        // Pausing and resuming the same controller is what the test relies on to bring the list
        // back from the backend; it then waits for exactly three rows.
        controller.pause().resume();
        waitFor(() -> list.getChildCount() == 3);
        View added = list.getChildAt(2);
        assertEquals("陈大年", text(added, R.id.family_name));
        assertEquals(View.VISIBLE, added.findViewById(R.id.authing_text).getVisibility());
    }
}
