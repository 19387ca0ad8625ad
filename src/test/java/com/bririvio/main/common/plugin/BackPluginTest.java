/*
 * Checks both back modes of BackPlugin. backType 1 answers t and finishes the page's activity, and
 * backType 2 starts the home activity with the clear-task flag. A call that lacks backType answers
 * an error.
 */
package com.bririvio.main.common.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import net.gartalia.activity.NewMainActivity;
import net.gartalia.plugins.PageBridge;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BackPluginTest {

    @Test
    public void pageClosesItsViewOrGoesHome() throws Exception {
        PageBridge page = PageBridge.open();
        assertEquals("S01 t", page.answer(page.exec("BackPlugin", "back", new JSONObject().put("backType", "1"))));
        assertTrue(page.activity.isFinishing());

        // A fresh page is opened because the first one is already finishing.
        page = PageBridge.open();
        page.exec("BackPlugin", "back", new JSONObject().put("backType", "2").put("reload", "1"));
        Intent home = shadowOf(page.activity).getNextStartedActivity();
        assertEquals(NewMainActivity.class.getName(), home.getComponent().getClassName());
        // The clear-task flag must be set so that the screens beneath home are dropped.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        // without its backType: an error (the plugin's JSON error or Cordova's invalid action, whichever comes first)
        assertTrue(page.answer(page.exec("BackPlugin", "back", new JSONObject())).startsWith("F0"));
    }
}
