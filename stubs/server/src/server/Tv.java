/*
 * Part of the backend stand-in (stubs/server): cable TV. The cable company's customers
 * ("tvCusts" of seed.json: customer number, name, address, phone, balance and set-top boxes) and,
 * per signed-in user, the customers and boxes added to the app ("tvUserCusts"): the hall's
 * cards, balances, terminal search, add, rename and delete. Beside it the set-top-box cloud
 * (ret codes, GET forms): its accounts ("appuser" + phone), tokens, and the CA cards bound to
 * each account ("tvBinds").
 */
package server;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class Tv {

    /** 机顶盒云平台：令牌 -> 账号 */
    static final Map<String, String> STB_TOKENS = new HashMap<>();

    /** 一个账号最多绑定的机顶盒数 */
    static final int BIND_LIMIT = 5;

    static void routes() {
        BackendServer.route("/home/getCarouselList", request -> BackendServer.ok(BackendServer.list("tvCarousel")));
        BackendServer.route("/home/getModulesByType", request -> BackendServer.ok(BackendServer.list("tvModules")));
        BackendServer.route("/mt/getCustList", Tv::custList);
        BackendServer.route("/mt/getBalance", Tv::balance);
        BackendServer.route("/mt/searchTvBoxList", Tv::searchTvBoxList);
        BackendServer.route("/mt/addCustTvBox", Tv::addCustTvBox);
        BackendServer.route("/mt/getCustTvBoxList", Tv::custTvBoxList);
        BackendServer.route("/mt/updateTvBoxName", Tv::updateTvBoxName);
        BackendServer.route("/mt/delTvBoxList", Tv::delTvBoxList);
        BackendServer.route("/agent/access/cable/account/user/name_is_uniqueness", Tv::nameIsUniqueness);
        BackendServer.route("/agent/access/kscatv/account/user/name_is_uniqueness", Tv::nameIsUniqueness);
        BackendServer.route("/agent/access/cable/account/user/register", Tv::register);
        BackendServer.route("/agent/access/cable/account/login", Tv::login);
        // 应用里的地址有的带两个斜杠，按原样各登记一次
        for (String base : new String[]{"/agent/access/kscatv/", "/agent/access/kscatv//", "/agent/access/tvop//"}) {
            BackendServer.route(base + "account/user/get_bind_list", Tv::bindList);
            BackendServer.route(base + "account/user/cancel_bind", Tv::cancelBind);
        }
        BackendServer.route("/agent/access/kscatv/account/user/v2/bind_account", Tv::bindAccount);
    }

    /** The signed-in user's added customers ("tvUserCusts" entries of the user's open_id). */
    private static JSONArray userCusts(BackendServer.Request request) throws Exception {
        JSONObject user = Sso.user(request);
        String openId = user.getString("open_id");
        String given = request.param("openId");
        if (given != null && !given.isEmpty() && !given.equals(openId)) {
            throw new BackendServer.Refused("security_004", "令牌与用户不符");
        }
        JSONObject all = BackendServer.store.getJSONObject("tvUserCusts");
        if (!all.has(openId)) {
            all.put(openId, new JSONArray());
        }
        return all.getJSONArray(openId);
    }

    private static JSONObject cust(String custNo) throws Exception {
        JSONObject cust = BackendServer.find("tvCusts", "custNo", custNo);
        if (cust == null) {
            throw new BackendServer.Refused("20001", "客户证号不存在");
        }
        return cust;
    }

    /** openId: the cards of the customers the user added */
    static Object custList(BackendServer.Request request) throws Exception {
        JSONArray cards = new JSONArray();
        JSONArray added = userCusts(request);
        for (int i = 0; i < added.length(); i++) {
            JSONObject cust = cust(added.getJSONObject(i).getString("custNo"));
            JSONObject card = new JSONObject();
            for (String key : new String[]{"custNo", "custName", "custAddress", "custType"}) {
                card.put(key, cust.get(key));
            }
            cards.put(card);
        }
        return BackendServer.ok(cards);
    }

    /** custNo: {"balance": "12.50"} */
    static Object balance(BackendServer.Request request) throws Exception {
        Sso.user(request);
        JSONObject data = new JSONObject();
        data.put("balance", String.format("%.2f", cust(request.require("custNo")).getDouble("balance")));
        return BackendServer.ok(data);
    }

    /**
     * infoFrom 1: no is a phone, the customers registered under it; infoFrom 5: no is a JSON array
     * of CA card numbers, the customers owning one of those boxes.
     */
    static Object searchTvBoxList(BackendServer.Request request) throws Exception {
        Sso.user(request);
        String infoFrom = request.require("infoFrom");
        String no = request.require("no");
        JSONArray found = new JSONArray();
        JSONArray custs = BackendServer.list("tvCusts");
        for (int i = 0; i < custs.length(); i++) {
            JSONObject cust = custs.getJSONObject(i);
            boolean match = false;
            if ("1".equals(infoFrom)) {
                match = no.equals(cust.optString("phone"));
            } else if ("5".equals(infoFrom)) {
                JSONArray cards = new JSONArray(no);
                for (int j = 0; j < cards.length(); j++) {
                    match |= box(cust, cards.getString(j)) != null;
                }
            } else {
                throw new BackendServer.Refused("20002", "不支持的查询方式");
            }
            if (match) {
                JSONObject item = new JSONObject(cust.toString());
                item.remove("phone");
                item.remove("balance");
                found.put(item);
            }
        }
        return BackendServer.ok(found);
    }

    private static JSONObject box(JSONObject cust, String tvBoxNo) throws Exception {
        JSONArray boxes = cust.getJSONArray("tvBoxList");
        for (int i = 0; i < boxes.length(); i++) {
            if (tvBoxNo.equals(boxes.getJSONObject(i).getString("tvBoxNo"))) {
                return boxes.getJSONObject(i);
            }
        }
        return null;
    }

    /** openId, custNo, tvBoxList (JSON array of the boxes chosen): adds the address and its boxes */
    static Object addCustTvBox(BackendServer.Request request) throws Exception {
        JSONArray added = userCusts(request);
        JSONObject cust = cust(request.require("custNo"));
        for (int i = 0; i < added.length(); i++) {
            if (cust.getString("custNo").equals(added.getJSONObject(i).getString("custNo"))) {
                throw new BackendServer.Refused("20003", "该地址已添加");
            }
        }
        JSONArray boxes = new JSONArray();
        JSONArray chosen = new JSONArray(request.require("tvBoxList"));
        for (int i = 0; i < chosen.length(); i++) {
            JSONObject box = box(cust, chosen.getJSONObject(i).getString("tvBoxNo"));
            if (box == null) {
                throw new BackendServer.Refused("20004", "机顶盒不属于该客户");
            }
            JSONObject copy = new JSONObject(box.toString());
            JSONObject counter = BackendServer.store.getJSONObject("tvUserCustsNextBoxId");
            copy.put("boxId", counter.getInt("next"));
            counter.put("next", counter.getInt("next") + 1);
            boxes.put(copy);
        }
        JSONObject entry = new JSONObject();
        entry.put("custNo", cust.getString("custNo"));
        entry.put("tvBoxList", boxes);
        added.put(entry);
        return BackendServer.ok("添加成功");
    }

    /** openId: each added address with its boxes */
    static Object custTvBoxList(BackendServer.Request request) throws Exception {
        JSONArray list = new JSONArray();
        JSONArray added = userCusts(request);
        for (int i = 0; i < added.length(); i++) {
            JSONObject entry = added.getJSONObject(i);
            JSONObject item = new JSONObject();
            item.put("custNo", entry.getString("custNo"));
            item.put("custAddress", cust(entry.getString("custNo")).getString("custAddress"));
            item.put("tvBoxList", entry.getJSONArray("tvBoxList"));
            list.put(item);
        }
        return BackendServer.ok(list);
    }

    /** tvBoxId, tvBoxName: renames one of the user's boxes */
    static Object updateTvBoxName(BackendServer.Request request) throws Exception {
        String boxId = request.require("tvBoxId");
        String name = request.require("tvBoxName");
        JSONArray added = userCusts(request);
        for (int i = 0; i < added.length(); i++) {
            JSONArray boxes = added.getJSONObject(i).getJSONArray("tvBoxList");
            for (int j = 0; j < boxes.length(); j++) {
                if (boxId.equals(boxes.getJSONObject(j).optString("boxId"))) {
                    boxes.getJSONObject(j).put("tvBoxName", name);
                    return BackendServer.ok("修改成功");
                }
            }
        }
        throw new BackendServer.Refused("20005", "终端不存在");
    }

    /** openId, custNo: removes the address and its boxes */
    static Object delTvBoxList(BackendServer.Request request) throws Exception {
        String custNo = request.require("custNo");
        JSONArray added = userCusts(request);
        for (int i = 0; i < added.length(); i++) {
            if (custNo.equals(added.getJSONObject(i).getString("custNo"))) {
                added.remove(i);
                return BackendServer.ok("删除成功");
            }
        }
        throw new BackendServer.Refused("20006", "该地址未添加");
    }

    // -------------------------------------------------- the set-top-box cloud (ret codes)

    private static JSONObject ret(int ret, String msg) throws Exception {
        JSONObject json = new JSONObject();
        json.put("ret", ret);
        json.put("ret_msg", msg);
        return json;
    }

    private static JSONObject stbAccounts() throws Exception {
        return BackendServer.store.getJSONObject("tvStbAccounts");
    }

    /** username: ret 0 while no account has that name */
    static Object nameIsUniqueness(BackendServer.Request request) throws Exception {
        return stbAccounts().has(request.require("username")) ? ret(9011, "用户名已存在") : ret(0, "用户名可用");
    }

    /** username, pwd: a new account, its password kept as md5(pwd) as login sends it */
    static Object register(BackendServer.Request request) throws Exception {
        String username = request.require("username");
        if (stbAccounts().has(username)) {
            return ret(9011, "用户名已存在");
        }
        JSONObject account = new JSONObject();
        account.put("pwd", BackendServer.md5(request.require("pwd")));
        account.put("user_id", 50001 + stbAccounts().length());
        stbAccounts().put(username, account);
        return ret(0, "注册成功");
    }

    /** account, pwd (md5): a new access token for the account */
    static Object login(BackendServer.Request request) throws Exception {
        String username = request.require("account");
        JSONObject account = stbAccounts().optJSONObject(username);
        if (account == null || !account.getString("pwd").equalsIgnoreCase(request.require("pwd"))) {
            return ret(9001, "账号或密码错误");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        STB_TOKENS.values().remove(username);
        STB_TOKENS.put(token, username);
        JSONObject json = ret(0, "登录成功");
        json.put("access_token", token);
        json.put("user_id", account.getInt("user_id"));
        return json;
    }

    /** The cards bound to the account of the accesstoken; null when the token is unknown (ret 9021). */
    private static JSONArray binds(BackendServer.Request request) throws Exception {
        String username = STB_TOKENS.get(request.param("accesstoken"));
        if (username == null) {
            return null;
        }
        JSONObject all = BackendServer.store.getJSONObject("tvBinds");
        if (!all.has(username)) {
            all.put(username, new JSONArray());
        }
        return all.getJSONArray(username);
    }

    private static int indexOf(JSONArray binds, String card) throws Exception {
        for (int i = 0; i < binds.length(); i++) {
            if (card.equals(binds.getJSONObject(i).getString("card"))) {
                return i;
            }
        }
        return -1;
    }

    static Object bindList(BackendServer.Request request) throws Exception {
        JSONArray binds = binds(request);
        if (binds == null) {
            return ret(9021, "token无效");
        }
        JSONObject json = ret(0, "成功");
        json.put("bind_list", binds);
        return json;
    }

    /** cacard: a box of one of the company's customers, bound to the token's account */
    static Object bindAccount(BackendServer.Request request) throws Exception {
        JSONArray binds = binds(request);
        if (binds == null) {
            return ret(9021, "token无效");
        }
        String card = request.require("cacard");
        boolean known = false;
        JSONArray custs = BackendServer.list("tvCusts");
        for (int i = 0; i < custs.length(); i++) {
            known |= box(custs.getJSONObject(i), card) != null;
        }
        if (!known) {
            return ret(9230, "机顶盒不存在");
        }
        if (indexOf(binds, card) >= 0) {
            return ret(9235, "已绑定该机顶盒");
        }
        if (binds.length() >= BIND_LIMIT) {
            return ret(9236, "绑定数量超出上限");
        }
        JSONObject bind = new JSONObject();
        bind.put("card", card);
        binds.put(bind);
        return ret(0, "绑定成功");
    }

    static Object cancelBind(BackendServer.Request request) throws Exception {
        JSONArray binds = binds(request);
        if (binds == null) {
            return ret(9021, "token无效");
        }
        int index = indexOf(binds, request.require("cacard"));
        if (index < 0) {
            return ret(9231, "未绑定该机顶盒");
        }
        binds.remove(index);
        return ret(0, "解绑成功");
    }
}
