/*
 * Checks the dynamic launcher shortcuts published when BootstrapPageActivity starts, and the
 * post-page URL built from a user's nickname and avatar. Each test launches the bootstrap screen
 * and reads the ShortcutManager's dynamic shortcuts keyed by id. The stored open_id and user
 * record decide whether the posting shortcut opens LoginActivity or ShortCutFaTieActivity.
 */
package net.gartalia.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Looper;
import android.webkit.WebView;

import com.bririvio.main.R;
import com.bririvio.main.tools.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.Map;

import net.gartalia.activity.BootstrapPageActivity;
import net.gartalia.activity.LoginActivity;
import net.gartalia.activity.ShortCutFaTieActivity;
import net.gartalia.activity.ShortCutRubbishActivity;
import net.gartalia.bean.UserInfoBeanItem;

import org.cylerex.utils.JsonUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;

/**
 * The launcher shortcuts the start publishes, and the pages they open.
 */
@RunWith(RobolectricTestRunner.class)
public class ShortCutUtilsTest {

    private Application app;
    private SharedPreferencesUtil prefs;

    @Before
    public void setUp() {
        BackendServer.start();
        app = RuntimeEnvironment.getApplication();
        // The preferences helper outlives a test, so fixed values are written before each one. The
        // empty open_id is the signed-out start that the first test expects.
        prefs = SharedPreferencesUtil.getInstance(app);
        prefs.setString("fristboot", "6.9.91");
        prefs.setString("open_id", "");
    }

    /** The shortcuts published by a launch, by id. */
    private Map<String, Intent> shortcutsOfALaunch() {
        Robolectric.buildActivity(BootstrapPageActivity.class).setup();
        Map<String, Intent> shortcuts = new HashMap<>();
        for (ShortcutInfo shortcut : app.getSystemService(ShortcutManager.class).getDynamicShortcuts()) {
            // A later shortcut with the same id replaces an earlier one in the map.
            shortcuts.put(shortcut.getId(), shortcut.getIntent());
        }
        return shortcuts;
    }

    @Test
    public void theLaunchPublishesTheShortcutsAndEachOpensItsPage() {
        Map<String, Intent> shortcuts = shortcutsOfALaunch();
        assertEquals(4, shortcuts.size());
        Intent rubbish = shortcuts.get("id4");
        assertEquals(ShortCutRubbishActivity.class.getName(), rubbish.getComponent().getClassName());
        // signed out, posting asks for the login first
        assertEquals(LoginActivity.class.getName(), shortcuts.get("id2").getComponent().getClassName());
        assertTrue(shortcuts.get("id2").getBooleanExtra("3DTouch", false));

        ShortCutRubbishActivity page = Robolectric.buildActivity(ShortCutRubbishActivity.class, rubbish).setup().get();
        // Idling the main looper lets the rubbish screen load its page before the web view's last
        // URL is read.
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = page.findViewById(R.id.cordovawebview_index);
        assertEquals("https://www.citysvc.example/module/rubbish/index.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void signedInPostingOpensThePostPageForTheStoredUser() {
        // Saving this user and setting open_id to the same o-1 gives the signed-in state that
        // turns id2 into the post page.
        JsonUtils.readString("{\"user_id\":10001,\"open_id\":\"o-1\",\"telphone\":\"13800000001\","
                + "\"nick_name\":\"%E5%B0%8F%E9%99%88\",\"head_img\":\"\"}", UserInfoBeanItem.class).save();
        prefs.setString("open_id", "o-1");
        Intent post = shortcutsOfALaunch().get("id2");
        assertEquals(ShortCutFaTieActivity.class.getName(), post.getComponent().getClassName());
        // yhId and tel come from user_id 10001 and telphone. The percent-encoded nick_name appears
        // decoded in yhName, and the empty head_img becomes hg=null.
        assertEquals("https://www.citysvc.example/module/eCities/fabuNew.html?yhId=10001&tel=13800000001&yhName=小陈&hg=null",
                post.getStringExtra("WebHtml"));
    }

    @Test
    public void aNicknameOrAvatarWithAmpersandsOrSpacesStaysOneQueryValueEach() {
        UserInfoBeanItem user = JsonUtils.readString("{\"user_id\":10001,\"telphone\":\"13800000001\","
                + "\"nick_name\":\"Tom%20%26%20Jerry\",\"head_img\":\"https%3A%2F%2Fimg.example%2Fa.png%3Fw%3D1%26h%3D2\"}",
                UserInfoBeanItem.class);
        // getFaBuUrl keeps query-breaking characters encoded. The nickname's %20 and %26 stay as
        // they are, so "Tom & Jerry" remains one yhName value. In the avatar URL, ':' and '/' come
        // out decoded, but '=' and '&' stay as %3D and %26.
        assertEquals("https://www.citysvc.example/module/eCities/fabuNew.html?yhId=10001&tel=13800000001"
                + "&yhName=Tom%20%26%20Jerry&hg=https://img.example/a.png?w%3D1%26h%3D2",
                ShortCutUtils.getInstance().getFaBuUrl(null, user));
    }
}
