/*
 * Connects a Cordova web page to the app's native account features: app and device info, login
 * state, user and real-name profile data, TV and third-party binding lists, and third-party
 * account binding. execute dispatches each action. Most paths first call UserIdUtils.checkLogin.
 * When no user is signed in, they launch LoginActivity for a result under a request code, and
 * onActivityResult maps that code back to the same method with themTimes or isLogin set, so a
 * second failure reports an error instead of opening the login screen again. Real-name data comes
 * from SharedPreferences first, and otherwise from a family-info request in getFamilyInfoTask,
 * whose result may open family, authentication or gesture screens before callBack answers. Request
 * parameters and the current CallbackContext live in fields, so each action must store them before
 * its login round trip, and a later action overwrites them.
 */
package net.gartalia.plugins;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bririvio.main.tools.FileUtil;
import com.bririvio.main.tools.SharedPreferencesUtil;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.gartalia.AppContext;
import net.gartalia.Interfaces.InfoInterfaces;
import net.gartalia.Interfaces.LoginInterfaces;
import net.gartalia.activity.ChoiceAuthenticationModeActivity;
import net.gartalia.activity.LoginActivity;
import net.gartalia.activity.NewMainActivity;
import net.gartalia.activity.PersonalActivity;
import net.gartalia.bean.CacheDataBean;
import net.gartalia.bean.FamilyInfoBean;
import net.gartalia.bean.NewModuleBeanItem;
import net.gartalia.bean.UserInfoBeanItem;
import net.gartalia.personcenter.AddFamilyActivity;
import net.gartalia.personcenter.GestureViewActivity;
import net.gartalia.personcenter.MyFamilyActivity;
import net.gartalia.utils.CacheUtils;
import net.gartalia.utils.DateUtils;
import net.gartalia.utils.DialogsUtils;
import net.gartalia.utils.PluginCallBackUtils;
import net.gartalia.utils.UserIdUtils;
import net.gartalia.utils.http.GartaliaHttpErrorException;
import net.gartalia.utils.http.GartaliaHttpUtils;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.cylerex.utils.DatetimeUtils;
import org.cylerex.utils.JsonUtils;

/**
 * Most actions finish asynchronously, from login callbacks, activity results or AsyncTask
 * completions, rather than inside execute itself; execute only returns true to say the action was
 * accepted.
 */
@SuppressWarnings("ALL")
public class UserPlugin extends CordovaPlugin {

    /**
     * Holds the context of the most recent execute call, because the assignment in execute writes
     * this static field. Every helper method and both tasks reply through it. A reply to an
     * earlier action that finishes after a newer execute call therefore goes to the newer caller.
     */
    public static CallbackContext callbackContext;
    /**
     * Refreshed from cordova.getActivity() on each execute, then used for intents, dialogs and
     * login checks in all the helpers.
     */
    Activity activity;
    /**
     * uid, type, smallType, thirdId and tag are copied from the bindThirdInfo arguments.
     * bindThirdInfo can then rebuild the request when it runs again after the login round trip
     * under request code 1001.
     */
    String uid;
    String type;
    String smallType;
    String thirdId;
    String tag;
    /**
     * Passed as the second argument to the cache lookups. It is true only when the caller sent
     * useCache "0", and false when the argument is missing or holds any other value.
     */
    boolean flag=false;
    /**
     * Kept so the retry under request code 10 calls BaseuserInfo with the same value the page
     * sent.
     */
    String forceRealName;
    /**
     * Sent to ChoiceAuthenticationModeActivity as the "accFlag" extra. It is "zhks" or "xzsp"
     * depending on which fetchRealPersonInfo action ran last, and null before either has run.
     */
    String accFlag=null;
    /**
     * Only "1" makes the three-argument callBack demand gesture or biometric verification. The
     * value is kept so the retries under codes 10, 101, 102 and 1002 reuse what the page sent.
     */
    String needAuth="0";
    /**
     * Kept for the retry under request code 9, which calls NewuserInfo again with this value.
     */
    String needRealID;
    /**
     * Collects every map passed to the three-argument callBack, so the same fields can be sent
     * once the gesture screen returns under 1002. Nothing here ever clears it, so keys from an
     * earlier call remain unless a later map overwrites them.
     */
    Map<String, String> maps=new HashMap<>();
    @Override
    public boolean execute(String action, CordovaArgs args, CallbackContext callbackContext) throws JSONException {
        this.callbackContext = callbackContext;
         activity = cordova.getActivity();
        // The result is sent from the thread pool. The Runnable captures the callbackContext
        // parameter, not the static field, so it answers this call even if another execute arrives
        // first.
        if ("appVersion".equals(action)) {
            JSONObject jo = new JSONObject();
            jo.put("version", FileUtil.getappVersion(activity));
            final PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, jo.toString());
            cordova.getThreadPool().execute(new Runnable() {
                public void run() {
                    callbackContext.sendPluginResult(pluginResult);
                }
            });
            return true;
        } else if ("appInfo".equals(action)) {
            JSONObject jo = new JSONObject();
            // Builds the device id from DateUtils.getUUID, the model and OS release from Build,
            // and the app version from FileUtil, all returned as one JSON string.
            String deviceUUID=DateUtils.getUUID();
            jo.put("deviceId", deviceUUID);
            jo.put("model", Build.MODEL);
            jo.put("systemVersion",Build.VERSION.RELEASE);
            jo.put("version", FileUtil.getappVersion(activity));
            final PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, jo.toString());
            cordova.getThreadPool().execute(new Runnable() {
                public void run() {
                    callbackContext.sendPluginResult(pluginResult);
                }
            });
            return true;
        } else if ("isLogin".equals(action)) {
            // Always answers OK with a boolean. It is true only when checkLogin succeeds with a
            // nonzero user id. A zero id, a login-dialog request or a failure all give false, and
            // no dialog or login screen is shown.
            UserIdUtils.getInstence().checkLogin(activity, new UserIdUtils.UserInfoBack() {
                @Override
                public void success(UserInfoBeanItem userInfoBeanItem) {
                    if (userInfoBeanItem.getUser_id() != 0) {

                        cordova.getThreadPool().execute(new Runnable() {
                            public void run() {
                                callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, true));
                            }
                        });
                    } else {
                        cordova.getThreadPool().execute(new Runnable() {
                            public void run() {
                                callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, false));
                            }
                        });
                    }
                }

                @Override
                public void showLoginDialog(String s) {
                    cordova.getThreadPool().execute(new Runnable() {
                        public void run() {
                            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, false));
                        }
                    });
                }

                @Override
                public void fail(String s) {
                    cordova.getThreadPool().execute(new Runnable() {
                        public void run() {
                            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, false));
                        }
                    });
                }
            });
            return true;
        } else if ("enterUserCenter".equals(action)) {
            // getJSONObject throws JSONException when argument 0 is missing or is not an object. A
            // type matching none of the three pages still returns true but sends no result.
            JSONObject jsonObject = args.getJSONObject(0);
            String pageType = jsonObject.optString("type");
            if ("userCenter_1".equals(pageType)) {
                // With FLAG_ACTIVITY_CLEAR_TASK, NewMainActivity starts as the only activity in a
                // new task, and the extra index 3 is passed to it. The page is told true right
                // away.
                Intent intent = new Intent(activity, NewMainActivity.class);//清空任务栈
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("index", 3);
                activity.startActivity(intent);
                cordova.getThreadPool().execute(new Runnable() {
                    public void run() {
                        callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, true));
                    }
                });
            } else if ("userCenter_2".equals(pageType)) {
                final Intent intent = new Intent(activity, PersonalActivity.class);
                activity.startActivity(intent);
                cordova.getThreadPool().execute(new Runnable() {
                    public void run() {
                        callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, true));
                    }
                });
            } else if ("LoginView".equals(pageType)) {
                // The login screen's outcome is not sent here. onActivityResult handles code 8 by
                // checking login again and sending true or false.
                final Intent intent = new Intent(activity, LoginActivity.class);
                cordova.setActivityResultCallback(this);
                cordova.startActivityForResult(this, intent, 8);
            }
            return true;
        } else if ("getUserInfo".equals(action)) {
            // Passing false means a missing login opens LoginActivity under code 6 rather than
            // failing straight away.
            userInfo(false);
            return true;
        } else if("fetchRealPersonInfoForZHKS".equals(action)){
            // The two real-person actions differ only in accFlag. If argument 0 is not a JSON
            // object, needAuth becomes "0". An object without needAuth yields "" from optString,
            // which callBack treats like "0", since only "1" starts verification.
            accFlag="zhks";
            if(args.isNull(0)){
                needAuth="0";

            }else {
                JSONObject jsonObject = args.optJSONObject(0);
                if (jsonObject != null && !"".equals(jsonObject)) {
                    needAuth = jsonObject.optString("needAuth");
                }else {
                    needAuth="0";
                }
            }
            // themTimes 0 marks the first attempt, so a missing login opens LoginActivity under
            // code 101.
            BaseRealUserInfo(0,needAuth);
            return true;
        } else if("fetchRealPersonInfoForXZSP".equals(action)){
            accFlag="xzsp";
            if(args.isNull(0)){

                needAuth="0";

            }else {
                JSONObject jsonObject = args.optJSONObject(0);
                if (jsonObject != null && !"".equals(jsonObject)) {
                    needAuth = jsonObject.optString("needAuth");
                }else {
                    needAuth="0";
                }
            }
            BaseRealUserInfo(0,needAuth);
            return true;
        }else if("fetchBaseUserInfo".equals(action)){
            JSONObject jsonObject = args.getJSONObject(0);
            // Unlike the real-person actions, this one requires argument 0. Missing keys become
            // "", so any forceRealName other than "1" returns whatever name and card number are
            // cached, even when empty.
            forceRealName = jsonObject.optString("forceRealName");
            needAuth = jsonObject.optString("needAuth");
            BaseuserInfo(forceRealName,0,needAuth);
            return true;
        }else if("getNewUserInfo".equals(action)){
            JSONObject jsonObject = args.getJSONObject(0);
            needRealID = jsonObject.optString("needRealID");
            // isLogin false and themTimes 0 allow one login round trip under code 9 before
            // failures are reported to the page.
            NewuserInfo(needRealID,false,0);
            return true;
        } else if ("getTVBindList".equals(action)) {
            // For example, {"useCache":"0"} sets flag true, while {"useCache":"1"} or no argument
            // at all sets it false.
            if(args.isNull(0)){
                flag=false;
            }else {
                JSONObject jsonObject = args.getJSONObject(0);
                String useCache = jsonObject.optString("useCache");
                if("0".equals(useCache)){
                    flag=true;
                }else {
                    flag=false;
                }
            }
            UserIdUtils.getInstence().checkLogin(activity, new UserIdUtils.UserInfoBack() {
                @Override
                public void success(final UserInfoBeanItem userInfoBeanItem) {
                    // The open id is checked separately from the login result. A null open id is
                    // reported as not logged in (-101) even when checkLogin succeeded.
                    if( UserIdUtils.getInstence().getOpenId()!=null) {
                        // A non-empty reply is parsed as JSON, and only its data field is
                        // forwarded. An empty or null reply is reported as code -1.
                        CacheUtils.getInstence().getTerminalList(0, flag, activity, new InfoInterfaces() {
                            @Override
                            public void success(String value) {
                                try {
                                    if(!"".equals(value) && value!=null){
                                        JSONObject jsonObject = new JSONObject(value);
                                        String data = jsonObject.optString("data");
                                        // The success shape is {openId, userId, telephone,
                                        // bindList}. Here bindList is the raw data string, not a
                                        // nested array.
                                        tvINfoCallBack(1,null,null, UserIdUtils.getInstence().getOpenId(), ""+userInfoBeanItem.getUser_id(), userInfoBeanItem.getTelphone(),data);
                                    }else {
                                        //获取失败
                                        tvINfoCallBack(0,"-1","",null,null,null,null);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    // A reply that is not valid JSON is reported like an empty
                                    // one, with code -1 and empty data.
                                    tvINfoCallBack(0,"-1","",null,null,null,null);
                                }
                            }

                            @Override
                            public void fail(String error) {
                                tvINfoCallBack(0,"-1","",null,null,null,null);
                            }
                        });

                    }else {
                        //未登录
                        tvINfoCallBack(0,"-101","",null,null,null,null);
                    }
                }

                @Override
                public void showLoginDialog(String errorCode) {
                    // A login-dialog request and a failure both answer -101 without showing any
                    // dialog or login screen.
                    tvINfoCallBack(0,"-101","",null,null,null,null);
                }

                @Override
                public void fail(String errorMsg) {

                    tvINfoCallBack(0,"-101","",null,null,null,null);
                }
            });
            return true;
        } else if("getThirdpartyBindList".equals(action)){
            if(args.isNull(0)){
                flag=false;
            }else {
                JSONObject jsonObject = args.getJSONObject(0);
                String useCache = jsonObject.optString("useCache");
                if("0".equals(useCache)){
                    flag=true;
                }else {
                    flag=false;
                }
            }
            // The id passed to getCacheBindList is read from the gartalia_uc_bindList field of the
            // cached CacheBean JSON. It stays 0 when that preference is null or empty.
            String cacheData = SharedPreferencesUtil.getInstance().getString("CacheBean");
            int id = 0;
            if (!"".equals(cacheData) && cacheData!=null) {
                CacheDataBean.DataBean.CacheBean cacheBean = new Gson().fromJson(cacheData, CacheDataBean.DataBean.CacheBean.class);
                id = cacheBean.getGartalia_uc_bindList();
            }
            // The bind list is fetched before login is checked. The login callbacks then combine
            // it with the user id and telephone. successModule is left empty, so only success
            // produces an answer.
            CacheUtils.getInstence().getCacheBindList(id, flag, activity, new CacheUtils.Callback() {
                @Override
                public void success(final String bindList) {
                    UserIdUtils.getInstence().checkLogin(activity, new UserIdUtils.UserInfoBack() {
                        @Override
                        public void success(UserInfoBeanItem userInfoBeanItem) {
                            JSONObject jsonObject=new JSONObject();
                            try {
                                // bindList must parse as a JSON array and is nested as an array,
                                // unlike getTVBindList, which sends its list as a string.
                                JSONArray jsonArray=new JSONArray(bindList);
                                jsonObject.put("userId",""+userInfoBeanItem.getUser_id());
                                jsonObject.put("telephone",userInfoBeanItem.getTelphone());
                                jsonObject.put("bindList",jsonArray);
                                callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, jsonObject.toString()));
                            } catch (JSONException e) {
                                e.printStackTrace();
                                //请求失败
                                callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR));
                            }
                        }
                        @Override
                        public void showLoginDialog(String errorCode) {
                            // A login-dialog request gives ERROR without a message, while fail
                            // below adds the not-logged-in text.
                            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR));
                        }

                        @Override
                        public void fail(String errorMsg) {
                            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR,"用户未登录"));
                        }
                    });
                }

                @Override
                public void successModule(List<NewModuleBeanItem> cacheBeanlist) {

                }

            });
            return true;
        } else if ("bindThirdInfo".equals(action)){
            // Missing keys become "" through optString. All five values are stored in fields
            // before bindThirdInfo reads them, which keeps the retry under 1001 working.
            JSONObject jsonObject = args.getJSONObject(0);
            type = jsonObject.optString("type");
            uid = jsonObject.optString("uid");
            smallType = jsonObject.optString("smallType");
            thirdId = jsonObject.optString("thirdId");
            tag = jsonObject.optString("tag");
            bindThirdInfo(0);

            return true;
        }
        // Unknown actions go to the CordovaPlugin base method, whose default returns false, so
        // Cordova reports the action as not found.
        return super.execute(action, args, callbackContext);
    }

    /**
     * themTimes is 0 on the first call from execute and 1 on the call from onActivityResult after
     * the login screen returns under 1001.
     */
    private void bindThirdInfo(final int themTimes) {
        final Map<String,String> map=new HashMap<String,String>();
        map.put("type",type);
        map.put("uid",uid);
        map.put("smallType",smallType);
        map.put("thirdId",thirdId);
        // tag is added only when non-empty. type, uid, smallType and thirdId are always sent, as
        // "" when the page left them out.
        if(!"".equals(tag) && tag!=null){
            map.put("tag",tag);
        }
        UserIdUtils.getInstence().checkLogin(activity, new UserIdUtils.UserInfoBack() {
            @Override
            public void success(final UserInfoBeanItem userInfoBeanItem) {
                if (userInfoBeanItem.getUser_id() != 0) {
                    // userId is added only once login is confirmed. bindThirdInfoTask then posts
                    // the whole map off the main thread.
                    map.put("userId",String.valueOf(userInfoBeanItem.getUser_id()));
                    new bindThirdInfoTask(map).execute();

                }else {
                    // The first attempt opens the login screen under 1001. Its result calls back
                    // here with themTimes 1, so a user still missing after that ends in wp_0001
                    // rather than another login screen.
                    if(themTimes==0){
                        skipLogin(1001);
                    }else {
                        PluginCallBackUtils.getInstence().setPluginErrorBack(callbackContext, "wp_0001", null, "用户未登录");
                    }
                }
            }

            @Override
            public void showLoginDialog(String errorCode) {
                if(themTimes==1){
                    PluginCallBackUtils.getInstence().setPluginErrorBack(callbackContext, "wp_0001", null, "用户未登录");
                }else {
                    // Reached only on the first attempt. Choosing to log in in the DialogsUtils
                    // dialog opens LoginActivity under 1001, and declining sends wp_0001.
                    DialogsUtils.getInstance().showUpdateDialog(activity, errorCode, new LoginInterfaces() {
                        @Override
                        public void logins(boolean isLogin) {
                            if (isLogin) {
                                if(themTimes==0){
                                    skipLogin(1001);
                                }else {
                                    PluginCallBackUtils.getInstence().setPluginErrorBack(callbackContext, "wp_0001", null, "用户未登录");
                                }
                            } else {//未登录
                                PluginCallBackUtils.getInstence().setPluginErrorBack(callbackContext, "wp_0001", null, "用户未登录");
                            }
                        }
                    });
                }
            }

            @Override
            public void fail(String errorMsg) {
                if(themTimes==0){
                    skipLogin(1001);
                }else {
                    PluginCallBackUtils.getInstence().setPluginErrorBack(callbackContext, "wp_0001", null, "用户未登录");
                }
            }
        });
    }

    /**
     * code 0 builds {code, data}, code 1 builds {openId, userId, telephone, bindList}, and any
     * other code sends {}. The status is always OK, so the page must read the code field to tell
     * failure from success. For example, tvINfoCallBack(0,"-101","",…) sends
     * {"code":"-101","data":""}.
     */
    private void tvINfoCallBack(int code, String msgCode, String data, String openId, String userId, String telephone, String bindList) {

        try {
            JSONObject jsonObject = new JSONObject();
            if (code == 0) {
                jsonObject.put("code", msgCode);
                jsonObject.put("data", data);
            } else if (1 == code) {
                jsonObject.put("openId", openId);
                jsonObject.put("userId", userId);
                jsonObject.put("telephone", telephone);
                jsonObject.put("bindList", bindList);

            }
            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, jsonObject.toString()));
        } catch (JSONException e) {

        }

    }

    /**
     * Only RESULT_OK results are handled. Each request code resumes the method that opened the
     * screen, mostly with its retry flag set, so a second missing login becomes an error.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == Activity.RESULT_OK) {
            //启动登录页请求的回调
            if (6 == requestCode) {

               // isLogin true: if there is still no user, the page gets an error instead of a
               // second login screen.
               userInfo(true);

            }else if(9 == requestCode){
              // Retries with isLogin true and themTimes 1, reusing the needRealID stored by the
              // original getNewUserInfo call.
              NewuserInfo(needRealID,true,1);
            } else if (8 == requestCode){ //启动登录页请求的回调
                // Code 8 comes from the LoginView page type. Login is checked again and a boolean
                // is sent, just as the isLogin action does.
                UserIdUtils.getInstence().checkLogin(activity, new UserIdUtils.UserInfoBack() {
                    @Override
                    public void success(UserInfoBeanItem userInfoBeanItem) {
                        if (userInfoBeanItem.getUser_id() != 0) {
                            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, true));
                        } else {

                            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, false));
                        }
                    }

                    @Override
                    public void showLoginDialog(String errorCode) {
                        callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, false));
                    }

                    @Override
                    public void fail(String errorMsg) {
                        callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, false));
                    }
                });
            } else if(10 == requestCode){
                // Retries with themTimes 1 and the stored forceRealName and needAuth.
                BaseuserInfo(forceRealName,1,needAuth);
            } else if (101 == requestCode){ //启动登录页请求的回调
                BaseRealUserInfo(1,needAuth);

            } else if (1001 == requestCode){
                bindThirdInfo(1);

            }else if (1002 == requestCode){ //手势或者指纹的
               // Returning from GestureViewActivity, the collected maps are sent again with isAuth
               // true. callBack sends them if AppContext.isGesture is now set, and otherwise sends
               // wk_0013.
               callBack(maps,true,needAuth);
            }else if (102 == requestCode){ //登录成功 选择认证回来
                // The code extra from ChoiceAuthenticationModeActivity decides the outcome.
                // wp_0003 means the user left the page, wp_0004 means manual review is pending or
                // failed, a wp_alirp_ prefix means a failed real-person check, and a ws_ prefix
                // forwards the data extra as both detail fields.
                String code = intent.getStringExtra("code");
                if(!"".equals(code) && "wp_0003".equals(code)){
                    PluginCallBackUtils.getInstence().setPluginErrorBack(callbackContext, code, "", "用户主动退出选择认证方式页面");

                }else if(!"".equals(code) && "wp_0004".equals(code)){
                    PluginCallBackUtils.getInstence().setPluginErrorBack(callbackContext, code, "", "用户实名信息正在人工审核中或已人工审核失败");

                } else if(!"".equals(code) && code.startsWith("wp_alirp_")){
                    PluginCallBackUtils.getInstence().setPluginErrorBack(callbackContext, code, "阿里实人认证未通过", "阿里实人认证未通过");

                }else if(!"".equals(code) && code.startsWith("ws_")){
                    String thisData = intent.getStringExtra("data");
                    PluginCallBackUtils.getInstence().setPluginErrorBack(callbackContext, code, thisData, thisData);

                }
                // Checked separately from the chain above. "0" means authentication finished, and
                // it is the only code that goes on to fetch the profile again, with themTimes 1.
                if(!"".equals(code) && "0".equals(code)){//如果登录认证完成，执行获取接口
                    BaseRealUserInfo(1,needAuth);
                }

            }
        }
    }

    /**
     * isLogin is false on the call from getUserInfo and true on the retry under code 6.
     */
    private void userInfo(boolean isLogin){
        UserIdUtils.getInstence().checkLogin(activity, new UserIdUtils.UserInfoBack() {
            @Override
            public void success(UserInfoBeanItem userInfoBeanItem) {
                try {
                    if (userInfoBeanItem.getUser_id() != 0) {
                        // realName and idCard come from preferences rather than the login bean.
                        // Gson leaves null map values out by default, so a null open id or real
                        // name produces an object without that key.
                        String realName = SharedPreferencesUtil.getInstance().getString("realName");
                        String CardNo = SharedPreferencesUtil.getInstance().getString("CardNo");
                        Map<String, String> map = new HashMap<>();
                        map.put("openId",UserIdUtils.getInstence().getOpenId());
                        map.put("userId", String.valueOf(userInfoBeanItem.getUser_id()));
                        map.put("nickname", userInfoBeanItem.getNick_name());
                        map.put("realName", realName);
                        map.put("telphone", userInfoBeanItem.getTelphone());
                        map.put("headImg", userInfoBeanItem.getHead_img());
                        map.put("gender", String.valueOf(userInfoBeanItem.getGender()));
                        map.put("idCard", CardNo);
                        String JsonData = new Gson().toJson(map);
                        final JSONObject obj = new JSONObject(JsonData);
                        // The reply is posted to the thread pool as in execute, but it goes
                        // through the static callbackContext.
                        cordova.getThreadPool().execute(new Runnable() {
                            public void run() {
                                callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, obj.toString()));
                            }
                        });
                    } else {
                        // A zero user id fails directly on the retry, and on the first call opens
                        // the login screen under code 6.
                        if(isLogin){
                            callbackContext.error("用户未登录");
                        }else {
                            skipLogin(6);
                        }
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void showLoginDialog(String errorCode) {
                if(isLogin){
                    callbackContext.error("用户未登录");
                }else {
                    // Choosing to log in opens LoginActivity under code 6, and declining sends the
                    // not-logged-in error.
                    DialogsUtils.getInstance().showUpdateDialog(activity, errorCode, new LoginInterfaces() {
                        @Override
                        public void logins(boolean isLogin) {
                            if (isLogin) {
                                skipLogin(6);
                            } else {//未登录
                                callbackContext.error("用户未登录");
                            }
                        }
                    });
                }
            }

            @Override
            public void fail(String error) {
                if(isLogin){
                    callbackContext.error("用户未登录");
                }else {
                    skipLogin(6);
                }
            }
        });
    }

    /**
     * Registers this plugin as the result receiver before starting, so onActivityResult gets
     * request code i. The callers use 6, 9, 10, 101 and 1001.
     */
    private void skipLogin(int i) {
        final Intent intent = new Intent(activity, LoginActivity.class);
        cordova.setActivityResultCallback(this);
        cordova.startActivityForResult(this, intent, i);

    }

    private void NewuserInfo(final String needRealID,final boolean isLogin,final int themTimes) {
        try {
            UserIdUtils.getInstence().checkLogin(activity, new UserIdUtils.UserInfoBack() {
                @Override
                public void success(UserInfoBeanItem userInfoBeanItem) {
                    if (userInfoBeanItem.getUser_id() != 0) {
                        final Map<String, String> map = new HashMap<>();
                        map.put("userId", String.valueOf(userInfoBeanItem.getUser_id()));
                        map.put("telphone", userInfoBeanItem.getTelphone());
                        final String realName = SharedPreferencesUtil.getInstance().getString("realName");
                        final String CardNo = SharedPreferencesUtil.getInstance().getString("CardNo");
                        // With needRealID "1", a cached name and card give certificated "1".
                        // Otherwise the family lookup runs with flags 0 and needAuth "0", so no
                        // gesture check follows.
                        if("1".equals(needRealID)){
                            if (!"".equals(realName) && realName != null && !"".equals(CardNo) && CardNo != null) {
                                map.put("idCard", CardNo);
                                map.put("realName", realName);
                                map.put("certificated", "1");
                                callBack(map);
                            } else {
                                new getFamilyInfoTask(map, String.valueOf(userInfoBeanItem.getUser_id()),0,"0").execute();
                            }
                        }else {
                            // Without needRealID "1", only userId and telphone are returned. The
                            // key is spelled telphone here, but telephone in BaseuserInfo and
                            // BaseRealUserInfo.
                            callBack(map);
                        }

                    } else {
                        if(isLogin){
                            callbackContext.error("用户未登录");
                        }else {
                            skipLogin(9);
                        }
                    }
                }

                @Override
                public void showLoginDialog(final String errorCode) {
                    // On the retry, a login-dialog request answers OK with the not-logged-in text.
                    // setKeepCallback keeps the page's callback open for any later result.
                    if(isLogin){
                        PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, "用户未登录");
                        pluginResult.setKeepCallback(true);// 非常重要，使callback可以被持续使用
                        callbackContext.sendPluginResult(pluginResult);
                    }else {
                        DialogsUtils.getInstance().showUpdateDialog(activity, errorCode, new LoginInterfaces() {
                            @Override
                            public void logins(boolean isLogin) {
                                // Declining login sends that same text. Accepting opens the login
                                // screen under 9 only on the first attempt.
                                if (!isLogin) {
                                    PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, "用户未登录");
                                    pluginResult.setKeepCallback(true);// 非常重要，使callback可以被持续使用
                                    callbackContext.sendPluginResult(pluginResult);
                                } else {
                                    if(themTimes==0){
                                        skipLogin(9);
                                    }else {
                                        PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, "用户未登录");
                                        pluginResult.setKeepCallback(true);// 非常重要，使callback可以被持续使用
                                        callbackContext.sendPluginResult(pluginResult);
                                    }

                                }
                            }
                        });
                    }
                }

                @Override
                public void fail(String error) {
                    // The first attempt opens the login screen. The retry sends OK with the
                    // not-logged-in text instead of an error status.
                    if(themTimes==0){
                        skipLogin(9);
                    }else {
                        PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, "用户未登录");
                        pluginResult.setKeepCallback(true);// 非常重要，使callback可以被持续使用
                        callbackContext.sendPluginResult(pluginResult);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private void BaseuserInfo(final String forceRealName,final int themTimes,final String needAuth) {
        try {
            UserIdUtils.getInstence().checkLogin(activity, new UserIdUtils.UserInfoBack() {
                @Override
                public void success(UserInfoBeanItem userInfoBeanItem) {
                    if (userInfoBeanItem.getUser_id() != 0) {
                        final Map<String, String> map = new HashMap<>();
                        map.put("openId",UserIdUtils.getInstence().getOpenId());
                        map.put("userId", String.valueOf(userInfoBeanItem.getUser_id()));
                        map.put("telephone", userInfoBeanItem.getTelphone());
                        map.put("nickname", userInfoBeanItem.getNick_name());
                        map.put("headImg", userInfoBeanItem.getHead_img());
                        final String realName = SharedPreferencesUtil.getInstance().getString("realName");
                        final String CardNo = SharedPreferencesUtil.getInstance().getString("CardNo");
                        // With forceRealName "1", cached values go out through the one-argument
                        // callBack, which skips the gesture check even when needAuth is "1". A
                        // missing value triggers the family lookup with flags 1, which does apply
                        // needAuth.
                        if("1".equals(forceRealName)){
                            if (!"".equals(realName) && realName != null && !"".equals(CardNo) && CardNo != null) {
                                map.put("idNumber", CardNo);
                                map.put("name", realName);
                                callBack(map);
                            } else {
                                new getFamilyInfoTask(map, String.valueOf(userInfoBeanItem.getUser_id()),1,needAuth).execute();
                            }
                        }else {
                            // Without forcing, idNumber and name are whatever the preferences
                            // hold. Null values are dropped from the JSON by Gson.
                            map.put("idNumber", CardNo);
                            map.put("name", realName);
                            callBack(map);
                        }


                    } else {
                        // The first attempt opens login under code 10. The retry answers OK with
                        // an empty string and keeps the callback open.
                        if(themTimes==0){
                            skipLogin(10);
                        }else {
                            PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, "");
                            pluginResult.setKeepCallback(true);// 非常重要，使callback可以被持续使用
                            callbackContext.sendPluginResult(pluginResult);
                        }
                    }
                }

                @Override
                public void showLoginDialog(final String errorCode) {
                    // On the retry the dialog is skipped and the empty OK result is sent. The
                    // first attempt asks through DialogsUtils before opening login under code 10.
                    if(themTimes==1){
                        PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, "");
                        pluginResult.setKeepCallback(true);// 非常重要，使callback可以被持续使用
                        callbackContext.sendPluginResult(pluginResult);
                    }else {
                        DialogsUtils.getInstance().showUpdateDialog(activity, errorCode, new LoginInterfaces() {
                            @Override
                            public void logins(boolean isLogin) {
                                if (isLogin) {
                                    if(themTimes==0){
                                        skipLogin(10);
                                    }else {
                                        PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, "");
                                        pluginResult.setKeepCallback(true);// 非常重要，使callback可以被持续使用
                                        callbackContext.sendPluginResult(pluginResult);
                                    }

                                } else {//未登录
                                    PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, "");
                                    pluginResult.setKeepCallback(true);// 非常重要，使callback可以被持续使用
                                    callbackContext.sendPluginResult(pluginResult);

                                }
                            }
                        });
                    }
                }

                @Override
                public void fail(String error) {
                    if(themTimes==0){
                        skipLogin(10);
                    }else {
                        PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, "");
                        pluginResult.setKeepCallback(true);// 非常重要，使callback可以被持续使用
                        callbackContext.sendPluginResult(pluginResult);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void BaseRealUserInfo(final int themTimes,final String needAuth) {
        try {
            UserIdUtils.getInstence().checkLogin(activity, new UserIdUtils.UserInfoBack() {
                @Override
                public void success(UserInfoBeanItem userInfoBeanItem) {
                    if (userInfoBeanItem.getUser_id() != 0) {
                        final Map<String, String> map = new HashMap<>();
                        map.put("openId",UserIdUtils.getInstence().getOpenId());
                        map.put("userId", String.valueOf(userInfoBeanItem.getUser_id()));
                        map.put("telephone", userInfoBeanItem.getTelphone());
                        map.put("nickname", userInfoBeanItem.getNick_name());
                        map.put("headImg", userInfoBeanItem.getHead_img());
                        // rcbStatus is always "-1" in this result.
                        map.put("rcbStatus", "-1");//待定
                        final String realName = SharedPreferencesUtil.getInstance().getString("realName");
                        final String CardNo = SharedPreferencesUtil.getInstance().getString("CardNo");
                        // Both cached values lead to the three-argument callBack, which applies
                        // needAuth. Otherwise the family lookup runs with flags 3, and it may open
                        // ChoiceAuthenticationModeActivity.
                        if (!"".equals(realName) && realName != null && !"".equals(CardNo) && CardNo != null) {
                            map.put("idNumber", CardNo);
                            map.put("name", realName);
                            callBack(map,false,needAuth);
                        } else {
                            new getFamilyInfoTask(map, String.valueOf(userInfoBeanItem.getUser_id()),3,needAuth).execute();
                        }


                    } else {
                        if(themTimes==0){
                            skipLogin(101);
                        }else {
                            // On the retry under 101, a user who is still missing gets the wp_0001
                            // error through PluginCallBackUtils, as the dialog and fail paths
                            // below do.
                            PluginCallBackUtils.getInstence().setPluginErrorBack(callbackContext, "wp_0001", null, "用户未登录");
                        }
                    }
                }

                @Override
                public void showLoginDialog(final String errorCode) {
                    if(themTimes==1){
                        PluginCallBackUtils.getInstence().setPluginErrorBack(callbackContext, "wp_0001", null, "用户未登录");
                    }else {
                        DialogsUtils.getInstance().showUpdateDialog(activity, errorCode, new LoginInterfaces() {
                            @Override
                            public void logins(boolean isLogin) {
                                if (isLogin) {
                                    if(themTimes==0){
                                        skipLogin(101);
                                    }else {
                                        PluginCallBackUtils.getInstence().setPluginErrorBack(callbackContext, "wp_0001", null, "用户未登录");
                                    }

                                } else {//未登录
                                    PluginCallBackUtils.getInstence().setPluginErrorBack(callbackContext, "wp_0001", null, "用户未登录");

                                }
                            }
                        });
                    }
                }

                @Override
                public void fail(String error) {
                    if(themTimes==0){
                        skipLogin(101);
                    }else {
                        PluginCallBackUtils.getInstence().setPluginErrorBack(callbackContext, "wp_0001", null, "用户未登录");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Turns the map into JSON with Gson, then into a JSONObject and back to a string. It answers
     * OK with keepCallback set and never starts gesture or biometric verification.
     */
    private void callBack(final Map<String, String> map) {

        String JsonData = new Gson().toJson(map);
        try {
            final JSONObject obj = new JSONObject(JsonData);
            final PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, obj.toString());

            pluginResult.setKeepCallback(true);// 非常重要，使callback可以被持续使用
            Log.i("插件", "返回数据");
            callbackContext.sendPluginResult(pluginResult);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void callBack(final Map<String, String> map, boolean isAuth, String needFlag) {
        // The map is stored before any check, so the 1002 retry can send the same fields without
        // rebuilding them.
        maps.putAll(map);
        String JsonData = new Gson().toJson(map);
        try {
            boolean openGesture = SharedPreferencesUtil.getInstance().getBooleanType("openGesture");
            boolean isBiomertic = SharedPreferencesUtil.getInstance().getBooleanType("isBiomertic");
            final JSONObject obj = new JSONObject(JsonData);
            final PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, obj.toString());
            pluginResult.setKeepCallback(true);// 非常重要，使callback可以被持续使用
            Log.i("插件", "返回数据");
            // For example, needFlag "1", gesture on, isGesture false, biometrics on and isAuth
            // false open GestureViewActivity with IsBiometricPrompt under 1002. On return, isAuth
            // is true: if isGesture is now true the data is sent, and otherwise wk_0013 is sent.
            if ("1".equals(needFlag)) {

                if (openGesture) {//判断用户是否开启了手势密码
                    if (!AppContext.isGesture) {//用户没有进行手势认证
                        if(isBiomertic){//用户开启了指纹验证
                            if (isAuth){//如果没有验证成功
                                PluginCallBackUtils.getInstence().setPluginErrorBack(callbackContext, "wk_0013", "安全认证失败", "用户指纹或手势验证未完成");
                            }else {
                                final Intent intent = new Intent(activity, GestureViewActivity.class);
                                intent.putExtra("IsBiometricPrompt", true);
                                cordova.setActivityResultCallback(this);
                                cordova.startActivityForResult(this, intent, 1002);
                            }
                        }else {
                            if (isAuth) {//如果没有验证成功
                                PluginCallBackUtils.getInstence().setPluginErrorBack(callbackContext, "wk_0013", "安全认证失败", "用户指纹或手势验证未完成");
                            } else {
                                final Intent intent = new Intent(activity, GestureViewActivity.class);
                                cordova.setActivityResultCallback(this);
                                cordova.startActivityForResult(this, intent, 1002);

                            }
                        }
                    } else {
                        // Gesture is enabled and AppContext.isGesture is already set for this
                        // session, so the data is sent right away.
                        callbackContext.sendPluginResult(pluginResult);
                    }
                } else {
                    // When gesture is not enabled, the gesture screen opens under 1002 without the
                    // biometric extra, whatever isAuth is.
                    final Intent intent = new Intent(activity, GestureViewActivity.class);
                    cordova.setActivityResultCallback(this);
                    cordova.startActivityForResult(this, intent, 1002);

                }
            } else {
                // Any needFlag other than "1", including "" and null, sends the data without
                // verification.
                callbackContext.sendPluginResult(pluginResult);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The screen's code extra comes back under 102, where onActivityResult maps it to an error or
     * to a fresh BaseRealUserInfo call.
     */
    private void skipAuth(){
        final Intent intent = new Intent(activity, ChoiceAuthenticationModeActivity.class);
        intent.putExtra("accFlag",accFlag);
        cordova.setActivityResultCallback(this);
        cordova.startActivityForResult(this, intent, 102);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    protected class Bean {
        String type;
        String uid;
        String small_type;

    }


    /**
     * flags 0 comes from NewuserInfo and answers with idCard, realName and certificated. Flags 1
     * from BaseuserInfo and 3 from BaseRealUserInfo answer with idNumber and name. result, error
     * and errorCode are set in the background and read later in onPostExecute on the main thread.
     */
    class getFamilyInfoTask extends AsyncTask {

        String result = null;
        String error = null;
        String errorCode = null;
        Map<String, String> map;
        String userId;
        String needAuth;
        int flags=0;

        public getFamilyInfoTask(Map<String, String> map,String userId,int flags,String needAuth) {
            this.map = map;
            this.userId=userId;
            this.needAuth=needAuth;
            this.flags=flags;

        }

        @Override
        protected Object doInBackground(Object[] params) {
            // Only the user id is sent, signed together with the current time by postSign.
            Map<String,String> params1=new TreeMap<>();
            //以下是参数的正常设置方法
            params1.put("userId", userId);
            try {
                result = GartaliaHttpUtils.postSign("https://user.service.example/u/getMyFamilyInfo.do",params1, DatetimeUtils.now());
            }catch (GartaliaHttpErrorException e) {
                // A server error keeps its code and data. Any other exception becomes wk_0001 with
                // a network-error message.
                error = e.getData();
                errorCode = e.getCode();
            } catch (Exception e) {
                e.printStackTrace();
                error = "网络异常";
                errorCode = "wk_0001";

            }
            return result;
        }
        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            try {
                // wk_00010 is sent unchanged with a message asking the user to log in again. Every
                // other server code gets the ws_ prefix, with the server data as both detail
                // fields.
                if(errorCode!=null){
                    if("wk_00010".equals(errorCode)){
                        PluginCallBackUtils.getInstence().setPluginErrorBack(callbackContext, errorCode, null, "用户登录状态异常，请重新登录。");
                    }else {
                        PluginCallBackUtils.getInstence().setPluginErrorBack(callbackContext, "ws_"+errorCode, error, error);
                    }
                }else {
                    if(!"".equals(o) && o!=null){
                        // The TypeToken carries the generic List type that JsonUtils.readString
                        // needs to build FamilyInfoBean.DataBean entries.
                        Type type = new TypeToken<List<FamilyInfoBean.DataBean>>() {
                        }.getType();
                        List<FamilyInfoBean.DataBean> familyInfoBeans = (List<FamilyInfoBean.DataBean>) JsonUtils.readString((String) o, type);
                        if(!"".equals(familyInfoBeans) && familyInfoBeans.size()>0){
                            boolean isKong=true;
                            // Every entry is scanned. relationId 1 with type 1 is a stored record,
                            // type 2 with status 1 is under review, and type 2 with status 2 is
                            // failed. Each matching entry produces its own reply or screen, and
                            // isKong stays true only when no entry matched.
                            for (int i = 0; i < familyInfoBeans.size(); i++) {

                                if (familyInfoBeans.get(i).getRelationId() == 1 && familyInfoBeans.get(i).getType() == 1) {//查询有没有历史信息，有历史信息就跳过认证
                                    isKong=false;
                                    // flags 0 answers certificated "1" without writing
                                    // preferences. NewuserInfo passes needAuth "0", so callBack
                                    // sends at once.
                                    if(flags==0){
                                        map.put("idCard", familyInfoBeans.get(i).getCardNo());
                                        map.put("realName", familyInfoBeans.get(i).getName());
                                        map.put("certificated", "1");
                                        callBack(map,false,needAuth);
                                    }else if(flags==1 || flags==3){
                                        // For flags 1 or 3 the user id, name and card are also
                                        // saved. A later BaseRealUserInfo, or a BaseuserInfo with
                                        // forceRealName "1", then takes the cached path and skips
                                        // this request.
                                        map.put("idNumber", familyInfoBeans.get(i).getCardNo());
                                        map.put("name", familyInfoBeans.get(i).getName());
                                        callBack(map,false,needAuth);
                                        //如果有，就存储本地
                                        SharedPreferencesUtil.getInstance().setString("newUserId", familyInfoBeans.get(i).getUserId());
                                        SharedPreferencesUtil.getInstance().setString("realName", familyInfoBeans.get(i).getName());
                                        SharedPreferencesUtil.getInstance().setString("CardNo", familyInfoBeans.get(i).getCardNo());


                                    }

                                } else if ((familyInfoBeans.get(i).getRelationId() == 1 && familyInfoBeans.get(i).getType() == 2) && familyInfoBeans.get(i).getStatus() == 1) {//如果有实名认证中，提示实名认证中
                                    isKong=false;
                                    // Opens MyFamilyActivity. flags 0 and 1 still answer with
                                    // empty identity fields, while flags 3 answers wp_0004.
                                    startUserCard(true);
                                    if(flags==0){
                                        map.put("idCard", "");
                                        map.put("realName", "");
                                        map.put("certificated", "0");
                                        callBack(map,false,needAuth);
                                    }else if(flags==1){
                                        map.put("idNumber","");
                                        map.put("name", "");
                                        callBack(map,false,needAuth);
                                    }else if(flags==3){

                                        PluginCallBackUtils.getInstence().setPluginErrorBack(callbackContext, "wp_0004", null, "实名信息认证中");

                                    }

                                } else if ((familyInfoBeans.get(i).getRelationId() == 1 && familyInfoBeans.get(i).getType() == 2) && familyInfoBeans.get(i).getStatus() == 2) {//实名认证失败
                                    isKong=false;
                                    // A failed review is handled like one still under review,
                                    // including the same wp_0004 message for flags 3.
                                    startUserCard(true);
                                    if(flags==0){
                                        map.put("idCard", "");
                                        map.put("realName", "");
                                        map.put("certificated", "0");
                                        callBack(map,false,needAuth);
                                    }else if(flags==1){
                                        map.put("idNumber","");
                                        map.put("name", "");
                                        callBack(map,false,needAuth);
                                    }else if(flags==3){

                                        PluginCallBackUtils.getInstence().setPluginErrorBack(callbackContext, "wp_0004", null, "实名信息认证中");

                                    }
                                }
                            }
                            // No matching entry: flags 0 and 1 open AddFamilyActivity and answer
                            // with empty fields. flags 3 opens the authentication choice, whose
                            // result arrives under code 102.
                            if(isKong){
                                if(flags==0){
                                    startUserCard(false);
                                    map.put("idCard", "");
                                    map.put("realName", "");
                                    map.put("certificated", "0");
                                    callBack(map,false,needAuth);
                                }else if(flags==1){
                                    startUserCard(false);
                                    map.put("idNumber","");
                                    map.put("name", "");
                                    callBack(map,false,needAuth);
                                }else if(flags==3){
                                    skipAuth();
                                }
                            }
                        }else {
                            // An empty list is handled exactly like a list with no matching entry.
                            if(flags==0){
                                startUserCard(false);
                                map.put("idCard", "");
                                map.put("realName", "");
                                map.put("certificated", "0");
                                callBack(map,false,needAuth);
                            }else if(flags==1){
                                startUserCard(false);
                                map.put("idNumber","");
                                map.put("name", "");
                                callBack(map,false,needAuth);
                            }else if(flags==3){
                                skipAuth();
                            }

                        }
                    }else {
                        // A null or empty body gives wk_0002, and so does any exception while
                        // parsing or answering below.
                        PluginCallBackUtils.getInstence().setPluginErrorBack(callbackContext, "wk_0002", null, "接口返回值为空");
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
                PluginCallBackUtils.getInstence().setPluginErrorBack(callbackContext, "wk_0002", null, "接口返回值为空");
            }
        }
    }



    // isHis 为 true 时打开我的家庭页面，否则打开添加家庭成员页面
    private void startUserCard(boolean isHis) {

        // Only opens a screen; the caller sends the plugin result. true opens MyFamilyActivity
        // with IsRelation, and false opens AddFamilyActivity with authentication.
        if (!isHis) {
            final Intent intent = new Intent(activity, AddFamilyActivity.class);
            intent.putExtra("authentication", true);
            activity.startActivity(intent);
        } else {
            final Intent intent = new Intent(activity, MyFamilyActivity.class);
            intent.putExtra("IsRelation", true);
            activity.startActivity(intent);
        }
    }


    private void startAuthCard(boolean isBlace) {
    }

    /**
     * Posts the map built by bindThirdInfo, including userId, to the bind endpoint, then answers
     * on the main thread.
     */
    private class bindThirdInfoTask extends AsyncTask {

        String result = null;
        String code = null;
        String error = null;
        Map<String, String> map;

        public bindThirdInfoTask(Map<String, String> map) {
            this.map = map;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            try {
                result = GartaliaHttpUtils.postSign("https://user.service.example/ucenter/bindThirdInfo.do", map, DatetimeUtils.now());

            } catch (GartaliaHttpErrorException e) {
                code = e.getCode();
                error = e.getData();
            } catch (Exception e) {
                // Any failure that is not a server error becomes wk_0001 with a timeout-or-failure
                // message.
                code = "wk_0001";
                error = "请求超时或失败";
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            try {
                if (code == null) {
                    // On success, the current time is recorded under gartalia_uc_bindList before the
                    // empty OK result is sent.
                    SharedPreferencesUtil.getInstance().setString("gartalia_uc_bindList", "" + DatetimeUtils.now());
                    callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK));
                } else {
                    // The server code gets the ws_ prefix, and its data is passed as both detail
                    // fields.
                    PluginCallBackUtils.getInstence().setPluginErrorBack(callbackContext, "ws_" + code, error, error);
                }
            } catch (Exception e) {

            }
        }
    }


}
