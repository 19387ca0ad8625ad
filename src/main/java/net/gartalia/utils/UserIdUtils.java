/*
 * Keeps the app's signed-in session in step with a single sign-on server. It reads the open id and
 * token pair from SharedPreferencesUtil and the cached user from the LitePal UserInfoBeanItem
 * table, then asks the server whether the session is still valid. When the server reports
 * security_005 it refreshes the token pair, and on other security_ or sso_ codes it wipes the
 * local session. Status checks are throttled by the stored check_login_time, which each code 0
 * status reply moves 5 * 60 past now(). Every network call runs in an AsyncTask whose
 * onPostExecute handles the reply on the main thread, so callbacks and dialogs fire there.
 */
package net.gartalia.utils;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.bririvio.main.tools.SharedPreferencesUtil;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.gartalia.AppConstants;
import net.gartalia.AppContext;
import net.gartalia.Interfaces.HttpInterface;
import net.gartalia.Interfaces.LoginInterfaces;
import net.gartalia.activity.LoginActivity;
import net.gartalia.bean.UserInfoBeanItem;
import net.gartalia.utils.http.GartaliaHttpUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;
import org.cylerex.utils.DatetimeUtils;

public class UserIdUtils {

    /**
     * Single shared instance; the inner task classes are non-static, so every task reaches this
     * instance's methods and its refreshTasks field.
     */
    static UserIdUtils userIdUtils;

    /**
     * Creates the instance on the first call and hands back that same object on every later call.
     */
    public static UserIdUtils getInstence() {
        if (userIdUtils == null) {
            userIdUtils = new UserIdUtils();
        }
        return userIdUtils;
    }

    /**
     * Resolves the current user for a callback. With no stored open id it fails at once. Otherwise
     * it asks the server through checkIsLoginTask when the throttle time has passed, or answers
     * straight from the cache. Example: a stored check_login_time of 1000 with now() returning
     * 1200 sends a request; now() returning 900 reads the cache. A null userInfoBack still lets
     * the server path run, and that path can wipe the session.
     */
    public void checkLogin(final Context context, final UserInfoBack userInfoBack) {
        if (getOpenId() != null) {
            String check_login_time_String = SharedPreferencesUtil.getInstance().getString("check_login_time");
            long check_time = 0;
            // A missing or empty stored time leaves check_time at 0, so any positive now() forces
            // a server check.
            if (!"".equals(check_login_time_String) && check_login_time_String != null) {
                check_time = Long.parseLong(check_login_time_String);
            }
            if (DatetimeUtils.now() > check_time) {
                checkIsLoginTask checkIsLoginTask = new checkIsLoginTask(context, userInfoBack);
                checkIsLoginTask.execute();
            } else {
                // Inside the throttle window no request is made; the first row of the local user
                // table stands in for the server's answer, and an empty table is reported as not
                // logged in.
                List<UserInfoBeanItem> infoBeanItems = DataSupport.findAll(UserInfoBeanItem.class);
                if (userInfoBack != null) {
                    if (!"".equals(infoBeanItems) && infoBeanItems.size() > 0) {
                        userInfoBack.success(infoBeanItems.get(0));
                    } else {
                        userInfoBack.fail("未登录");
                    }
                }
            }
        } else if (userInfoBack != null) {
            userInfoBack.fail("未登录");
        }
    }

    /**
     * Callback-free variant: it only starts checkIsLoginTasks once the throttle time has passed,
     * and otherwise does nothing. Unlike the overload above it does not test for an open id first.
     * Any exception, including one from parsing the stored time, is caught and printed.
     */
    public void checkLogin(final Context context) {
        try {
            String check_login_time_String = SharedPreferencesUtil.getInstance().getString("check_login_time");
            long check_time = 0;
            if (!"".equals(check_login_time_String) && check_login_time_String != null) {
                check_time = Long.parseLong(check_login_time_String);
            }
            if (DatetimeUtils.now() > check_time) {
                checkIsLoginTasks checkIsLoginTasks = new checkIsLoginTasks(context);
                checkIsLoginTasks.execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Status query whose reply changes stored state or shows dialogs but reports to no caller; on
     * security_005 it starts refreshTaskes, the matching callback-free refresh.
     */
    class checkIsLoginTasks extends AsyncTask<Object, Object, Object> {
        Context context;
        String result;

        public checkIsLoginTasks(Context context) {
            this.context = context;
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            try {
                // Posts with no parameters. A thrown exception leaves result null, so the JSON
                // parse in onPostExecute throws and is swallowed, and nothing changes.
                result = GartaliaHttpUtils.newPost("https://sso.auth.example/v2/status/login", null);
            } catch (Exception e) {

            }
            return result;
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            try {
                JSONObject jsonObject = new JSONObject((String) result);
                String code = jsonObject.optString("code");
                jsonObject.optString("data");
                // Code 0 means the session is valid: the next check is pushed 5 * 60 past now(),
                // so checkLogin calls inside that window send no request. Example: now() = 1000
                // stores "1300".
                if ("0".equals(code)) {
                    SharedPreferencesUtil.getInstance().setString("check_login_time", "" + (DatetimeUtils.now() + 5 * 60));
                } else if ("security_005".equals(code)) {
                    refreshTaskes refreshTasks = new refreshTaskes(context);
                    refreshTasks.execute();
                } else if ("sso_011".equals(code)) {
                    // For sso_011 the local data is kept. The dialog appears only while
                    // AppContext.isShowDialog is true, and confirming it opens LoginActivity.
                    if (AppContext.isShowDialog) {
                        DialogsUtils.getInstance().showUpdateDialog(context, "你的账号已经在另一台手机登录了智慧昆山。如非本人操作，则密码可能已泄露，建议重新登录并及时修改密码。", new LoginInterfaces() {
                            @Override
                            public void logins(boolean flag) {
                                if (flag) {
                                    Intent intent = new Intent(context, LoginActivity.class);
                                    context.startActivity(intent);
                                }
                            }
                        });
                    }
                } else if (!"security_005".equals(code) && code.startsWith("security_")) {
                    if (getOpenId() != null) {
                        CleanAppInfo(context);
                        DialogsUtils.getInstance().showUpdateDialog(context, "您的登录状态异常，请重新登录", new LoginInterfaces() {
                            @Override
                            public void logins(boolean flag) {
                                if (flag) {
                                    Intent intent = new Intent(context, LoginActivity.class);
                                    context.startActivity(intent);
                                }
                            }
                        });
                    }
                } else if (!"sso_011".equals(code) && code.startsWith("sso_")) {
                    if (getOpenId() != null) {
                        CleanAppInfo(context);
                        DialogsUtils.getInstance().showUpdateDialog(context, "您的登录状态异常，请重新登录", new LoginInterfaces() {
                            @Override
                            public void logins(boolean flag) {
                                if (flag) {
                                    Intent intent = new Intent(context, LoginActivity.class);
                                    context.startActivity(intent);
                                }
                            }
                        });
                    }
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Logs the user out locally. It deletes every cached UserInfoBeanItem row, writes null over
     * the identity and token keys, and writes now() into gartalia_uc_bindList and
     * gartalia_mobileTV_card. It then resets the teacher flags and stored strings and stops push
     * delivery through JPushInterface.
     */
    public void CleanAppInfo(Context context) {
        List<UserInfoBeanItem> infoBeanItems = DataSupport.findAll(UserInfoBeanItem.class);
        // The null and size checks let an empty or null list go straight on to the preference
        // reset.
        if (infoBeanItems != null && infoBeanItems.size() > 0) {
            for (int i = 0; i < infoBeanItems.size(); i++) {
                infoBeanItems.get(i).delete();
            }
        }
        SharedPreferencesUtil.getInstance().setUserInfoId("userId", null);
        SharedPreferencesUtil.getInstance().setString("newUserId", null);
        SharedPreferencesUtil.getInstance().setString("realName", null);
        SharedPreferencesUtil.getInstance().setString("CardNo", null);

        SharedPreferencesUtil.getInstance().setString("refresh_token", null);
        SharedPreferencesUtil.getInstance().setString("access_token", null);
        SharedPreferencesUtil.getInstance().setString("open_id", null);

        SharedPreferencesUtil.getInstance().setString("gartalia_uc_bindList", DatetimeUtils.now() + "");
        SharedPreferencesUtil.getInstance().setString("gartalia_mobileTV_card", DatetimeUtils.now() + "");
        SharedPreferencesUtil.getInstance().setString("TV_card", "");
        SharedPreferencesUtil.getInstance().setBooleanType("isTeacher", false);
        SharedPreferencesUtil.getInstance().setBooleanType("isNoTeacher", false);
        SharedPreferencesUtil.getInstance().setString("teacherInfo", null);
        SharedPreferencesUtil.getInstance().setBooleanType("teacherFlag", false);

        SharedPreferencesUtil.getInstance().setString("80014", "");
        // teacherInfo is written twice; this later write leaves it as the empty string.
        SharedPreferencesUtil.getInstance().setString("teacherInfo", "");
        //停止推送
        JPushInterface.stopPush(context.getApplicationContext());
    }

    // Stores the token expiry: JWT lifetime (exp - iat) less three minutes
    public void setTokenTime(String token) {
        try {
            // A null or empty token, or one that does not split into exactly three dot-separated
            // parts, leaves access_token_time unchanged. Only the middle part, the JWT payload, is
            // decoded, using the URL-safe Base64 alphabet.
            if (!"".equals(token) && token != null) {
                String[] tokens = token.split("\\.");
                if (tokens.length == 3) {
                    String string = new String(Base64.decode(tokens[1], Base64.URL_SAFE | Base64.NO_WRAP));
                    if (!"".equals(string)) {
                        JSONObject jsonObject = new JSONObject(string);
                        // A missing exp or iat reads as 0 through optLong. Example: iat 100 and
                        // exp 3700 give 3600 - 180 = 3420, stored as now() + 3420. A lifetime of
                        // 120 gives -60, which is clamped to 0, so the stored time is now()
                        // itself.
                        long ltimes = jsonObject.optLong("exp") - jsonObject.optLong("iat") - 3 * 60;
                        if (ltimes <= 0) {
                            ltimes = 0;
                        }
                        SharedPreferencesUtil.getInstance().setString("access_token_time", "" + (DatetimeUtils.now() + ltimes));
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while decoding or parsing falls back to an expiry of now() + 5 * 60.
            SharedPreferencesUtil.getInstance().setString("access_token_time", (DatetimeUtils.now() + 5 * 60) + "");
        }
    }

    /**
     * Returns null for a missing, empty or unreadable open id, so callers only test for null. The
     * rest of the class treats a non-null result as the sign of a session worth checking or
     * wiping.
     */
    public String getOpenId() {
        try {
            String open_id = SharedPreferencesUtil.getInstance().getString("open_id");
            if (!"".equals(open_id) && open_id != null) {
                return open_id;
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    /**
     * First cached user row, or null when the table is empty or the query throws.
     */
    public UserInfoBeanItem getUserInfoBeanItem() {
        try {
            List<UserInfoBeanItem> infoBeanItems = DataSupport.findAll(UserInfoBeanItem.class);
            if (!"".equals(infoBeanItems) && infoBeanItems.size() > 0) {
                return infoBeanItems.get(0);
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    /**
     * Unlike getOpenId, the token getters return the empty string instead of null when nothing is
     * stored, so the refresh request always sends a non-null token value.
     */
    public String getRereshToken() {
        String refresh_token = SharedPreferencesUtil.getInstance().getString("refresh_token");
        if (!"".equals(refresh_token) && refresh_token != null) {
            return refresh_token;
        }
        return "";
    }

    public String getAccessToken() {
        String access_token = SharedPreferencesUtil.getInstance().getString("access_token");
        if (!"".equals(access_token) && access_token != null) {
            return access_token;
        }
        return "";
    }

    /**
     * Last refresh started through refreshToken. Only those overloads write it, and they use it to
     * detect a refresh that is still running. Refreshes started inside checkIsLoginTask are local
     * objects and never land here.
     */
    refreshTask refreshTasks = null;

    /**
     * Starts a refresh unless the stored task is running and not cancelled. A finished, cancelled
     * or absent task is replaced by a new one.
     */
    public void refreshToken(Context context) {
        if (refreshTasks != null && !refreshTasks.isCancelled() && refreshTasks.getStatus() == AsyncTask.Status.RUNNING) {
            // the running refresh stores the new tokens when it finishes
        } else {
            refreshTasks = new refreshTask(context);
            refreshTasks.execute();
        }
    }

    /**
     * Same check with a user callback. When a refresh is already running, the passed userInfoBack
     * is not attached to it and gets no answer from this call.
     */
    public void refreshToken(Context context, UserInfoBack userInfoBack) {
        if (refreshTasks != null && !refreshTasks.isCancelled() && refreshTasks.getStatus() == AsyncTask.Status.RUNNING) {
            // the running refresh stores the new tokens when it finishes
        } else {
            refreshTasks = new refreshTask(context, userInfoBack);
            refreshTasks.execute();
        }
    }

    /**
     * When a refresh is running, this caller is chained onto it. The task's httpInterface is
     * replaced by a wrapper that first notifies the previous listener, then this one. With three
     * callers arriving during one refresh the wrappers nest, so replies go out in arrival order.
     * If the running task was built with a UserInfoBack, running is null and the wrapper forwards
     * only to the new caller.
     */
    public void refreshToken(Context context, final HttpInterface httpInterface) {
        if (refreshTasks != null && !refreshTasks.isCancelled() && refreshTasks.getStatus() == AsyncTask.Status.RUNNING) {
            // the running refresh stores the new tokens when it finishes, and answers this caller too
            final HttpInterface running = refreshTasks.httpInterface;
            refreshTasks.httpInterface = new HttpInterface() {
                @Override
                public void success(String msg) {
                    if (running != null) {
                        running.success(msg);
                    }
                    httpInterface.success(msg);
                }

                @Override
                public void fail(String msg) {
                    if (running != null) {
                        running.fail(msg);
                    }
                    httpInterface.fail(msg);
                }
            };
        } else {
            refreshTasks = new refreshTask(context, httpInterface);
            refreshTasks.execute();
        }
    }

    /**
     * Token refresh that reports to a UserInfoBack, to an HttpInterface, or to neither, depending
     * on the constructor; each constructor sets at most one of the two fields.
     */
    class refreshTask extends AsyncTask<Object, Object, Object> {
        Context context;
        String result = null;
        UserInfoBack userInfoBack = null;
        HttpInterface httpInterface = null;

        public refreshTask(Context context) {
            this.context = context;
        }

        public refreshTask(Context context, UserInfoBack userInfoBack) {
            this.context = context;
            this.userInfoBack = userInfoBack;
        }

        public refreshTask(Context context, HttpInterface httpInterface) {
            this.context = context;
            this.httpInterface = httpInterface;
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // The open id and refresh token are read on the worker thread when the task runs, not
            // when it is created.
            String open_id = getOpenId();
            String refresh_token = getRereshToken();
            // TreeMap keeps the form fields in key order; a null open id is still put into the
            // map.
            Map<String, String> map = new TreeMap<>();
            map.put("project", AppConstants.PROJECT);
            map.put("platform", "app");
            map.put("open_id", open_id);
            map.put("token", refresh_token);
            // A cancel before the request skips it and returns null.
            if (isCancelled()) {
                Log.i("task", "取消了1");
                return null;
            } else {
                try {
                    result = GartaliaHttpUtils.newPost("https://sso.auth.example/v2/token/refresh", map);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return result;
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            super.onProgressUpdate(values);
            if (isCancelled()) {
                Log.i("task", "取消了2");
            }
        }

        @Override
        protected void onPostExecute(Object object) {
            super.onPostExecute(object);
            try {
                if (isCancelled()) {
                    Log.i("task", "取消了3");
                    return;
                } else {
                    // An empty or null reply fails both kinds of caller, but only the UserInfoBack
                    // path also wipes the local session.
                    if ("".equals(object) || object == null) {
                        if (httpInterface != null) {
                            httpInterface.fail("无数据");
                        }
                        if (userInfoBack != null) {
                            CleanAppInfo(context);
                            userInfoBack.fail("未登录");
                        }
                        return;
                    }
                    JSONObject jsonObject = new JSONObject((String) object);
                    String code = jsonObject.optString("code");
                    String data = jsonObject.optString("data");
                    // Code 0: the new token pair is stored before the callbacks run, so an
                    // HttpInterface caller that reads getAccessToken sees the new value. The
                    // UserInfoBack is not answered directly; a fresh status check answers it. The
                    // expiry key is written last, after the callbacks.
                    if ("0".equals(code)) {
                        JSONObject data_object = new JSONObject(data);
                        String refresh_token = data_object.optString("refresh_token");
                        String access_token = data_object.optString("access_token");
                        SharedPreferencesUtil.getInstance().setString("refresh_token", refresh_token);
                        SharedPreferencesUtil.getInstance().setString("access_token", access_token);
                        if (httpInterface != null) {
                            httpInterface.success(access_token);
                        }
                        if (userInfoBack != null) {
                            checkIsLoginTask checkIsLoginTask = new checkIsLoginTask(context, userInfoBack);
                            checkIsLoginTask.execute();
                        }
                        setTokenTime(access_token);
                    } else if ("sso_011".equals(code)) {
                        if (httpInterface != null) {
                            httpInterface.fail(data);
                        }
                        if (userInfoBack != null) {
                            userInfoBack.showLoginDialog("你的账号已经在另一台手机登录了智慧昆山。如非本人操作，则密码可能已泄露，建议重新登录并及时修改密码。");
                        }
                    } else if ("security_005".equals(code)) {
                        if (userInfoBack != null) {
                            CleanAppInfo(context);
                            userInfoBack.showLoginDialog("由于长时间未登录，您的登录状态已取消");
                        }
                        if (httpInterface != null) {
                            httpInterface.fail(data);
                        }

                    } else if (!"security_005".equals(code) && code.startsWith("security_")) {
                        if (getOpenId() != null) {
                            CleanAppInfo(context);
                            DialogsUtils.getInstance().showUpdateDialog(context, "您的登录状态异常，请重新登录", new LoginInterfaces() {
                                @Override
                                public void logins(boolean flag) {
                                    if (flag) {
                                        Intent intent = new Intent(context, LoginActivity.class);
                                        context.startActivity(intent);
                                    }
                                }
                            });
                        }
                    } else if (!"sso_011".equals(code) && code.startsWith("sso_")) {
                        if (getOpenId() != null) {
                            CleanAppInfo(context);
                            DialogsUtils.getInstance().showUpdateDialog(context, "您的登录状态异常，请重新登录", new LoginInterfaces() {
                                @Override
                                public void logins(boolean flag) {
                                    if (flag) {
                                        Intent intent = new Intent(context, LoginActivity.class);
                                        context.startActivity(intent);
                                    }
                                }
                            });
                        }
                    } else {
                        if (httpInterface != null) {
                            httpInterface.fail(data);
                        }
                        List<UserInfoBeanItem> infoBeanItems = UserInfoBeanItem.findAll(UserInfoBeanItem.class);
                        if (userInfoBack != null) {
                            if (infoBeanItems.size() > 0) {
                                userInfoBack.success(infoBeanItems.get(0));
                            } else {
                                userInfoBack.fail("未登录");
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                if (httpInterface != null) {
                    httpInterface.fail("无数据");
                }
                List<UserInfoBeanItem> infoBeanItems = UserInfoBeanItem.findAll(UserInfoBeanItem.class);
                if (userInfoBack != null) {
                    if (infoBeanItems.size() > 0) {
                        userInfoBack.success(infoBeanItems.get(0));
                    } else {
                        userInfoBack.fail("未登录");
                    }
                }
            }
        }
    }

    /**
     * Callback-free refresh started by checkIsLoginTasks. It sends the same request as refreshTask
     * but reports only through stored state and dialogs.
     */
    class refreshTaskes extends AsyncTask<Object, Object, Object> {
        Context context;
        String result = null;

        public refreshTaskes(Context context) {
            this.context = context;
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            String open_id = getOpenId();
            String refresh_token = getRereshToken();
            Map<String, String> map = new TreeMap<>();
            map.put("project", AppConstants.PROJECT);
            map.put("platform", "app");
            map.put("open_id", open_id);
            map.put("token", refresh_token);
            if (isCancelled()) {
                Log.i("task", "取消了1");
                return null;
            } else {
                try {
                    result = GartaliaHttpUtils.newPost("https://sso.auth.example/v2/token/refresh", map);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return result;
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            super.onProgressUpdate(values);
            if (isCancelled()) {
                Log.i("task", "取消了2");
            }
        }

        @Override
        protected void onPostExecute(Object object) {
            super.onPostExecute(object);
            try {
                if (isCancelled()) {
                    Log.i("task", "取消了3");
                    return;
                } else {
                    // An empty or failed request is ignored, and the old tokens stay in place.
                    if ("".equals(object) || object == null) {
                        return;
                    }
                    JSONObject jsonObject = new JSONObject((String) object);
                    String code = jsonObject.optString("code");
                    String data = jsonObject.optString("data");
                    if ("0".equals(code)) {
                        JSONObject data_object = new JSONObject(data);
                        String refresh_token = data_object.optString("refresh_token");
                        String access_token = data_object.optString("access_token");
                        SharedPreferencesUtil.getInstance().setString("refresh_token", refresh_token);
                        SharedPreferencesUtil.getInstance().setString("access_token", access_token);
                        // On success both the token pair and its expiry are stored, with no
                        // further status check.
                        setTokenTime(access_token);
                    } else if ("security_005".equals(code)) {
                        if (getOpenId() != null) {
                            CleanAppInfo(context);
                            DialogsUtils.getInstance().showUpdateDialog(context, "由于长时间未登录，您的登录状态已取消", new LoginInterfaces() {
                                @Override
                                public void logins(boolean flag) {
                                    if (flag) {
                                        Intent intent = new Intent(context, LoginActivity.class);
                                        context.startActivity(intent);
                                    }
                                }
                            });
                        }

                    } else if ("sso_011".equals(code)) {
                        if (getOpenId() != null) {
                            CleanAppInfo(context);
                            DialogsUtils.getInstance().showUpdateDialog(context, "你的账号已经在另一台手机登录了智慧昆山。如非本人操作，则密码可能已泄露，建议重新登录并及时修改密码。", new LoginInterfaces() {
                                @Override
                                public void logins(boolean flag) {
                                    if (flag) {
                                        Intent intent = new Intent(context, LoginActivity.class);
                                        context.startActivity(intent);
                                    }
                                }
                            });
                        }
                    } else if (!"security_005".equals(code) && code.startsWith("security_")) {
                        if (getOpenId() != null) {
                            CleanAppInfo(context);
                            DialogsUtils.getInstance().showUpdateDialog(context, "您的登录状态异常，请重新登录", new LoginInterfaces() {
                                @Override
                                public void logins(boolean flag) {
                                    if (flag) {
                                        Intent intent = new Intent(context, LoginActivity.class);
                                        context.startActivity(intent);
                                    }
                                }
                            });
                        }
                    } else if (!"sso_011".equals(code) && code.startsWith("sso_")) {
                        if (getOpenId() != null) {
                            CleanAppInfo(context);
                            DialogsUtils.getInstance().showUpdateDialog(context, "您的登录状态异常，请重新登录", new LoginInterfaces() {
                                @Override
                                public void logins(boolean flag) {
                                    if (flag) {
                                        Intent intent = new Intent(context, LoginActivity.class);
                                        context.startActivity(intent);
                                    }
                                }
                            });
                        }
                    }
                }
            } catch (JSONException e) {
                // Bad JSON is only printed. When the data field of a code 0 reply fails to parse,
                // no tokens are written.
                e.printStackTrace();
            }
        }
    }

    /**
     * Status query that answers a UserInfoBack; checkLogin and a successful refreshTask both start
     * it. Each outcome ends in a callback, in a refresh that answers later, or in a wipe with the
     * shared dialog.
     */
    class checkIsLoginTask extends AsyncTask<Object, Object, Object> {
        Context context;
        UserInfoBack userInfoBack = null;
        String result;

        public checkIsLoginTask(Context context, UserInfoBack userInfoBack) {
            this.context = context;
            this.userInfoBack = userInfoBack;
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            try {
                result = GartaliaHttpUtils.newPost("https://sso.auth.example/v2/status/login", null);
            } catch (Exception e) {

            }
            return result;
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            try {
                JSONObject jsonObject = new JSONObject((String) result);
                String code = jsonObject.optString("code");
                jsonObject.optString("data");
                // Code 0 renews the throttle by 5 * 60 and answers with the cached user; no user
                // data is taken from the reply itself.
                if ("0".equals(code)) {
                    SharedPreferencesUtil.getInstance().setString("check_login_time", "" + (DatetimeUtils.now() + 5 * 60));
                    List<UserInfoBeanItem> infoBeanItems = DataSupport.findAll(UserInfoBeanItem.class);
                    if (userInfoBack != null) {
                        if (infoBeanItems != null && infoBeanItems.size() > 0) {
                            userInfoBack.success(infoBeanItems.get(0));
                        } else {
                            userInfoBack.fail("未登录");
                        }
                    }
                } else if ("security_005".equals(code)) {
                    // security_005 hands the same callback to a new refreshTask, which on success
                    // starts another status check, so the cycle repeats for as long as the status
                    // reply stays security_005. This task is local and bypasses the refreshTasks
                    // slot and its running check.
                    refreshTask refreshTasks = new refreshTask(context, userInfoBack);
                    refreshTasks.execute();
                } else if ("sso_011".equals(code)) {
                    // sso_011 wipes the session through the shared instance, then asks the caller
                    // to show the message.
                    UserIdUtils.getInstence().CleanAppInfo(context);
                    userInfoBack.showLoginDialog("你的账号已经在另一台手机登录了智慧昆山。如非本人操作，则密码可能已泄露，建议重新登录并及时修改密码。");
                } else if (!"security_005".equals(code) && code.startsWith("security_")) {
                    if (getOpenId() != null) {
                        CleanAppInfo(context);
                        DialogsUtils.getInstance().showUpdateDialog(context, "您的登录状态异常，请重新登录", new LoginInterfaces() {
                            @Override
                            public void logins(boolean flag) {
                                if (flag) {
                                    Intent intent = new Intent(context, LoginActivity.class);
                                    context.startActivity(intent);
                                }
                            }
                        });
                    }
                } else if (!"sso_011".equals(code) && code.startsWith("sso_")) {
                    if (getOpenId() != null) {
                        CleanAppInfo(context);
                        DialogsUtils.getInstance().showUpdateDialog(context, "您的登录状态异常，请重新登录", new LoginInterfaces() {
                            @Override
                            public void logins(boolean flag) {
                                if (flag) {
                                    Intent intent = new Intent(context, LoginActivity.class);
                                    context.startActivity(intent);
                                }
                            }
                        });
                    }
                } else {
                    // Any other code, including a missing one, answers from the cache without
                    // changing stored state.
                    List<UserInfoBeanItem> infoBeanItems = DataSupport.findAll(UserInfoBeanItem.class);
                    if (infoBeanItems != null && infoBeanItems.size() > 0) {
                        userInfoBack.success(infoBeanItems.get(0));
                    } else {
                        userInfoBack.fail("未登录");
                    }
                }
            } catch (Exception e) {
                // A null or unparseable reply, or an exception thrown in a branch above, falls
                // back to the cached user; with no callback there is nothing to answer.
                if (userInfoBack == null) {
                    return;
                }
                List<UserInfoBeanItem> infoBeanItems = DataSupport.findAll(UserInfoBeanItem.class);
                if (infoBeanItems != null && infoBeanItems.size() > 0) {
                    userInfoBack.success(infoBeanItems.get(0));
                } else {
                    userInfoBack.fail("未登录");
                }
            }
        }
    }

    /**
     * Callback for session checks: success carries the cached user row, fail carries a short
     * message, and showLoginDialog passes a message for the caller to present.
     */
    public interface UserInfoBack {
        public void success(UserInfoBeanItem userInfo);

        public void fail(String text);

        public void showLoginDialog(String text);
    }


}
