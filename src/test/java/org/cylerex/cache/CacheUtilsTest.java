/*
 * Tells where each answer came from by timing. An answer already in the shared list when get
 * returns came from the store, and one that appears only after waiting came from the server.
 */
package org.cylerex.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bririvio.main.tools.SharedPreferencesUtil;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;

/**
 * A response kept for its lifetime: served at once from the store while valid, fetched again
 * from the server once expired, and never kept with no lifetime.
 */
@RunWith(RobolectricTestRunner.class)
public class CacheUtilsTest {

    private static final String CONFIG = "https://api-cloud.example/cache/config";

    /**
     * A copy-on-write list, because the callback may add from another thread while the test thread
     * reads the size.
     */
    private final List<String> answers = new CopyOnWriteArrayList<>();

    private void get(String key, int valid) {
        Map<String, String> params = new TreeMap<>();
        params.put("platform", "Android");
        params.put("version", "55");
        CacheUtils.get(key, valid, CONFIG, params, answers::add);
    }

    /**
     * Polls every 50 ms for at most 100 rounds, about 5 s, then asserts the exact count, so both a
     * missing answer and an extra one fail.
     */
    private void awaitAnswers(int count) throws InterruptedException {
        for (int i = 0; i < 100 && answers.size() < count; i++) {
            Thread.sleep(50);
        }
        assertEquals(count, answers.size());
    }

    @Test
    public void anAnswerIsKeptForItsLifetime() throws Exception {
        BackendServer.start();
        SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication());
        CacheUtils.init(RuntimeEnvironment.getApplication());

        get("config", 1);
        // Nothing is stored yet, so the first answer cannot be in the list before get returns.
        assertEquals(0, answers.size());
        awaitAnswers(1);
        // the data of the answer, without its code
        assertEquals(86400, new JSONObject(answers.get(0)).getJSONObject("cache").getInt("gartalia_main_module"));

        get("config", 1);
        // Within the lifetime, the stored copy is already delivered when get returns.
        assertEquals(2, answers.size());
        assertEquals(answers.get(0), answers.get(1));

        // A 2.1 s wait outlasts a lifetime of 1, so this get has to go to the server again.
        Thread.sleep(2100);
        get("config", 1);
        assertEquals(2, answers.size());
        awaitAnswers(3);

        get("uncached", 0);
        awaitAnswers(4);
        get("uncached", 0);
        assertEquals(4, answers.size());
        awaitAnswers(5);
        assertTrue(answers.get(4).contains("access"));
    }
}
