/*
 * Drives the splash screen under Robolectric against a local backend and checks what it does on a
 * first run, on an upgrade and on a later run. Each test seeds the stored version flag and module
 * rows, builds the activity through start, then polls with await until the screen finishes or the
 * expected prefs, rows or requests appear. modules reads the stored module rows back as a
 * code-to-version map for the assertions. laterRun stores the public module and the current
 * version flag so the splash takes the advert path instead of unpacking. setUp blanks the sign-in
 * keys, so a test is signed in only if it stores them itself.
 */
package net.gartalia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import com.bririvio.main.R;
import com.bririvio.main.tools.SharedPreferencesUtil;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import net.gartalia.AppContext;
import net.gartalia.bean.NewModuleBeanItem;
import net.gartalia.bean.UserInfoBeanItem;

import org.cylerex.okhttp.OkHttpUtils;
import org.cylerex.utils.EncryptUtils;
import org.cylerex.utils.JsonUtils;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;

/**
 * The splash over the main screen: the first run of a version unpacks the web bundle and seeds the
 * modules; later runs show the advert with its countdown and refresh the signed-in user's push
 * registration.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * The Robolectric application, used to reach the prefs and the separate jpush preferences
     * file.
     */
    private Application app;
    private SharedPreferencesUtil prefs;

    @Before
    public void setUp() {
        // The splash asks the backend for modules, the advert and the user, so the server must be
        // up before any activity is built.
        BackendServer.start();
        app = RuntimeEnvironment.getApplication();
        prefs = SharedPreferencesUtil.getInstance(app);
        // Blank sign-in keys leave every test signed out unless it stores a token itself, as the
        // push test does.
        prefs.setString("open_id", "");
        prefs.setString("access_token", "");
    }

    /** Lets background work, and the main thread's clock, run on until the condition holds. */
    private static void await(Callable<Boolean> condition) throws Exception {
        // Checks first, then advances the main looper's clock 50 ms and sleeps 50 ms so background
        // threads can move on; after 200 rounds, about 10 seconds of each, the final assertion
        // fails the test.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertTrue(condition.call());
    }

    /**
     * setup runs create, start and resume, so the splash's startup work begins inside this call.
     */
    private static SplashActivity start() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    private static Map<String, String> modules() {
        Map<String, String> versions = new HashMap<>();
        // A duplicate code keeps the version of the last row read.
        for (NewModuleBeanItem module : DataSupport.findAll(NewModuleBeanItem.class)) {
            versions.put(module.getCode(), module.getVersion());
        }
        return versions;
    }

    @Test
    public void firstRunUnpacksTheWebBundleSeedsTheModulesAndCloses() throws Exception {
        // Deleting index.html and blanking isNewVersion make this the first run of the version,
        // which forces the bundle unpack.
        new File(AppContext.htmlCachePath, "index.html").delete();
        prefs.setString("isNewVersion", "");
        SplashActivity splash = start();
        // isFinishing turns true once the splash has closed itself after its first-run work.
        await(splash::isFinishing);

        assertTrue(new File(AppContext.htmlCachePath, "index.html").isFile());
        assertTrue(new File(AppContext.htmlCachePath, "homePage/sub_details.html").isFile());
        Map<String, String> modules = modules();
        // the server's modules, the bundle's own one (公共) at the version it ships
        assertTrue(modules.keySet().containsAll(Arrays.asList("public", "weather", "view_native_weike")));
        assertEquals("1", modules.get("public"));
        assertEquals("0", modules.get("weather"));
        // The flag now holds the app's version, so the next start counts as a later run.
        assertEquals("6.9.91", prefs.getString("isNewVersion"));
    }

    @Test
    public void anUpgradeReplacesTheStoredModules() throws Exception {
        // A module from an older install, stored with the flag at an older version, must be gone
        // after the upgrade.
        JsonUtils.readString("{\"code\":\"view_native_old\",\"version\":\"3\"}", NewModuleBeanItem.class).save();
        prefs.setString("isNewVersion", "6.9.0");
        SplashActivity splash = start();
        await(splash::isFinishing);

        Map<String, String> modules = modules();
        assertFalse(modules.containsKey("view_native_old"));
        assertEquals("1", modules.get("public"));
        assertEquals("6.9.91", prefs.getString("isNewVersion"));
    }

    private static SplashActivity laterRun(SharedPreferencesUtil prefs) {
        // With the public module stored and the flag at the current version, the splash skips the
        // unpack and shows the advert.
        JsonUtils.readString("{\"code\":\"public\",\"version\":\"1\"}", NewModuleBeanItem.class).save();
        prefs.setString("isNewVersion", "6.9.91");
        return start();
    }

    @Test
    public void laterRunCountsDownTheAdvertAndATapOpensIt() throws Exception {
        SplashActivity splash = laterRun(prefs);
        TextView skip = splash.findViewById(R.id.tv_splash_skip);
        // The skip label stays hidden until the advert has arrived.
        assertFalse(skip.isShown());
        // the seconds left of the advert's showTime (3), before the skip word
        await(() -> skip.getText().toString().matches("[23]  跳过"));
        assertTrue(skip.isShown());
        assertFalse(splash.isFinishing());

        // Tapping the layout, not the skip label, opens the advert: the splash finishes at once
        // and the next started activity is the web container with the advert's link and title.
        splash.findViewById(R.id.splashlayout).performClick();
        assertTrue(splash.isFinishing());
        Intent advert = shadowOf(splash).getNextStartedActivity();
        assertEquals(WebIndexActivity.class.getName(), advert.getComponent().getClassName());
        assertEquals("https://www.cityapp.example/module/rubbish/index.html", advert.getStringExtra("WebHtml"));
        assertEquals("垃圾分类 人人有责", advert.getStringExtra("title"));
        // the tap was counted: the next count is the second
        Map<String, String> params = new HashMap<>();
        params.put("id", "1");
        // The tap is recorded in the background, so the count is polled instead of read once.
        await(() -> new JSONObject(OkHttpUtils.post("https://api.appservice.example/home/getAdvertNum.do", params))
                .getJSONObject("data").getInt("clickNum") > 1);
    }

    @Test
    public void theCountdownClosesTheSplash() throws Exception {
        SplashActivity splash = laterRun(prefs);
        TextView skip = splash.findViewById(R.id.tv_splash_skip);
        // The label is longer than its two-character skip word only once the seconds have been put
        // in front of it.
        await(() -> skip.getText().length() > 2);
        // Four seconds of main-thread time outrun the three-second showTime, so the countdown
        // alone must close the splash.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void laterRunRefreshesTheSignedInUserAndItsPushAliasAndTags() throws Exception {
        // Signs in at the SSO endpoint as the test user to get a real open_id and access_token for
        // the splash to refresh.
        Map<String, String> form = new HashMap<>();
        form.put("project", "gartalia");
        form.put("platform", "app");
        form.put("app", "gartalia");
        form.put("mobile", "13800000001");
        // The password is sent as its MD5 hex.
        form.put("password", EncryptUtils.getMD5("123456"));
        JSONObject user = new JSONObject(OkHttpUtils.post("https://sso.portal.example/v2/login", form)).getJSONObject("data");
        prefs.setString("open_id", user.getString("open_id"));
        prefs.setString("access_token", user.getString("access_token"));

        laterRun(prefs);
        // Mode 0 is MODE_PRIVATE; alias and tags are read from this file once the refresh has
        // written them.
        SharedPreferences push = app.getSharedPreferences("jpush", 0);
        // The refresh runs in the background, so the test polls until the tags set exists.
        await(() -> push.getStringSet("tags", null) != null);
        assertEquals("10001", push.getString("alias", null));
        assertEquals(new HashSet<>(Arrays.asList("citizen", "parent")), push.getStringSet("tags", null));
        List<UserInfoBeanItem> users = DataSupport.findAll(UserInfoBeanItem.class);
        // A single stored row is expected after the refresh.
        assertEquals(1, users.size());
        assertEquals("市民小陈", users.get(0).getNick_name());
    }
}
