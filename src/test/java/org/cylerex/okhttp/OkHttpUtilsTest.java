/*
 * Runs OkHttpUtils against a MockWebServer and checks, on the server side, what each call sent.
 * GET must carry the params in the query unchanged, and POST must send them as a form with the
 * stored access token in the think2jwt header. A port with nothing listening must surface as
 * OkHttpException.
 */
package org.cylerex.okhttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.bririvio.main.tools.SharedPreferencesUtil;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.cylerex.exception.OkHttpException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OkHttpUtilsTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own server, port and
     * response queue.
     */
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        // The token is stored before any call so that post finds it for its header.
        SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).setString("access_token", "tok-1");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void getEncodesParamsIntoTheQuery() throws Exception {
        server.enqueue(new MockResponse().setBody("pong"));
        Map<String, String> params = new LinkedHashMap<>();
        // A non-ASCII letter and a space check that the value survives encoding into the query.
        params.put("city", "城 1");
        assertEquals("pong", OkHttpUtils.get(server.url("/ping").toString(), params));
        RecordedRequest request = server.takeRequest();
        assertEquals("GET", request.getMethod());
        assertEquals("城 1", request.getRequestUrl().queryParameter("city"));
    }

    @Test
    public void postSendsTheFormWithTheStoredToken() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":\"0\"}"));
        Map<String, String> params = new LinkedHashMap<>();
        params.put("user", "u1");
        assertEquals("{\"code\":\"0\"}", OkHttpUtils.post(server.url("/login").toString(), params));
        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        assertEquals("tok-1", request.getHeader("think2jwt"));
        // The exact body shows that only the given params go into the form.
        assertEquals("user=u1", request.getBody().readUtf8());
    }

    @Test
    public void anUnreachableServerRaisesOkHttpException() throws Exception {
        // The URL is read before shutdown, so it names a port with nothing listening.
        String url = server.url("/gone").toString();
        server.shutdown();
        try {
            OkHttpUtils.get(url);
            fail();
        } catch (OkHttpException expected) {
        }
    }
}
