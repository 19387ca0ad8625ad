/*
 * Signs in with BackendServer and asks KRCBPlugin to apply for a credit card from a PageBridge
 * page, with the ID number taken from the CardNo preference. Both tests get the same answer
 * string; they differ in what the backend records.
 */
package net.gartalia.plugins;

import static org.junit.Assert.assertEquals;

import com.bririvio.main.tools.SharedPreferencesUtil;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class KRCBPluginTest {

    @Test
    public void pageAppliesForACreditCardWithTheUsersIdNumber() throws Exception {
        BackendServer.start();
        PageBridge page = PageBridge.open();
        PageBridge.signIn("13800000001", "123456");
        SharedPreferencesUtil.getInstance().setString("CardNo", "32058319900101123x");

        assertEquals("S01 sOK", page.answer(page.exec("KRCBPlugin", "applyCreditCard")));
        JSONArray applies = BackendServer.list("creditCardApplies");
        assertEquals(1, applies.length());
        assertEquals("10001", applies.getJSONObject(0).getString("userId"));
        // The stored number ends in a lowercase x and the backend record in an uppercase X, so the
        // request for user 10001 carries it upper-cased.
        assertEquals("32058319900101123X", applies.getJSONObject(0).getString("idCardNo"));
    }

    @Test
    public void aUserWithNoIdNumberAndNoFamilyEntryIsAnswered() throws Exception {
        BackendServer.start();
        PageBridge page = PageBridge.open();
        PageBridge.signIn("13800000002", "123456");
        SharedPreferencesUtil.getInstance().setString("CardNo", "");
        // With an empty CardNo for the second user, the count taken here must not change.
        int applied = BackendServer.list("creditCardApplies").length();

        assertEquals("S01 sOK", page.answer(page.exec("KRCBPlugin", "applyCreditCard")));
        assertEquals(applied, BackendServer.list("creditCardApplies").length());
    }
}
