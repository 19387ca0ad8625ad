/*
 * Checks the account security screen with and without a signed-in user, using the freshApp,
 * leaveApp, login and click helpers of the package's LoginActivityTest. Signed in, the logout row
 * is visible, the password row opens LoginPasswordActivity, and confirming logout finishes the
 * screen, empties the UserInfoBeanItem rows and clears the stored userId. Signed out, the logout
 * row is gone and the password row leads to the login screen.
 */
package net.gartalia.activity;

import static net.gartalia.activity.LoginActivityTest.click;
import static net.gartalia.activity.LoginActivityTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.bririvio.main.R;
import com.bririvio.main.tools.SharedPreferencesUtil;

import net.gartalia.bean.UserInfoBeanItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Account security: set the login password, log out. */
@RunWith(RobolectricTestRunner.class)
public class AccountSecurityActivityTest {

    @Before
    public void setUp() throws Exception {
        // The second test expects no signed-in user, so the first test's sign-in must not outlast
        // it. freshApp and leaveApp bracket every test.
        LoginActivityTest.freshApp();
    }

    @After
    public void tearDown() throws Exception {
        LoginActivityTest.leaveApp();
    }

    @Test
    public void theSignedInUserSetsAPasswordOrLogsOut() throws Exception {
        login("13800000001", "123456");
        // The screen is built after login, so its setup already sees the signed-in user.
        AccountSecurityActivity security = Robolectric.buildActivity(AccountSecurityActivity.class).setup().get();
        assertEquals(View.VISIBLE, security.findViewById(R.id.quit_login_image).getVisibility());
        click(security.findViewById(R.id.security_password));
        assertEquals(LoginPasswordActivity.class.getName(), shadowOf(security).getNextStartedActivity().getComponent().getClassName());

        click(security.findViewById(R.id.quit_login_image));
        // Logout asks for confirmation first, and bt_config in the latest dialog confirms it.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.bt_config));
        assertTrue(security.isFinishing());
        // Logout must leave no stored user record and an empty userId.
        assertTrue(DataSupport.findAll(UserInfoBeanItem.class).isEmpty());
        assertEquals("", SharedPreferencesUtil.getInstance().getUserInfoId("userId"));
    }

    @Test
    public void withoutASignedInUserThePasswordRowLeadsToLogin() {
        AccountSecurityActivity security = Robolectric.buildActivity(AccountSecurityActivity.class).setup().get();
        assertEquals(View.GONE, security.findViewById(R.id.quit_login_image).getVisibility());
        click(security.findViewById(R.id.security_password));
        assertEquals(LoginActivity.class.getName(), shadowOf(security).getNextStartedActivity().getComponent().getClassName());
    }
}
