package net.gartalia.utils.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.bririvio.main.tools.SharedPreferencesUtil;

import java.util.Map;
import java.util.TreeMap;

import net.gartalia.bean.JpushTagsBean;

import org.cylerex.utils.DatetimeUtils;
import org.cylerex.utils.JsonUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;

/**
 * The signed open-interface request the splash makes for the push tags (queryTagsTask): a
 * non-"0" code becomes GartaliaHttpErrorException with the server's code and message, and a
 * signature with a stale time is sent again with the server's time.
 */
@RunWith(RobolectricTestRunner.class)
public class GartaliaHttpUtilsTest {

    private static final String TAGS = "https://user.appservice.example/push/queryUserTags.do";

    private static String tags(String uid, long time) {
        Map<String, String> params = new TreeMap<>();
        params.put("uid", uid);
        return GartaliaHttpUtils.postSign(TAGS, params, time);
    }

    @Test
    public void aStaleSignatureIsRefusedWithItsCodeAndTheServerTimeIsAccepted() {
        BackendServer.start();
        SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication());
        try {
            tags("10001", DatetimeUtils.now() - 3600);
            fail();
        } catch (GartaliaHttpErrorException e) {
            assertEquals("00104", e.getCode());
            assertEquals("签名时间已失效", e.getData());
        }

        JpushTagsBean.DataBean bean = JsonUtils.readString(tags("10001", DatetimeUtils.getNetWorkTime()), JpushTagsBean.DataBean.class);
        assertEquals("citizen,parent", bean.getTag());

        try {
            tags("99999", DatetimeUtils.now());
            fail();
        } catch (GartaliaHttpErrorException e) {
            assertEquals("10002", e.getCode());
            assertEquals("用户不存在", e.getData());
        }
    }
}
