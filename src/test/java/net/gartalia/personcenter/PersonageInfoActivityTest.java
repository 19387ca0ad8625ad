package net.gartalia.personcenter;

import static net.gartalia.activity.LoginActivityTest.click;
import static net.gartalia.activity.LoginActivityTest.login;
import static net.gartalia.activity.LoginActivityTest.type;
import static net.gartalia.activity.LoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.bririvio.main.R;

import java.util.Map;
import java.util.TreeMap;

import net.gartalia.utils.UserIdUtils;

import org.cylerex.okhttp.OkHttpUtils;
import org.json.JSONObject;
import net.gartalia.activity.LoginActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 17: profile edit: the nickname changed on the screen is the one the backend gives back. */
@RunWith(RobolectricTestRunner.class)
public class PersonageInfoActivityTest {

    @Before
    public void setUp() throws Exception {
        LoginActivityTest.freshApp();
    }

    private static JSONObject profile() throws Exception {
        Map<String, String> map = new TreeMap<>();
        map.put("project", "gartalia");
        map.put("open_id", "5f1c0d7a9e3b4c2a8d6f0b1e2c3a4d5e");
        return new JSONObject(OkHttpUtils.post("https://sso.example/v2/user/get", map, UserIdUtils.getInstence().getAccessToken())).getJSONObject("data");
    }

    @Test
    public void aNewNicknameIsSavedAndTheSexKept() throws Exception {
        login("13800000001", "123456");
        PersonageInfoActivity info = Robolectric.buildActivity(PersonageInfoActivity.class).setup().get();
        assertEquals(profile().getString("nick_name"), String.valueOf(((TextView) info.findViewById(R.id.tv_modity_nickname)).getText()));
        assertEquals("13800000001", String.valueOf(((TextView) info.findViewById(R.id.tv_modify_phone)).getText()));

        type(info, R.id.tv_modity_nickname, "陈同学");
        click(info.findViewById(R.id.tv_collect));
        waitFor(info::isFinishing);
        assertTrue(info.isFinishing());
        assertEquals("陈同学", profile().getString("nick_name"));
        assertEquals(1, profile().getInt("gender"));
    }
}
