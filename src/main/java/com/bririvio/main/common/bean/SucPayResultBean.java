/*
 * Read-only nested model of an order reply: an int error code, then data holding an order whose
 * number and total count are both kept as strings.
 */
package com.bririvio.main.common.bean;

/**
 * 下单结果
 */
public class SucPayResultBean {

	private int errcode;
	private Data data;

	public int getErrcode() {
		return errcode;
	}

	public Data getData() {
		return data;
	}

	public static class Data {

		private Order order;

		public Order getOrder() {
			return order;
		}

		public static class Order {

			private String order_num;
			private String total_count;

			public String getOrder_num() {
				return order_num;
			}

			public String getTotal_count() {
				return total_count;
			}
		}
	}
}
