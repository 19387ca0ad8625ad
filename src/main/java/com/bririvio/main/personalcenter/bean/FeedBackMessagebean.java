/*
 * Holds one feedback message: sender id, text and creation time in milliseconds, which
 * UserFeedbackAdapter reads.
 */
package com.bririvio.main.personalcenter.bean;

/**
 * 意见反馈记录
 */
public class FeedBackMessagebean {

	private String userId;
	private String content;
	private long createTime;

	public String getUserId() {
		return userId;
	}

	public String getContent() {
		return content;
	}

	public long getCreateTime() {
		return createTime;
	}

	/**
	 * 新接口返回的反馈记录，字段与旧接口相同
	 */
	public static class DataBean extends FeedBackMessagebean {
	}
}
