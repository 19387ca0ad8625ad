/*
 * Obtains an access token for a phone number from a remote account service, caching the token, the
 * number and an expiry time in SharedPreferences. getToken checks the cache and either returns the
 * stored token at once or starts one of three AsyncTask subclasses that chain into each other. The
 * availability check leads to registration or login, registration leads to login, and only a
 * successful login stores the token and calls CallbackToken.getToken. Each task does its HTTP GET
 * in doInBackground and parses the JSON reply in onPostExecute, reporting errors through
 * CallbackToken.fail. AsyncTask requires execute on the main thread, so getToken should be called
 * there.
 */
package net.gartalia.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.bririvio.main.tools.SharedPreferencesUtil;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;
import org.cylerex.okhttp.OkHttpUtils;
import org.cylerex.utils.DatetimeUtils;
import org.cylerex.utils.EncryptUtils;

public class STBManger {

    private Context context;

    /**
     * Result channel for getToken: each flow ends in getToken with the token or fail with a
     * message. The call runs inside onPostExecute, or synchronously within getToken for a cached
     * token.
     */
    public interface CallbackToken{
        void getToken(String token);
        void fail(String message);
    }

    public STBManger(Context context){
        this.context = context;
    }

    /**
     * 通过telPhone获取 usre_id和stb_token
     * @param telPhone
     */
    public static void getToken(String telPhone,CallbackToken callbackToken,boolean isRebeat){
        String register = SharedPreferencesUtil.getInstance().getString("register");//手机号
        String token = SharedPreferencesUtil.getInstance().getString("token");//token
        String longTime = SharedPreferencesUtil.getInstance().getString("stbTime");//token失效的时间
        Long timeNow = DatetimeUtils.now();
        long dueTime = 0;
        // An empty stored expiry leaves dueTime at 0, so any stored token is treated as expired; a
        // non-numeric value makes parseLong throw out of getToken.
        if(!"".equals(longTime)&&longTime != null){
            dueTime = Long.parseLong(longTime);
        }
        if(isRebeat){
            //强制刷新
            new LoginTask(telPhone,callbackToken).execute();
        }else{
            if(telPhone.equals(register)){
                //判断 手机号 有没有 存储
                if(!"".equals(token)&&token!=null){
                    // 如果有 存储 走下一步
                    // 判断 token 是否过期
                    if(timeNow > dueTime){
                        // 如果 token 已经 过期 拿手机号 重新登录
                        new LoginTask(telPhone,callbackToken).execute();
                    }else{
                        // On this path the callback runs before getToken returns, unlike the task
                        // paths.
                        callbackToken.getToken(token);
                    }
                }else{
                    // 手机号已存储但没有 token（注册成功、登录失败） 重新登录
                    new LoginTask(telPhone,callbackToken).execute();
                }
            }else{

                // 如果 手机号 没有 存储 直接走 判断 手机号 可用接口
                new IsuableTask(telPhone,callbackToken).execute();


            }
        }

    }

    /**
     * 登陆 并拿到 USER_ID 和 stb_TOKEN
     */
    static class LoginTask extends AsyncTask{
        String telPhone;
        CallbackToken callbackToken;
        /**
         * Raw response text. It stays null when the request throws, so parsing in onPostExecute
         * fails and the catch reports fail.
         */
        String result = null;

        public LoginTask(String tel, CallbackToken token) {
            telPhone = tel;
            callbackToken = token;
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            Map<String, String> params = new TreeMap<String, String>();
            // The device number and password are MD5 digests of strings built from the phone
            // number, so the same number always yields the same credentials. The account name adds
            // the same "appuser" prefix that registration and the availability check use.
            params.put("deviceno", EncryptUtils.getMD5("appuser" + telPhone));
            params.put("businessplatform", "1");
            params.put("devicetype", "3");
            params.put("account", "appuser" + telPhone);
            params.put("accounttype", "2");
            params.put("accesstoken","");
            // Login sends the MD5 digest of the same string that TvRegisterTask sends unhashed as
            // pwd.
            params.put("pwd", EncryptUtils.getMD5("<PWD_PREFIX>" + telPhone + "<PWD_SUFFIX>"));

            try {
                result = OkHttpUtils.get("https://tv.provider.example/agent/access/cable/account/login", params);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return  result;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // 返回数据中含有token，不写入日志
            Log.i("tvLog","返回登录数据");
            JSONObject loginInfo = null;

            try {
                loginInfo = new JSONObject((String) result);
                int loginRet = loginInfo.getInt("ret");
                // ret 0 means success; any other value, a missing field or an unparsable reply
                // ends in fail.
                if (loginRet == 0) {
                    // 登陆成功
                    String token = loginInfo.getString("access_token");
                    int userID = loginInfo.getInt("user_id");
                    // The cache entries are written before the callback, so a getToken call made
                    // from inside the callback already finds the token.
                    SharedPreferencesUtil.getInstance().setString("register",telPhone);
                    SharedPreferencesUtil.getInstance().setString("token",token);
                    SharedPreferencesUtil.getInstance().setString("userTv_id", userID+"");
                    //记录token失效的时间
                    SharedPreferencesUtil.getInstance().setString("stbTime",(DatetimeUtils.now() + 2160000L)+"");
                    callbackToken.getToken(token);
                }else{
                    callbackToken.fail("ipanel登陆失败");
                }
            } catch (Exception e) {
                e.printStackTrace();
                callbackToken.fail("ipanel登陆失败");
            }
        }
    }

    /**
     * 如果没有提示该手机号已被使用，证明 手机号没有被使用过 所以直接注册 再登陆
     */
    static class TvRegisterTask extends AsyncTask{
        String telPhone;
        CallbackToken callbackToken;
        String result = null;

        public TvRegisterTask(String tel, CallbackToken token) {
            telPhone = tel;
            callbackToken = token;
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            Map<String,String> params = new TreeMap<String, String>();
            params.put("username","appuser" + telPhone);
            params.put("accounttype","1");
            params.put("type","2");
            params.put("iconid","1");
            params.put("pwd","<PWD_PREFIX>"+telPhone+"<PWD_SUFFIX>");
            try {
                // Request errors are dropped here; result stays null and onPostExecute reports
                // fail.
                result = OkHttpUtils.get("https://tv.provider.example/agent/access/cable/account/user/register",params);
            } catch (Exception e) {
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            Log.i("tvLog","返回注册数据:"+result);
            JSONObject regInfo = null;
            try {
                regInfo = new JSONObject((String) result);
                int ret = regInfo.getInt("ret");
                // 表示 注册成功
                if(ret == 0){
                    //注册成功后 直接登录(同时 存储token)
                    SharedPreferencesUtil.getInstance().setString("register",telPhone);
                    // The number is stored before the login runs, so if this login fails, a later
                    // getToken finds the number without a token and retries login instead of
                    // registering again.
                    new LoginTask(telPhone,callbackToken).execute();
                }else{
                    callbackToken.fail("ipanel注册失败");
                }
            } catch (Exception e) {
                e.printStackTrace();
                callbackToken.fail("ipanel注册失败");
            }
        }

    }

    /**
     * 判断用户名是否可用
     * 如果可用，则直接进行注册，
     * 否则直接进行登陆
     */
    static class IsuableTask extends AsyncTask{

        String telPhone;
        CallbackToken callbackToken;
        String result = null;

        public IsuableTask(String tel, CallbackToken token) {
            telPhone = tel;
            callbackToken = token;
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            Map<String,String> params = new TreeMap<String, String>();
            params.put("username","appuser" + telPhone);
            params.put("accounttype","1");
            params.put("accesstoken","<ACCESS_TOKEN>");

            try {
                result = OkHttpUtils.get("https://tv.provider.example/agent/access/cable/account/user/name_is_uniqueness",params);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            Log.i("tvLog","返回是否可用数据:"+result);
            JSONObject isuableInfo = null;
            try {
                isuableInfo = new JSONObject((String) result);
                int ret = isuableInfo.getInt("ret");
                // ret 0 is taken to mean the name is free, so registration follows; any other ret
                // value assumes an existing account and logs in directly.
                if(ret == 0){
                    // 开始注册
                    new TvRegisterTask(telPhone,callbackToken).execute();
                }else{
                    // 该手机号已被注册
                    // 开始登陆
                    new LoginTask(telPhone,callbackToken).execute();

                }
            } catch (Exception e) {
                e.printStackTrace();
                callbackToken.fail("ipanel登陆失败");
            }
        }
    }


}
