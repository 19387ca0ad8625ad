/*
 * Holds the reply to placing an order: an error code and payment data with one order number and a
 * list of sub-orders, where is_master 1 marks the main one.
 */
package com.bririvio.main.personalcenter.bean;

import java.util.List;

/**
 * 下单结果
 */
public class OrderBean {

	private int errcode;
	private OrderPay data;

	public int getErrcode() {
		return errcode;
	}

	public OrderPay getData() {
		return data;
	}

	public static class OrderPay {

		private String order_no;
		private List<Orders> orders;

		public String getOrder_no() {
			return order_no;
		}

		public List<Orders> getOrders() {
			return orders;
		}

		public static class Orders {

			private String order_no;
			private String is_master; // 1 主订单

			public String getOrder_no() {
				return order_no;
			}

			public String getIs_master() {
				return is_master;
			}
		}
	}
}
