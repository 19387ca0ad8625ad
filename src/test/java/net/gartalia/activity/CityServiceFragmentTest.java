/*
 * Opens NewMainActivity signed out, switches to the city tab, and waits until the AQI text is
 * filled, which shows the backend responses have arrived. The queue of started activities is then
 * cleared, so each test sees only the starts it causes. texts collects text depth-first, and row
 * finds a list row by any text it shows.
 */
package net.gartalia.activity;

import static net.gartalia.activity.PersonFragmentTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bririvio.main.R;

import java.util.ArrayList;
import java.util.List;

import net.gartalia.utils.UserIdUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;

/**
 * The city-service tab: the groups and entries the backend shows, the weather and AQI header
 * leading to the weather page, and an entry that needs a login.
 */
@RunWith(RobolectricTestRunner.class)
public class CityServiceFragmentTest {

    private NewMainActivity main;

    @Before
    public void setUp() throws Exception {
        BackendServer.start();
        // Clearing the stored user info makes the tab run signed out.
        UserIdUtils.getInstence().CleanAppInfo(RuntimeEnvironment.getApplication());
        main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        main.findViewById(R.id.LL_city).performClick();
        settle(() -> main.findViewById(R.id.aqi_text) != null
                && ((TextView) main.findViewById(R.id.aqi_text)).getText().length() > 0);
        // Anything started while the screen was being set up is discarded here.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /**
     * Unlike CableTvActivityTest.texts, this collects invisible and empty texts too, which is why
     * the expected list holds an empty string.
     */
    private static void texts(View view, List<String> into) {
        if (view instanceof TextView) {
            into.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    /**
     * Only direct children of the list are rows. A row matches when any of its texts equals name,
     * and otherwise the search throws AssertionError.
     */
    private View row(String name) {
        ViewGroup list = main.findViewById(R.id.recyclerview);
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> shown = new ArrayList<>();
            texts(list.getChildAt(i), shown);
            if (shown.contains(name)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void listsTheShownServicesUnderTheWeatherHeader() throws Exception {
        List<String> shown = new ArrayList<>();
        texts(main.findViewById(R.id.recyclerview), shown);
        assertEquals("多云", ((TextView) main.findViewById(R.id.weather_text)).getText().toString());
        assertEquals("12℃/5", ((TextView) main.findViewById(R.id.temperature_text)).getText().toString());
        // the newest reading of port 2
        assertTrue(((TextView) main.findViewById(R.id.aqi_text)).getText().toString().matches("AQI指数\\s+48\\s+空气质量\\s+优"));
        // the group titles, then their entries; hidden entries and an empty group are left out
        assertEquals(List.of("便民服务", "天气预报", "我的消息", "垃圾分类", "", "生活服务", "手机电视", "我的活动"),
                shown.subList(shown.indexOf("便民服务"), shown.size()));

        // The header opens WebIndexActivity on the weather page url.
        main.findViewById(R.id.header_layout).performClick();
        Intent weather = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebIndexActivity.class.getName(), weather.getComponent().getClassName());
        assertEquals("https://www.city-portal.example/module/weatherNew/indexNew.html", weather.getStringExtra("WebHtml"));

        row("垃圾分类").performClick();
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://www.cityapp.example/module/rubbish/index.html", web.getStringExtra("WebHtml"));
    }

    @Test
    public void anEntryThatNeedsALoginOpensTheLoginFirst() throws Exception {
        // This entry needs a login, so while signed out it opens LoginActivity.
        row("我的消息").performClick();
        // A condition that never holds keeps settle from stopping early, so anything the click
        // posts gets to run.
        settle(() -> false);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // This entry opens its screen without a login.
        row("手机电视").performClick();
        settle(() -> false);
        assertEquals(CableTvActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
