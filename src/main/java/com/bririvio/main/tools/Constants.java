package com.bririvio.main.tools;

/**
 * Holds app-wide constants: request and result codes, keys for intent extras and bundles, the
 * SharedPreferences file name, reminder-type values, view and notification ids, and a date
 * pattern. Code on both sides of an exchange must use the same key or code, so changing a value
 * changes what saved or passed data is read under.
 */
public class Constants {

	/** 数据返回码 */
	public static final int DATA_RESULT_CODE = 100;

	/** 线路返回码 */
	public static final int LINE_RESULT_CODE = 19900203;

	/** 位置信息返回码 */
	public static final int LOCATION_RESULT_CODE = 101;

	/**
	 * REQUEST_CODE is 99, which differs from the result codes 100, 101 and 996 above.
	 */
	public static final int REQUEST_CODE = 99;

	/** 语音识别返回码 */
	public static final int AUDIO_RESULT = 996;

	public static final String BUNDLE = "BUNDLE";

	/** 经度名称 */
	public static final String LONGITUDE = "LONGITUDE";
	/** 纬度名称 */
	public static final String LATITUDE = "LATITUDE";
	/** 位置名称 */
	public static final String LOCATION_NAME = "address";

	/** 公交站点传递的参数 */
	public static final String BUS_STATION = "BUS_STATION";

	public static final String BEGIN_LOCATION = "BEGIN_LOCATION";
	public static final String TARGET_LOCATION = "TARGET_LOCATION";
	public static final String BUS_TRANSACTION_STRING = "BUS_TRANSACTION_STRING";

	public static final String BUS_STATION_STRING = "BUS_STATION_STRING";

	/** 公交站点信息传递的参数 */
	public static final String LINE = "LINE";

	public static final String STATION = "STATION";

	public static final String BUS_NUMBER = "BUS_NUMBER";

	public static final String BUS_LINE = "BUS_LINE";

	public static final String BUS_LINE_STRING = "BUS_LINE_STRING";

	public static final String BUS_NUMBER_STRING = "BUS_NUMBER_STRING";

	public static final String PATH = "PATH";

	public static final String QUERY_STATION = "QUERY_STATION";

	/**
	 * This is the file name TrafficSharepreferenceUtil passes to getSharedPreferences; renaming it
	 * makes reads go to a new, empty file.
	 */
	public static final String SP_NAME = "sharepreference_name";

	/** 放假日期显示 */
	public static final String DIY_DAYS = "DIY_DAYS";
	/** 工作日提醒 */
	public static final Integer WARN_WEEKDAY = 12345;
	/** 天天提醒 */
	public static final Integer WARN_EVERYDAY = 1234567;
	/** 自定义时间 */
	public static final Integer WARN_DIY = 1357;

	/** 提醒设定的类型 */
	public static final String ATENTION_TYPE = "TYPE";

	/** 提醒设定的小时 */
	public static final String ATENTION_HOUR = "HOUR";

	/** 提醒设定的分钟 */
	public static final String ATENTION_MINUTE = "MINUTE";

	/**
	 * TrafficSharepreferenceUtil.getData returns this when a key has no stored value.
	 */
	public static final String EMPTY_STR = "";

	/** 外部路线传递 */
	public static final String NUMBER = "NUMBER";
	
	/**
	 * SHOW_LIST and STOP are both 1, and START, FRESH_UI and IMAGEVIEW_ID are all 0, so these
	 * cannot be told apart if they meet in one switch or message.
	 */
	public static final int SHOW_LIST = 1;

	// 界面有关的常量设定
	public static final int PARKING_IMAGE = 10;
	public static final int START = 0;
	public static final int STOP = 1;

	/** ID的生成数值，请勿修改 */
	public static final int RENTAL_POINT_ID = 1990;
	public static final int LOAN_POINT_ID = 1991;
	public static final int FOCUS_POINT_ID = 1992;
	/** 帮助ID */
	public static final int HELP_ID = 1993;

	/** 数据发生变化，声明刷新 */
	public static final int FRESH_UI = 0;

	public static final int IMAGEVIEW_ID = 0;

	/** 取车时间转换 */
	public static final String DATA_FAMATE = "yyyy-MM-dd+HH:mm:ss";

	public static final int DELETE_BUTTON_ID = 19900201;

	/** 推送id */
	public static final int REQUEST_START_CODE = 1990020112;
	public static final int REQUEST_STOP_CODE = 1990020110;

}
