package com.bririvio.main.net;

import android.content.Context;

import java.io.IOException;

import net.gartalia.bean.NewModuleBean;

import org.json.JSONException;

/**
 * 网络层
 * 
 */
public class IssNetLib {
	/**
	 * A single instance is created on the first getInstance call and kept for the life of the
	 * process.
	 */
	private static IssNetLib mLib;
	/**
	 * 上下文
	 */
	protected Context mContext;
	/**
	 * 解析类
	 */
	protected IssParse mParse;
	/**
	 * 请求类
	 */
	protected IssRequest mRequest;

	/**
	 * 构造方法
	 * 
	 * @param context
	 *            上下文
	 */
	private IssNetLib(Context context) {
		super();
		// Keeps the application context, so the singleton holds no Activity.
		this.mContext = context.getApplicationContext();
		mRequest = new IssRequest(context);
		mParse = new IssParse(context);
	}

	/**
	 * 得到一个网络底层对象
	 * 
	 * @param context
	 *            上下文
	 * @return 网络底层对象
	 */
	public static synchronized IssNetLib getInstance(Context context) {
		// synchronized stops concurrent first calls from creating two instances.
		if (mLib == null) {
			mLib = new IssNetLib(context.getApplicationContext());
		}
		return mLib;
	}

	/**
	 * 获取服务器数据
	 * @param params JSONObject数据
	 * @return  String
	 * @throws JSONException
	 */
	public String getServerData(String sid,String params) throws JSONException {
		return mRequest.getServerData(sid, params);
	}

	/**
	 * 获取全部包信息
	 * @return 全部包信息
	 * @throws IOException IO流异常
	 * @throws JSONException JSON错误
	 */
	public NewModuleBean getSucModuleBean(String appVersion) throws IOException,
			JSONException {
		// The phone type is fixed to "And", and the raw response is parsed into a NewModuleBean.
		String response = mRequest.getNewServerData("And", appVersion);
		System.out.println("获取全部包的信息"+response);
		return mParse.parseSucModuleBean(response);
	}

	/**
	 * 将消息设置为已读
	 * @throws IOException
	 * @throws JSONException
	 */
	public String setMessageReaded(String params) throws IOException,
			JSONException {
		// Goes through the generic server call with sid "993".
		return mRequest.getServerData("993", params);
	}
}
