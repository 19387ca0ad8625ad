/*
 * Holds one toilet entry's name, distance and address, all set once through the constructor.
 */
package com.bririvio.main.facilitatepeople.bean;

public class ToiletBean {
	public String name;
	
	public float distance;
	
	public String address;
	
	public ToiletBean(String name,float distance,String address){
		this.name = name;
		this.distance = distance;
		this.address = address;
	}

}
