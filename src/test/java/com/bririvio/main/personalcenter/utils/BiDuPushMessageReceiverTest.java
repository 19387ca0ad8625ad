/*
 * Sends the push receiver's ACTION_RECEIVE broadcasts through the application and checks what the
 * receiver keeps. A bind puts its userId and channelId into SharedPreferencesUtil under baiduId
 * and channelId. A notificationArrived whose customContentString is JSON is stored through LitePal
 * as one MessageBean. Content that is not JSON must store nothing and show a toast instead.
 */
package com.bririvio.main.personalcenter.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;
import com.bririvio.main.personalcenter.bean.MessageBean;
import com.bririvio.main.tools.SharedPreferencesUtil;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The Baidu push receiver as the manifest declares it: the bind keeps the push ids, an arriving
 * notification is kept as a message of the old message list.
 */
@RunWith(RobolectricTestRunner.class)
public class BiDuPushMessageReceiverTest {

    /**
     * Limiting the intent to the app's own package lets the receiver declared in the manifest get
     * it. Idling the main looper then runs its onReceive before the assertions.
     */
    private static void push(Intent intent) {
        RuntimeEnvironment.getApplication().sendBroadcast(intent.setPackage(RuntimeEnvironment.getApplication().getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theBindAndAnArrivedNotificationAreKept() {
        push(new Intent(FrontiaPushMessageReceiver.ACTION_RECEIVE).putExtra("method", "bind")
                .putExtra("userId", "bd-7788").putExtra("channelId", "ch-42"));
        assertEquals("bd-7788", SharedPreferencesUtil.getInstance().getString("baiduId"));
        assertEquals("ch-42", SharedPreferencesUtil.getInstance().getString("channelId"));

        push(new Intent(FrontiaPushMessageReceiver.ACTION_RECEIVE).putExtra("method", "notificationArrived")
                .putExtra("title", "缴费提醒").putExtra("customContentString",
                        "{\"messageId\":\"501\",\"title\":\"缴费提醒\",\"content\":\"本月水费待缴\",\"notiType\":\"1\",\"isRead\":\"0\",\"time\":\"2014-12-03 15:30\"}"));
        // Exactly one stored message is expected, so the message table must start empty in this
        // test.
        List<MessageBean> messages = DataSupport.findAll(MessageBean.class);
        assertEquals(1, messages.size());
        assertEquals("501", messages.get(0).getMessageId());
        assertEquals("本月水费待缴", messages.get(0).getContent());
    }

    @Test
    public void aNotificationWhoseContentIsNoJsonIsReportedAndNotKept() {
        push(new Intent(FrontiaPushMessageReceiver.ACTION_RECEIVE).putExtra("method", "notificationArrived")
                .putExtra("title", "缴费提醒").putExtra("customContentString", "本月水费待缴"));
        // Plain text as content leaves the table empty and shows the error toast.
        assertEquals(0, DataSupport.findAll(MessageBean.class).size());
        assertEquals("数据异常", ShadowToast.getTextOfLatestToast());
    }
}
