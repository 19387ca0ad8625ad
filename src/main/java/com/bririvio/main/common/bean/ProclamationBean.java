/*
 * Holds a server time string and a list of announcements. Each announcement has an ID, publisher,
 * content, online and offline times, creation time and title, all as strings. The list field is
 * public and also has a getter and setter, so callers may reach it either way.
 */
package com.bririvio.main.common.bean;

import java.util.List;

public class ProclamationBean {
	private String serverTime;
	public List<ProclamationContent> aments;
	
	public String getServerTime() {
		return serverTime;
	}

	public void setServerTime(String serverTime) {
		this.serverTime = serverTime;
	}
	
	public List<ProclamationContent> getAments() {
		return aments;
	}

	public void setAments(List<ProclamationContent> aments) {
		this.aments = aments;
	}

	/**
	 * Non-static inner class, so an instance needs an enclosing ProclamationBean to be created.
	 */
	public class ProclamationContent {
		private String announcementId;    // 主键ID
		private String releasePeople;     // 发布人 
		private String announcement;      // 公告内容
		/**
		 * Times stay as strings; the getter for this one is getOnlinetime with a lower-case t,
		 * unlike getOfflineTime.
		 */
		private String onlinetime;        // 上线时间
		private String offlineTime;       // 下线时间
		private String createTime;	
		private String amentTitle;//公告标题
		
		public String getAnnouncementId() {
			return announcementId;
		}
		public void setAnnouncementId(String announcementId) {
			this.announcementId = announcementId;
		}
		public String getAmentTitle() {
			return amentTitle;
		}
		public void setAmentTitle(String amentTitle) {
			this.amentTitle = amentTitle;
		}
		public String getReleasePeople() {
			return releasePeople;
		}
		public void setReleasePeople(String releasePeople) {
			this.releasePeople = releasePeople;
		}
		public String getAnnouncement() {
			return announcement;
		}
		public void setAnnouncement(String announcement) {
			this.announcement = announcement;
		}
		
		public String getOnlinetime() {
			return onlinetime;
		}
		public void setOnlinetime(String onlinetime) {
			this.onlinetime = onlinetime;
		}
		public String getOfflineTime() {
			return offlineTime;
		}
		public void setOfflineTime(String offlineTime) {
			this.offlineTime = offlineTime;
		}
		public String getCreateTime() {
			return createTime;
		}
		public void setCreateTime(String createTime) {
			this.createTime = createTime;
		}
		/**
		 * Omits amentTitle from the output.
		 */
		@Override
		public String toString() {
			return "ProclamationContent [announcementId=" + announcementId
					+ ", releasePeople=" + releasePeople + ", announcement="
					+ announcement + ", onlinetime=" + onlinetime
					+ ", offlineTime=" + offlineTime + ", createTime="
					+ createTime + "]";
		}
		
		
	}

	/**
	 * Printing the list calls each item's toString, so item output appears nested inside this one.
	 */
	@Override
	public String toString() {
		return "ProclamationBean [serverTime=" + serverTime + ", aments="
				+ aments + "]";
	}


	
	
}
