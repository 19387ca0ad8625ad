/*
 * The parsing constructor splits the raw string on semicolons and takes each key's value between
 * its opening brace and the last closing brace of that segment. A null or empty string leaves both
 * fields null, and pay delivers the raw string in the form that constructor reads.
 */
package com.bririvio.main.tools;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;

/**
 * 支付宝支付：pay 发起支付，结果字符串以 what 为 1 的消息交给 handler，
 * 再用 PayResult(String) 解析出 resultStatus 和 result
 */
public class PayResult {

    private String resultStatus;
    private String result;

    public PayResult() {
    }

    /**
     * @param rawResult 形如 resultStatus={9000};memo={};result={...}
     */
    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String resultParam : rawResult.split(";")) {
            // resultStatus is tested first because it also starts with result; testing in the
            // other order would store the status value as result.
            if (resultParam.startsWith("resultStatus")) {
                resultStatus = getValue(resultParam, "resultStatus");
            } else if (resultParam.startsWith("result")) {
                result = getValue(resultParam, "result");
            }
        }
    }

    private String getValue(String content, String key) {
        String prefix = key + "={";
        // Skips key={ and stops at the segment's last }, so resultStatus={9000} yields 9000 and
        // braces nested inside result are kept.
        return content.substring(content.indexOf(prefix) + prefix.length(), content.lastIndexOf("}"));
    }

    /**
     * 在子线程中调起支付宝
     */
    public void pay(final Activity activity, final Handler handler, String subject, String body,
                    String price, String orderId, String notifyUrl) {
        // Each value is wrapped in double quotes, and the key="value" pairs are joined with &, to
        // form the order string passed to PayTask.
        final String orderInfo = "out_trade_no=\"" + orderId + "\""
                + "&subject=\"" + subject + "\""
                + "&body=\"" + body + "\""
                + "&total_fee=\"" + price + "\""
                + "&notify_url=\"" + notifyUrl + "\""
                + "&service=\"mobile.securitypay.pay\""
                + "&payment_type=\"1\""
                + "&_input_charset=\"utf-8\"";
        new Thread(new Runnable() {
            @Override
            public void run() {
                // PayTask.pay blocks until the payment flow ends, so it runs on a new thread and
                // its result returns through the handler.
                String payResult = new PayTask(activity).pay(orderInfo, true);
                Message msg = new Message();
                // The receiving handler must check what == 1; obj carries the raw string for the
                // PayResult(String) constructor.
                msg.what = 1;
                msg.obj = payResult;
                handler.sendMessage(msg);
            }
        }).start();
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
