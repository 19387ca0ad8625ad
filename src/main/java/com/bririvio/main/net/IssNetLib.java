/*
 * Wraps IssRequest and IssParse into one process-wide network layer. Most public methods choose a
 * fixed service id (sid) and post the caller's JSON params string to the shared sid endpoint. They
 * either return the raw reply or parse it with Gson into the bean type carried by a TypeToken.
 * Calls that go through requestServer get OkHttpException converted to IOException, and
 * getServerBean adds parsing on top. getServerData and setMessageReaded call IssRequest directly,
 * and getSucModuleBean uses the separate module endpoint. getInstance is synchronized and builds
 * the single instance with the application context.
 */
package com.bririvio.main.net;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.bririvio.main.common.bean.IssBaseBean;
import com.bririvio.main.common.bean.IssBaseData;
import com.bririvio.main.common.bean.PictureBean;
import com.bririvio.main.common.bean.SucPayResultBean;
import com.bririvio.main.common.bean.UserInfoBean;
import com.bririvio.main.movie.bean.SucSeatInfo;
import com.bririvio.main.personalcenter.bean.AddressManageBean;
import com.bririvio.main.personalcenter.bean.ConsumptionBean;
import com.bririvio.main.personalcenter.bean.FeedBackMessagebean;
import com.bririvio.main.personalcenter.bean.OrderBean;
import com.bririvio.main.personalcenter.bean.OrderPayBean;
import com.bririvio.main.personalcenter.bean.OrderPayTradNo;
import com.bririvio.main.personalcenter.bean.RandomCommodityBean;
import com.bririvio.main.personalcenter.bean.SucceedBean;
import com.bririvio.main.personalcenter.bean.VerificationBean;
import com.bririvio.main.personalcenter.bean.VerificationResult;
import com.bririvio.main.personalcenter.bean.VerifyCodeBean;

import java.io.IOException;

import net.gartalia.bean.NewModuleBean;

import org.cylerex.exception.OkHttpException;
import org.json.JSONException;

/**
 * 网络层
 * 
 */
public class IssNetLib {
	/**
	 * Created once by getInstance and never replaced, so the context passed on later calls is
	 * ignored.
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
		// Storing the application context keeps the long-lived instance from holding on to an
		// Activity.
		this.mContext = context.getApplicationContext();
		// getInstance already passes the application context, so both helpers also receive it.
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
		// synchronized makes concurrent first calls build only one instance and one IssRequest and
		// IssParse pair.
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
		// Calls IssRequest directly, so an OkHttpException reaches the caller unwrapped instead of
		// as IOException.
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
		// Posts the fixed phone type "And" and the caller's app version to the module endpoint,
		// not the sid endpoint.
		String response = mRequest.getNewServerData("And", appVersion);
		System.out.println("获取全部包的信息"+response);
		// parseSucModuleBean does not wrap Gson errors, so malformed JSON surfaces as
		// JsonSyntaxException here.
		return mParse.parseSucModuleBean(response);
	}

	/**
	 * 将消息设置为已读
	 * @throws IOException
	 * @throws JSONException
	 */
	public String setMessageReaded(String params) throws IOException,
			JSONException {
		// Like getServerData, this skips requestServer, so network errors are not converted to
		// IOException.
		return mRequest.getServerData("993", params);
	}

	/** 用户登录（isRegister 为 false）或注册（为 true，第三方账号首次登录也走注册），返回用户信息 */
	public IssBaseData<UserInfoBean> getUserInfoBean(String params, boolean isRegister) throws IOException,
			JSONException {
		// isRegister true selects sid "902" and false selects "901"; both parse into the same
		// IssBaseData<UserInfoBean>.
		return getServerBean(isRegister ? "902" : "901", params, new TypeToken<IssBaseData<UserInfoBean>>() {});
	}

	/** 获取短信或邮箱验证码 */
	public VerifyCodeBean getValidationCode(String params) throws IOException,
			JSONException {
		return getServerBean("903", params, new TypeToken<VerifyCodeBean>() {});
	}

	/** 忘记密码：按验证码重置登录密码 */
	public SucceedBean ModifyPasswork(String params) throws IOException,
			JSONException {
		return getServerBean("904", params, new TypeToken<SucceedBean>() {});
	}

	/** 修改登录密码 */
	public SucceedBean getloginpassData(String params) throws IOException,
			JSONException {
		return getServerBean("905", params, new TypeToken<SucceedBean>() {});
	}

	/** 修改用户信息，type 1:个人资料 2:更换手机号 3:绑定手机号 */
	public SucceedBean getModifyUserInfo(String params, int type) throws IOException,
			JSONException {
		// The sid is 910 plus type: 1 gives "911", 2 gives "912", 3 gives "913"; the value is not
		// checked here.
		return getServerBean(String.valueOf(910 + type), params, new TypeToken<SucceedBean>() {});
	}

	/** 绑定邮箱 */
	public SucceedBean getemailData(String params) throws IOException,
			JSONException {
		return getServerBean("914", params, new TypeToken<SucceedBean>() {});
	}

	/** 更换绑定邮箱 */
	public SucceedBean getUpdateemailData(String params) throws IOException,
			JSONException {
		return getServerBean("915", params, new TypeToken<SucceedBean>() {});
	}

	/** 获取收货地址列表 */
	public AddressManageBean getAddressData(String params) throws IOException,
			JSONException {
		return getServerBean("921", params, new TypeToken<AddressManageBean>() {});
	}

	/** 新增或修改收货地址 */
	public SucceedBean getAddAddressData(String params) throws IOException,
			JSONException {
		return getServerBean("922", params, new TypeToken<SucceedBean>() {});
	}

	/** 设为默认收货地址 */
	public SucceedBean getDefaultAddressData(String params) throws IOException,
			JSONException {
		return getServerBean("923", params, new TypeToken<SucceedBean>() {});
	}

	/** 删除收货地址 */
	public SucceedBean getDelAddAddressData(String params) throws IOException,
			JSONException {
		return getServerBean("924", params, new TypeToken<SucceedBean>() {});
	}

	/** 获取消息列表 */
	public String getMessageBean(String params) throws IOException,
			JSONException {
		// Returns the raw reply string without parsing, leaving its structure to the caller.
		return requestServer("931", params);
	}

	/** 删除消息 */
	public String deleteMessageReaded(String params) throws IOException,
			JSONException {
		return requestServer("932", params);
	}

	/** 获取意见反馈列表 */
	public IssBaseBean<FeedBackMessagebean> feekBackInfo(String params) throws IOException,
			JSONException {
		return getServerBean("933", params, new TypeToken<IssBaseBean<FeedBackMessagebean>>() {});
	}

	/** 发送意见反馈 */
	public SucceedBean sendFeekBackInfo(String params) throws IOException,
			JSONException {
		return getServerBean("934", params, new TypeToken<SucceedBean>() {});
	}

	/** 获取活动图片列表 */
	public IssBaseBean<PictureBean> getPictureBean(String params) throws IOException,
			JSONException {
		return getServerBean("935", params, new TypeToken<IssBaseBean<PictureBean>>() {});
	}

	/** 获取启动页广告 */
	public String getAdvertisinginfo(String params) throws IOException,
			JSONException {
		return requestServer("936", params);
	}

	/** 检查新版本 */
	public String getUpdateVerison(String params) throws IOException,
			JSONException {
		return requestServer("937", params);
	}

	/** 获取全部消费记录 */
	public IssBaseBean<ConsumptionBean> MyConsumption(String params) throws IOException,
			JSONException {
		return getServerBean("941", params, new TypeToken<IssBaseBean<ConsumptionBean>>() {});
	}

	/** 按类型获取消费记录 */
	public IssBaseBean<ConsumptionBean> MyOneConsumption(String params) throws IOException,
			JSONException {
		return getServerBean("942", params, new TypeToken<IssBaseBean<ConsumptionBean>>() {});
	}

	/** 删除订单 */
	public IssBaseData<SucceedBean> getDeleteOrderInfo(String params) throws IOException,
			JSONException {
		return getServerBean("943", params, new TypeToken<IssBaseData<SucceedBean>>() {});
	}

	/** 网页下单，返回订单 */
	public OrderPayBean.OrderPay getH5order(String params) throws IOException,
			JSONException {
		// Parses straight into the nested OrderPay class rather than the outer OrderPayBean.
		return getServerBean("944", params, new TypeToken<OrderPayBean.OrderPay>() {});
	}

	/** 查询订单 */
	public OrderBean getOrder(String params) throws IOException,
			JSONException {
		return getServerBean("945", params, new TypeToken<OrderBean>() {});
	}

	/** 提交订单 */
	public OrderPayBean getOrder1(String params) throws IOException,
			JSONException {
		return getServerBean("946", params, new TypeToken<OrderPayBean>() {});
	}

	/** 获取订单支付流水号 */
	public OrderPayTradNo getOrderPayThedNoData(String params) throws IOException,
			JSONException {
		return getServerBean("947", params, new TypeToken<OrderPayTradNo>() {});
	}

	/** 获取支付参数 */
	public String getPayDataChargeServiceDispatcher(String params) throws IOException,
			JSONException {
		return requestServer("948", params);
	}

	/** 查询支付结果 */
	public SucPayResultBean getSucPayResultBean(String params) throws IOException,
			JSONException {
		return getServerBean("949", params, new TypeToken<SucPayResultBean>() {});
	}

	/** 支付完成后推荐的商品 */
	public RandomCommodityBean getRandomData(String params) throws IOException,
			JSONException {
		return getServerBean("950", params, new TypeToken<RandomCommodityBean>() {});
	}

	/** 获取待验证的券码信息 */
	public VerificationBean VerifyDetails(String params) throws IOException,
			JSONException {
		return getServerBean("951", params, new TypeToken<VerificationBean>() {});
	}

	/** 商家验证券码 */
	public VerificationResult VerifyBussines(String params) throws IOException,
			JSONException {
		return getServerBean("952", params, new TypeToken<VerificationResult>() {});
	}

	/** 获取影厅座位信息 */
	public SucSeatInfo getSucSeatInfo() throws IOException,
			JSONException {
		// Takes no caller parameters and sends "{}", an empty JSON object, as params.
		return getServerBean("953", "{}", new TypeToken<SucSeatInfo>() {});
	}

	/** 扫码绑定 */
	public String bind(String params) throws IOException,
			JSONException {
		return requestServer("954", params);
	}

	/**
	 * 请求 sid 对应的接口，网络错误转为 IOException
	 */
	private String requestServer(String sid, String params) throws IOException {
		// Shared by every sid method except getServerData and setMessageReaded, so they all report
		// transport failures the same way.
		try {
			return mRequest.getServerData(sid, params);
		} catch (OkHttpException e) {
			// The original exception is kept as the cause, so its message and stack trace survive.
			throw new IOException(e);
		}
	}

	/**
	 * 请求 sid 对应的接口并解析为 token 的类型
	 */
	private <T> T getServerBean(String sid, String params, TypeToken<T> token)
			throws IOException, JSONException {
		// Each call site passes an anonymous TypeToken that keeps the full generic type, such as
		// IssBaseData<UserInfoBean>. parseBean turns Gson's JsonSyntaxException into
		// JSONException, so callers see IOException for transport errors and JSONException for bad
		// JSON.
		return mParse.parseBean(requestServer(sid, params), token.getType());
	}
}
