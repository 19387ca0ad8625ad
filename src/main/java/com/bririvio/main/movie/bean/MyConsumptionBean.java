/*
 * Holds one consumption record for the personal page, with field groups for cinema tickets, car
 * tickets, fuelling reviews and top-up records, plus an int layout id for a dialog view added at
 * runtime. An int business type sits beside the groups, but nothing in the bean ties it to them.
 * Each getter returns whatever its setter last stored, null for strings and 0 for ints before any
 * set, so a caller reading a group it never filled gets nulls rather than an error.
 */
package com.bririvio.main.movie.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.iss.bean.BaseBean;
import com.bririvio.main.common.bean.UpadateBean;

import org.json.JSONObject;

/**
 * 个人主页的消费记录
 */

public class MyConsumptionBean extends BaseBean<UpadateBean>{
	// 消费业务类型
	  private int particularstype;
	
	  // 影院
	private String imageUrl;//影院封面图片
	private String movieName;//电影名称
	private String cinemasAddress;//影院地址
	private String seat;//座位
	private String playTime;//该场电影放映时间
	/**
	 * Unlike the other cinema fields this is an int code, so it reads 0 rather than null before
	 * setTicketState is called, and 0 cannot be told apart from an explicitly stored 0.
	 */
	private int ticketState;//票的状态
	  
	// 汽车
	private String cate_count;//车票数量
	/**
	 * Count and unit price are both strings, so any arithmetic such as count times price needs the
	 * caller to parse them and fails on null or non-numeric text.
	 */
	private String cate_price;//车票单价
	private String use_state;//使用状态
	private String vehicle_type;//车辆类型
	private String passenger_name;//乘车人
	private String form_address;//出发地址
	/**
	 * Departure and arrival times are free strings with no format checked, so comparing or sorting
	 * them depends on how the caller wrote them.
	 */
	private String form_time;//出发时间
	/**
	 * A date string kept apart from the departure and arrival time strings, so a full moment needs
	 * both; no format is enforced.
	 */
	private String data;//日期
	private String to_address;//目的地址
	  private String to_time;//目的时间
	  
	// 加油
	private String station_info;//加油站的信息
	private String station_name;//加油站的名字
	private String ownerName;//主人姓名
	private String startAddress;//起点地址
	private String endAddress;//终点地址
	private String appraiseTime;//点评时间
	private String appraise;//点评内容
	
	// 充值记录
	private String recharge;//充的属于哪个加油站
	private String rechargeTime;//充值的时间
	private String rechargePrice;//充值的金额
	/**
	 * Like the amount and time beside it this is a plain string, so any distinction the mark
	 * encodes is left to the code that reads it.
	 */
	private String rechargeMark;//充值标识
	
	//动态添加dialog视图
	private int LayoutId;
	
	
	/**
	 * The business type is a primitive int and reads 0 until set, so callers treating 0 as a real
	 * type code cannot tell it from an unset record.
	 */
	public int getParticularstype() {
		return particularstype;
	}
	public void setParticularstype(int particularstype) {
		this.particularstype = particularstype;
	}
	// 影院信息
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public String getMovieName() {
		return movieName;
	}
	public void setMovieName(String movieName) {
		this.movieName = movieName;
	}
	public String getCinemasAddress() {
		return cinemasAddress;
	}
	public void setCinemasAddress(String cinemasAddress) {
		this.cinemasAddress = cinemasAddress;
	}
	public String getSeat() {
		return seat;
	}
	public void setSeat(String seat) {
		this.seat = seat;
	}
	public String getPlayTime() {
		return playTime;
	}
	public void setPlayTime(String playTime) {
		this.playTime = playTime;
	}
	
	public int getTicketState() {
		return ticketState;
	}
	public void setTicketState(int ticketState) {
		this.ticketState = ticketState;
	}
	// 汽车信息
	public String getCate_count() {
		return cate_count;
	}
	public void setCate_count(String cate_count) {
		this.cate_count = cate_count;
	}
	public String getCate_price() {
		return cate_price;
	}
	public void setCate_price(String cate_price) {
		this.cate_price = cate_price;
	}
	
	public String getUse_state() {
		return use_state;
	}
	public void setUse_state(String use_state) {
		this.use_state = use_state;
	}
	public String getVehicle_type() {
		return vehicle_type;
	}
	public void setVehicle_type(String vehicle_type) {
		this.vehicle_type = vehicle_type;
	}
	public String getPassenger_name() {
		return passenger_name;
	}
	public void setPassenger_name(String passenger_name) {
		this.passenger_name = passenger_name;
	}
	public String getForm_address() {
		return form_address;
	}
	public void setForm_address(String form_address) {
		this.form_address = form_address;
	}
	public String getForm_time() {
		return form_time;
	}
	public void setForm_time(String form_time) {
		this.form_time = form_time;
	}
	public String getData() {
		return data;
	}
	public void setData(String data) {
		this.data = data;
	}
	
	public String getTo_address() {
		return to_address;
	}
	public void setTo_address(String to_address) {
		this.to_address = to_address;
	}
	public String getTo_time() {
		return to_time;
	}
	public void setTo_time(String to_time) {
		this.to_time = to_time;
	}
	// 加油的信息
	public String getStation_info() {
		return station_info;
	}
	public void setStation_info(String station_info) {
		this.station_info = station_info;
	}
	public String getStation_name() {
		return station_name;
	}
	public void setStation_name(String station_name) {
		this.station_name = station_name;
	}
	public String getOwnerName() {
		return ownerName;
	}
	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}
	public String getStartAddress() {
		return startAddress;
	}
	public void setStartAddress(String startAddress) {
		this.startAddress = startAddress;
	}
	public String getEndAddress() {
		return endAddress;
	}
	public void setEndAddress(String endAddress) {
		this.endAddress = endAddress;
	}
	
	public String getAppraiseTime() {
		return appraiseTime;
	}
	public void setAppraiseTime(String appraiseTime) {
		this.appraiseTime = appraiseTime;
	}
	public String getAppraise() {
		return appraise;
	}
	public void setAppraise(String appraise) {
		this.appraise = appraise;
	}
	
	// 充值记录
	public String getRecharge() {
		return recharge;
	}
	public void setRecharge(String recharge) {
		this.recharge = recharge;
	}
	public String getRechargeTime() {
		return rechargeTime;
	}
	public void setRechargeTime(String rechargeTime) {
		this.rechargeTime = rechargeTime;
	}
	public String getRechargePrice() {
		return rechargePrice;
	}
	public void setRechargePrice(String rechargePrice) {
		this.rechargePrice = rechargePrice;
	}
	
	public String getRechargeMark() {
		return rechargeMark;
	}
	public void setRechargeMark(String rechargeMark) {
		this.rechargeMark = rechargeMark;
	}
	/**
	 * The layout id for the dynamically added dialog view, 0 until set; the setter writes the
	 * capitalised field directly, which works without this because the parameter name differs in
	 * case.
	 */
	public int getLayoutId() {
		return LayoutId;
	}
	public void setLayoutId(int layoutId) {
		LayoutId = layoutId;
	}
	@Override
	public UpadateBean parseJSON(JSONObject jsonObj) {
		return null;
	}
	@Override
	public JSONObject toJSON() {
		return null;
	}
	@Override
	public UpadateBean cursorToBean(Cursor cursor) {
		return null;
	}
	@Override
	public ContentValues beanToValues() {
		return null;
	}

	
}
