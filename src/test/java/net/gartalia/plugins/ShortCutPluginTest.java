/*
 * Pins a launcher shortcut from a page through the shortcut plugin, then reads it back from the
 * ShortcutManager.
 */
package net.gartalia.plugins;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;

import net.gartalia.activity.WebIndexActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShortCutPluginTest {

    @Test
    public void pagePinsAShortcutToItsWebPage() throws Exception {
        // The install-shortcut permission is granted before the page opens and makes the call.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("com.android.launcher.permission.INSTALL_SHORTCUT");
        PageBridge page = PageBridge.open();
        page.exec("ShortCutPlugin", "addShortCut", new JSONObject().put("url", "https://www.cityapp.example/module/bus/index.html")
                .put("title", "实时公交").put("id", "bus").put("imgName", "icon_bus"));
        ShortcutManager manager = (ShortcutManager) page.activity.getSystemService(Context.SHORTCUT_SERVICE);
        // get(0) expects this pin to be the only one. Its id and short label come straight from
        // the id and title arguments.
        ShortcutInfo pinned = manager.getPinnedShortcuts().get(0);
        assertEquals("bus", pinned.getId());
        assertEquals("实时公交", pinned.getShortLabel().toString());
        // The shortcut holds more than one intent. The second one, at index 1, opens
        // WebIndexActivity with the page url as WebHtml.
        assertEquals(WebIndexActivity.class.getName(), pinned.getIntents()[1].getComponent().getClassName());
        assertEquals("https://www.cityapp.example/module/bus/index.html", pinned.getIntents()[1].getStringExtra("WebHtml"));
    }
}
