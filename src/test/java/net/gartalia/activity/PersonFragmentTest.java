/*
 * Checks the personal-center tab of NewMainActivity: in the signed-in state each menu entry opens
 * its screen, and in the signed-out state the entries lead to the login. The static helpers login,
 * settle and click are public because other test classes use them. login drives LoginActivity with
 * a seeded account. settle pumps the main looper until a condition holds or about five seconds
 * pass. click returns the activity a view's click started. Each helper clears or consumes the
 * queue of started activities, so that the next check sees only its own start.
 */
package net.gartalia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririvio.main.R;
import com.bririvio.main.tools.SharedPreferencesUtil;

import java.util.function.BooleanSupplier;

import net.gartalia.personcenter.FeedbackActivity;
import net.gartalia.personcenter.MyFamilyActivity;
import net.gartalia.personcenter.PersonageInfoActivity;
import net.gartalia.personcenter.SetingAtivity;
import net.gartalia.utils.UserIdUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.BackendServer;

/**
 * The personal-center tab: each menu entry, bound by its pinned numeric id, opens its screen.
 * login() and settle() serve the other tests of the personal center too.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonFragmentTest {

    /** Signs the seeded user in through LoginActivity, as a user does. */
    public static void login() throws Exception {
        // 13800000001 is the default seeded mobile, the one whose QR code and name the other tests
        // expect.
        login("13800000001");
    }

    /** Signs a seeded user (password 123456) in through LoginActivity. */
    static void login(String mobile) throws Exception {
        BackendServer.start();
        // Clears any stored user first, so a stale open id cannot end the wait below early.
        UserIdUtils.getInstence().CleanAppInfo(RuntimeEnvironment.getApplication());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.new_et_login_username)).setText(mobile);
        ((EditText) login.findViewById(R.id.new_net_login_password)).setText("123456");
        // Idling lets the text fields' pending work run before the login button reads them.
        shadowOf(Looper.getMainLooper()).idle();
        login.findViewById(R.id.new_bt__login).performClick();
        settle(() -> UserIdUtils.getInstence().getOpenId() != null);
        assertNotNull(UserIdUtils.getInstence().getOpenId());
        // Drops the screens the login started, so a later click() sees only its own start.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** Lets the app's background requests finish and their results reach the main thread. */
    public static void settle(BooleanSupplier done) throws InterruptedException {
        // Stops early once the condition holds, but the idle after the loop always runs, so
        // results posted in the last sleep are still delivered.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen the click starts (null for none). */
    public static Intent click(Activity activity, int id) throws InterruptedException {
        activity.findViewById(id).performClick();
        // Waits only until a start is queued and does not consume it; the next line takes it off
        // the queue. The result is null if nothing started within about five seconds.
        settle(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private NewMainActivity main;

    @Before
    public void setUp() {
        BackendServer.start();
    }

    private void openTab() throws InterruptedException {
        main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        main.findViewById(R.id.LL_personcenter).performClick();
        // Waits the full five seconds so the tab's profile request can answer; then the starts
        // made while setting up are cleared.
        settle(() -> false);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    @Test
    public void eachMenuEntryOpensItsScreen() throws Exception {
        login();
        openTab();
        // the signed-in user's own family entry is authenticated: the badge says so
        assertEquals("陈明", SharedPreferencesUtil.getInstance().getString("realName"));
        assertEquals(main.getDrawable(R.drawable.authed_head_image).getConstantState(),
                ((ImageView) main.findViewById(R.id.auth_head_image)).getDrawable().getConstantState());
        // Each row pairs a view id with the activity class that a click on it must start; clicking
        // login_image while signed in still opens LoginActivity.
        Object[][] entries = {
                {R.id.person_name, PersonageInfoActivity.class},
                {R.id.person_head_image, PersonageInfoActivity.class},
                {R.id.my_qrcode, MyQRCodeActivity.class},
                {R.id.my_car, net.gartalia.personcenter.GestureViewActivity.class},
                {R.id.my_settings, SetingAtivity.class},
                {R.id.my_suggestion, FeedbackActivity.class},
                {R.id.my_family, MyFamilyActivity.class},
                {R.id.my_account_security, AccountSecurityActivity.class},
                {R.id.my_tv, TerminalManagementActivity.class},
                {R.id.login_image, LoginActivity.class},
                {R.id.my_activity, MyActivitiseActivity.class},
                {R.id.my_message, MyMessagesListActivity.class},
                {R.id.my_history, WebIndexActivity.class},
        };
        for (Object[] entry : entries) {
            Intent started = click(main, (Integer) entry[0]);
            // The resource entry name is used as the failure message, so a failing row names its
            // view.
            assertNotNull(main.getResources().getResourceEntryName((Integer) entry[0]), started);
            assertEquals(main.getResources().getResourceEntryName((Integer) entry[0]),
                    ((Class<?>) entry[1]).getName(), started.getComponent().getClassName());
        }
        // The name stays visible after every entry has been clicked, which is the signed-in state.
        assertEquals(android.view.View.VISIBLE, main.findViewById(R.id.person_name).getVisibility());
    }

    @Test
    public void aUserWithoutARealNameIsAskedToVerifyAfterTheLogin() throws Exception {
        // Starts signed out, so the tab offers the login image.
        UserIdUtils.getInstence().CleanAppInfo(RuntimeEnvironment.getApplication());
        openTab();
        // The login start is kept so its result can be handed back to the tab afterwards.
        Intent intent = click(main, R.id.login_image);
        login("13800000002");
        // Hands RESULT_OK back to the main screen as if the login screen it started had returned,
        // after a user with no real name signed in.
        shadowOf(main).receiveResult(intent, Activity.RESULT_OK, null);
        settle(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("登录成功", ((TextView) offer.findViewById(R.id.textView9)).getText().toString());
        assertEquals("是否立即进行实名认证?", ((TextView) offer.findViewById(R.id.textView10)).getText().toString());
        // Confirming the dialog starts the screen for choosing an authentication mode.
        offer.findViewById(R.id.confirm_text).performClick();
        assertEquals(ChoiceAuthenticationModeActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signedOutEntriesOpenTheLogin() throws Exception {
        login();
        // Signing in and then clearing leaves the stored user empty, so the tab opens in its
        // signed-out state.
        UserIdUtils.getInstence().CleanAppInfo(RuntimeEnvironment.getApplication());
        openTab();
        assertEquals(android.view.View.VISIBLE, main.findViewById(R.id.login_image).getVisibility());
        for (int id : new int[]{R.id.my_message, R.id.my_activity, R.id.my_suggestion, R.id.my_history}) {
            assertEquals(LoginActivity.class.getName(), click(main, id).getComponent().getClassName());
        }
    }
}
