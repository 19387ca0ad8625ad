/*
 * Signs in through LoginActivity, then polls the "jpush" preferences until a tags entry appears.
 * It checks that the user id was set as the alias, that push was not stopped, and that the tags
 * match the backend's.
 */
package net.gartalia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;

import com.bririvio.main.R;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;

/**
 * JPush registration after a sign-in: LoginActivity gives the user id as the alias and the tags
 * the backend holds for the user (recorded by the JPush stand-in in the "jpush" preferences).
 */
@RunWith(RobolectricTestRunner.class)
public class JPushRegistrationTest {

    @Before
    public void setUp() {
        BackendServer.start();
    }

    @Test
    public void signingInRegistersTheUsersAliasAndTags() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.new_et_login_username)).setText("13800000001");
        ((EditText) login.findViewById(R.id.new_net_login_password)).setText("123456");
        login.findViewById(R.id.new_bt__login).performClick();
        SharedPreferences jpush = RuntimeEnvironment.getApplication().getSharedPreferences("jpush", Context.MODE_PRIVATE);
        // Up to 40 rounds of idling and 100 ms sleeps give about 4 seconds. A timeout fails no
        // assertion here, but the checks below then see the default values.
        for (int i = 0; i < 40 && !jpush.contains("tags"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertEquals("10001", jpush.getString("alias", null));
        // The default here is true, so passing requires stopped to have been written as false.
        assertFalse(jpush.getBoolean("stopped", true));
        // The tags are compared as sets, so their order does not matter.
        assertEquals(new HashSet<>(Arrays.asList("citizen", "parent")), jpush.getStringSet("tags", null));
    }
}
