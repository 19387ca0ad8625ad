/*
 * Holds a list of weather detail entries and the time string of the last server update; the list
 * field is also public.
 */
package com.bririvio.main.common.bean;

import java.util.List;

public class WeatherInfo {
	public List<WeatherDetail> wlist;
	private String updatetime;//连接 服务器 更新时间

	public List<WeatherDetail> getWlist() {
		return wlist;
	}

	public void setWlist(List<WeatherDetail> wlist) {
		this.wlist = wlist;
	}
	
	public String getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}

	
	
}
