/*
 * Mutable description of a cinema event: name, content, a URL, and praise and search counts kept
 * as strings. It is Serializable so it can travel to the details screen as the actionBean intent
 * extra.
 */
package com.bririvio.main.movie.bean;

import java.io.Serializable;

/**
 * 影院活动
 */
public class MoiveActionBean implements Serializable {

	/**
	 * Fixed, so a passed instance still matches this class after rebuilds that keep its fields.
	 */
	private static final long serialVersionUID = 1L;

	private String actionName;
	private String actionContent;
	private String url;
	private String praiseCount;
	private String searchCount;

	public String getActionName() {
		return actionName;
	}

	public void setActionName(String actionName) {
		this.actionName = actionName;
	}

	public String getActionContent() {
		return actionContent;
	}

	public void setActionContent(String actionContent) {
		this.actionContent = actionContent;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPraiseCount() {
		return praiseCount;
	}

	public void setPraiseCount(String praiseCount) {
		this.praiseCount = praiseCount;
	}

	public String getSearchCount() {
		return searchCount;
	}

	public void setSearchCount(String searchCount) {
		this.searchCount = searchCount;
	}
}
