/*
 * Constants for telling screens which utility service started a bind flow: an Intent extra key,
 * and integer flags 0 to 4 that the bind result screens switch on.
 */
package com.bririvio.main.facilitatepeople;

public class FacilitateContext {
	/*自来水0  电力1   有线电视2 社保3 公积金4   */
	public static final String KEY_FROM_TYPE = "fromType";
	public static final int FACILITATE_WATER_FLAG = 0;
	public static final int FACILITATE_POWER_FLAG = 1;
	public static final int FACILITATE_CABLE_TV_FLAG = 2;
	public static final int FACILITATE_SOCIAL_INSURANCE_FLAG = 3;
	public static final int FACILITATE_ACCUMULATION_FUND_FLAG = 4;

}
