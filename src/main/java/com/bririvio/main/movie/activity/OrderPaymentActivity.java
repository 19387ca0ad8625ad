/*
 * The activity runs the payment step for an order. It reads an OrderPay bean and an item count
 * from the launching intent, lists the payment channels in a ListView, and recomputes the shown
 * total whenever a channel is picked. A TimerView counts down the remaining time; when it stops,
 * timeflag is set, the confirm button refuses to pay and a dialog closes the screen. On confirm,
 * channel "1" hands the amount to PayResult, whose outcome comes back through mHandler; every
 * other channel posts a JSON request through GetPayInfoTask, whose reply is routed by channel id
 * to a web view, the UnionPay plugin or CyberPay. Success reported through mHandler or
 * onActivityResult ends in payComplete, and the lifecycle methods hold a partial wake lock while
 * the screen is paused.
 */
package com.bririvio.main.movie.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.citicbank.cyberpay.assist.main.CyberPay;
import com.citicbank.cyberpay.assist.main.CyberPayListener;
import com.google.gson.Gson;
import com.iss.httpclient.core.HttpRequestException;
import com.iss.view.common.ToastAlone;
import com.bririvio.main.R;
import com.bririvio.main.TitleActivity;
import com.bririvio.main.common.activity.WebIndexActivity;
import com.bririvio.main.movie.adapter.BankTypeAdapter;
import com.bririvio.main.movie.view.TimerView;
import com.bririvio.main.net.IssAsyncTask;
import com.bririvio.main.net.IssNetLib;
import com.bririvio.main.personalcenter.bean.OrderPayBean;
import com.bririvio.main.personalcenter.bean.OrderPayTradNo;
import com.bririvio.main.tools.DialogManager;
import com.bririvio.main.tools.DialogUtil;
import com.bririvio.main.tools.PayResult;
import com.bririvio.main.tools.PixelSwitchUtil;
import com.bririvio.main.tools.SharedPreferencesUtil;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also serves as the click listener that setListener attaches to the back and confirm buttons.
 */
public class OrderPaymentActivity extends TitleActivity implements View.OnClickListener {

    /**
     * Filled from the "priceInfo" intent extra in initView; it supplies pay types, distribution
     * fee, order times, remaining seconds and store code, and initView must run before the other
     * methods read it.
     */
    private OrderPayBean.OrderPay priceInfoJson;
    private TextView tv_price;
    private ListView listview;
    private BankTypeAdapter adapter;
    /**
     * Index into getPaytypes() of the chosen channel; 0 matches the first entry that initData uses
     * for the initial total, and onClick reads it to pick the channel to pay with.
     */
    private int cur_pos = 0;

    /**
     * Set from the selected channel on each confirm, then read by GetPayInfoTask.onPostExecute and
     * showMsg to route the result, so it reflects the last confirm rather than the current list
     * selection.
     */
    private String pay_channel_Id = "";
    /**
     * Debounce flag for the confirm button: cleared on a press and set back to true by a Timer
     * task 5000 ms later.
     */
    private Boolean isCanClick = true;
    private int bankType;
    private SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil();
    private TextView time_warn;

    private TimerView tv_timer;

    /**
     * Seconds left to pay, taken from the bean and split into hours, minutes and seconds for the
     * countdown in initData.
     */
    private int remainTime;

    /**
     * Item count as sent in the "totalcount" extra; parsed into totalcountInt, which multiplies
     * each channel's discount to form the price.
     */
    private String totalcount = "";
    private int totalcountInt;
    /**
     * Total last written to tv_price; onClick turns it into the amount sent to the chosen channel.
     */
    private float totalPrice;
    private String orderIdStr = "";
    /**
     * Static handle to the running instance, assigned in onCreate so other code can reach it.
     */
    public static OrderPaymentActivity orderPaymentActivity = null;

    /**
     * Expiry dialog; kept in a field because its own click listener must dismiss it.
     */
    private Dialog dialog = null;

    @Override
    @SuppressLint("SimpleDateFormat")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialises the shared-preferences singleton with a context, which payComplete relies on
        // when it calls the no-argument getInstance().
        SharedPreferencesUtil.getInstance(OrderPaymentActivity.this);
        setContentView(R.layout.activity_orderpayment);
        try{
        // Installs the UnionPay plugin; any exception is swallowed so the screen still opens
        // without it.
        UPPayAssistEx.installUPPayPlugin(this);
        }catch(Exception e){
        	
        }
        orderPaymentActivity = this;
        formatTime();
    }

    @Override
    protected void initView() {
        // The "priceInfo" extra must be present: if it is missing the cast yields null and the
        // next line throws a NullPointerException.
        priceInfoJson = (OrderPayBean.OrderPay) getIntent().getSerializableExtra("priceInfo");
        System.out.println("priceInfoJson.getStore_code()===" + priceInfoJson.getStore_code());
        remainTime = priceInfoJson.getRemainTime();
        totalcount = (String) getIntent().getSerializableExtra("totalcount");
        // totalcount must be a decimal integer string, otherwise Integer.parseInt throws
        // NumberFormatException.
        totalcountInt = Integer.parseInt(totalcount);

        ((TextView) findViewById(R.id.tv_tittle_content)).setText("订单支付");
        ((TextView) findViewById(R.id.tv_name)).setText("总计：");

        time_warn = (TextView) findViewById(R.id.tv_time_warn);
        tv_timer = (TimerView) findViewById(R.id.tv_timer);

        // Runs when the countdown reaches its end.
        tv_timer.setTimerStopListener(new TimerView.TimerStopListener() {
            @Override
            public void timerListener() {
                // Set before the dialog is built so that, even if building or showing it throws
                // and the exception is swallowed, onClick still rejects any further payment.
                timeflag = true;
                try {
                    dialog = DialogUtil.getInstance().getPopDialog(
                            OrderPaymentActivity.this, 0, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    timeflag = true;
                                    dialog.dismiss();
                                    finish();
                                }
                            }, "支付时间已结束，订单已过期");
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (!timeflag) {
                                finish();
                            }
                        }
                    });
                    dialog.show();
                } catch (Exception e) {
                }
            }
        });

        ((TextView) findViewById(R.id.tv_integral_count)).setText("0积分");

        View ll = findViewById(R.id.layout_payment_bottom_navigation);
        tv_price = (TextView) ll.findViewById(R.id.tv_price);

        listview = (ListView) findViewById(R.id.bank_listview);
        // Recomputes the total for the tapped channel. Example: discount 35.5 and count 2 give f1
        // = 71.0; with fee "5" the sum 76.0 is rounded half-up to 2 decimals through BigDecimal
        // and shown. With no fee, f1 is shown without rounding.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long arg3) {
                // The tapped position indexes the same pay-type list the adapter shows, so
                // position and channel line up.
                bankType = Integer.parseInt(priceInfoJson.getPaytypes().get(position)
                        .getPay_channel_Id());
                cur_pos = position;
                // Passes the new index to the adapter so the list can reflect the selection.
                adapter.setCorPosition(cur_pos);

                float f1 = priceInfoJson.getPaytypes().get(position).getDiscount()
                        * totalcountInt;

                String fee = priceInfoJson.getDistribution_fee();
                if (fee != null && !fee.equals("")) {
                    float f2 = Float.parseFloat(fee);
                    float f3 = f1 + f2;
                    // new BigDecimal(float) takes the exact binary value of f3, so rounding to 2
                    // places happens on that value before it is turned back into a float.
                    BigDecimal b = new BigDecimal(f3);
                    f3 = b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                    tv_price.setText(f3 + "");
                    totalPrice = f3;
                } else {
                    tv_price.setText(f1 + "");
                    totalPrice = f1;
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Defaults bankType to the first channel, matching cur_pos 0.
        if (priceInfoJson != null && priceInfoJson.getPaytypes() != null
                && priceInfoJson.getPaytypes().size() > 0) {
            bankType = Integer.parseInt(priceInfoJson.getPaytypes().get(0)
                    .getPay_channel_Id());
        }
        String fees = priceInfoJson.getDistribution_fee();
        // The adapter receives the count and the parsed distribution fee, or 0 when the fee string
        // is null or empty; Float.parseFloat throws on any other non-numeric text.
        if (fees != null && !fees.equals("")) {
            adapter = new BankTypeAdapter(this, priceInfoJson.getPaytypes(),
                    totalcountInt, Float.parseFloat(priceInfoJson
                    .getDistribution_fee()));
            listview.setAdapter(adapter);
        } else {
            adapter = new BankTypeAdapter(this, priceInfoJson.getPaytypes(),
                    totalcountInt, 0);
            listview.setAdapter(adapter);
        }

        String order_createtime = priceInfoJson.getOrder_createtime();
        String order_outtime = priceInfoJson.getOrder_outtime();
        // Both order times must parse as long; a null or non-numeric string makes Long.parseLong
        // throw NumberFormatException.
        long s1 = Long.parseLong(order_createtime);
        long s2 = Long.parseLong(order_outtime);
        String order = String.valueOf((s2 - s1));

        order.substring(0, 2);

        time_warn.setText("请在规定时间内完成交互，否则订单失败");

        // Splits remainTime for the timer; for 900 seconds this gives hour 0, min 15, sec 0.
        int hour = remainTime / 60 / 60;
        int min = remainTime / 60;
        int sec = remainTime % 60 % 60;

        tv_timer.setTime(hour, min, sec);
        // The countdown started here is stopped in onDestroy.
        tv_timer.start();

        // Shows the initial total for the first channel with the same arithmetic as the item click
        // handler, so the display agrees with cur_pos 0.
        if (priceInfoJson.getPaytypes() != null
                && priceInfoJson.getPaytypes().size() > 0) {
            float f1 = priceInfoJson.getPaytypes().get(0).getDiscount()
                    * totalcountInt;

            String fee = priceInfoJson.getDistribution_fee();
            if (fee != null && !fee.equals("")) {
                float f2 = Float.parseFloat(fee);
                float f3 = f1 + f2;
                BigDecimal b = new BigDecimal(f3);
                f3 = b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                tv_price.setText(f3 + "");
                totalPrice = f3;
            } else {
                tv_price.setText(f1 + "");
                totalPrice = f1;
            }
        }
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_action_back).setOnClickListener(this);
        findViewById(R.id.bt_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_action_back:
                finish();
                break;
            case R.id.bt_confirm:
                // Each accepted press creates a new Timer whose task resets isCanClick on the
                // timer's own thread after 5 seconds, so repeated taps within that window are
                // ignored.
                if (isCanClick) {
                    isCanClick = false;
                    Timer tExit = new Timer();
                    tExit.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            isCanClick = true;
                        }
                    }, 5000);

                    // Checked after the debounce, so a press after expiry still locks the button
                    // for 5 seconds before the toast can show again.
                    if (timeflag) {
                        ToastAlone.showToast(OrderPaymentActivity.this,
                                "支付时间已结束，订单已过期", Toast.LENGTH_SHORT);
                        return;
                    }
                    try {
                        OrderPayBean.OrderPay.OrderPayBa orderPayBa = priceInfoJson.getPaytypes().get(
                                cur_pos);
                        pay_channel_Id = orderPayBa.getPay_channel_Id();

                        // orderMoney keeps the decimal total for channel "1"; other channels get
                        // the amount in hundredths, rounded so that float error such as 12.34f *
                        // 100 = 1233.9999 still gives "1234".
                        float ftotalPrice = Float.valueOf(totalPrice);
                        String orderMoney = String.valueOf(totalPrice);
                        int totalPriceInt = Math.round(ftotalPrice * 100);
                        String orderMoneyYinLian = String.valueOf(totalPriceInt);
                        // Channel "1" goes through PayResult.pay, which reports back to mHandler
                        // as a message with what == 1.
                        if (pay_channel_Id != null
                                && pay_channel_Id.equals("1")) {
                            priceInfoJson.getUse_discount();
                            // The order id was stored under "order_id" in shared preferences
                            // before this screen opened; each payment path reads it from there.
                            String orderId = sharedPreferencesUtil
                                    .getString("order_id");
                            System.out.println("orderId=====" + orderId);
                            String asynNotifyUrl = "http://pay.example:6100/notify/chargeResult/from/alipay.do";
                            PayResult payResult = new PayResult();
                            payResult.pay(OrderPaymentActivity.this, mHandler, "支付宝支付",
                                    priceInfoJson.getOrder_body(), orderMoney, orderId,
                                    asynNotifyUrl);
                        } else {
                            // Request body for the charge dispatcher: amount in hundredths, trade
                            // order number, channel id and store code, with "0" used when the
                            // store code is null or empty.
                            JSONObject obj = new JSONObject();
                            obj.put("amount", orderMoneyYinLian);
                            obj.put("trade_order_no",
                                    sharedPreferencesUtil.getString("order_id"));
                            obj.put("channel", pay_channel_Id);
                            String store_code = priceInfoJson.getStore_code();
                            if (store_code != null && !store_code.equals("")) {
                                obj.put("store_code",
                                        priceInfoJson.getStore_code());
                            } else {
                                obj.put("store_code", "0");
                            }
                            // The task shows a loading dialog and, in onPostExecute, routes the
                            // reply by pay_channel_Id.
                            new GetPayInfoTask(OrderPaymentActivity.this, obj.toString())
                                    .execute();
                        }
                    } catch (JSONException e) {
                        DialogManager.getInstance().cancelDialog();
                        e.printStackTrace();
                    } catch (Exception e) {
                        DialogManager.getInstance().cancelDialog();
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 with RESULT_OK reads pay_result, error_msg and extra_msg from the result
        // extras and hands them to showMsg.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                String result = data.getExtras().getString("pay_result");
                String errorMsg = data.getExtras().getString("error_msg");
                String extraMsg = data.getExtras().getString("extra_msg");
                System.out.println("result==============" + result);
                System.out.println("errorMsg==============" + errorMsg);
                System.out.println("extraMsg==============" + extraMsg);
                showMsg(result, errorMsg, extraMsg);
            }
        } else if (yinlianpay.equals("1")) {
            if (data != null) {
                String result = data.getExtras().getString("pay_result");
                String errorMsg = data.getExtras().getString("error_msg");
                String extraMsg = data.getExtras().getString("extra_msg");
                System.out.println("result==============" + result);
                System.out.println("errorMsg==============" + errorMsg);
                System.out.println("extraMsg==============" + extraMsg);
                showMsg(result, errorMsg, extraMsg);
            }
        }
    }

    /**
     * Maps the pay_result string: "success" completes and closes the screen; "fail" shows a dialog
     * except for channel "3", where it returns silently; "cancel" and "invalid" show their
     * dialogs; null or any other value does nothing.
     */
    public void showMsg(String title, String msg1, String msg2) {
        String status = title;
        if (status != null && status.equals("success")) {
            payComplete();
            finish();
        } else if (status != null && status.equals("fail")) {
            if (pay_channel_Id != null && pay_channel_Id.equals("3")) {
                return;
            }
            status = "支付失败";
            dialogShow(status);
        } else if (status != null && status.equals("cancel")) {
            status = "支付取消";
            dialogShow(status);
        } else if (status != null && status.equals("invalid")) {
            status = "支付无效,请选择其他方式";
            dialogShow(status);
        }
    }

    /**
     * Plain notice dialog whose only button just closes it.
     */
    private void dialogShow(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setTitle("提示");
        builder.setPositiveButton("确定", null);
        builder.create().show();
    }

    private void formatTime() {
    }

    /**
     * Posts the order number, a fixed description, the create and timeout times and the channel's
     * pay price as Gson JSON, and gets an OrderPayTradNo back. On errcode 0 with a non-null trade
     * number it starts the UnionPay plugin in mode "00"; otherwise it toasts the server message or
     * an order error.
     */
    class GetOrderPayTradNoTask extends
            IssAsyncTask<String, String, OrderPayTradNo> {

        private Activity activity;
        private OrderPayBean.OrderPay.OrderPayBa orderPayBa;

        public GetOrderPayTradNoTask(Activity context, OrderPayBean.OrderPay.OrderPayBa orderPayBa) {
            super(context);
            this.activity = context;
            this.orderPayBa = orderPayBa;
        }

        @Override
        protected OrderPayTradNo doInBackground(String... params) {
            OrderPayTradNo bean = null;
            try {
                String order_id = sharedPreferencesUtil.getString("order_id");
                String order_createtime = priceInfoJson.getOrder_createtime();
                String order_outtime = priceInfoJson.getOrder_outtime();
                Map<String, String> map = new HashMap<String, String>();
                map.put("order_no", order_id);
                map.put("order_des", "银联订单");
                map.put("order_time", order_createtime);
                map.put("order_timeout", order_outtime);
                map.put("order_amount", orderPayBa.getPay_price() + "");

                Gson gson = new Gson();
                String json = gson.toJson(map);
                bean = IssNetLib.getInstance(activity).getOrderPayThedNoData(
                        json);
            } catch (HttpRequestException e) {
                // Any failure is stored as a message in exception, which onPostExecute shows
                // instead of reading the result; JSON errors get their own string, everything else
                // the network one.
                this.exception = getResources().getString(
                        R.string.exception_network);
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
                this.exception = getResources().getString(
                        R.string.exception_network);
            } catch (JSONException e) {
                e.printStackTrace();
                this.exception = getResources().getString(
                        R.string.exception_json);
            } catch (Exception e) {
                e.printStackTrace();
                this.exception = getResources().getString(
                        R.string.exception_network);
            }
            return bean;
        }

        @Override
        protected void onPostExecute(OrderPayTradNo result) {
            super.onPostExecute(result);
            if (this.exception != null) {
                ToastAlone.showToast(OrderPaymentActivity.this, this.exception,
                        Toast.LENGTH_SHORT);
            } else {
                if (result.getErrcode() == 0) {
                    String tn = result.getData().getTrad_no();
                    if (tn != null) {
                        UPPayAssistEx.startPayByJAR(OrderPaymentActivity.this, PayActivity.class, null, null, tn, "00");
                    } else {
                        ToastAlone.showToast(activity, "订单错误", Toast.LENGTH_SHORT);
                    }
                } else {
                    ToastAlone.showToast(activity, result.getErrmsg(),
                            Toast.LENGTH_SHORT);
                }
            }
        }

    }

    /**
     * Sends the charge request built in onClick and routes the server reply by the channel id
     * chosen at confirm time.
     */
    class GetPayInfoTask extends IssAsyncTask<String, String, String> {

        private Activity activity;
        private String json;

        public GetPayInfoTask(Activity context, String json) {
            super(context);
            this.activity = context;
            this.json = json;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The loading dialog opened here is cancelled in onPostExecute on the error paths and
            // on each channel branch.
            DialogManager.getInstance()
                    .createLoadingDialog(OrderPaymentActivity.this, "请稍后")
                    .show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Stays null when the request throws; onPostExecute treats a null result as failure
            // and shows a generic toast, not the stored exception text.
            String bean = null;
            try {
                bean = IssNetLib.getInstance(activity)
                        .getPayDataChargeServiceDispatcher(json);
            } catch (HttpRequestException e) {
                this.exception = activity.getResources().getString(
                        R.string.exception_network);
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
                this.exception = activity.getResources().getString(
                        R.string.exception_network);
            } catch (JSONException e) {
                e.printStackTrace();
                this.exception = activity.getResources().getString(
                        R.string.exception_json);
            } catch (Exception e) {
                e.printStackTrace();
                this.exception = activity.getResources().getString(
                        R.string.exception_network);
            }
            return bean;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result != null) {
                try {
                    System.out.println("result==" + result);
                    // Expects a reply with errcode plus a data object holding ret_charge and
                    // ret_msg; a missing key makes getString throw, and the catch below only
                    // cancels the dialog.
                    JSONObject jsonobj = new JSONObject(result);
                    String errcode = jsonobj.getString("errcode");
                    JSONObject dataObj = jsonobj.getJSONObject("data");
                    String ret_charge = dataObj.getString("ret_charge");
                    String ret_msg = dataObj.getString("ret_msg");
                    if (errcode != null && errcode.equals("0")) {
                        // Channels "3" and "6" open PayYinlianWebViewAvtivity with ret_charge as
                        // "ABChtml" whatever ret_msg says, and "6" also passes its channel id;
                        // channels "2" and "4" need ret_msg "OK".
                        if (pay_channel_Id != null
                                && pay_channel_Id.equals("3")) {
                            System.out.println("农行支付-------------");
                            Intent abcintent = new Intent(
                                    OrderPaymentActivity.this,
                                    PayYinlianWebViewAvtivity.class);
                            abcintent.putExtra("orderId",
                                    sharedPreferencesUtil
                                            .getString("order_id"));
                            abcintent.putExtra("ABChtml", ret_charge);
                            startActivity(abcintent);
                            DialogManager.getInstance().cancelDialog();
                            return;
                        } else if (pay_channel_Id != null
                                && pay_channel_Id.equals("6")) {
                            System.out.println("农商银行-------------");
                            Intent abcintent = new Intent(
                                    OrderPaymentActivity.this,
                                    PayYinlianWebViewAvtivity.class);
                            abcintent.putExtra("orderId",
                                    sharedPreferencesUtil
                                            .getString("order_id"));
                            abcintent.putExtra("ABChtml", ret_charge);
                            abcintent.putExtra("pay_channel_Id", "6");
                            startActivity(abcintent);
                            DialogManager.getInstance().cancelDialog();
                            return;
                        } else if (pay_channel_Id != null
                                && pay_channel_Id.equals("2")
                                && ret_msg.equals("OK")) {
                            System.out.println("银联支付-------------");
                            // For channel "2", ret_charge is used as the UnionPay trade number.
                            yinLianPay(ret_charge);
                            DialogManager.getInstance().cancelDialog();
                            return;
                        } else if (pay_channel_Id != null
                                && pay_channel_Id.equals("4")
                                && ret_msg.equals("OK")) {
                            System.out.println("中信支付-------------");
                            // For channel "4", ret_charge is parsed as JSON by zhongXing.
                            zhongXing(ret_charge);
                            DialogManager.getInstance().cancelDialog();
                            return;
                        }
                        // Reached when no channel branch returned; a ret_msg other than "OK" ends
                        // the screen after a toast.
                        if (!ret_msg.equals("OK")) {
                            DialogManager.getInstance().cancelDialog();
                            ToastAlone.showToast(OrderPaymentActivity.this,
                                    "订单生成失败，请重新下单", Toast.LENGTH_SHORT);
                            finish();
                        }
                    } else {
                        DialogManager.getInstance().cancelDialog();
                        ToastAlone.showToast(OrderPaymentActivity.this,
                                "订单错误", Toast.LENGTH_SHORT);
                    }
                } catch (Exception e) {
                    DialogManager.getInstance().cancelDialog();
                    e.printStackTrace();
                }
            } else {
                DialogManager.getInstance().cancelDialog();
                ToastAlone.showToast(activity, "失败", Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Receives PayResult's outcome on the main thread; what == 1 carries the raw result string to
     * parse.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResult();

                    String resultStatus = payResult.getResultStatus();
                    System.out.println("resultStatus====" + resultStatus);

                    // resultStatus 为“9000”代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        payComplete();
                    } else {
                        // “8000”代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(OrderPaymentActivity.this, "支付结果确认中",
                                    Toast.LENGTH_SHORT).show();

                        } else {
                            // 其他值视为支付失败
                            Toast.makeText(OrderPaymentActivity.this, "支付失败",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Created anew in every onPause and released in onResume or onDestroy.
     */
    private PowerManager.WakeLock mWakeLock;

    /**
     * Set true when the countdown ends; onClick then refuses to start any payment.
     */
    private boolean timeflag = false;

    /**
     * Sends a "PAYSTATE" broadcast, then opens PaymentFinshActivity with the order id, or
     * WebIndexActivity with "skipPluginHtml" when a StartPageUrl is stored, and closes this
     * screen.
     */
    private void payComplete() {
        String startPageUrl = SharedPreferencesUtil.getInstance().getString(
                "StartPageUrl");
        Intent mIntent = new Intent("PAYSTATE");
        sendBroadcast(mIntent);
        if (TextUtils.isEmpty(startPageUrl)) {
            Bundle bundle = new Bundle();
            bundle.putString("orderId",
                    sharedPreferencesUtil.getString("order_id"));
            PixelSwitchUtil.setIntent(OrderPaymentActivity.this,
                    PaymentFinshActivity.class, bundle, false);
        } else {
            Intent intent = new Intent().setClass(
                    OrderPaymentActivity.this, WebIndexActivity.class);
            intent.putExtra("skipPluginHtml", startPageUrl);
            OrderPaymentActivity.this.startActivity(intent);
        }
        finish();
    }

    /**
     * Empty until yinLianPay starts the plugin, then "1"; it enables the second branch of
     * onActivityResult and is never reset.
     */
    private String yinlianpay = "";

    /**
     * A null trade number gives a toast instead of starting the plugin.
     */
    private void yinLianPay(String tn) {
        if (tn != null) {
        	yinlianpay = "1";
        	UPPayAssistEx.startPayByJAR(this, PayActivity.class, null, null, tn, "00");
        } else {
            ToastAlone.showToast(OrderPaymentActivity.this, "订单错误", Toast.LENGTH_SHORT);
        }
    }

    /**
     * Parses ret_charge as JSON and copies its mERID and mERJNLNO values into MERID and ORDERNO,
     * then registers mCallback and starts the CyberPay payment with that JSON.
     */
    private void zhongXing(String tn) {
        JSONObject reg = null;
        try {
            reg = new JSONObject(tn);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject json = new JSONObject();
        try {
            json.put("MERID", reg.optString("mERID"));
            json.put("ORDERNO", reg.optString("mERJNLNO"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (tn != null) {
            mCyberPay = new CyberPay(getApplication());
            // 注册付款回调
            mCyberPay.registerCallback(mCallback);
            // 调用支付接口
            mCyberPay.pay(OrderPaymentActivity.this, json.toString());
        } else {
            ToastAlone.showToast(OrderPaymentActivity.this, "订单错误", Toast.LENGTH_SHORT);
        }
    }

    CyberPay mCyberPay;
    /**
     * onPayEnd unregisters the callback once a payment ends, so each zhongXing call registers it
     * again before paying.
     */
    CyberPayListener mCallback = new CyberPayListener() {

        @Override
        public void onPayEnd(String data) {

            try {
                if ("01".equals(data)) {
                } else if ("02".equals(data)) {
                } else if ("03".equals(data)) {
                }
                // 注销付款回调
                mCyberPay.unregisterCallback(mCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // A partial wake lock keeps the CPU running while another screen, such as a payment
        // plugin, is in front; a new lock is made on every pause.
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                OrderPaymentActivity.class.getName());
        mWakeLock.acquire();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Released only if still held; the null lets the next onPause make a fresh lock.
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
            mWakeLock = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown started in initData.
        if (tv_timer != null) {
            System.out.println("stop------------");
            tv_timer.stop(0);
        }
        // Releases a lock left from an onPause that no onResume followed.
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
            mWakeLock = null;
        }
    }

}
