/*
 * Stand-in for the Baidu Frontia push SDK (com.baidu.frontia.api): the receiver that hands push
 * events to the app. Baidu's push service is not here, so nothing sends these events by itself;
 * a broadcast to the subclass (from a test or adb) is handed on to the callback it names, with
 * the callback's arguments taken from extras of the same names:
 *
 *   ACTION_MESSAGE             onMessage: message, customContentString
 *   ACTION_NOTIFICATION_CLICK  onNotificationClicked: title, description, customContentString
 *   ACTION_RECEIVE, extra "method" =
 *     "bind"                   onBind: errorCode, appid, userId, channelId, requestId
 *     "unbind"                 onUnbind: errorCode, requestId
 *     "setTags" / "delTags"    onSetTags / onDelTags: errorCode, sucessTags, failTags (string lists), requestId
 *     "listTags"               onListTags: errorCode, tags (string list), requestId
 *     "notificationArrived"    onNotificationArrived: title, description, customContentString
 */
package com.baidu.frontia.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public abstract class FrontiaPushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";
    public static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";
    public static final String ACTION_NOTIFICATION_CLICK = "com.baidu.android.pushservice.action.notification.CLICK";

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String title = intent.getStringExtra("title");
        String description = intent.getStringExtra("description");
        String customContent = intent.getStringExtra("customContentString");
        if (ACTION_MESSAGE.equals(action)) {
            onMessage(context, intent.getStringExtra("message"), customContent);
            return;
        }
        if (ACTION_NOTIFICATION_CLICK.equals(action)) {
            onNotificationClicked(context, title, description, customContent);
            return;
        }
        if (!ACTION_RECEIVE.equals(action)) {
            return;
        }
        String method = intent.getStringExtra("method");
        int errorCode = intent.getIntExtra("errorCode", 0);
        String requestId = intent.getStringExtra("requestId");
        if ("bind".equals(method)) {
            onBind(context, errorCode, intent.getStringExtra("appid"), intent.getStringExtra("userId"),
                    intent.getStringExtra("channelId"), requestId);
        } else if ("unbind".equals(method)) {
            onUnbind(context, errorCode, requestId);
        } else if ("setTags".equals(method)) {
            onSetTags(context, errorCode, intent.getStringArrayListExtra("sucessTags"),
                    intent.getStringArrayListExtra("failTags"), requestId);
        } else if ("delTags".equals(method)) {
            onDelTags(context, errorCode, intent.getStringArrayListExtra("sucessTags"),
                    intent.getStringArrayListExtra("failTags"), requestId);
        } else if ("listTags".equals(method)) {
            onListTags(context, errorCode, intent.getStringArrayListExtra("tags"), requestId);
        } else if ("notificationArrived".equals(method)) {
            onNotificationArrived(context, title, description, customContent);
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
