/*
 * Tests the cable-TV hall against BackendServer after signing in through LoginActivity. The class
 * also holds helpers that other test classes import statically: signIn, await, texts, screen,
 * dialog, store and RecyclerViewHolder. await repeatedly idles the main looper, checks a condition
 * and sleeps, because requests finish on other threads and post their results to the main looper.
 * The test checks both the screen and the server's store, which store reads by reflection.
 */
package net.gartalia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bririvio.main.R;

import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.BackendServer;

/**
 * The cable-TV hall: the signed-in user's cards with their balances, and adding the
 * customers registered under the user's phone from the placeholder card.
 */
@RunWith(RobolectricTestRunner.class)
public class CableTvActivityTest {

    @Before
    public void setUp() {
        BackendServer.start();
    }

    /** Signs in through LoginActivity with the seed account, as a user does. */
    public static void signIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.new_et_login_username)).setText("13800000001");
        ((TextView) login.findViewById(R.id.new_net_login_password)).setText("123456");
        login.findViewById(R.id.new_bt__login).performClick();
        // LoginActivity finishing is taken as the sign that the sign-in request has completed.
        await(login::isFinishing);
    }

    /** Runs the main looper while background requests finish, until done holds. */
    public static void await(BooleanSupplier done) {
        // 200 rounds with 50 ms sleeps allow about 10 seconds, plus the idle time, before the
        // timeout.
        for (int i = 0; i < 200; i++) {
            // Idling before the check delivers results already posted, so a condition that already
            // holds returns without sleeping.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // Wrapping the interrupt in AssertionError spares callers a throws clause.
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }

    /** The text of every TextView under view, one per line. */
    public static String texts(View view) {
        StringBuilder builder = new StringBuilder();
        // Only VISIBLE TextViews count, but the children of a hidden ViewGroup are still visited,
        // since the group's own visibility is not checked.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            builder.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                builder.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return builder.toString();
    }

    public static String screen(Activity activity) {
        // The decor view spans the whole window, so the text of every view in it is included.
        return texts(activity.getWindow().getDecorView());
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void thePlaceholderCardAddsTheUsersCustomerAndTheHallShowsItsCardAndBalance() throws Exception {
        signIn();
        CableTvActivity hall = Robolectric.buildActivity(CableTvActivity.class).setup().get();
        RecyclerViewHolder cards = new RecyclerViewHolder(hall, R.id.cable_card_recyclerview);
        // Before anything is added, the list holds only the placeholder card.
        await(() -> cards.count() == 1);

        cards.view(0).findViewById(R.id.vip_bg_image).performClick();
        // Clicking the placeholder's background opens a dialog. The wait ends once the dialog
        // lists the customer with the masked number.
        await(() -> dialog() != null && texts(dialog().getWindow().getDecorView()).contains("8310**1001"));
        dialog().findViewById(R.id.text_tv_add).performClick();
        // Adding the customer yields a second card, and the wait also requires the balance text on
        // screen.
        await(() -> cards.count() == 2 && screen(hall).contains("账户余额56.50元"));

        assertTrue(screen(hall).contains("客户证号:8310001001"));
        JSONArray added = store().getJSONObject("tvUserCusts").getJSONArray("5f1c0d7a9e3b4c2a8d6f0b1e2c3a4d5e");
        assertEquals("8310001001", added.getJSONObject(0).getString("custNo"));
        assertEquals(2, added.getJSONObject(0).getJSONArray("tvBoxList").length());
    }

    /** The backend replacement's state. */
    public static JSONObject store() throws Exception {
        // getDeclaredField reaches the private static field, and get(null) works because the field
        // is static.
        java.lang.reflect.Field field = BackendServer.class.getDeclaredField("store");
        field.setAccessible(true);
        // The returned reference is the store object itself, so later server changes show through
        // it. CourseActivityTest relies on this when it waits on favourites.
        return (JSONObject) field.get(null);
    }

    /** The rows a RecyclerView of the screen shows. */
    static class RecyclerViewHolder {
        final androidx.recyclerview.widget.RecyclerView view;

        RecyclerViewHolder(Activity activity, int id) {
            view = activity.findViewById(id);
        }

        int count() {
            // Measuring 1080 px wide and at most 4000 px high, then laying out, makes the
            // RecyclerView bind holders for the rows that fit. The returned count is the
            // adapter's, not the number of rows laid out.
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
            view.layout(0, 0, 1080, view.getMeasuredHeight());
            return view.getAdapter() == null ? 0 : view.getAdapter().getItemCount();
        }

        /** The first view under root showing text. */
        static View findText(View root, String text) {
            // contentEquals compares characters, so spanned text matches too. The search is
            // depth-first and returns the first match.
            if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
                return root;
            }
            if (root instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                    View found = findText(((ViewGroup) root).getChildAt(i), text);
                    if (found != null) {
                        return found;
                    }
                }
            }
            return null;
        }

        View view(int position) {
            // count() lays the list out first. A row below the 4000 px limit has no holder, and
            // then itemView throws NullPointerException.
            count();
            return view.findViewHolderForAdapterPosition(position).itemView;
        }
    }
}
