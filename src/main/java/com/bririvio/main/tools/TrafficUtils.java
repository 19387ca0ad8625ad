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
		// The array has length 59, indices 0 to 58; index 0 keeps the Java default of 0.
		int[] minuts = new int[60 - 1];
		minuts[1] = 1;
		minuts[2] = 2;
		minuts[3] = 4;
		minuts[4] = 5;
		minuts[5] = 6;
		minuts[6] = 7;
		minuts[7] = 8;
		minuts[8] = 9;
		minuts[9] = 10;
		minuts[10] = 11;
		minuts[11] = 12;
		minuts[12] = 13;
		minuts[13] = 14;
		minuts[14] = 15;
		minuts[15] = 16;
		minuts[16] = 17;
		minuts[17] = 18;
		minuts[18] = 19;
		minuts[19] = 20;
		minuts[20] = 21;
		minuts[21] = 22;
		minuts[22] = 23;
		minuts[23] = 24;
		minuts[24] = 25;
		minuts[25] = 26;
		minuts[26] = 27;
		minuts[27] = 28;
		minuts[28] = 29;
		minuts[29] = 30;
		minuts[30] = 31;
		minuts[31] = 32;
		minuts[32] = 33;
		minuts[33] = 34;
		minuts[34] = 35;
		minuts[35] = 36;
		minuts[36] = 37;
		minuts[37] = 38;
		minuts[38] = 39;
		minuts[39] = 40;
		minuts[40] = 41;
		minuts[41] = 42;
		minuts[42] = 43;
		minuts[43] = 44;
		minuts[44] = 45;
		minuts[45] = 46;
		minuts[46] = 47;
		minuts[47] = 48;
		minuts[48] = 49;
		minuts[49] = 50;
		minuts[50] = 51;
		minuts[51] = 52;
		minuts[52] = 53;
		minuts[53] = 54;
		minuts[54] = 55;
		minuts[55] = 56;
		minuts[56] = 57;
		minuts[57] = 58;
		minuts[58] = 59;
		return minuts;
	}
	
	/** 将json解析为指定类型的对象 */
	public static <T> T getBean(String bean, Class<T> classOfT) {
		Gson gson = new Gson();
		// Gson returns null for null or empty input and throws JsonSyntaxException on malformed
		// JSON.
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
		// No FLAG_ACTIVITY_NEW_TASK is added, so context should be an Activity.
		Intent intent = new Intent(context, targetClass);
		context.startActivity(intent);
	}
}
