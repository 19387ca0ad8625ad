package com.bririvio.main.common.plugin;

import static org.junit.Assert.assertEquals;

import net.gartalia.plugins.PageBridge;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BindingPhonePluginTest {

    @Test
    public void pageReachesThePluginWhichHandlesOnlyAMalformedCall() throws Exception {
        PageBridge page = PageBridge.open();
        // the plugin is found (an unknown service answers "Class not found"); it reads its argument
        // and returns false, so Cordova answers the call as an invalid action
        assertEquals("F02 sClass not found", page.answer(page.exec("BindPhonePlugin", "showBindingPhoneView")));
        assertEquals("F07 sInvalid action", page.answer(page.exec("BindingPhonePlugin", "showBindingPhoneView",
                new JSONObject().put("phone", "13800000001"))));
    }
}
