/*
 * Tests ChoiceAuthenticationModeActivity, started with the accFlag and login extras, using
 * LoginActivityTest's helpers with a fresh app before each test and leaveApp after it. The
 * signed-in user and the chosen row decide the result code. The first seed user gets "0" and a
 * stored card number. The second user gets "wp_alirp_unavailable" without choosing a row. With the
 * other row chosen, the second user goes through AddFamilyActivity and gets "wp_0004", and the
 * server holds the submitted entry.
 */
package net.gartalia.activity;

import static net.gartalia.activity.LoginActivityTest.click;
import static net.gartalia.activity.LoginActivityTest.login;
import static net.gartalia.activity.LoginActivityTest.type;
import static net.gartalia.activity.LoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.bririvio.main.R;
import com.bririvio.main.tools.SharedPreferencesUtil;

import java.util.Map;
import java.util.TreeMap;

import net.gartalia.personcenter.AddFamilyActivity;
import net.gartalia.utils.http.GartaliaHttpUtils;

import org.cylerex.utils.DatetimeUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Real-name authentication, by the platform (AddFamilyActivity) or by Alibaba's face check. */
@RunWith(RobolectricTestRunner.class)
public class ChoiceAuthenticationModeActivityTest {

    @Before
    public void setUp() throws Exception {
        LoginActivityTest.freshApp();
    }

    @After
    public void tearDown() throws Exception {
        LoginActivityTest.leaveApp();
    }

    private static ChoiceAuthenticationModeActivity start() {
        Intent intent = new Intent().putExtra("accFlag", "zhks").putExtra("login", true);
        return Robolectric.buildActivity(ChoiceAuthenticationModeActivity.class, intent).setup().get();
    }

    @Test
    public void aVerifiedUserIsAnsweredWithTheStoredIdentity() throws Exception {
        login("13800000001", "123456");
        // Blanking CardNo first proves that the value asserted below was written by this run.
        SharedPreferencesUtil.getInstance().setString("CardNo", "");
        ChoiceAuthenticationModeActivity activity = start();
        click(activity.findViewById(R.id.authentication_text));
        // The result is read only after the activity finishes, once it has been set.
        waitFor(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("0", shadowOf(activity).getResultIntent().getStringExtra("code"));
        assertEquals("320583199001011234", SharedPreferencesUtil.getInstance().getString("CardNo"));
    }

    @Test
    public void theFaceCheckAnswersNotPassed() throws Exception {
        login("13800000002", "123456");
        ChoiceAuthenticationModeActivity activity = start();
        click(activity.findViewById(R.id.authentication_text));
        waitFor(activity::isFinishing);
        assertEquals("wp_alirp_unavailable", shadowOf(activity).getResultIntent().getStringExtra("code"));
    }

    @Test
    public void theUserIsSubmittedForReview() throws Exception {
        login("13800000002", "123456");
        ChoiceAuthenticationModeActivity activity = start();
        // Selecting this row switches the mode before submitting. Without it, the same click takes
        // the path the second test shows.
        click(activity.findViewById(R.id.rl_gartalia_authentication));
        click(activity.findViewById(R.id.authentication_text));
        // The started intent is reused to build AddFamilyActivity, so its extras carry over, and
        // later to return the result.
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(AddFamilyActivity.class.getName(), started.getComponent().getClassName());
        AddFamilyActivity add = Robolectric.buildActivity(AddFamilyActivity.class, started).setup().get();
        type(add, R.id.add_family_name, "王新");
        // The number ends in a lower-case x, and the server record below holds it upper-cased.
        type(add, R.id.add_family_card, "32058319950505123x");
        click(add.findViewById(R.id.add_family_submit));
        waitFor(add::isFinishing);

        // receiveResult delivers AddFamilyActivity's result to onActivityResult. It matches by the
        // intent started for a result, so it needs that same intent.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        assertEquals("wp_0004", shadowOf(activity).getResultIntent().getStringExtra("code"));
        // the server holds the user's own entry, waiting for review
        Map<String, String> map = new TreeMap<>();
        map.put("userId", "10002");
        // postSign sends the signed request with the current time. The response is a JSON array
        // whose first element is the user's own entry.
        JSONObject self = new JSONArray(GartaliaHttpUtils.postSign("https://user.portal.example/u/getMyFamilyInfo.do", map, DatetimeUtils.now())).getJSONObject(0);
        assertEquals("32058319950505123X", self.getString("cardNo"));
        assertEquals(1, self.getInt("relationId"));
        assertEquals(2, self.getInt("type"));
        assertEquals(1, self.getInt("status"));
        // CardNo stays empty while the entry waits for review.
        assertTrue(SharedPreferencesUtil.getInstance().getString("CardNo").isEmpty());
    }
}
