/*
 * Checks the set-top-box plugin's bind list through the page bridge against the local backend: for
 * a signed-in account, for a stored number whose token is empty, and for calls made without
 * arguments.
 */
package net.gartalia.plugins;

import static org.junit.Assert.assertEquals;

import com.bririvio.main.tools.SharedPreferencesUtil;

import net.gartalia.personcenter.MyTvActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class STBPluginTest {

    @Test
    public void theBindListComesFromTheTvAccountAndAnEmptyOneOpensMyTv() throws Exception {
        BackendServer.start();
        PageBridge.signIn("13800000001", "123456");
        PageBridge page = PageBridge.open();
        String answer = page.answer(page.exec("STBPlugin", "getIPanelBindList", new JSONObject().put("needBind", "0")));
        // substring(5) drops the four characters "S01 " and the "s" that marks a string payload.
        // The string that remains is itself JSON text.
        JSONObject reply = new JSONObject(answer.substring(5));
        assertEquals("13800000001", reply.getString("telephone"));
        // bindList is a JSON string inside the reply, so it is parsed a second time to reach the
        // first card.
        assertEquals("8512102803286119", new JSONObject(reply.getString("bindList"))
                .getJSONArray("bind_list").getJSONObject(0).getString("card"));

        PageBridge.signIn("13800000002", "123456");
        page.exec("STBPlugin", "getIPanelBindList", new JSONObject().put("needBind", "1"));
        // For the second account, needBind "1" makes the plugin start MyTvActivity. started waits
        // up to 10 s for that screen instead of reading the queue once.
        assertEquals(MyTvActivity.class.getName(), page.started().getComponent().getClassName());
    }

    @Test
    public void aStoredNumberWithoutItsTokenSignsInToTheTvAccountAgain() throws Exception {
        BackendServer.start();
        PageBridge.signIn("13800000001", "123456");
        // as after a set-top-box registration whose sign-in failed
        SharedPreferencesUtil.getInstance().setString("register", "13800000001");
        SharedPreferencesUtil.getInstance().setString("token", "");
        PageBridge page = PageBridge.open();
        String answer = page.answer(page.exec("STBPlugin", "getIPanelBindList", new JSONObject().put("needBind", "0")));
        assertEquals("13800000001", new JSONObject(answer.substring(5)).getString("telephone"));
    }

    @Test
    public void aCallWithoutItsArgumentObjectAnswersAnError() throws Exception {
        PageBridge page = PageBridge.open();
        // Without an argument object both actions fail with Cordova's ERROR status and the string
        // "Error". No backend is started in this test.
        assertEquals("F09 sError", page.answer(page.exec("STBPlugin", "getIPanelBindList")));
        assertEquals("F09 sError", page.answer(page.exec("STBPlugin", "requestIPanel")));
    }
}
