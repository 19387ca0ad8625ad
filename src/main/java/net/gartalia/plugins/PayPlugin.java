/*
 * Bridges JavaScript calls from a Cordova web view to native payment SDKs and reports each outcome
 * through one shared callback context. execute dispatches by action. "aliPay" and "wxPay" hand a
 * ready order straight to the Alipay or WeChat SDK. "tvPay" checks login, shows an amount dialog
 * and asks the backend to build an Alipay or WeChat trade. Any other action forwards the
 * parameters to CcbNetPay. Alipay results travel from a worker thread to mHandler, while WeChat
 * results are handed in later through WXPayBack; server-built orders are then either queried
 * (OrderQuery) or marked failed (modifyPayStatus) before JS is answered. State carried across
 * these asynchronous steps lives in fields such as callbackContext, outtradeno, outtradenos,
 * IsAliPay, code and data.
 */
package net.gartalia.plugins;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.ccb.ccbnetpay.CcbNetPay;
import com.ccb.ccbnetpay.dialog.CCBProgressDialog;
import com.ccb.ccbnetpay.util.SyncMessageReminder;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import net.gartalia.Interfaces.HttpInterface;
import net.gartalia.Interfaces.LoginInterfaces;
import net.gartalia.Interfaces.PayInterface;
import net.gartalia.activity.LoginActivity;
import net.gartalia.bean.UserInfoBeanItem;
import net.gartalia.utils.AuthResult;
import net.gartalia.utils.CommonUtils;
import net.gartalia.utils.DialogsUtils;
import net.gartalia.utils.PayResult;
import net.gartalia.utils.PayUtil;
import net.gartalia.utils.PluginCallBackUtils;
import net.gartalia.utils.UserIdUtils;
import net.gartalia.utils.http.GartaliaHttpUtils;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnSyncMessageReceivedListener so that CcbNetPay and SyncMessageReminder, which
 * receive this object as listener, report back through receivedMessage.
 */
public class PayPlugin extends CordovaPlugin implements SyncMessageReminder.OnSyncMessageReceivedListener {
    /**
     * Kept from the latest execute call so onActivityResult can rerun tvpay with the same order
     * arguments once login has finished.
     */
    CordovaArgs args = null;
    /**
     * Host activity, refreshed on every execute call; used to construct the SDK objects and
     * dialogs and to post work back to the UI thread.
     */
    private Activity activity;
    /**
     * Static, so it is shared with every instance and read by WXPayBack; each execute call
     * replaces it, and every result in this class goes to whichever context was stored last.
     */
    private static CallbackContext callbackContext;
    /****************
     * 发起支付宝支付
     ****************/
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    /**
     * Set to this plugin in execute and handed to CcbNetPay and SyncMessageReminder so that their
     * messages arrive in receivedMessage.
     */
    private SyncMessageReminder.OnSyncMessageReceivedListener listener = null;
    /**
     * The payment-choice dialog built in tvpay; held in a field so that its own PayType and
     * Paycancle callbacks can dismiss it.
     */
    Dialog dialog = null;
    /**
     * Choice reported by the dialog: 1 builds an Alipay trade and 2 builds a WeChat trade.
     */
    int payType;

    /**
     * Tells mHandler which flow produced an Alipay result: true for the direct "aliPay" action,
     * which answers JS itself, and false for the server-built trade from tvPay, which is confirmed
     * or marked failed on the server first.
     */
    boolean IsAliPay = false;

    /**
     * Merchant order number parsed from the server-built Alipay order in getAli; mHandler uses it
     * to mark that order failed on the server.
     */
    private String outtradenos = null;


    // ================ webservice数据 =============//
    /**
     * 命名空间
     */
    public static final String NAMESPACE = "https://soap.example/wsForEx2Oss/Ex2OssTest";
    /**
     * URL:用于访问提供服务的netserver
     */
    public static final String URL_PAY = "https://agent.example/catv/wsForEx2Oss/Ex2OssTest.asmx";
    /**
     * webservice 交易查询
     **/
    public static final String SOAP_ACTION = NAMESPACE + "/AlipayTradeAppPayOrderQuery";
    /**
     * webservice 交易查询
     **/
    public static final String METHOD_NAME = "AlipayTradeAppPayOrderQuery";




    /**
     * Static merchant order number of the last server-built WeChat trade; set in getWXPay and read
     * by WXPayBack to decide between querying the order and reporting the raw response.
     */
    static String outtradeno;


    /**
     * Returns true for every action, unknown ones included, because those fall through to the CCB
     * branch; problems are reported through the callback or a toast, never through the return
     * value.
     */
    @Override
    public boolean execute(String action, CordovaArgs args, CallbackContext callbackContext) throws JSONException {

        // These four fields are stored before any dispatch because the asynchronous steps later
        // read them from the fields rather than from the parameters.
        this.activity = this.cordova.getActivity();
        this.callbackContext = callbackContext;
        this.listener = this;
        this.args = args;
        try {
            if ("tvPay".equals(action)) {
                IsAliPay = false;
                // flags=false means a missing login opens the login prompt instead of failing at
                // once.
                tvpay(args, false);
                //线程上调用支付接口
            } else if ("aliPay".equals(action)) {
                IsAliPay = true;
                //获得订单信息
                final String order = args.optJSONObject(0).optString("order");
                // The order check runs on the UI thread, and payV2 is then started on a new thread
                // because it waits for the payment to finish.
                this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (order == null || "".equals(order)) {
                            // An empty order is rejected with code wp_0000 before the SDK is
                            // touched.
                            PluginCallBackUtils.getInstence().setPluginErrorBack(callbackContext, "wp_0000", "", "传入参数错误");
                            return;
                        }
                        final String orderInfo = order;
                        Runnable payRunnable = new Runnable() {
                            @Override
                            public void run() {
                                PayTask alipay = new PayTask(activity);
                                // 调用SDK支持支付的API接口，参数true的意思是要不要显示返回loading
                                Map<String, String> result = alipay.payV2(orderInfo, true);
                                Log.i("msp", result.toString());

                                // The result map is posted to mHandler with SDK_PAY_FLAG, so
                                // parsing and the JS reply happen on the handler's thread instead
                                // of this worker thread.
                                Message msg = new Message();
                                msg.what = SDK_PAY_FLAG;
                                msg.obj = result;
                                mHandler.sendMessage(msg);
                            }
                        };
                        new Thread(payRunnable).start();
                    }
                });
            } else if ("wxPay".equals(action)) {
                //获得订单信息
                JSONObject object = args.optJSONObject(0);

                // Registers the fixed app id with the WeChat SDK; the request below also uses that
                // fixed id, not the "appid" argument.
                IWXAPI msgApi = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");
                msgApi.registerApp("YOUR_WECHAT_APP_ID");
                String appid = object.optString("appid");

                String partnerid = object.optString("partnerid");

                String prepayid = object.optString("prepayid");

                String noncestr = object.optString("noncestr");

                String timestamp = object.optString("timestamp");

                String packagevalue = object.optString("package");

                String sign = object.optString("sign");

                // The request fields are copied from the argument keys one to one, except that
                // "package" goes into packageValue.
                PayReq request = new PayReq();
                request.appId = "YOUR_WECHAT_APP_ID";
                request.partnerId = partnerid;
                request.prepayId = prepayid;
                request.packageValue = packagevalue;
                request.nonceStr = noncestr;
                request.timeStamp = timestamp;
                request.sign = sign;
                // sendReq only hands the request to WeChat; nothing is sent to JS here, and the
                // outcome arrives later through WXPayBack.
                msgApi.sendReq(request);
            } else {
                //线程上调用支付接口
                //获得订单信息
                JSONObject object = args.optJSONObject(0);
                // Any other action is treated as a CCB payment: PayUtil turns the argument object
                // into the merchant parameter string, and pay picks the CcbNetPay entry point by
                // action name.
                PayUtil payUtil = new PayUtil();
                String order = payUtil.getParam(object);
                pay(action, order);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception during dispatch, including a missing argument object, only shows a
            // toast, and the JS callback gets no answer.
            Toast.makeText(this.activity, "调用失败", Toast.LENGTH_SHORT).show();
        }
        return true;
    }

    /**
     * Turns Alipay SDK results posted from worker threads into JS callbacks or server calls,
     * depending on IsAliPay.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String result = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    String resultInfo = payResult.getMemo();
                    JSONObject responseObject;
                    try {
                        // These three statuses go into the JSON branch. In the direct aliPay flow
                        // only "9000" then yields a success result, while "8000" and "6004" are
                        // reported as errors; in the tvPay flow all three lead to OrderQuery. Any
                        // other status skips parsing entirely.
                        if (TextUtils.equals(resultStatus, "9000") || TextUtils.equals(resultStatus, "8000") || TextUtils.equals(resultStatus, "6004")) {
                            // result must be JSON whose "alipay_trade_app_pay_response" member is
                            // itself a JSON object; if either parse fails, the JSONException is
                            // only logged and JS gets no reply.
                            responseObject = new JSONObject(result);
                            //返回参数交易信息
                            String orderString = responseObject.optString("alipay_trade_app_pay_response");
                            JSONObject jsonObject = new JSONObject(orderString);
                            //商户订单号
                            String out_trade_no = jsonObject.optString("out_trade_no");
                            //支付宝交易号
                            String trade_no = jsonObject.optString("trade_no");
                            //交易金额
                            String total_amount = jsonObject.optString("total_amount");
                            //交易时间
                            String timestamp = jsonObject.optString("timestamp");
                            String resultMsg = jsonObject.optString("msg");
                            String code = jsonObject.optString("code");


                            // Direct aliPay replies here; the tvPay flow instead asks the server
                            // for the order's final state with payType "1" and replies from
                            // OrderQuery.
                            if (IsAliPay) {
                                if (!TextUtils.equals(resultStatus, "8000") && !TextUtils.equals(resultStatus, "6004")) {
                                    try {
                                        JSONObject object = new JSONObject();
                                        object.put("outTradeNo", out_trade_no);
                                        object.put("tradeNo", trade_no);
                                        object.put("totalAmount", total_amount);
                                        object.put("sendPayDate", timestamp);
                                        // The success payload renames SDK fields for JS, so for
                                        // example timestamp is sent as sendPayDate and trade_no as
                                        // tradeNo.
                                        callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, object.toString()));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    // The error code embeds the SDK status, so "8000" gives
                                    // wp_alipay_8000; the raw result string is sent as the detail.
                                    PluginCallBackUtils.getInstence().setPluginErrorBack(PayPlugin.this.callbackContext, "wp_alipay_" + resultStatus, "支付宝支付失败", result);
                                }
                            } else {
                                OrderQuery(out_trade_no, "1", activity);
                            }
                        } else {
                            if (IsAliPay) {
                                PluginCallBackUtils.getInstence().setPluginErrorBack(PayPlugin.this.callbackContext, "wp_alipay_" + resultStatus, "支付宝支付失败", result);
                            } else {
                                //失败后返回
                                String payStatus = TextUtils.equals(resultStatus, "6001") ? "9" : "8";
                                // In the tvPay flow the server order is marked failed: status
                                // "6001" becomes payStatus "9" and every other status becomes "8".
                                // errorBack then reports "9" as user cancelled (wp_0006) and "8"
                                // as failed (wp_0007), so "4000" gives "8" and then wp_0007.
                                modifyPayStatus(outtradenos, "1", payStatus, activity);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                    } else {
                    }
                    break;
                }
                default:
                    break;
            }
        }

        ;
    };

    /**
     * code and data are shared: errorBack sets them just before posting a Runnable that reads
     * them, and the HTTP fail handlers build their error code as "ws_" followed by the current
     * value of code.
     */
    String code = null;
    String data = null;

    /**
     * Asks the backend to build a WeChat trade for the tvPay order and starts WeChat with the
     * returned fields. map and url, which carry the same order fields as JSON text, are posted
     * together with the current access token.
     */
    public void getWXPay(Map<String, String> map, String url) {
        try {
            GartaliaHttpUtils.post(this.activity,
                    "https://pay-api.example/pay/buildWechatPayTrade",
                    map, UserIdUtils.getInstence().getAccessToken(), url,
                    new HttpInterface() {
                        @Override
                        public void success(String result) {
                            // Parsing and sendReq are moved to the UI thread, so they do not
                            // depend on the thread the HTTP layer calls back on.
                            PayPlugin.this.activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        JSONObject object = new JSONObject(result);
                                        String code = object.optString("code");
                                        String jsondata = object.optString("data");
                                        // The response's "data" member is a second JSON text; any
                                        // parse failure, including an empty data string, lands in
                                        // the catch and is reported as wk_0005.
                                        JSONObject dataOpject = new JSONObject(jsondata);
                                        IWXAPI msgApi = WXAPIFactory.createWXAPI(PayPlugin.this.activity, "YOUR_WECHAT_APP_ID");
                                        msgApi.registerApp("YOUR_WECHAT_APP_ID");
                                        String appid = dataOpject.optString("appid");
                                        String partnerid = dataOpject.optString("partnerid");

                                        String prepayid = dataOpject.optString("prepayid");

                                        String noncestr = dataOpject.optString("noncestr");

                                        String timestamp = dataOpject.optString("timestamp");

                                        String packagevalue = dataOpject.optString("package");

                                        String sign = dataOpject.optString("sign");
                                        // Saved in the static field so that WXPayBack, which later
                                        // receives only the WeChat response, can find the order to
                                        // query or mark.
                                        outtradeno = dataOpject.optString("outtradeno");
                                        PayReq request = new PayReq();
                                        request.appId = "YOUR_WECHAT_APP_ID";
                                        request.partnerId = partnerid;
                                        request.prepayId = prepayid;
                                        request.packageValue = packagevalue;
                                        request.nonceStr = noncestr;
                                        request.timeStamp = timestamp;
                                        request.sign = sign;
                                        msgApi.sendReq(request);
                                    } catch (Exception e) {
                                        PluginCallBackUtils.getInstence().setPluginErrorBack(PayPlugin.this.callbackContext, "wk_0005", "json转化失败", "json转化失败");
                                    }
                                }
                            });


                        }

                        @Override
                        public void fail(String result) {
                            PayPlugin.this.activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        //网络错误信息 回调 JS
                                        if ("请求失败".equals(result)) {
                                            // The literal "请求失败" from the HTTP layer is reported
                                            // as wk_0001 with a fixed message; any other text is
                                            // passed through as both message and detail.
                                            PluginCallBackUtils.getInstence().setPluginErrorBack(PayPlugin.this.callbackContext, "wk_0001", null, "服务器忙，请稍后重试。");
                                        } else {
                                            PluginCallBackUtils.getInstence().setPluginErrorBack(PayPlugin.this.callbackContext, "ws_" + code, result, result);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows the CCB progress dialog and then starts CcbNetPay on a worker thread, passing the
     * dialog along. "payOrder" calls doStartAppOrH5, "payUrlOrder" calls doStartH5 and
     * "payAppOrder" calls doStartApp; for any other action only the dialog is shown. Messages from
     * the SDK reach receivedMessage through listener.
     */
    public void pay(String action, String order) {
        final CCBProgressDialog dialog = new CCBProgressDialog(activity, this.activity);
        // Shows the dialog only if it is not already showing.
        if (!dialog.isShowing()) {
            dialog.showDialog();
        }
        final String params = order;
        final String type = action;
        // ================================================
        // 新建yourAppPayReqStr，用于存储要支付的订单详情 | yourAppPayReqStr to hold payment
        // param
        // ================================================
        Runnable runnable = new Runnable() {
            public void run() {
                String yourAppPayReqStr = params;
                Log.i("---获得商户参数串---", yourAppPayReqStr);
                if (yourAppPayReqStr == null || "".equals(yourAppPayReqStr)) {
                    // An empty parameter string goes to SyncMessageReminder with type 2, which
                    // receivedMessage handles as the empty-merchant-string toast. It is run on the
                    // UI thread, where toasts must be created.
                    PayPlugin.this.activity.runOnUiThread(new SyncMessageReminder(2, "", listener));
                } else {
                    CcbNetPay ccbNetPay = new CcbNetPay(activity, listener, dialog);
                    if ("payOrder".equals(type)) {
                        ccbNetPay.doStartAppOrH5(yourAppPayReqStr);
                    } else if ("payUrlOrder".equals(type)) {
                        ccbNetPay.doStartH5(yourAppPayReqStr);
                    } else if ("payAppOrder".equals(type)) {
                        ccbNetPay.doStartApp(yourAppPayReqStr);
                    }
                }
            }
        };
        new Thread(runnable).start();
    }

    /**
     * Asks the backend for an Alipay order string for the tvPay order, records its merchant order
     * number in outtradenos, and then runs payV2 on a worker thread. The result reaches mHandler
     * while IsAliPay is false, so it ends in OrderQuery or modifyPayStatus.
     */
    public void getAli(Map<String, String> map, String url) {
        try {
            GartaliaHttpUtils.post(this.activity,
                    "https://pay-api.example/pay/buildAlipayTrade",
                    map, UserIdUtils.getInstence().getAccessToken(), url, new HttpInterface() {
                        @Override
                        public void success(String result) {
                            try {
                                //来自服务器返回json
                                JSONObject object = new JSONObject(result);
                                //获得data数据格式
                                final String data = object.optString("data");
                                PayPlugin.this.activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // optString gives "" for a missing key, so an absent or
                                        // empty data value is reported here as wk_0002.
                                        if ("".equals(data) || data == null) {
                                            PluginCallBackUtils.getInstence().setPluginErrorBack(PayPlugin.this.callbackContext, "wk_0002", "", "接口返回值为空");
                                            return;
                                        }
                                        //解码后取第二段的biz_content，得到商户订单号
                                        try {

                                            // The order string is URL-decoded and split on "&",
                                            // and the second field must be biz_content holding
                                            // JSON with out_trade_no. For example,
                                            // "app_id=x&biz_content={"out_trade_no":"A1"}" gives
                                            // outtradenos "A1". The decoded text is used only for
                                            // this; payV2 receives the original data.
                                            String result = URLDecoder.decode(data, "utf-8");
                                            String[] strings = result.split("&");
                                            String order = strings[1].replace("biz_content=", "");
                                            JSONObject object = new JSONObject(order);
                                            outtradenos = object.optString("out_trade_no");
                                            Runnable payRunnable = new Runnable() {

                                                @Override
                                                public void run() {
                                                    PayTask alipay = new PayTask(activity);
                                                    // 调用SDK支持支付的API接口，参数true的意思是要不要显示返回loading
                                                    Map<String, String> result = alipay.payV2(data, true);
                                                    Log.i("msp", result.toString());

                                                    // As in the aliPay action, the result map is posted
                                                    // with SDK_PAY_FLAG so mHandler handles it.
                                                    Message msg = new Message();
                                                    msg.what = SDK_PAY_FLAG;
                                                    msg.obj = result;
                                                    mHandler.sendMessage(msg);
                                                }
                                            };
                                            // 必须异步调用
                                            new Thread(payRunnable).start();
                                        } catch (UnsupportedEncodingException e) {
                                            // Both a decoding failure and a biz_content that is
                                            // not JSON are reported as wk_0004.
                                            PluginCallBackUtils.getInstence().setPluginErrorBack(PayPlugin.this.callbackContext, "wk_0004", "", "接口数据格式错误");
                                            e.printStackTrace();
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            PluginCallBackUtils.getInstence().setPluginErrorBack(PayPlugin.this.callbackContext, "wk_0004", "", "接口数据格式错误");
                                        }
                                    }
                                });


                            } catch (JSONException e) {
                                // A response body that is not JSON is only logged, and JS gets no
                                // reply.
                                e.printStackTrace();
                            }


                        }

                        @Override
                        public void fail(String result) {
                            PayPlugin.this.activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        //网络错误信息 回调 JS
                                        if ("请求失败".equals(result)) {
                                            PluginCallBackUtils.getInstence().setPluginErrorBack(PayPlugin.this.callbackContext, "wk_0001", null, "接口请求直接失败，http错误");
                                        } else {
                                            PluginCallBackUtils.getInstence().setPluginErrorBack(PayPlugin.this.callbackContext, "ws_" + code, result, result);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                        }
                    });
        } catch (Exception ex) {

        }

    }

    /***
     * 微信支付回调
     */
    public void WXPayBack(BaseResp resp, Activity activity) {

        // errCode 0 is success. If a server-built order number is known, the order is queried with
        // payType "2" and JS is answered from OrderQuery; otherwise, as after the direct wxPay
        // action, JS gets a plain OK with no payload.
        if (resp.errCode == 0) {
            //成功后返回
            if (!"".equals(outtradeno) && outtradeno != null) {
                OrderQuery(outtradeno, "2", activity);
            } else {
                callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK));
            }
        } else {
            //失败后返回
            if (!"".equals(outtradeno) && outtradeno != null) {
                // errCode -2 becomes payStatus "9", which errorBack reports as user cancelled; any
                // other non-zero code becomes "8", which it reports as failed.
                String payStatus = -2 == resp.errCode ? "9" : "8";
                modifyPayStatus(outtradeno, "2", payStatus, activity);
            } else {
                // With no known order, the response fields are serialised with Gson and sent as
                // the detail under wp_wxpay_ followed by errCode, so -1 gives wp_wxpay_-1.
                Map map = new HashMap();
                map.put("errCode", resp.errCode + "");
                map.put("openId", resp.openId);
                map.put("transaction", resp.transaction);
                map.put("errStr", resp.errStr);
                Gson gson = new Gson();
                String json = gson.toJson(map);
                PluginCallBackUtils.getInstence().setPluginErrorBack(callbackContext, "wp_wxpay_" + resp.errCode, "微信支付失败", json);
            }
        }
        // The activity passed in is finished in every branch, before any server reply has arrived.
        activity.finish();
    }

    /**
     * Fetches an order's final state from the server (callers pass payType "1" for Alipay and "2"
     * for WeChat) and sends outTradeNo, payType, paymentMoney, payStatus and busiStatus to JS as
     * one success result.
     */
    private void OrderQuery(String orderNo, String payType, final Activity activity) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("outTradeNo", orderNo);
        map.put("payType", payType);
        GartaliaHttpUtils.post(activity,
                "https://pay-api.example/pay/getTradeOrder",
                map,UserIdUtils.getInstence().getAccessToken(), new HttpInterface() {
                    @Override
                    public void success(final String result) {
                        {
                            //返回值能否解析成json
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        JSONObject object = new JSONObject(result);
                                        //获得data数据格式
                                        String data = object.optString("data");
                                        // An empty data member is reported as wk_0002; a body or
                                        // data that is not JSON is only logged, and JS gets no
                                        // reply.
                                        if (!"".equals(data) && data != null) {
                                            JSONObject dataObject = new JSONObject(data);
                                            //获得订单号
                                            String outTradeNo = dataObject.optString("outTradeNo");
                                            //获得充值类型
                                            String payType = dataObject.optString("payType");
                                            //获得交易金额
                                            String paymentMoney = dataObject.optString("paymentMoney");
                                            //支付状态
                                            String payStatus = dataObject.optString("payStatus");
                                            String busiStatus = dataObject.optString("busiStatus");
                                            // The arguments are passed in the order of
                                            // payInfoCallBack's parameters, not the order of their
                                            // names there, and each value still ends up under its
                                            // own key.
                                            payInfoCallBack(outTradeNo, payType, paymentMoney, payStatus, busiStatus);
                                        } else {
                                            PluginCallBackUtils.getInstence().setPluginErrorBack(callbackContext, "wk_0002", null, "接口返回值为空");
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            });

                        }
                    }

                    @Override
                    public void fail(final String result) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    //网络错误信息 回调 JS
                                    if ("请求失败".equals(result)) {
                                        PluginCallBackUtils.getInstence().setPluginErrorBack(callbackContext, "wk_0001", null, "接口请求直接失败，http错误");
                                    } else {
                                        PluginCallBackUtils.getInstence().setPluginErrorBack(callbackContext, "ws_" + code, result, result);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                    }
                });
    }


    /**
     * Tells the server that a payment failed or was cancelled, then answers JS through errorBack
     * whether that post succeeds or fails; the server's reply text is ignored.
     */
    private void modifyPayStatus(final String orderNo, String payType, final String payStatus, final Activity activity) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("outTradeNo", orderNo);
        map.put("payType", payType);
        map.put("payStatus", payStatus);
        GartaliaHttpUtils.post(activity,
                "https://pay-api.example/pay/modifyPayStatus",
                map,UserIdUtils.getInstence().getAccessToken(), new HttpInterface() {
                    @Override
                    public void success(String result) {
                        errorBack(payStatus, activity);
                    }

                    @Override
                    public void fail(String result) {
                        errorBack(payStatus, activity);
                    }
                });
    }

    /**
     * Maps payStatus "8" to wp_0007 (payment failed) and "9" to wp_0006 (user cancelled); any
     * other value sends nothing to JS.
     */
    private void errorBack(String payStatus, Activity activity) {
        if ("8".equals(payStatus)) {
            code = "wp_0007";
            data = "支付失败";
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Reads code and data when the Runnable runs, not when it was posted.
                    PluginCallBackUtils.getInstence().setPluginErrorBack(callbackContext, code, data, data);
                }
            });
        } else if ("9".equals(payStatus)) {
            code = "wp_0006";
            data = "用户取消支付";
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PluginCallBackUtils.getInstence().setPluginErrorBack(callbackContext, code, data, data);
                }
            });
        }
    }


    /**
     * tvpay
     */
    private void tvpay(CordovaArgs args, final boolean flags) {
        //获得订单信息
        JSONObject object = args.optJSONObject(0);
        //商品描述
        final String body = object.optString("body");
        //商品标题
        final String subject = object.optString("subject");
        //金额
        final String totalAmount = object.optString("totalAmount");
        //业务编号
        final String productCode = object.optString("productCode");
        //客户编号
        final String custNo = object.optString("custNo");
        //客户名称
        final String custName = object.optString("custName");
        // The order fields go into this TreeMap, which keeps its keys sorted, and into a JSON copy
        // below; getAli and getWXPay send both to the backend.
        final Map map = new TreeMap();


        // The payment continues only in success and only when an openId is present; the other
        // paths end in wp_0001 or in the login prompt.
        UserIdUtils.getInstence().checkLogin(activity, new UserIdUtils.UserInfoBack() {
            @Override
            public void success(UserInfoBeanItem userInfoBeanItem) {
                if (UserIdUtils.getInstence().getOpenId() != null) {

                    map.put("openId", UserIdUtils.getInstence().getOpenId());

                    map.put("custNo", custNo);
                    map.put("body", body);
                    map.put("subject", subject);
                    map.put("productCode", productCode);
                    map.put("custName", custName);
                    map.put("totalAmount", totalAmount);

                    final JSONObject urlJson = new JSONObject();
                    try {
                        urlJson.put("openId", UserIdUtils.getInstence().getOpenId());
                        urlJson.put("custNo", custNo);
                        urlJson.put("body", body);
                        urlJson.put("subject", subject);
                        urlJson.put("productCode", productCode);
                        urlJson.put("custName", custName);
                        urlJson.put("totalAmount", totalAmount);
                        // The dialog shows totalAmount. PayType(1) builds an Alipay trade,
                        // PayType(2) builds a WeChat trade and any other value only closes the
                        // dialog; Paycancle reports wp_0005.
                        dialog = DialogsUtils.getInstance().showPayInfo(PayPlugin.this.activity, totalAmount, new PayInterface() {
                            @Override
                            public void PayType(int paytype) {

                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                // Stored before dispatch; the handlers shown here do not read it
                                // back.
                                payType = paytype;
                                if (paytype == 1) {
                                    getAli(map, urlJson.toString());
                                } else if (paytype == 2) {
                                    getWXPay(map, urlJson.toString());
                                }

                            }
                            /**
                             * 用户取消
                             */
                            @Override
                            public void Paycancle() {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }

                                PluginCallBackUtils.getInstence().setPluginErrorBack(callbackContext, "wp_0005", null, "用户关闭支付弹框");

                            }
                        });
                        // Not cancelable, so the back key does not dismiss the dialog without
                        // going through one of its callbacks.
                        dialog.setCancelable(false);

                        dialog.show();


                        // 设置宽度
                        Window window = dialog.getWindow();
                        // Window attributes are set after show(), centring the dialog and widening
                        // it to the screen width less a 32dp margin.
                        window.setGravity(Gravity.CENTER);
                        Display d = window.getWindowManager().getDefaultDisplay();
                        WindowManager.LayoutParams p = window.getAttributes();
                        p.width = d.getWidth() - CommonUtils.dpToPx(activity, 32);
                        window.setAttributes(p);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    PluginCallBackUtils.getInstence().setPluginErrorBack(callbackContext, "wp_0001", null, "用户未登录");
                }
            }

            // flags is true only when tvpay is rerun after the login activity, so a second missing
            // login fails with wp_0001 instead of prompting again.
            public void showLoginDialog(String data) {
                if (flags == true) {
                    PluginCallBackUtils.getInstence().setPluginErrorBack(callbackContext, "wp_0001", null, "用户未登录");
                } else {
                    DialogsUtils.getInstance().showUpdateDialog(PayPlugin.this.activity, data, new LoginInterfaces() {
                        @Override
                        public void logins(boolean b) {
                            if (b) {

                                // Opens LoginActivity with request code 103; onActivityResult
                                // reruns tvpay with the saved args when it returns RESULT_OK.
                                Intent intent = new Intent(PayPlugin.this.activity, LoginActivity.class);
                                start(intent, 103);
                            } else {
                                // Declining the login prompt ends the call with wp_0001.
                                PluginCallBackUtils.getInstence().setPluginErrorBack(callbackContext, "wp_0001", null, "用户未登录");
                            }

                        }
                    });
                }
            }


            @Override
            public void fail(String erro) {
                PluginCallBackUtils.getInstence().setPluginErrorBack(callbackContext, "wp_0001", null, "用户未登录");
            }
        });

    }

    /**
     * Registers this plugin as the activity-result target before starting, so that Cordova routes
     * the login result to onActivityResult here.
     */
    private void start(Intent intent, int requestCode) {
        /***
         * 这是使用cordova 的activity 的回调
         */
        cordova.setActivityResultCallback(this);
        cordova.startActivityForResult((CordovaPlugin) this, intent, requestCode);
    }

    /**
     * The parameter names differ from the keys they fill, but given OrderQuery's argument order
     * each value lands under its own key; for example the third argument, paymentMoney there, is
     * written as "paymentMoney".
     */
    private void payInfoCallBack(String outTradeNo, String tradeNo, String payType, String payStatus, String busiStatus) {
        try {
            JSONObject object = new JSONObject();
            object.put("outTradeNo", outTradeNo);
            object.put("payType", tradeNo);
            object.put("payStatus", payStatus);
            object.put("busiStatus", busiStatus);
            object.put("paymentMoney", payType);
            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, object.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles CcbNetPay messages with toasts only: type 2 means an empty merchant string and type
     * 1 carries the SDK's error text. Other types are ignored, and nothing is sent to JS from
     * here.
     */
    @Override
    public void receivedMessage(int arg0, String arg1) {
        switch (arg0) {
            case 2:
                Log.i("---商户url参数串为空---", "---商户url参数串为空---");
                Toast.makeText(activity, "商户url参数串为空", Toast.LENGTH_SHORT).show();
                break;
            case 1:
                Log.i("---相关异常---", arg1);
                Toast.makeText(activity, arg1, Toast.LENGTH_SHORT).show();
                break;
        }

    }

    /**
     * 103 is the login request from tvpay. -1 is Activity.RESULT_OK, which reruns tvpay with flags
     * true; RESULT_CANCELED reports wp_0001, and any other result code sends nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 103 && resultCode == -1) {
            tvpay(args, true);
        } else if (requestCode == 103 && resultCode == Activity.RESULT_CANCELED) {
            PluginCallBackUtils.getInstence().setPluginErrorBack(callbackContext, "wp_0001", null, "用户未登录");
        }

    }
}
