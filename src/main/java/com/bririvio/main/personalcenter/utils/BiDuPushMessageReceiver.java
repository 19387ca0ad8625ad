/*
 * Receives Baidu push callbacks. A successful bind stores the user and channel ids through
 * SharedPreferencesUtil, and a passthrough message is printed and shown as a toast. An arriving
 * notification's custom content is parsed as JSON into a MessageBean, which is then saved. The
 * tag, unbind and click callbacks do nothing.
 */
package com.bririvio.main.personalcenter.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;
import com.iss.view.common.ToastAlone;
import com.bririvio.main.personalcenter.bean.MessageBean;
import com.bririvio.main.tools.SharedPreferencesUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 百度推送类
 */

public class BiDuPushMessageReceiver extends FrontiaPushMessageReceiver {

	/**
	 * The ids are stored under "baiduId" and "channelId" only when errorCode is 0, so a failed bind
	 * keeps the saved values.
	 */
	@Override
	public void onBind(Context context, int errorCode, String appid, String userId, String channelId,
			String requestId) {
		// 保存推送id和频道ID
		if (errorCode == 0) {
			SharedPreferencesUtil.getInstance().setString("baiduId", userId);
			SharedPreferencesUtil.getInstance().setString("channelId", channelId);
		}

	}

	@Override
	public void onDelTags(Context context, int errorCode, List<String> sucessTags, List<String> failTags,
			String requestId) {

	}

	@Override
	public void onListTags(Context context, int errorCode, List<String> tags, String requestId) {

	}

	@Override
	public void onMessage(Context context, String message, String customContentString) {
		System.out.println("onMessage++++++++++++++" + message);
		System.out.println("customContentString++++++++++++++" + customContentString);
		// The toast shows the custom content string, not the message body.
		Toast.makeText(context, customContentString, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onNotificationArrived(Context context, String title, String description,
			String customContentString) {
		MessageBean messageBean = new MessageBean();
		JSONObject messageJson;
		try {
			// customContentString must be a JSON object; anything else throws JSONException and
			// goes to the catch, so nothing is saved.
			messageJson = new JSONObject(customContentString);
			// opt returns null for a missing key, so absent fields become null; a key holding a
			// non-string value, such as a number, makes the cast throw ClassCastException, which
			// the catch below does not handle.
			messageBean.setContent((String) messageJson.opt("content"));
			// 是否是话题回复推送（如果是设置话题回复内容）
			String reply = (String) messageJson.opt("reply");
			// Only a non-empty reply is copied, so for other notifications the bean's reply keeps
			// whatever default MessageBean gives it.
			if (!TextUtils.isEmpty(reply)) {
				messageBean.setReply(reply);
			}
			messageBean.setTitle((String) messageJson.opt("title"));
			messageBean.setNotiType((String) messageJson.opt("notiType"));
			messageBean.setMessageId((String) messageJson.opt("messageId"));
			messageBean.setIsRead((String) messageJson.opt("isRead"));
			messageBean.setTime((String) messageJson.opt("time"));
			// The JSON key is pushTime, while the bean setter is setPush_time.
			messageBean.setPush_time((String) messageJson.opt("pushTime"));
			messageBean.setName((String) messageJson.opt("name"));
			messageBean.setUrl((String) messageJson.opt("url"));
			messageBean.setRemark((String) messageJson.opt("remark"));
			messageBean.save();
		} catch (JSONException e) {
			e.printStackTrace();
			ToastAlone.showToast(context, "数据异常", Toast.LENGTH_SHORT);
		}
		
	}

	@Override
	public void onNotificationClicked(Context context, String title, String description, String custom_content) {

	}

	@Override
	public void onSetTags(Context context, int errorCode, List<String> sucessTags, List<String> failTags,
			String requestId) {

	}

	@Override
	public void onUnbind(Context context, int errorCode, String requestId) {

	}

}
