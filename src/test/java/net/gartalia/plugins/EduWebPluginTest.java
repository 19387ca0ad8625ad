package net.gartalia.plugins;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import net.gartalia.activity.EduWebActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EduWebPluginTest {

    @Test
    public void pageOpensTheEducationPortal() throws Exception {
        PageBridge page = PageBridge.open();
        page.exec("EduWebPlugin", "EduWeb", new JSONObject().put("url", "https://edu.example/portal/index.html"));
        Intent edu = shadowOf(page.activity).getNextStartedActivity();
        assertEquals(EduWebActivity.class.getName(), edu.getComponent().getClassName());
        assertEquals("https://edu.example/portal/index.html", edu.getStringExtra("url"));
    }
}
