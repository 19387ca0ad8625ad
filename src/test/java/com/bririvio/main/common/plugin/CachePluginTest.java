/*
 * Exercises CachePlugin's save, obtain and delete actions, which each take a params array of
 * key/value objects. It checks that a deleted key reads back as empty and that a call without
 * arguments answers a JSON exception.
 */
package com.bririvio.main.common.plugin;

import static org.junit.Assert.assertEquals;

import net.gartalia.plugins.PageBridge;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CachePluginTest {

    /**
     * Builds {"params":[{"key":…,"value":…}]} from alternating key and value strings; an odd count
     * throws at pairs[i + 1].
     */
    private static JSONObject params(String... pairs) throws Exception {
        JSONArray list = new JSONArray();
        for (int i = 0; i < pairs.length; i += 2) {
            list.put(new JSONObject().put("key", pairs[i]).put("value", pairs[i + 1]));
        }
        return new JSONObject().put("params", list);
    }

    private static String value(String answer) throws Exception {
        // Skips the answer's five leading characters so that the rest parses as a JSON array, then
        // reads the first entry's first params value; optString gives "" if it is absent.
        return new JSONArray(answer.substring(5)).getJSONObject(0).getJSONArray("params").getJSONObject(0).optString("value");
    }

    @Test
    public void pageSavesObtainsAndDeletesAValue() throws Exception {
        PageBridge page = PageBridge.open();
        assertEquals("S01 sOK", page.answer(page.exec("CachePlugin", "save", params("busLine", "K12"))));
        assertEquals("K12", value(page.answer(page.exec("CachePlugin", "obtain", params("busLine", "")))));
        page.answer(page.exec("CachePlugin", "delete", params("busLine", "")));
        assertEquals("", value(page.answer(page.exec("CachePlugin", "obtain", params("busLine", "")))));

        assertEquals("F08 sJSON Exception", page.answer(page.exec("CachePlugin", "save")));
    }
}
