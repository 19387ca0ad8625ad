/*
 * Holds a response with an error code, a message and a data object. The data object holds a list
 * of items, each describing one background image: an ID, an image string, online and offline time
 * strings, a qualifying number and an associative flag string. The types nest as non-static inner
 * classes. An item instance can therefore only be created through a data instance, which itself
 * needs an enclosing bean instance.
 */
package com.bririvio.main.common.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 
 * @Description 描述: 背景图片
 *
 */
public class BackgroundImageBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private int errcode;
	private String errmsg;

	private BackgroundImageData data;

	public int getErrcode() {
		return errcode;
	}

	public void setErrcode(int errcode) {
		this.errcode = errcode;
	}

	public String getErrmsg() {
		return errmsg;
	}

	public void setErrmsg(String errmsg) {
		this.errmsg = errmsg;
	}

	public BackgroundImageData getData() {
		return data;
	}

	public void setData(BackgroundImageData data) {
		this.data = data;
	}

	public class BackgroundImageData {
		private ArrayList<BackgroundImageItems> items;

		public ArrayList<BackgroundImageItems> getItems() {
			return items;
		}

		public void setItems(ArrayList<BackgroundImageItems> items) {
			this.items = items;
		}

		public class BackgroundImageItems {
			private int BackgroundID;
			private String BackgroundImg;
			/**
			 * Online and offline times stay as raw strings; nothing here parses or compares them.
			 */
			private String OnlineTime;
			private String OfflineTime;
			private int Qualifying;
			private String isHandleAssociative;
			public int getBackgroundID() {
				return BackgroundID;
			}
			public void setBackgroundID(int backgroundID) {
				BackgroundID = backgroundID;
			}
			public String getBackgroundImg() {
				return BackgroundImg;
			}
			public void setBackgroundImg(String backgroundImg) {
				BackgroundImg = backgroundImg;
			}
			public int getQualifying() {
				return Qualifying;
			}
			public void setQualifying(int qualifying) {
				Qualifying = qualifying;
			}
			
			
			
			public String getOnlineTime() {
				return OnlineTime;
			}
			public void setOnlineTime(String onlineTime) {
				OnlineTime = onlineTime;
			}
			public String getOfflineTime() {
				return OfflineTime;
			}
			public void setOfflineTime(String offlineTime) {
				OfflineTime = offlineTime;
			}
			/**
			 * Two getter/setter pairs read and write the same isHandleAssociative field, so either
			 * naming convention sees one value.
			 */
			public String isHandleAssociative() {
				return isHandleAssociative;
			}
			public void setHandleAssociative(String isHandleAssociative) {
				this.isHandleAssociative = isHandleAssociative;
			}
			public String getIsHandleAssociative() {
				return isHandleAssociative;
			}
			public void setIsHandleAssociative(String isHandleAssociative) {
				this.isHandleAssociative = isHandleAssociative;
			}
			/**
			 * Leaves out the associative flag, and labels the ID field backgroundId rather than by
			 * its field name.
			 */
			@Override
			public String toString() {
				return "BackgroundImageItems [backgroundId=" + BackgroundID
						+ ", backgroundImg=" + BackgroundImg + ", qualifying="
						+ Qualifying + ", onlineTime=" + OnlineTime
						+ ", offlineTime=" + OfflineTime + "]";
			}
			
			
			
		}
		
	}
	
	
}
