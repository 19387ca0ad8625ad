/*
 * Part of the backend stand-in (stubs/server): the payment service PayPlugin's cable-TV payment
 * calls. buildAlipayTrade records a trade for the signed-in user's bill (custNo, productCode,
 * subject, body, totalAmount) under a new out_trade_no and answers the order string the Alipay SDK
 * takes (its biz_content names the trade). Nothing is paid here: every trade stays WAIT_BUYER_PAY.
 */
package server;

import java.net.URLEncoder;

import org.json.JSONObject;

public class Pay {

    static void routes() {
        BackendServer.route("/pay/buildAlipayTrade", Pay::buildAlipayTrade);
    }

    static Object buildAlipayTrade(BackendServer.Request request) throws Exception {
        JSONObject user = BackendServer.find("users", "open_id", request.require("openId"));
        if (user == null) {
            throw new BackendServer.Refused("wp_0001", "用户未登录");
        }
        String amount = request.require("totalAmount");
        if (!amount.matches("\\d+(\\.\\d{1,2})?") || Double.parseDouble(amount) <= 0) {
            throw new BackendServer.Refused("wp_0000", "金额错误");
        }
        JSONObject trade = new JSONObject();
        trade.put("out_trade_no", "TV" + System.currentTimeMillis() + BackendServer.list("payTrades").length());
        trade.put("user_id", user.get("user_id"));
        trade.put("custNo", request.require("custNo"));
        trade.put("productCode", request.param("productCode"));
        trade.put("subject", request.require("subject"));
        trade.put("body", request.param("body"));
        trade.put("total_amount", amount);
        trade.put("trade_status", "WAIT_BUYER_PAY");
        BackendServer.list("payTrades").put(trade);
        JSONObject biz = new JSONObject().put("out_trade_no", trade.get("out_trade_no"))
                .put("total_amount", amount).put("subject", trade.get("subject")).put("product_code", "QUICK_MSECURITY_PAY");
        String order = "app_id=2021000000000000&biz_content=" + biz + "&charset=utf-8&method=alipay.trade.app.pay"
                + "&timestamp=" + BackendServer.now();
        return BackendServer.ok(URLEncoder.encode(order + "&sign=" + BackendServer.md5(order), "utf-8"));
    }
}
