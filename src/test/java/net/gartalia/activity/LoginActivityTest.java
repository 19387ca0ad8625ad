/*
 * Drives LoginActivity under Robolectric against BackendServer. Each test builds the activity,
 * types into its fields and taps its buttons. It then lets the main looper and background threads
 * run before checking dialogs, toasts, finishing and the stored user. freshApp and leaveApp reset,
 * through reflection, the static state of SharedPreferencesUtil and ButterKnife's
 * DebouncingOnClickListener, so each test starts with no stored sign-in and with taps accepted.
 * These helpers, like waitFor, click, smsCode and login, are public static and so can be called
 * from other test classes. smsCode reads the SMS code from what the server prints to System.out.
 */
package net.gartalia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bririvio.main.R;
import com.bririvio.main.tools.SharedPreferencesUtil;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.gartalia.bean.UserInfoBeanItem;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

/** Login by password, by SMS code, and the one-tap login that has no carrier here. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() throws Exception {
        freshApp();
    }

    @After
    public void tearDown() throws Exception {
        leaveApp();
    }

    /**
     * Starts the backend, and points SharedPreferencesUtil, which keeps the first app's
     * preferences in a static, at this test's app. ButterKnife takes taps again (its static
     * switch waits for the main thread to run after a tap, which a test may end before).
     */
    public static void freshApp() throws Exception {
        BackendServer.start();
        // Sets the private static "enabled" flag back to true. After a tap it stays false until a
        // main-thread post runs, and a test can end before that post runs.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
        // The static instance is cleared first so that the next getInstance call is not answered
        // by the previous test's object.
        leaveApp();
        SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Leaves no preferences (a signed-in user) behind for the next test's app. */
    public static void leaveApp() throws Exception {
        Field instance = SharedPreferencesUtil.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Setting the static field to null needs no target object, hence the null first argument.
        instance.set(null, null);
    }

    /** Lets background work and the main thread run until done (at most 5 s). */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls at most 100 times with a 50 ms sleep each, so about 5 s plus idle time. It stops
        // early once done holds. It never fails by itself, so callers assert after it returns.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // One more idle runs callbacks posted during the last sleep, or after done turned true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A user's tap: ButterKnife takes the next tap only after the main thread has run again. */
    public static void click(View view) {
        view.performClick();
        // Idling the main looper runs the post that re-enables ButterKnife taps, so the next click
        // is not dropped.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** The text a showing dialog holds in the view id. */
    public static String dialogText(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null when no dialog exists, the latest one is closed, or it lacks the view.
        // waitFor callers can therefore poll on a non-null result.
        TextView text = dialog != null && dialog.isShowing() ? (TextView) dialog.findViewById(id) : null;
        return text == null ? null : String.valueOf(text.getText());
    }

    /** Taps view (a "get code" button) and returns the code the server sent to mobile (its console). */
    public static String smsCode(String mobile, View view) throws Exception {
        PrintStream console = System.out;
        ByteArrayOutputStream sms = new ByteArrayOutputStream();
        // The server writes the code to System.out, so output goes into a UTF-8 buffer while the
        // tap runs.
        System.setOut(new PrintStream(sms, true, "UTF-8"));
        // Pattern: the mobile, a space, any non-digits, then six digits captured in group 1. The
        // mobile goes into the regex unquoted, so it is expected to be digits. The matcher starts
        // on empty input and is reset on each poll.
        Matcher code = Pattern.compile(mobile + " \\D*(\\d{6})").matcher("");
        try {
            click(view);
            waitFor(() -> code.reset(sms.toString()).find());
        } finally {
            // Restored in finally, so a thrown click or wait does not leave later output captured.
            System.setOut(console);
        }
        // The poll decodes with the platform charset, while this final check decodes as UTF-8,
        // matching the PrintStream. reset makes find scan from the start, so group(1) is the first
        // code printed for this mobile.
        assertTrue(code.reset(sms.toString("UTF-8")).find());
        return code.group(1);
    }

    /** Signs in through the login screen with a password. */
    public static void login(String mobile, String password) throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.new_et_login_username, mobile);
        type(login, R.id.new_net_login_password, password);
        click(login.findViewById(R.id.new_bt__login));
        waitFor(login::isFinishing);
        // Fails here if the login did not finish within waitFor's 5 s.
        assertTrue(login.isFinishing());
    }

    @Test
    public void aPasswordLoginStoresTheUserAndAWrongOneIsRefused() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.new_et_login_username, "13800000001");
        type(login, R.id.new_net_login_password, "654321");
        click(login.findViewById(R.id.new_bt__login));
        // The wrong password gets an error dialog rather than finishing the activity.
        waitFor(() -> dialogText(R.id.login_error_content) != null);
        assertEquals("账号或密码错误", dialogText(R.id.login_error_content));
        assertFalse(login.isFinishing());
        // The error dialog is closed with its OK button before the retry on the same activity.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.login_ok));

        type(login, R.id.new_net_login_password, "123456");
        click(login.findViewById(R.id.new_bt__login));
        waitFor(login::isFinishing);
        assertTrue(login.isFinishing());
        List<UserInfoBeanItem> users = DataSupport.findAll(UserInfoBeanItem.class);
        // Exactly one user row is stored for the successful sign-in.
        assertEquals(1, users.size());
        assertEquals(10001, users.get(0).getUser_id());
        assertEquals("10001", SharedPreferencesUtil.getInstance().getUserInfoId("userId"));
        // the user's verified identity, read from the family list after the login
        assertEquals("陈明", SharedPreferencesUtil.getInstance().getString("realName"));
    }

    @Test
    public void anSmsLoginUsesTheCodeSentToThePhone() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.new_et_login_username, "13911110001");
        // After text_message, an empty password field is answered with the missing-code dialog
        // below.
        click(login.findViewById(R.id.text_message));
        click(login.findViewById(R.id.new_bt__login));
        assertEquals("请输入验证码", dialogText(R.id.dialog_content));
        ShadowDialog.getLatestDialog().dismiss();

        // The code is read from the server's output and typed where the password went.
        String code = smsCode("13911110001", login.findViewById(R.id.text_msge));
        type(login, R.id.new_net_login_password, code);
        click(login.findViewById(R.id.new_bt__login));
        waitFor(login::isFinishing);
        assertTrue(login.isFinishing());
        assertEquals("13911110001", DataSupport.findAll(UserInfoBeanItem.class).get(0).getTelphone());
    }

    @Test
    public void theFormIsCheckedBeforeAnyRequest() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.findViewById(R.id.new_bt__login));
        assertEquals("请输入手机号", dialogText(R.id.dialog_content));
        // Ten digits, one fewer than the valid eleven-digit number used next, gives the format
        // error.
        type(login, R.id.new_et_login_username, "1380000000");
        click(login.findViewById(R.id.new_bt__login));
        assertEquals("请输入正确的手机号", dialogText(R.id.dialog_content));
        type(login, R.id.new_et_login_username, "13800000001");
        // Five characters, below the six-character minimum that the error text names.
        type(login, R.id.new_net_login_password, "12345");
        click(login.findViewById(R.id.new_bt__login));
        assertEquals("密码只支持6-20位", dialogText(R.id.dialog_content));
    }

    @Test
    public void oneTapLoginIsNotAvailableWithoutTheCarrierService() throws Exception {
        // Both permissions are granted before the activity is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.findViewById(R.id.text_jpush));
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("当前网络环境不适合一键登录", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        // The refused one-tap attempt stores no user.
        assertTrue(DataSupport.findAll(UserInfoBeanItem.class).isEmpty());
    }
}
