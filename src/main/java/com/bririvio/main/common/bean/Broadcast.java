/*
 * Holds the type code of one traffic broadcast, readable only through getType.
 */
package com.bririvio.main.common.bean;

/**
 * 路况播报
 */
public class Broadcast {

	private int type;

	public int getType() {
		return type;
	}
}
