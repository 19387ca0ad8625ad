/*
 * Holds the SQL CREATE TABLE statements for the message, personal-centre and background-image
 * tables. Each table has an autoincrement integer key, and every other column is text. The
 * managers write and read rows by these exact column names, so renaming a column here must be
 * matched in their put and getColumnIndex calls.
 */
package com.bririvio.main.db;

/**
 * Numeric fields are also stored as text, so readers that want numbers must parse them, as
 * BackgroundImageManager does for BackgroundID and Qualifying.
 */
public class DBManager {

	/** 消息 */
	public final static String CREATE_TBL_MSG = "Create TABLE MSG(" + "_id INTEGER PRIMARY KEY AUTOINCREMENT," // 自增ID
			+ "fromuser text," // 发送人
			+ "touser text," // 接收人
			+ "msgtext text," // 消息内容
			+ "datetime text," // 时间
			+ "isfrom text," // 是否已发送
			+ "isread text," // 消息是否已读
			+ "msgtype text," // 发消息
			+ "filepath text," // 文件路径
			+ "speechlength text," // 语音时长
			+ "whoid text," // 发送人唯一标识
			+ "fid text," // 所属班级的成员ID
			+ "username text," // 所属班级的用户名
			+ "face text," // 所属班级的头像
			+ "clazzid text," // 所属班级ID
			+ "clazzimg text," // 班级头像
			+ "clazzname text," // 班级名称
			+ "chatflag text)"; // 是否是单聊和群聊

	/** 个人中心 */
	public final static String CREATE_PERSION_CENTER = "Create TABLE PERSIONCENTER("
			+ "ID INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "uid text,"
			+ "menuId text,"
			+ "imgPath text,"
			+ "menuName text,"
			+ "orderNumber text,"
			+ "createTime text,"
			+ "state text," + "stmenu text," + "isHandleAssociative text)"; // 一级页面的值

	/** 背景图屏保 */
	public final static String CREATE_BACKGROUND_IMAGE = "Create TABLE BACKGROUNDIMAGE("
			+ "ID INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "uid text,"
			+ "BackgroundID text,"
			+ "BackgroundImg text,"
			+ "Qualifying text,"
			+ "OnlineTime text,"
			+ "OfflineTime text,"
			+ "isHandleAssociative text)"; // 背景图

}
