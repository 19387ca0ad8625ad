/*
 * Cordova plugin that reports the login state and user profile to web content and opens the login
 * and personal-center screens. "getUserInfo" and "isLogin" ask UserIdUtils.checkLogin, which
 * answers through one of three callbacks. Each answer is posted to Cordova's thread pool before
 * the reply is sent. "Login" starts LoginActivity with request code 1010, and the reply is sent
 * later from onActivityResult through the stored callbackContext.
 */
package com.bririvio.main.common.plugin;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.bririvio.main.tools.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.Map;

import net.gartalia.activity.LoginActivity;
import net.gartalia.activity.NewMainActivity;
import net.gartalia.bean.UserInfoBeanItem;
import net.gartalia.utils.UserIdUtils;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 跳转个人中心插件
 */
public class UserCenterPlugin extends CordovaPlugin {
    private Activity activity;
    static String TAG = "UserCenterPlugin";
    /**
     * Overwritten by every execute call, so onActivityResult replies to whichever callback was
     * stored last.
     */
    private CallbackContext callbackContext;
    /**
     * Written in the success callback and read by the thread-pool task that sends it.
     */
    private JSONObject obj = null;

    @Override
    public boolean execute(String action, final CordovaArgs args,
                           final CallbackContext callback) {
        activity = cordova.getActivity();
        callbackContext = callback;

        if (action.equals("getUserInfo")) {

            try {
                UserIdUtils.getInstence().checkLogin(activity, new UserIdUtils.UserInfoBack() {
                    @Override
                    public void success(UserInfoBeanItem userinfo) {
                        //已经登录
                        String realName = SharedPreferencesUtil.getInstance().getString("realName");
                        String cardNo = SharedPreferencesUtil.getInstance().getString("CardNo");

                        // userId and gender are turned into strings, while realName and idCard
                        // come from shared preferences rather than from userinfo. Gson then gives
                        // a JSON string, which is parsed and serialized again for the reply.
                        Map map = new HashMap();
                        map.put("nickname", userinfo.getNick_name());
                        map.put("telphone", userinfo.getTelphone());
                        map.put("headImg", userinfo.getHead_img());
                        map.put("userId", String.valueOf(userinfo.getUser_id()));
                        map.put("gender", String.valueOf(userinfo.getGender()));
                        map.put("realName", realName);
                        map.put("idCard", cardNo);
                        String json = new Gson().toJson(map);

                        try {
                            obj = new JSONObject(json);
                            cordova.getThreadPool().execute(new Runnable() {
                                public void run() {
                                    callback.success(obj.toString());

                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    // Not being logged in and a failed request both reply success with an empty
                    // string, so the page sees no error and must test for an empty result.
                    @Override
                    public void showLoginDialog(String s) {
                        //没有登录
                        cordova.getThreadPool().execute(new Runnable() {
                            public void run() {
                                callback.success("");
                            }
                        });
                    }

                    @Override
                    public void fail(String s) {
                        //请求失败
                        cordova.getThreadPool().execute(new Runnable() {
                            public void run() {
                                callback.success("");
                            }
                        });
                    }
                });

                return true;
            } catch (Exception e) {
                e.printStackTrace();
                // An exception while starting the check still sends an empty success, and
                // returning false also makes Cordova report the action as invalid.
                cordova.getThreadPool().execute(new Runnable() {
                    public void run() {
                        callback.success("");
                    }
                });
                return false;
            }

        } else if (action.equals("isLogin")) {
            UserIdUtils.getInstence().checkLogin(activity, new UserIdUtils.UserInfoBack() {
                @Override
                public void success(UserInfoBeanItem userinfo) {
                    //已经登录
                    cordova.getThreadPool().execute(new Runnable() {
                        public void run() {
                            callback.sendPluginResult(new PluginResult(PluginResult.Status.OK, true));
                        }
                    });

                }

                @Override
                public void showLoginDialog(String s) {
                    //没有登录
                    cordova.getThreadPool().execute(new Runnable() {
                        public void run() {
                            callback.sendPluginResult(new PluginResult(PluginResult.Status.OK, false));
                        }
                    });
                }

                // A failed check is reported as not logged in.
                @Override
                public void fail(String s) {
                    //请求失败
                    cordova.getThreadPool().execute(new Runnable() {
                        public void run() {
                            callback.sendPluginResult(new PluginResult(PluginResult.Status.OK, false));
                        }
                    });
                }
            });


            return true;
        } else if (action.equals("Login")) {
            /**
             * 跳转登陆页面
             */
            Intent intent = new Intent(activity, LoginActivity.class);
            // Registering this plugin as the result callback routes the LoginActivity result to
            // onActivityResult below; no reply is sent until then.
            cordova.setActivityResultCallback(this);
            cordova.startActivityForResult(this, intent, 1010);
            return true;
        } else if (action.equals("enterPersonCenter")) {
            /**
             * 进入个人中心
             */
            Intent intent = new Intent(activity, NewMainActivity.class);
            // Index 3 is passed to NewMainActivity, and no reply is sent for this action.
            intent.putExtra("index", 3);
            activity.startActivity(intent);
            return true;
        }
        // Unknown actions return false, which Cordova reports as invalid.
        return false;
    }

    /**
     * 登陆成功后通知页面
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (requestCode == 1010) {
            // Login counts as successful only when the activity returned RESULT_OK and UserIdUtils
            // holds a non-null openId; otherwise false is sent. Both outcomes use OK status.
            if (resultCode == Activity.RESULT_OK && UserIdUtils.getInstence().getOpenId() != null) {
                callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, true));
            } else {
                callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, false));
            }
        }


    }


}
