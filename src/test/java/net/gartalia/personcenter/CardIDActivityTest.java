/*
 * Tests binding an ID card with the LoginActivityTest helpers: freshApp before each test and
 * leaveApp after, login to sign in, type and click to fill the form, and waitFor to poll. The main
 * test first trips the check that both entries match, then confirms the dialog, waits for the
 * screen to close and for the backend's answer to reach the stored user row. The second test shows
 * a 16-character number refused with a toast while the screen stays open.
 */
package net.gartalia.personcenter;

import static net.gartalia.activity.LoginActivityTest.click;
import static net.gartalia.activity.LoginActivityTest.login;
import static net.gartalia.activity.LoginActivityTest.type;
import static net.gartalia.activity.LoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.bririvio.main.R;

import net.gartalia.bean.UserInfoBeanItem;

import net.gartalia.activity.LoginActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Bind an ID card to the account. */
@RunWith(RobolectricTestRunner.class)
public class CardIDActivityTest {

    @Before
    public void setUp() throws Exception {
        LoginActivityTest.freshApp();
    }

    @After
    public void tearDown() throws Exception {
        LoginActivityTest.leaveApp();
    }

    @Test
    public void theConfirmedCardIsBound() throws Exception {
        login("13800000002", "123456");
        CardIDActivity card = Robolectric.buildActivity(CardIDActivity.class).setup().get();
        // ll_add is visible for this account before any card is bound.
        assertEquals(View.VISIBLE, card.findViewById(R.id.ll_add).getVisibility());
        type(card, R.id.et_catdid_name, "王新");
        // Both numbers are 18 characters but differ in the 17th, 3 against 4, so only the match
        // check can reject them.
        type(card, R.id.et_cardid_code_first, "32058319950505123X");
        type(card, R.id.et_cardid_code_second, "32058319950505124X");
        click(card.findViewById(R.id.bt_commit));
        assertEquals("两次输入身份证号码不一致！", ShadowToast.getTextOfLatestToast());

        type(card, R.id.et_cardid_code_second, "32058319950505123X");
        click(card.findViewById(R.id.bt_commit));
        // Submitting asks for confirmation in a dialog; bt_config confirms it.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.bt_config));
        waitFor(card::isFinishing);
        assertTrue(card.isFinishing());
        // the backend took the card: the stored user gets it
        waitFor(() -> !DataSupport.where("real_name = ? and id_card = ?", "王新", "32058319950505123X").find(UserInfoBeanItem.class).isEmpty());
        // Exactly one stored row carries the name and the card.
        assertEquals(1, DataSupport.where("real_name = ? and id_card = ?", "王新", "32058319950505123X").find(UserInfoBeanItem.class).size());
    }

    @Test
    public void aMalformedNumberIsNotSent() throws Exception {
        login("13800000002", "123456");
        CardIDActivity card = Robolectric.buildActivity(CardIDActivity.class).setup().get();
        type(card, R.id.et_catdid_name, "王新");
        // 16 characters, two short of an ID number, so the format check fails.
        type(card, R.id.et_cardid_code_first, "3205831995050512");
        type(card, R.id.et_cardid_code_second, "3205831995050512");
        click(card.findViewById(R.id.bt_commit));
        assertEquals("身份证号码格式不对！", ShadowToast.getTextOfLatestToast());
        assertFalse(card.isFinishing());
    }
}
