/*
 * Static helpers that build arrays of hour and minute values, convert JSON to objects with Gson,
 * and start an activity by class. The private constructor keeps the class from being instantiated.
 */
package com.bririvio.main.tools;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;

/**
 * @Description: 交通工具
 */
public class TrafficUtils {
	
	/** 构造器 */
	private TrafficUtils() {
	}

	/**
	 * @Description: 获得小时
	 * @return int[]
	 */
	public static int[] getHours() {
		// The array has length 24, indices 0 to 23; index 0 keeps the Java default of 0.
		int[] hours = new int[24];
		// Each entry equals its index, so getHours returns 0 to 23 in order, e.g. hours[7] is 7.
		hours[1] = 1;
		hours[2] = 2;
		hours[3] = 3;
		hours[4] = 4;
		hours[5] = 5;
		hours[6] = 6;
		hours[7] = 7;
		hours[8] = 8;
		hours[9] = 9;
		hours[10] = 10;
		hours[11] = 11;
		hours[12] = 12;
		hours[13] = 13;
		hours[14] = 14;
		hours[15] = 15;
		hours[16] = 16;
		hours[17] = 17;
		hours[18] = 18;
		hours[19] = 19;
		hours[20] = 20;
		hours[21] = 21;
		hours[22] = 22;
		hours[23] = 23;
		return hours;
	}

	/**
	 * @Description: 获取分钟
	 * @return int[]
	 */
	public static int[] getMinuts() {
		// The array has length 60, indices 0 to 59; index 0 keeps the Java default of 0.
		int[] minuts = new int[60];
		// Same layout as getHours: minuts[i] is i for every i from 0 to 59.
		minuts[1] = 1;
		minuts[2] = 2;
		minuts[3] = 3;
		minuts[4] = 4;
		minuts[5] = 5;
		minuts[6] = 6;
		minuts[7] = 7;
		minuts[8] = 8;
		minuts[9] = 9;
		minuts[10] = 10;
		minuts[11] = 11;
		minuts[12] = 12;
		minuts[13] = 13;
		minuts[14] = 14;
		minuts[15] = 15;
		minuts[16] = 16;
		minuts[17] = 17;
		minuts[18] = 18;
		minuts[19] = 19;
		minuts[20] = 20;
		minuts[21] = 21;
		minuts[22] = 22;
		minuts[23] = 23;
		minuts[24] = 24;
		minuts[25] = 25;
		minuts[26] = 26;
		minuts[27] = 27;
		minuts[28] = 28;
		minuts[29] = 29;
		minuts[30] = 30;
		minuts[31] = 31;
		minuts[32] = 32;
		minuts[33] = 33;
		minuts[34] = 34;
		minuts[35] = 35;
		minuts[36] = 36;
		minuts[37] = 37;
		minuts[38] = 38;
		minuts[39] = 39;
		minuts[40] = 40;
		minuts[41] = 41;
		minuts[42] = 42;
		minuts[43] = 43;
		minuts[44] = 44;
		minuts[45] = 45;
		minuts[46] = 46;
		minuts[47] = 47;
		minuts[48] = 48;
		minuts[49] = 49;
		minuts[50] = 50;
		minuts[51] = 51;
		minuts[52] = 52;
		minuts[53] = 53;
		minuts[54] = 54;
		minuts[55] = 55;
		minuts[56] = 56;
		minuts[57] = 57;
		minuts[58] = 58;
		minuts[59] = 59;
		return minuts;
	}
	
	/** 将json解析为指定类型的对象 */
	public static <T> T getBean(String bean, Class<T> classOfT) {
		// A new Gson is built on each call; a null string yields null, and malformed JSON throws
		// Gson's JsonSyntaxException.
		Gson gson = new Gson();
		return gson.fromJson(bean, classOfT);

	}
	
	/**
	 * 跳转activity
	 * 
	 * @param context
	 * 
	 * @param targetClass
	 */
	public static <T> void OpenActivity(Context context,
			Class<?> targetClass) {
		// Starts the target with an explicit intent that carries no extras or flags.
		Intent intent = new Intent(context, targetClass);
		context.startActivity(intent);
	}
}
