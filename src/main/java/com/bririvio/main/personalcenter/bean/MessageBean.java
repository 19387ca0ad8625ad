/*
 * Holds one push message with its id, type, title, content, topic reply, name, url, times, read
 * flag and a remark. It extends LitePal's DataSupport so an instance can be saved to and queried
 * from the local database. It is also Serializable, and ZBarScannerActivity reuses it as an
 * EventBus event that carries only a scanned url.
 */
package com.bririvio.main.personalcenter.bean;

import org.litepal.crud.DataSupport;

import java.io.Serializable;

/**
 * 推送消息，本地保存一份
 */
public class MessageBean extends DataSupport implements Serializable {

	private static final long serialVersionUID = 1L;

	private String messageId;
	private String notiType; // 消息类型
	private String title;
	private String content;
	private String reply; // 话题回复内容
	private String name;
	/**
	 * When the bean serves as a scan event this holds the raw scanned text, so it may be any
	 * string, not only a web address.
	 */
	private String url;
	private String time;
	private String push_time;
	private String isRead; // 1 已读
	private String remark;

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public String getNotiType() {
		return notiType;
	}

	public void setNotiType(String notiType) {
		this.notiType = notiType;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getReply() {
		return reply;
	}

	public void setReply(String reply) {
		this.reply = reply;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getPush_time() {
		return push_time;
	}

	public void setPush_time(String push_time) {
		this.push_time = push_time;
	}

	public String getIsRead() {
		return isRead;
	}

	public void setIsRead(String isRead) {
		this.isRead = isRead;
	}

	/**
	 * remark can only be written through this class; it has no getter.
	 */
	public void setRemark(String remark) {
		this.remark = remark;
	}
}
