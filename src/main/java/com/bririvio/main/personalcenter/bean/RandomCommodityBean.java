/*
 * Holds a reply listing recommended goods: an error code and entries, each with a goods id, name
 * and image.
 */
package com.bririvio.main.personalcenter.bean;

import java.util.List;

/**
 * 推荐商品
 */
public class RandomCommodityBean {

	private int errcode;
	private List<RandomCommodity> data;

	public int getErrcode() {
		return errcode;
	}

	public List<RandomCommodity> getData() {
		return data;
	}

	public static class RandomCommodity {

		private String goodsId;
		private String goodsName;
		private String goodsImage;

		public String getGoodsId() {
			return goodsId;
		}

		public String getGoodsName() {
			return goodsName;
		}

		public String getGoodsImage() {
			return goodsImage;
		}
	}
}
