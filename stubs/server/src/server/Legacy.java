/*
 * Part of the backend stand-in (stubs/server): the older version's service, one path (/test) that
 * IssRequest posts "sid" + "params" (a JSON object) to. Each sid is the one IssNetLib names; the
 * answers take the shape of the old beans: {"errcode":0,"errmsg":"","data":...}, a refusal
 * {"errcode":1,"errmsg":why}. Accounts are the "users" of seed.json (shared with Sso); addresses,
 * feedback, orders, vouchers, goods, pictures, scanned binds and the hall's seats are under "legacy". Verification codes (sid 903)
 * are printed on the console; nothing is paid here: a payment query answers unpaid.
 */
package server;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class Legacy {

    /** 手机号或邮箱 -> 发出的验证码 */
    static final Map<String, String> CODES = new HashMap<>();

    static final Random RANDOM = new Random();

    static void routes() {
        BackendServer.route("/test", Legacy::dispatch);
    }

    static Object dispatch(BackendServer.Request request) throws Exception {
        String sid = request.require("sid");
        String raw = request.param("params");
        JSONObject p = raw == null || raw.isEmpty() ? new JSONObject() : new JSONObject(raw);
        if ("1007".equals(sid)) { // 语音上传（TTSDialog），文件在 multipart 里
            return Traffic.voice(request, p);
        }
        try {
            return "8008".equals(sid) ? avatar(request, p) : answer(sid, p);
        } catch (BackendServer.Refused refused) {
            JSONObject json = new JSONObject();
            json.put("errcode", 1);
            json.put("errmsg", refused.getMessage());
            return json;
        }
    }

    private static Object answer(String sid, JSONObject p) throws Exception {
        JSONObject legacy = BackendServer.store.getJSONObject("legacy");
        switch (sid) {
            case "901": { // 登录
                JSONObject user = user("telphone", p.optString("username"));
                if (user == null || !user.getString("password").equalsIgnoreCase(p.optString("loginPassword"))) {
                    throw new BackendServer.Refused("1", "用户名或密码错误");
                }
                return ok(userInfo(user));
            }
            case "902": { // 注册；第三方账号首次登录也走这里
                JSONObject user = user("telphone", p.optString("username"));
                if (user != null && !p.has("headImgUrl")) {
                    throw new BackendServer.Refused("1", "该账号已注册");
                }
                if (user == null) {
                    user = new JSONObject();
                    user.put("user_id", nextId(BackendServer.list("users"), "user_id"));
                    user.put("telphone", p.optString("username"));
                    user.put("password", p.optString("loginPassword"));
                    user.put("nick_name", p.optString("nickname", p.optString("username")));
                    user.put("head_img", p.optString("headImgUrl"));
                    BackendServer.list("users").put(user);
                }
                return ok(userInfo(user));
            }
            case "903": { // 短信或邮箱验证码
                String to = p.has("email") ? p.getString("email") : require(p, "phone");
                String code = String.format("%06d", RANDOM.nextInt(1000000));
                CODES.put(to, code);
                Sso.lastCode = code;
                System.out.println("[legacy] verification code for " + to + ": " + code);
                return ok(new JSONObject().put("verifycode", code));
            }
            case "904": { // 按验证码重置密码
                String phone = require(p, "phone");
                checkCode(phone, p.optString("verifycode"));
                JSONObject user = user("telphone", phone);
                if (user == null) {
                    throw new BackendServer.Refused("1", "该手机号未注册");
                }
                user.put("password", require(p, "loginPassword"));
                return ok(null);
            }
            case "905": { // 修改登录密码：旧密码相符才换
                JSONObject user = me(p);
                if (!user.getString("password").equalsIgnoreCase(p.optString("oldLoginPassword"))) {
                    throw new BackendServer.Refused("1", "原密码错误");
                }
                user.put("password", require(p, "loginPassword"));
                return ok(null);
            }
            case "911": { // 个人资料：带来的项才改
                JSONObject user = me(p);
                String[] keys = {"nickname", "nick_name", "headImg", "head_img", "email", "email", "birthday", "birthday", "gender", "gender"};
                for (int i = 0; i < keys.length; i += 2) {
                    if (p.has(keys[i])) {
                        user.put(keys[i + 1], p.getString(keys[i]));
                    }
                }
                return ok(null);
            }
            case "912": // 更换手机号，要登录密码
            case "913": { // 绑定手机号
                JSONObject user = me(p);
                String phone = require(p, "telphone");
                if ("912".equals(sid) && !user.getString("password").equalsIgnoreCase(p.optString("loginPassword"))) {
                    throw new BackendServer.Refused("1", "登录密码错误");
                }
                JSONObject other = user("telphone", phone);
                if (other != null && other != user) {
                    throw new BackendServer.Refused("1", "该手机号已注册");
                }
                checkCode(phone, p.optString("verifycode"));
                user.put("telphone", phone);
                return ok(null);
            }
            case "914":
            case "915": { // 绑定或更换邮箱
                JSONObject user = user("user_id", require(p, "userId"));
                String email = require(p, "email");
                checkCode(email, p.optString("verifycode"));
                user.put("email", email);
                return ok(null);
            }
            case "921": { // 收货地址列表
                return ok(mine(legacy.getJSONArray("addresses"), "userId", require(p, "userId")));
            }
            case "922": { // 新增（addressId 为 0）或修改收货地址
                JSONArray addresses = legacy.getJSONArray("addresses");
                String userId = require(p, "userId");
                require(p, "consignee");
                JSONObject address = "0".equals(p.optString("addressId")) ? null
                        : mineOne(addresses, userId, p.optString("addressId"));
                if (address == null) {
                    address = new JSONObject().put("addressId", String.valueOf(nextId(addresses, "addressId")));
                    addresses.put(address);
                }
                for (String key : new String[]{"userId", "consignee", "telphone", "postcode", "city", "specifyAddr", "defaultAddr"}) {
                    address.put(key, p.optString(key));
                }
                if ("1".equals(address.getString("defaultAddr"))) {
                    makeDefault(addresses, address);
                }
                return ok(null);
            }
            case "923": { // 设为默认地址
                JSONArray addresses = legacy.getJSONArray("addresses");
                makeDefault(addresses, mineOne(addresses, require(p, "userId"), require(p, "addressId")));
                return ok(null);
            }
            case "924": { // 删除收货地址
                JSONArray addresses = legacy.getJSONArray("addresses");
                JSONObject address = mineOne(addresses, require(p, "userId"), require(p, "addressId"));
                remove(addresses, address);
                return ok(null);
            }
            case "931": { // 消息列表，按 pageNo（从 1 起）、pageSize 分页
                JSONArray mine = mine(legacy.getJSONArray("messages"), "userId", require(p, "userId"));
                int size = Math.max(1, p.optInt("pageSize", 10));
                int from = (Math.max(1, p.optInt("pageNo", 1)) - 1) * size;
                JSONArray page = new JSONArray();
                for (int i = from; i < mine.length() && i < from + size; i++) {
                    page.put(mine.get(i));
                }
                return ok(new JSONObject().put("list", page));
            }
            case "932": // 删除消息
            case "993": { // 设为已读
                JSONArray messages = legacy.getJSONArray("messages");
                JSONObject message = find(mine(messages, "userId", require(p, "userId")), "messageId", require(p, "messageId"));
                if (message == null) {
                    throw new BackendServer.Refused("1", "消息不存在");
                }
                if ("932".equals(sid)) {
                    remove(messages, message);
                } else {
                    message.put("isRead", "1");
                }
                return ok(null);
            }
            case "933": // 意见反馈列表
                return ok(mine(legacy.getJSONArray("feedback"), "userId", require(p, "userId")));
            case "934": { // 发送意见反馈
                JSONObject item = new JSONObject().put("userId", require(p, "userId"))
                        .put("content", require(p, "content")).put("createTime", System.currentTimeMillis());
                legacy.getJSONArray("feedback").put(item);
                return ok(null);
            }
            case "935": // 活动图片，按平台
                return ok(mine(legacy.getJSONArray("pictures"), "platform", require(p, "platform")));
            case "936": { // 启动页广告：该平台的第一张
                JSONObject picture = find(legacy.getJSONArray("pictures"), "platform", require(p, "platform"));
                if (picture == null) {
                    throw new BackendServer.Refused("1", "没有广告");
                }
                return ok(new JSONObject().put("advertisingPicUrl", picture.getString("imgPath"))
                        .put("advertisingUrl", picture.getString("url")));
            }
            case "937": { // 检查新版本：版本名低于 release.latestName 时 state 为 true
                JSONObject release = BackendServer.store.getJSONObject("release");
                return ok(new JSONObject().put("version", release.getString("latestName")).put("url", release.getString("url"))
                        .put("updateContent", release.getString("message"))
                        .put("state", Home.compare(require(p, "version"), release.getString("latestName")) < 0));
            }
            case "941": // 全部消费记录
                return ok(mine(legacy.getJSONArray("orders"), "userId", require(p, "userId")));
            case "942": { // 一个订单的消费记录
                JSONArray found = new JSONArray();
                JSONArray mine = mine(legacy.getJSONArray("orders"), "userId", require(p, "userId"));
                for (int i = 0; i < mine.length(); i++) {
                    if (mine.getJSONObject(i).optString("order_num").equals(p.optString("orderId"))) {
                        found.put(mine.getJSONObject(i));
                    }
                }
                return ok(found);
            }
            case "943": { // 删除订单
                JSONObject order = order(require(p, "order_id"));
                if (!order.optString("userId").equals(p.optString("user_id"))) {
                    throw new BackendServer.Refused("1", "订单不存在");
                }
                remove(legacy.getJSONArray("orders"), order);
                return ok(null);
            }
            case "944": { // 网页下单：一件商品按 count 下成未支付的订单，直接返回它的支付信息
                JSONObject goods = find(legacy.getJSONArray("goods"), "goodsId", require(p, "goodsId"));
                if (goods == null) {
                    throw new BackendServer.Refused("1", "商品不存在");
                }
                JSONObject order = new JSONObject().put("userId", require(p, "user_id"))
                        .put("order_num", String.valueOf(System.currentTimeMillis())).put("order_name", goods.getString("goodsName"))
                        .put("type", goods.getString("type")).put("typeName", goods.getString("typeName"))
                        .put("price", goods.getString("price")).put("totals", String.valueOf(Math.max(1, p.optInt("count", 1))))
                        .put("state", "1").put("pay_state", "1").put("verify_code", String.format("%08d", RANDOM.nextInt(100000000)))
                        .put("create_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
                legacy.getJSONArray("orders").put(order);
                return pay(order);
            }
            case "945": { // 查询订单：主订单号
                JSONObject order = order(require(p, "order_id"));
                if (!order.optString("userId").equals(p.optString("user_id"))) {
                    throw new BackendServer.Refused("1", "订单不存在");
                }
                return ok(new JSONObject().put("order_no", order.get("order_num")).put("orders",
                        new JSONArray().put(new JSONObject().put("order_no", order.get("order_num")).put("is_master", "1"))));
            }
            case "946": { // 提交订单去支付：返回订单的支付信息与支付方式；第三方页面下的订单先记下
                if (p.has("order_amount")) {
                    pageOrder(legacy, p);
                }
                JSONObject order = order(require(p, "order_id"));
                if (!order.optString("userId").equals(p.optString("user_id"))) {
                    throw new BackendServer.Refused("1", "订单不可支付");
                }
                return ok(pay(order));
            }
            case "947": // 银联支付流水号
            case "948": { // 支付参数：流水号交给支付插件
                JSONObject order = order(p.has("order_no") ? p.getString("order_no") : require(p, "trade_order_no"));
                order.put("trad_no", "T" + order.getString("order_num") + System.currentTimeMillis() % 100000);
                return ok(new JSONObject().put("trad_no", order.getString("trad_no"))
                        .put("ret_charge", order.getString("trad_no")).put("ret_msg", "OK"));
            }
            case "949": { // 支付结果：total_count 为待支付件数，这里没有任何支付会到账
                JSONObject order = order(require(p, "orderId"));
                return ok(new JSONObject().put("order", new JSONObject().put("order_num", order.getString("order_num"))
                        .put("total_count", "2".equals(order.optString("pay_state")) ? "0" : order.optString("totals"))));
            }
            case "950": { // 支付完成后推荐的商品：除 goodsId 以外的商品
                JSONArray others = new JSONArray();
                JSONArray goods = legacy.getJSONArray("goods");
                for (int i = 0; i < goods.length(); i++) {
                    if (!goods.getJSONObject(i).getString("goodsId").equals(p.optString("goodsId"))) {
                        others.put(goods.getJSONObject(i));
                    }
                }
                return ok(others);
            }
            case "951": { // 待验证券码
                JSONObject order = voucher(require(p, "verifyStr"));
                JSONObject data = new JSONObject();
                for (String key : new String[]{"order_num", "verify_code", "create_time", "state"}) {
                    data.put(key, order.optString(key));
                }
                data.put("product_name", order.optString("order_name"));
                JSONObject json = ok(data);
                json.put("startTime", order.optString("online_time"));
                json.put("endTime", order.optString("offline_time"));
                return json;
            }
            case "952": { // 商家验证券码：只验证已支付（2）的订单，验证后为已使用（4）
                JSONObject order = order(require(p, "orderNum"));
                if (!"2".equals(order.optString("state"))) {
                    throw new BackendServer.Refused("1", "4".equals(order.optString("state")) ? "该券码已使用" : "该订单未支付");
                }
                order.put("state", "4");
                return ok(null);
            }
            case "954": { // 扫码绑定：记下用户与扫到的 uid
                JSONObject bind = new JSONObject().put("userId", me(p).get("user_id")).put("uid", require(p, "uid"))
                        .put("type", p.optString("type"));
                if (find(mine(legacy.getJSONArray("binds"), "uid", bind.getString("uid")), "type", bind.getString("type")) != null) {
                    throw new BackendServer.Refused("1", "该设备已绑定");
                }
                legacy.getJSONArray("binds").put(bind);
                return ok(null);
            }
            case "953": { // 影厅座位：hall 的行列，sold 中的座位（"行-列"，从 1 起）已售
                JSONObject hall = legacy.getJSONObject("hall");
                String sold = "," + hall.getJSONArray("sold").join(",").replace("\"", "") + ",";
                JSONArray seats = new JSONArray();
                for (int row = 0; row < hall.getInt("rows"); row++) {
                    for (int column = 0; column < hall.getInt("columns"); column++) {
                        boolean taken = sold.contains("," + (row + 1) + "-" + (column + 1) + ",");
                        JSONObject seat = new JSONObject().put("id", seats.length() + 1)
                                .put("CinemaId", hall.getString("cinemaId")).put("SectionId", hall.getString("sectionId"))
                                .put("SeatRowIndex", row).put("SeatColumnIndex", column)
                                .put("SeatRowName", String.valueOf(row + 1)).put("SeatColumnName", String.valueOf(column + 1))
                                .put("IsSeatAvailable", taken ? 0 : 1).put("IsSeatDamaged", 0)
                                .put("SeatType", "F").put("SeatStatus", taken ? "T" : "F");
                        seats.put(new JSONObject().put("seat", seat).put("seatstatus", seat.getString("SeatStatus")));
                    }
                }
                return new JSONObject().put("result", new JSONObject().put("code", "1")).put("data", seats);
            }
            default:
                throw new BackendServer.Refused("1", "未知接口 " + sid);
        }
    }

    static JSONObject ok(Object data) throws Exception {
        JSONObject json = new JSONObject();
        json.put("errcode", 0);
        json.put("errmsg", "");
        if (data != null) {
            json.put("data", data);
        }
        return json;
    }

    static String require(JSONObject p, String key) throws BackendServer.Refused {
        String value = p.optString(key);
        if (value.isEmpty()) {
            throw new BackendServer.Refused("1", "缺少参数" + key);
        }
        return value;
    }

    static JSONObject user(String key, String value) {
        return value.isEmpty() ? null : BackendServer.find("users", key, value);
    }

    /** 旧版 UserInfoBean 的字段 */
    static JSONObject userInfo(JSONObject user) throws Exception {
        JSONObject info = new JSONObject();
        info.put("userId", String.valueOf(user.get("user_id")));
        info.put("nickname", user.optString("nick_name"));
        info.put("telphone", user.optString("telphone"));
        info.put("email", user.optString("email"));
        info.put("headImg", user.optString("head_img"));
        info.put("gender", user.optString("gender"));
        info.put("tag", new JSONArray(user.optString("tags").isEmpty() ? new String[0] : user.optString("tags").split(",")));
        return info;
    }

    static void checkCode(String to, String code) throws BackendServer.Refused {
        if (code.isEmpty() || !code.equals(CODES.get(to))) {
            throw new BackendServer.Refused("1", "验证码错误");
        }
        CODES.remove(to);
    }

    static JSONArray mine(JSONArray items, String key, String userId) {
        JSONArray mine = new JSONArray();
        for (int i = 0; i < items.length(); i++) {
            if (items.optJSONObject(i).optString(key).equals(userId)) {
                mine.put(items.optJSONObject(i));
            }
        }
        return mine;
    }

    static JSONObject mineOne(JSONArray addresses, String userId, String addressId) throws BackendServer.Refused {
        JSONArray mine = mine(addresses, "userId", userId);
        for (int i = 0; i < mine.length(); i++) {
            if (mine.optJSONObject(i).optString("addressId").equals(addressId)) {
                return mine.optJSONObject(i);
            }
        }
        throw new BackendServer.Refused("1", "地址不存在");
    }

    static void makeDefault(JSONArray addresses, JSONObject address) throws Exception {
        JSONArray mine = mine(addresses, "userId", address.getString("userId"));
        for (int i = 0; i < mine.length(); i++) {
            mine.getJSONObject(i).put("defaultAddr", mine.getJSONObject(i) == address ? "1" : "0");
        }
    }

    /** 未支付订单的支付信息与支付方式，15 分钟内有效 */
    static JSONObject pay(JSONObject order) throws Exception {
        if ("2".equals(order.optString("pay_state"))) {
            throw new BackendServer.Refused("1", "订单不可支付");
        }
        long created = BackendServer.now();
        JSONArray paytypes = new JSONArray();
        String[] channels = {"2", "银联支付", "3", "农行网银支付"};
        for (int i = 0; i < channels.length; i += 2) {
            paytypes.put(new JSONObject().put("id", i / 2 + 1).put("pay_channel_Id", channels[i])
                    .put("pay_channel_name", channels[i + 1]).put("discount", order.getDouble("price"))
                    .put("pay_price", order.getDouble("price") * order.getInt("totals")));
        }
        return new JSONObject().put("order_id", order.getString("order_num"))
                .put("total_count", order.getString("totals")).put("subject", order.getString("order_name"))
                .put("order_body", order.getString("order_name")).put("distribution_fee", "")
                .put("totalPrice", String.format("%.2f", order.getDouble("price") * order.getInt("totals")))
                .put("order_createtime", String.valueOf(created)).put("order_outtime", String.valueOf(created + 900))
                .put("remainTime", 900).put("store_code", "0").put("paytypes", paytypes);
    }

    /** 旧版个人资料的头像（multipart 的 file）：存下，返回它的地址 */
    static Object avatar(BackendServer.Request request, JSONObject p) throws Exception {
        me(p);
        byte[] file = request.files.get("file");
        if (file == null || file.length == 0) {
            throw new BackendServer.Refused("1", "缺少文件");
        }
        return ok(new JSONObject().put("url", "https://static-cloud.app.example/" + Account.keep(file, p.optString("suffix", "png"))));
    }

    /** 请求里 userId 的账户 */
    static JSONObject me(JSONObject p) throws BackendServer.Refused {
        JSONObject user = user("user_id", require(p, "userId"));
        if (user == null) {
            throw new BackendServer.Refused("1", "用户不存在");
        }
        return user;
    }

    /** 第三方页面下的订单：记下一件，之后与应用的订单一样按它的金额去支付 */
    private static void pageOrder(JSONObject legacy, JSONObject p) throws Exception {
        legacy.getJSONArray("orders").put(new JSONObject().put("userId", require(p, "user_id"))
                .put("order_num", require(p, "order_id")).put("order_name", p.optString("subject"))
                .put("price", require(p, "order_amount")).put("totals", "1").put("state", "1").put("pay_state", "1"));
    }

    static JSONObject order(String orderNum) throws BackendServer.Refused {
        JSONObject order = BackendServer.store.optJSONObject("legacy") == null ? null
                : find(BackendServer.store.optJSONObject("legacy").optJSONArray("orders"), "order_num", orderNum);
        if (order == null) {
            throw new BackendServer.Refused("1", "订单不存在");
        }
        return order;
    }

    static JSONObject voucher(String code) throws BackendServer.Refused {
        JSONObject order = find(BackendServer.store.optJSONObject("legacy").optJSONArray("orders"), "verify_code", code);
        if (order == null) {
            throw new BackendServer.Refused("1", "券码不存在");
        }
        return order;
    }

    static JSONObject find(JSONArray items, String key, String value) {
        for (int i = 0; i < items.length(); i++) {
            if (items.optJSONObject(i).optString(key).equals(value)) {
                return items.optJSONObject(i);
            }
        }
        return null;
    }

    static void remove(JSONArray items, JSONObject item) {
        for (int i = 0; i < items.length(); i++) {
            if (items.opt(i) == item) {
                items.remove(i);
                return;
            }
        }
    }

    static long nextId(JSONArray items, String key) {
        long max = 0;
        for (int i = 0; i < items.length(); i++) {
            max = Math.max(max, items.optJSONObject(i).optLong(key));
        }
        return max + 1;
    }
}
