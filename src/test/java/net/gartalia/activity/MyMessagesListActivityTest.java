/*
 * Opens MyMessagesListActivity for the seeded user 10001 and checks its rows against the server.
 * stored queries queryMyMsg.do directly to see read flags and deletions. find and titles read rows
 * by text and by their messages_title view. A row tap opens MessageDetailActivity, or
 * WebIndexActivity for the added link message. SkipUtil's messageDetail command opens the detail
 * screen from a Base64 JSON argument.
 */
package net.gartalia.activity;

import static net.gartalia.activity.PersonFragmentTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bririvio.main.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.gartalia.utils.SkipUtil;

import org.cylerex.okhttp.OkHttpUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;

/**
 * My messages: the user's messages newest first, unread ones marked; a message opened is shown
 * and marked read on the server, a deleted one leaves the list and the server.
 */
@RunWith(RobolectricTestRunner.class)
public class MyMessagesListActivityTest {

    /**
     * Depth-first search returning the first TextView whose whole text equals text, or null if
     * none does.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static List<String> titles(ViewGroup list) {
        List<String> titles = new ArrayList<>();
        // Children without a messages_title view are skipped, so only message rows add titles.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.messages_title);
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    /**
     * Reads the first page (start 1, 10 per page) of user 10001's messages and returns the one
     * with the id. It returns null when that id is absent, and also for a message beyond the first
     * ten.
     */
    private static JSONObject stored(int id) throws Exception {
        Map<String, String> params = new TreeMap<>();
        params.put("uid", "10001");
        params.put("start", "1");
        params.put("page", "10");
        JSONArray messages = new JSONObject(OkHttpUtils.post("https://user.app.example/msg/queryMyMsg.do", params)).getJSONArray("data");
        for (int i = 0; i < messages.length(); i++) {
            if (messages.getJSONObject(i).getInt("id") == id) {
                return messages.getJSONObject(i);
            }
        }
        return null;
    }

    @Test
    public void listsOpensReadsAndDeletesMessages() throws Exception {
        PersonFragmentTest.login();
        MyMessagesListActivity activity = Robolectric.buildActivity(MyMessagesListActivity.class).setup().get();
        ViewGroup list = activity.findViewById(R.id.message_list_cyclerview);
        settle(() -> list.getChildCount() > 0);
        // Three seeded messages, newest first.
        assertEquals(List.of("实名认证已通过", "垃圾分类指南上线", "欢迎使用城市服务"), titles(list));
        // The unread mark shows on the newest message and is hidden on the oldest.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.messages_isread).getVisibility());
        assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.messages_isread).getVisibility());

        // the row inside its swipe-menu frame
        ((View) list.getChildAt(0).findViewById(R.id.messages_title).getParent()).performClick();
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MessageDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("实名认证已通过", detail.getStringExtra("title"));
        // A condition that never holds makes settle run its full wait, so the read request and the
        // row refresh can finish.
        settle(() -> false);
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.messages_isread).getVisibility());
        // The opened message is id 1, now stored with read 1.
        assertEquals(1, stored(1).getInt("read"));

        // the row swiped open, then its menu's delete
        SwipeMenuLayout row = (SwipeMenuLayout) list.getChildAt(1);
        // Opens the right menu with zero duration; computeScroll applies the scroll so the delete
        // button is laid out.
        row.smoothOpenRightMenu(0);
        row.computeScroll();
        ((View) find(row, "删除").getParent()).performClick();
        settle(() -> false);
        assertEquals(List.of("实名认证已通过", "欢迎使用城市服务"), titles(list));
        // The deleted second row was id 2, and the server no longer returns it.
        assertNull(stored(2));
    }

    @Test
    public void theMessageDetailCommandOpensTheMessage() throws Exception {
        PersonFragmentTest.login();
        MyMessagesListActivity activity = Robolectric.buildActivity(MyMessagesListActivity.class).setup().get();
        String message = "{\"title\":\"停水通知\",\"content\":\"明日停水\",\"time\":\"2024-05-01 08:00\"}";
        // The message JSON goes to the command as UTF-8 bytes in Base64 without line breaks.
        new SkipUtil().startActivities("view_native_userCenter_messageDetail",
                Base64.encodeToString(message.getBytes("UTF-8"), Base64.NO_WRAP), activity);
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MessageDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("停水通知", detail.getStringExtra("title"));
        assertEquals("明日停水", detail.getStringExtra("content"));
        assertEquals("2024-05-01 08:00", detail.getStringExtra("time"));
    }

    @Test
    public void aWebLinkMessageWithoutACloseFlagOpensItsPage() throws Exception {
        PersonFragmentTest.login();
        JSONArray messages = BackendServer.list("messages");
        // Appends a msgType 6 message with a url and an empty param to the server's list. Its
        // createTime puts it first in the list.
        messages.put(new JSONObject("{\"id\": 5, \"pushId\": 505, \"uid\": 10001, \"msgType\": 6, \"title\": \"社区活动报名开始\", \"content\": \"点击查看活动\", \"url\": \"https://www.cityapp.example/module/activity/index.html\", \"param\": \"{}\", \"createTime\": 1766016000, \"read\": 0}"));
        try {
            MyMessagesListActivity activity = Robolectric.buildActivity(MyMessagesListActivity.class).setup().get();
            ViewGroup list = activity.findViewById(R.id.message_list_cyclerview);
            settle(() -> list.getChildCount() > 0);
            assertEquals("社区活动报名开始", titles(list).get(0));

            ((View) list.getChildAt(0).findViewById(R.id.messages_title).getParent()).performClick();
            Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(WebIndexActivity.class.getName(), page.getComponent().getClassName());
            assertEquals("https://www.cityapp.example/module/activity/index.html", page.getStringExtra("WebHtml"));
        } finally {
            // Removes the added message even when an assertion fails, so later tests see the
            // seeded list.
            messages.remove(messages.length() - 1);
        }
    }
}
