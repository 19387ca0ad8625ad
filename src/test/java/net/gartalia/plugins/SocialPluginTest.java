/*
 * Checks that the social plugin's call action opens the dialer: the page's phoneNumber becomes a
 * tel: URI on an ACTION_DIAL intent, which offers the number without placing the call.
 */
package net.gartalia.plugins;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SocialPluginTest {

    @Test
    public void pageDialsANumber() throws Exception {
        PageBridge page = PageBridge.open();
        page.exec("SocialPlugin", "call", new JSONObject().put("phoneNumber", "051257001234"));
        Intent dial = shadowOf(page.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:051257001234", dial.getDataString());
    }
}
