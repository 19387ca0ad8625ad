/*
 * Plain data holder for one facility record, with a getter and setter per field and no other
 * logic. AMapVideoListActivity lists these through VideoAdapter and, when one is picked, returns
 * its ip to the caller.
 */
package com.bririvio.main.common.bean;

public class Facility {
	//设施编号
	private String facilityId;
	/**
	 * Numeric fields use boxed Integer and Float, so each stays null until its setter is called,
	 * and unboxing an unset one throws.
	 */
	private Integer accessType;
	//设施所在路段编码
	private String mainlineId;
	private Integer direction;
	private String mileMarker;
	//地址
	private String position;
	//经度
	private Float lon;
	//纬度
	private Float lat;
	private Integer deviceTypeId;
	//机构ID
	private String agencyId;
	// ip地址
	private String ip;
	//上传设备ID
	private String uploadId;
	private String uploadAddress;
	
	
	public Integer getAccessType() {
		return accessType;
	}
	public void setAccessType(Integer accessType) {
		this.accessType = accessType;
	}
	public String getAgencyId() {
		return agencyId;
	}
	public void setAgencyId(String agencyId) {
		this.agencyId = agencyId;
	}
	public Integer getDeviceTypeId() {
		return deviceTypeId;
	}
	public void setDeviceTypeId(Integer deviceTypeId) {
		this.deviceTypeId = deviceTypeId;
	}
	public Integer getDirection() {
		return direction;
	}
	public void setDirection(Integer direction) {
		this.direction = direction;
	}
	public String getFacilityId() {
		return facilityId;
	}
	public void setFacilityId(String facilityId) {
		this.facilityId = facilityId;
	}
	/**
	 * AMapVideoListActivity copies this value into the "ip" extra of its result intent.
	 */
	public String getIp() {
		return ip;
	}
	public void setIp(String ip) {
		this.ip = ip;
	}
	/**
	 * Latitude and longitude are kept as separate boxed Floats, and nothing here checks their
	 * range.
	 */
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
	public String getMainlineId() {
		return mainlineId;
	}
	public void setMainlineId(String mainlineId) {
		this.mainlineId = mainlineId;
	}
	public String getMileMarker() {
		return mileMarker;
	}
	public void setMileMarker(String mileMarker) {
		this.mileMarker = mileMarker;
	}
	public String getPosition() {
		return position;
	}
	public void setPosition(String position) {
		this.position = position;
	}

	

	public String getUploadAddress() {
		return uploadAddress;
	}
	public void setUploadAddress(String uploadAddress) {
		this.uploadAddress = uploadAddress;
	}
	public String getUploadId() {
		return uploadId;
	}
	public void setUploadId(String uploadId) {
		this.uploadId = uploadId;
	}
	
	
	
}
