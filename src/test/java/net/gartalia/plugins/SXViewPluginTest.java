/*
 * Exercises the view plugin's navigation actions through the page bridge and reads each screen
 * they start from the activity's started-intent queue. getNextStartedActivity takes the oldest
 * intent off that queue, so every call that starts a screen has to be read in order before the
 * next call.
 */
package net.gartalia.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import net.gartalia.activity.McovActivity;
import net.gartalia.activity.NewMainActivity;
import net.gartalia.activity.WebActivity;
import net.gartalia.activity.WebIndexActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import com.bririvio.main.R;

@RunWith(RobolectricTestRunner.class)
public class SXViewPluginTest {

    @Test
    public void pageSkipsToViewsGoesBackAndConfirmsAnAlert() throws Exception {
        PageBridge page = PageBridge.open();

        page.exec("SXViewPlugin", "skip", new JSONObject().put("html", "https://m.example/a.html").put("readCount", 3));
        Intent web = shadowOf(page.activity).getNextStartedActivity();
        // An absolute https link opens another WebIndexActivity, which carries the link as WebHtml
        // and readCount as an int extra.
        assertEquals(WebIndexActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://m.example/a.html", web.getStringExtra("WebHtml"));
        assertEquals(3, web.getIntExtra("readCount", 0));

        page.exec("SXViewPlugin", "skip", new JSONObject().put("html", "news/list.html"));
        // A relative path such as news/list.html travels in skipPluginHtml rather than in WebHtml.
        assertEquals("news/list.html", shadowOf(page.activity).getNextStartedActivity().getStringExtra("skipPluginHtml"));

        page.exec("SXViewPlugin", "skipToSpecialView", new JSONObject().put("html", "x.html").put("title", "T"));
        Intent special = shadowOf(page.activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), special.getComponent().getClassName());
        assertEquals("T", special.getStringExtra("title"));

        page.exec("SXViewPlugin", "skipToWeiKePage");
        assertEquals(McovActivity.class.getName(), shadowOf(page.activity).getNextStartedActivity().getComponent().getClassName());

        String alert = page.exec("SXViewPlugin", "showAlertView",
                new JSONObject().put("title", "提示").put("message", "确定提交?").put("type", "2"));
        // With type "2" the plugin shows an alert. Its confirm button, bt_config, answers true,
        // which is read as "S01 t".
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定提交?", ((android.widget.TextView) dialog.findViewById(R.id.message)).getText().toString());
        dialog.findViewById(R.id.bt_config).performClick();
        assertEquals("S01 t", page.answer(alert));

        // a call without its argument object reaches the plugin's error path: Cordova answers INVALID_ACTION
        assertEquals("F07 sInvalid action", page.answer(page.exec("SXViewPlugin", "skip")));

        page.exec("SXViewPlugin", "back", new JSONObject().put("backType", "2"));
        // backType "2" both finishes the page's activity and starts NewMainActivity.
        assertTrue(page.activity.isFinishing());
        assertEquals(NewMainActivity.class.getName(), shadowOf(page.activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aModuleByItsCodeIsDownloadedAndOpened() throws Exception {
        server.BackendServer.start();
        PageBridge page = PageBridge.open();
        page.exec("SXViewPlugin", "skipToModuleIndexPage", new JSONObject().put("code", "public").put("url", "index.html"));
        // The module is fetched from the local backend before its screen starts, so started polls
        // for up to 10 s. The html extra joins code and url, giving public/index.html.
        assertEquals("public/index.html", page.started().getStringExtra("html"));
    }
}
