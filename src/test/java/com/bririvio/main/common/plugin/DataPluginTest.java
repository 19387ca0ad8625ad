/*
 * Sends a sign-in request through both request actions of DataPlugin and checks the backend's
 * errcode in each reply. requestData takes a sid and a params object, and requestdata takes an
 * interfacename and a key/value list.
 */
package com.bririvio.main.common.plugin;

import static org.junit.Assert.assertEquals;

import net.gartalia.plugins.PageBridge;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class DataPluginTest {

    @Test
    public void pageRequestsDataOfTheServiceThroughTheApp() throws Exception {
        // The local backend must be running before the page's requests go out.
        BackendServer.start();
        PageBridge page = PageBridge.open();
        // requestData: sid and a params object, answered with the service's reply as it came
        String signIn = page.answer(page.exec("DataPlugin", "requestData", new JSONObject().put("sid", "901")
                .put("params", new JSONObject().put("username", "13800000001").put("loginPassword", BackendServer.md5("123456")))));
        // substring(5) drops the status prefix so the rest parses as the service's JSON. The MD5
        // of the password gets errcode 0, while the plain "0" below is refused with 1.
        assertEquals(0, new JSONObject(signIn.substring(5)).getInt("errcode"));

        // requestdata: interfacename and a key/value list
        String refused = page.answer(page.exec("DataPlugin", "requestdata", new JSONObject().put("interfacename", "901")
                .put("params", new JSONArray().put(new JSONObject().put("key", "username").put("value", "13800000001"))
                        .put(new JSONObject().put("key", "loginPassword").put("value", "0")))));
        assertEquals(1, new JSONObject(refused.substring(5)).getInt("errcode"));
    }
}
