/*
 * Posts the sign-in, status, SMS-code and token-refresh requests straight through OkHttpUtils to
 * BackendServer, without any activity, and checks each JSON answer's code and data fields. form
 * builds each body on top of the project and platform fields; passwordLogin and status wrap the
 * two calls the tests repeat. The tests cover refusal codes, the claims inside the access token,
 * one live session per user and single-use refresh tokens.
 */
package net.gartalia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.bririvio.main.tools.SharedPreferencesUtil;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.cylerex.okhttp.OkHttpUtils;
import org.cylerex.utils.EncryptUtils;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;

/**
 * The sign-in requests of LoginActivity, RegisterActivity and UserIdUtils (same URLs, same form
 * fields), sent by the app's OkHttpUtils to the backend replacement through the hosts file and
 * the trust store of pom.xml's server.args.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginRequestTest {

    @Before
    public void setUp() {
        BackendServer.start();
        // Sets up the preferences singleton on this test's application before any request is sent.
        SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Arguments are key, value, key, value; an odd count throws ArrayIndexOutOfBoundsException on
     * the last key. Later pairs replace earlier keys, so form("platform", "x") sends platform=x,
     * and the TreeMap keeps the keys sorted.
     */
    private static Map<String, String> form(String... pairs) {
        Map<String, String> map = new TreeMap<>();
        map.put("project", "gartalia");
        map.put("platform", "app");
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return map;
    }

    private static JSONObject passwordLogin(String mobile, String password) throws Exception {
        // The password is sent as its MD5 digest, not as typed.
        return new JSONObject(OkHttpUtils.post("https://sso.portal.example/v2/login",
                form("mobile", mobile, "password", EncryptUtils.getMD5(password), "app", "gartalia")));
    }

    private static JSONObject status(String accessToken) throws Exception {
        // No form body is sent, only the access token as the third argument.
        return new JSONObject(OkHttpUtils.post("https://sso.auth.example/v2/status/login", null, accessToken));
    }

    @Test
    public void anUnknownUserIsRefusedAndARegisteredOneSignedIn() throws Exception {
        // An unregistered mobile gets sso_001, and a registered one with a wrong password gets
        // sso_002.
        assertEquals("sso_001", passwordLogin("13900000009", "123456").getString("code"));
        assertEquals("sso_002", passwordLogin("13800000001", "654321").getString("code"));

        JSONObject answer = passwordLogin("13800000001", "123456");
        assertEquals("0", answer.getString("code"));
        JSONObject user = answer.getJSONObject("data");
        assertEquals(10001, user.getInt("user_id"));
        // LoginActivity.sign: the token's middle part names the same open_id
        String claims = new String(Base64.decode(user.getString("access_token").split("\\.")[1], Base64.NO_WRAP));
        assertEquals(user.getString("open_id"), new JSONObject(new JSONObject(claims).getString("body")).getString("open_id"));
        assertEquals("0", status(user.getString("access_token")).getString("code"));

        // a second sign-in ends the first one
        passwordLogin("13800000001", "123456");
        // After the second sign-in, the first token's status answers sso_011 instead of 0.
        assertEquals("sso_011", status(user.getString("access_token")).getString("code"));
    }

    @Test
    public void anSmsCodeRegistersTheMobileAndTheRefreshTokenRenewsTheSession() throws Exception {
        String mobile = "13912345678";
        // A code that was never sent, 000000, is refused with sso_003.
        assertEquals("sso_003", new JSONObject(OkHttpUtils.post("https://sso.example/v2/login",
                form("mobile", mobile, "code", "000000", "app", "code"))).getString("code"));

        PrintStream console = System.out;
        ByteArrayOutputStream sms = new ByteArrayOutputStream();
        System.setOut(new PrintStream(sms, true, "UTF-8"));
        try {
            Map<String, String> map = new TreeMap<>();
            map.put("project", "gartalia");
            map.put("mobile", mobile);
            // The server prints the code it sends, so the captured output holds it; System.out is
            // put back in finally.
            assertEquals("0", new JSONObject(OkHttpUtils.post("https://sso.example/v2/sms/code", map)).getString("code"));
        } finally {
            System.setOut(console);
        }
        // Same pattern as LoginActivityTest.smsCode: the mobile, a space, any non-digits, then six
        // digits in group 1.
        Matcher code = Pattern.compile(mobile + " \\D*(\\d{6})").matcher(sms.toString("UTF-8"));
        assertTrue(code.find());

        JSONObject user = new JSONObject(OkHttpUtils.post("https://sso.example/v2/login",
                form("mobile", mobile, "code", code.group(1), "app", "code"))).getJSONObject("data");
        assertEquals(mobile, user.getString("telphone"));
        // A user id above the seed's 10001 shows this login created a new user for the mobile.
        assertTrue(user.getInt("user_id") > 10001);

        JSONObject renewed = new JSONObject(OkHttpUtils.post("https://sso.auth.example/v2/token/refresh",
                form("open_id", user.getString("open_id"), "token", user.getString("refresh_token"))));
        assertEquals("0", renewed.getString("code"));
        String access = renewed.getJSONObject("data").getString("access_token");
        assertEquals("0", status(access).getString("code"));
        // Renewing also ends the old access token.
        assertNotEquals("0", status(user.getString("access_token")).getString("code"));
        // a refresh token serves once
        assertNotEquals("0", new JSONObject(OkHttpUtils.post("https://sso.auth.example/v2/token/refresh",
                form("open_id", user.getString("open_id"), "token", user.getString("refresh_token")))).getString("code"));
    }
}
