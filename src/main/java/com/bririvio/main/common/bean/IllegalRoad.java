/*
 * Holds one road's violation record, where illegalNum and illegalType are comma-separated lists
 * read position by position. The constructor fills a lookup from violation codes to Chinese
 * labels. Each numbered type getter splits illegalType on every call and returns the label for the
 * code at its position, falling back to the raw code. The numbered count getters likewise re-split
 * illegalNum on every call, so they always reflect the latest string.
 */
package com.bririvio.main.common.bean;

import java.util.HashMap;

public class IllegalRoad {
	
	private String roadno;
	private String address;
	private String illegalNum;
	private Float lon;
	private Float lat;
	private String illegalType;
	private String updatetime;
	private Integer illegalNum1;
	private Integer illegalNum2;
	private Integer illegalNum3;
	private String illegalType1;
	private String illegalType2;
	private String illegalType3;
	/**
	 * Several codes share one label; for example "13523", "17212", "16281", "1636" and "17211" all
	 * map to 超速行驶, so a label from the type getters cannot be turned back into a unique code.
	 */
	private HashMap<String,String> illegalTypeNames = new HashMap<String,String>();
	public IllegalRoad() {
		illegalTypeNames.clear();
		illegalTypeNames.put("10252","禁区停车等候");
		illegalTypeNames.put("13441","违反禁令标志");
		illegalTypeNames.put("13523","超速行驶");
		illegalTypeNames.put("17212","超速行驶");
		illegalTypeNames.put("13451","违反禁止标线");
		illegalTypeNames.put("1208","不按车道行驶");
		illegalTypeNames.put("16252","违反信号灯");
		illegalTypeNames.put("16281","超速行驶");
		illegalTypeNames.put("1636","超速行驶");
		illegalTypeNames.put("17211","超速行驶");
		illegalTypeNames.put("1718","遮挡号牌");
		illegalTypeNames.put("1211","越线停车");
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getIllegalNum() {
		return illegalNum;
	}
	public void setIllegalNum(String illegalNum) {
		this.illegalNum = illegalNum;
		// A null illegalNum throws here, and a non-numeric field throws NumberFormatException from
		// parseInt. The counts cached here are replaced whenever a numbered getter runs.
		String fds[] = illegalNum.split(",");
		illegalNum1 = fds.length>1?Integer.parseInt(fds[0]):0;
		illegalNum2 = fds.length>2?Integer.parseInt(fds[1]):0;
		illegalNum3 = fds.length>3?Integer.parseInt(fds[2]):0;
	}
	public String getIllegalType() {
		return illegalType;
	}
	public void setIllegalType(String illegalType) {
		this.illegalType = illegalType;
		String fds[] = illegalType.split(",");
		illegalType1 = fds.length>1?fds[0]:null;
		illegalType2 = fds.length>2?fds[1]:null;
		illegalType3 = fds.length>3?fds[2]:null;
	}
	public Float getLat() {
		return lat;
	}
	public void setLat(Float lat) {
		this.lat = lat;
	}
	public Float getLon() {
		return lon;
	}
	public void setLon(Float lon) {
		this.lon = lon;
	}
	public String getRoadno() {
		return roadno;
	}
	public void setRoadno(String roadno) {
		this.roadno = roadno;
	}
	public String getUpdatetime() {
		return updatetime;
	}
	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}
	public Integer getIllegalNum1() {
		String fds[] = illegalNum.split(",");
		// Recomputed from illegalNum on every call, overwriting any value stored by
		// setIllegalNum1. For example, "4,2" gives 4 here and 2 from getIllegalNum2, while
		// getIllegalNum3 returns 0; an empty string makes parseInt throw.
		illegalNum1 = fds.length>=1?Integer.parseInt(fds[0]):0;
		return illegalNum1;
	}
	public void setIllegalNum1(Integer illegalNum1) {
		this.illegalNum1 = illegalNum1;
	}
	public Integer getIllegalNum2() {
		String fds[] = illegalNum.split(",");
		illegalNum2 = fds.length>=2?Integer.parseInt(fds[1]):0;
		return illegalNum2;
	}
	public void setIllegalNum2(Integer illegalNum2) {
		this.illegalNum2 = illegalNum2;
	}
	public Integer getIllegalNum3() {
		String fds[] = illegalNum.split(",");
		illegalNum3 = fds.length>=3?Integer.parseInt(fds[2]):0;
		return illegalNum3;
	}
	public void setIllegalNum3(Integer illegalNum3) {
		this.illegalNum3 = illegalNum3;
	}
	public String getIllegalType1() {
		String fds[] = illegalType.split(",");
		illegalType1 = fds.length>=1?fds[0]:null;
		// Looks up the code in illegalTypeNames and returns the raw code when it is not listed.
		// For example, "1211,9999" gives 越线停车 here and "9999" from getIllegalType2, while
		// getIllegalType3 returns null.
		return illegalTypeNames.get(illegalType1)==null?illegalType1:illegalTypeNames.get(illegalType1);
	}
	public void setIllegalType1(String illegalType1) {
		this.illegalType1 = illegalType1;
	}
	public String getIllegalType2() {
		String fds[] = illegalType.split(",");
		illegalType2 = fds.length>=2?fds[1]:null;
		return illegalTypeNames.get(illegalType2)==null?illegalType2:illegalTypeNames.get(illegalType2);
	}
	public void setIllegalType2(String illegalType2) {
		this.illegalType2 = illegalType2;
	}
	public String getIllegalType3() {
		String fds[] = illegalType.split(",");
		illegalType3 = fds.length>=3?fds[2]:null;
		return illegalTypeNames.get(illegalType3)==null?illegalType3:illegalTypeNames.get(illegalType3);
	}
	public void setIllegalType3(String illegalType3) {
		this.illegalType3 = illegalType3;
	}

}
