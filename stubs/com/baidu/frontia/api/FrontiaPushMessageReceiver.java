/*
 * Stand-in for the Baidu Frontia push SDK (com.baidu.frontia.api): the receiver that hands push
 * events to the app. Baidu's push service is not here, so nothing sends these events by itself;
 * a broadcast to the subclass (from the system, a test or adb) is handed on to the callback
 * named by its action, with the callback's arguments taken from extras of the same names:
 *
 *   ACTION_BIND             errorCode, appid, userId, channelId, requestId
 *   ACTION_UNBIND           errorCode, requestId
 *   ACTION_SET_TAGS/DEL_TAGS  errorCode, sucessTags, failTags (string lists), requestId
 *   ACTION_LIST_TAGS        errorCode, tags (string list), requestId
 *   ACTION_MESSAGE          message, customContentString
 *   ACTION_NOTIFICATION_ARRIVED/CLICKED  title, description, customContentString
 */
package com.baidu.frontia.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public abstract class FrontiaPushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION_BIND = "com.baidu.frontia.push.BIND";
    public static final String ACTION_UNBIND = "com.baidu.frontia.push.UNBIND";
    public static final String ACTION_SET_TAGS = "com.baidu.frontia.push.SET_TAGS";
    public static final String ACTION_DEL_TAGS = "com.baidu.frontia.push.DEL_TAGS";
    public static final String ACTION_LIST_TAGS = "com.baidu.frontia.push.LIST_TAGS";
    public static final String ACTION_MESSAGE = "com.baidu.frontia.push.MESSAGE";
    public static final String ACTION_NOTIFICATION_ARRIVED = "com.baidu.frontia.push.NOTIFICATION_ARRIVED";
    public static final String ACTION_NOTIFICATION_CLICKED = "com.baidu.frontia.push.NOTIFICATION_CLICKED";

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        int errorCode = intent.getIntExtra("errorCode", 0);
        String requestId = intent.getStringExtra("requestId");
        if (ACTION_BIND.equals(action)) {
            onBind(context, errorCode, intent.getStringExtra("appid"), intent.getStringExtra("userId"),
                    intent.getStringExtra("channelId"), requestId);
        } else if (ACTION_UNBIND.equals(action)) {
            onUnbind(context, errorCode, requestId);
        } else if (ACTION_SET_TAGS.equals(action)) {
            onSetTags(context, errorCode, intent.getStringArrayListExtra("sucessTags"),
                    intent.getStringArrayListExtra("failTags"), requestId);
        } else if (ACTION_DEL_TAGS.equals(action)) {
            onDelTags(context, errorCode, intent.getStringArrayListExtra("sucessTags"),
                    intent.getStringArrayListExtra("failTags"), requestId);
        } else if (ACTION_LIST_TAGS.equals(action)) {
            onListTags(context, errorCode, intent.getStringArrayListExtra("tags"), requestId);
        } else if (ACTION_MESSAGE.equals(action)) {
            onMessage(context, intent.getStringExtra("message"), intent.getStringExtra("customContentString"));
        } else if (ACTION_NOTIFICATION_ARRIVED.equals(action)) {
            onNotificationArrived(context, intent.getStringExtra("title"), intent.getStringExtra("description"),
                    intent.getStringExtra("customContentString"));
        } else if (ACTION_NOTIFICATION_CLICKED.equals(action)) {
            onNotificationClicked(context, intent.getStringExtra("title"), intent.getStringExtra("description"),
                    intent.getStringExtra("customContentString"));
        }
    }

    public abstract void onBind(Context context, int errorCode, String appid, String userId, String channelId,
            String requestId);

    public abstract void onUnbind(Context context, int errorCode, String requestId);

    public abstract void onSetTags(Context context, int errorCode, List<String> sucessTags, List<String> failTags,
            String requestId);

    public abstract void onDelTags(Context context, int errorCode, List<String> sucessTags, List<String> failTags,
            String requestId);

    public abstract void onListTags(Context context, int errorCode, List<String> tags, String requestId);

    public abstract void onMessage(Context context, String message, String customContentString);

    public abstract void onNotificationArrived(Context context, String title, String description,
            String customContentString);

    public abstract void onNotificationClicked(Context context, String title, String description,
            String customContentString);
}
