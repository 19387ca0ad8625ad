/*
 * Models a payment-order response envelope: an integer error code, an error message and a data
 * object. The data object holds the order's totals, times, points and discounts as strings, plus a
 * list of payment channels, each with its own float discount and price. All three classes
 * implement Serializable. OrderPay and OrderPayBa are non-static inner classes, so each instance
 * needs an enclosing instance to be created, and serializing one also writes its enclosing
 * objects.
 */
package com.bririvio.main.personalcenter.bean;

import java.io.Serializable;
import java.util.List;

public class OrderPayBean implements Serializable {

	/**
	 * Fixed at 1. Deserialization compares this id, and a mismatch throws InvalidClassException,
	 * while matching ids let compatible field changes be read.
	 */
	private static final long serialVersionUID = 1L;

	private int errcode;

	private String errmsg;

	private OrderPay data;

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

	public OrderPay getData() {
		return data;
	}

	public void setData(OrderPay data) {
		this.data = data;
	}

	/**
	 * As an inner class it is created as outer.new OrderPay(), or by a library able to supply the
	 * enclosing OrderPayBean. It holds a hidden reference to that instance.
	 */
	public class OrderPay  implements Serializable{
		
		private static final long serialVersionUID = 1L;

		/** 商品总数 */
		private String total_count;

		/** 运费 */
		private String distribution_fee;

		/** 总价格 */
		private String totalPrice;

		/** 商品 名称 */
		private String subject;

		/** 商品 描述 */
		private String order_body;

		/** 订单 过期时间 */
		private String order_outtime;
		
		/**使用积分 */
		private String use_integral;
		
		/**抵消数额 */
		private String offset_amount;
		
		/** 订单id */
		private String order_id;
		
		/** 订单创建时间 */
		private String order_createtime;
		
		/** 使用优惠 */
		private String use_discount;
		
		/** 用户积分 */
		private String user_integral;
		
		/** 交易时间 */
		private String pay_time;
		
		//支付方式
		private List<OrderPayBa> paytypes;

		private String store_code;
		
		/**
		 * Unlike the string fields around it this is an int, so it reads 0 when never set.
		 */
		private int remainTime;
		
		
		public String getStore_code() {
			return store_code;
		}

		public void setStore_code(String store_code) {
			this.store_code = store_code;
		}

		public int getRemainTime() {
			return remainTime;
		}

		public void setRemainTime(int remainTime) {
			this.remainTime = remainTime;
		}

		public String getTotal_count() {
			return total_count;
		}

		public void setTotal_count(String total_count) {
			this.total_count = total_count;
		}

		public String getOrder_id() {
			return order_id;
		}

		public void setOrder_id(String order_id) {
			this.order_id = order_id;
		}

		public String getDistribution_fee() {
			return distribution_fee;
		}

		public void setDistribution_fee(String distribution_fee) {
			this.distribution_fee = distribution_fee;
		}

		public String getTotalPrice() {
			return totalPrice;
		}

		public void setTotalPrice(String totalPrice) {
			this.totalPrice = totalPrice;
		}

		public String getSubject() {
			return subject;
		}

		public void setSubject(String subject) {
			this.subject = subject;
		}

		public String getOrder_body() {
			return order_body;
		}

		public void setOrder_body(String order_body) {
			this.order_body = order_body;
		}

		public String getOrder_outtime() {
			return order_outtime;
		}

		public void setOrder_outtime(String order_outtime) {
			this.order_outtime = order_outtime;
		}

		public String getUse_integral() {
			return use_integral;
		}

		public void setUse_integral(String use_integral) {
			this.use_integral = use_integral;
		}

		public String getOffset_amount() {
			return offset_amount;
		}

		public void setOffset_amount(String offset_amount) {
			this.offset_amount = offset_amount;
		}

		public String getOrder_createtime() {
			return order_createtime;
		}

		public void setOrder_createtime(String order_createtime) {
			this.order_createtime = order_createtime;
		}

		public String getUse_discount() {
			return use_discount;
		}

		public void setUse_discount(String use_discount) {
			this.use_discount = use_discount;
		}

		public String getUser_integral() {
			return user_integral;
		}

		public void setUser_integral(String user_integral) {
			this.user_integral = user_integral;
		}

		public String getPay_time() {
			return pay_time;
		}

		public void setPay_time(String pay_time) {
			this.pay_time = pay_time;
		}

		/**
		 * Returns the stored list itself, so changes made through it affect this bean. It is null
		 * until set.
		 */
		public List<OrderPayBa> getPaytypes() {
			return paytypes;
		}

		public void setPaytypes(List<OrderPayBa> paytypes) {
			this.paytypes = paytypes;
		}
		
		/**
		 * Nested two levels deep, so an instance needs an OrderPay, which in turn needs an
		 * OrderPayBean. Serializing one writes the whole chain.
		 */
		public class OrderPayBa implements Serializable{

			private static final long serialVersionUID = 1L;

			/** 折扣 */
			private float  discount;
			
			private int  id;
			
			/** 商品 id */
			private String  goodsid;
			
			/** 支付渠道 id*/
			private String  pay_channel_Id;
			
			/** 支付渠道名字*/
			private String  pay_channel_name;

			/** 支付渠道 图标 */
			private String  pay_channel_icon;
			
			/** 支付渠道 价格*/
			private float  pay_price;
			
			/**
			 * The accessors follow the boolean bean pattern, so property-based tools see
			 * "handleAssociative" while field-based tools see "isHandleAssociative". Mapping
			 * external data must match whichever one the tool uses.
			 */
			private boolean  isHandleAssociative;

			/**
			 * discount and pay_price are float, unlike the string amounts in OrderPay. A value
			 * such as 0.1 is stored as the nearest binary float and needs rounding when shown or
			 * compared.
			 */
			public float getDiscount() {
				return discount;
			}

			public void setDiscount(float discount) {
				this.discount = discount;
			}

			public int getId() {
				return id;
			}

			public void setId(int id) {
				this.id = id;
			}

			public String getGoodsid() {
				return goodsid;
			}

			public void setGoodsid(String goodsid) {
				this.goodsid = goodsid;
			}

			public String getPay_channel_Id() {
				return pay_channel_Id;
			}

			public void setPay_channel_Id(String pay_channel_Id) {
				this.pay_channel_Id = pay_channel_Id;
			}

			public String getPay_channel_name() {
				return pay_channel_name;
			}

			public void setPay_channel_name(String pay_channel_name) {
				this.pay_channel_name = pay_channel_name;
			}

			public String getPay_channel_icon() {
				return pay_channel_icon;
			}

			public void setPay_channel_icon(String pay_channel_icon) {
				this.pay_channel_icon = pay_channel_icon;
			}

			public float getPay_price() {
				return pay_price;
			}

			public void setPay_price(float pay_price) {
				this.pay_price = pay_price;
			}

			public boolean isHandleAssociative() {
				return isHandleAssociative;
			}

			public void setHandleAssociative(boolean isHandleAssociative) {
				this.isHandleAssociative = isHandleAssociative;
			}

		}

	}
}
