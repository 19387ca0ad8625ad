/*
 * Forwards HTTP requests from the web view to two remote agent endpoints and fetches the logged-in
 * user's bound set-top box list. Both actions resolve the user through UserIdUtils.checkLogin and
 * an access token through STBManger.getToken before any network call. "requestIPanel" runs a
 * generic GET or JSON POST in querTask, and "getIPanelBindList" runs QueryListTask. The tasks do
 * the request off the UI thread and reply in onPostExecute through the shared callbackContext
 * field. When the response's ret is 9021 or 9022, a task fetches a token again and starts a fresh
 * copy of itself. An empty bind list with needBind "1" opens MyTvActivity, and a successful return
 * from it triggers a new query.
 */
package net.gartalia.plugins;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import net.gartalia.bean.UserInfoBeanItem;
import net.gartalia.personcenter.MyTvActivity;
import net.gartalia.utils.STBManger;
import net.gartalia.utils.UserIdUtils;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONException;
import org.json.JSONObject;
import org.cylerex.okhttp.OkHttpUtils;

public class STBPlugin extends CordovaPlugin {
    /**
     * Base used when the request's domain is "access"; the path sent from JavaScript is appended
     * directly to it.
     */
    private static final String ACCESS_URL ="https://tv-cloud.example/agent/access/kscatv";
    /**
     * Filled in at construction by getSlaveUrl; it is the base for every domain value other than
     * "access".
     */
    private String SLAVE_URL = getSlaveUrl();

    /**
     * Overwritten on each execute call. The AsyncTasks and onActivityResult reply through this
     * field, so they answer the most recent call rather than the one that started them.
     */
    private CallbackContext callbackContext;
    private Activity activity;

    @Override
    public boolean execute(String action, CordovaArgs args, CallbackContext callbackContext) throws JSONException {


        this.callbackContext = callbackContext;
        this.activity = cordova.getActivity();
        try{
            if("requestIPanel".equals(action)){
                // The required keys use getString, so a missing one throws and ends in the catch
                // with ERROR. "domain" falls back to "slave", which selects SLAVE_URL in
                // requestData.
                JSONObject jsonObject = args.optJSONObject(0);
                final String httpMethod = jsonObject.getString("httpMethod");
                final String url = jsonObject.getString("url");
                String param = jsonObject.getString("param");
                final String needToken = jsonObject.getString("needToken");
                final String domain = jsonObject.optString("domain","slave");
                if(param!=null){
                    final Map<String, String> map = new HashMap();
                    // "param" is itself a JSON string. It is kept as an object for POST bodies and
                    // flattened into a string map for GET. For example, {"page":1} becomes the map
                    // entry page -> "1".
                    final JSONObject jsonObjects = new JSONObject(param);
                    Iterator<String> it = jsonObjects.keys();
                    while (it.hasNext()) {
                        String paramKey = it.next();
                        String paramValue = jsonObjects.getString(paramKey);
                        map.put(paramKey, paramValue);
                    }

                    // needToken "0" sends the request unchanged. "1" first adds accesstoken to
                    // both the map and the body. Any other value sends nothing and never answers,
                    // though true is still returned.
                    if("0".equals(needToken)){
                        requestData(domain,httpMethod,url,map,jsonObjects);
                    }else if("1".equals(needToken)){
                        UserIdUtils.getInstence().checkLogin(activity, new UserIdUtils.UserInfoBack() {
                            @Override
                            public void showLoginDialog(String userId) {
                            }
                            @Override
                            public void success(UserInfoBeanItem userInfo) {
                                STBManger.getToken(userInfo.getTelphone(), new STBManger.CallbackToken() {
                                    @Override
                                    public void getToken(String token) {
                                        try {
                                            map.put("accesstoken", token);
                                            jsonObjects.put("accesstoken", token);
                                            // requestData runs its own checkLogin again, because
                                            // it needs the user's phone number to hand to querTask
                                            // for token refreshes.
                                            requestData(domain,httpMethod,url,map,jsonObjects);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    @Override
                                    public void fail(String errorMessage) {
                                        callbackContext.error(errorMessage);
                                    }
                                },false);
                            }
                            @Override
                            public void fail(String message) {

                            }
                        });
                    }
                }
                return true;
            }else if("getIPanelBindList".equals(action)){

                JSONObject jsonObject = args.optJSONObject(0);
                // needBind "1" and "0" take the same path and differ only in the flag given to
                // QueryListTask, which decides whether an empty list opens the binding screen.
                String needBind = jsonObject.optString("needBind");

                if("1".equals(needBind)){
                    UserIdUtils.getInstence().checkLogin(activity, new UserIdUtils.UserInfoBack() {
                        @Override
                        public void showLoginDialog(String userId) {
                        }
                        @Override
                        public void success(final UserInfoBeanItem userInfoBeanItem) {
                            STBManger.getToken(userInfoBeanItem.getTelphone(), new STBManger.CallbackToken() {
                                @Override
                                public void getToken(String token) {
                                    // An empty or null token starts no task, and this call then
                                    // gets no answer.
                                    if(!"".equals(token)&&token!=null){
                                        new QueryListTask(token,""+userInfoBeanItem.getUser_id(),userInfoBeanItem.getTelphone(),true).execute();
                                    }
                                }

                                @Override
                                public void fail(String errorMessage) {
                                    callbackContext.error(errorMessage);
                                }
                            },false);
                        }

                        @Override
                        public void fail(String message) {

                        }
                    });
                }else if("0".equals(needBind)) {
                    UserIdUtils.getInstence().checkLogin(activity, new UserIdUtils.UserInfoBack() {
                        @Override
                        public void showLoginDialog(String userId) {
                        }
                        @Override
                        public void success(final UserInfoBeanItem userInfoBeanItem) {
                            STBManger.getToken(userInfoBeanItem.getTelphone(), new STBManger.CallbackToken() {
                                @Override
                                public void getToken(String token) {
                                    if(!"".equals(token)&&token!=null){
                                        new QueryListTask(token,""+userInfoBeanItem.getUser_id(),userInfoBeanItem.getTelphone(),false).execute();
                                    }
                                }
                                @Override
                                public void fail(String errorMessage) {
                                    callbackContext.error(errorMessage);
                                }
                            },false);
                        }
                        @Override
                        public void fail(String message) {
                        }
                    });
                }
                return true;
            }
        }catch (Exception e){
            // Reports ERROR, then falls through to the base execute, which is also where
            // unrecognised actions go.
            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR));
            e.printStackTrace();
        }
        return super.execute(action, args, callbackContext);
    }



    /**
     * Opens the binding screen with request code 10; setting the result callback routes its return
     * to onActivityResult below.
     */
    private void skipTV(){
        Intent intent = new Intent(activity, MyTvActivity.class);
        cordova.setActivityResultCallback(this);
        cordova.startActivityForResult(this,intent,10);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // After the binding screen returns OK, the list is queried again with flag false. An empty
        // list is then sent to JavaScript instead of reopening the screen.
        if(requestCode == 10&&resultCode == Activity.RESULT_OK){
            //重新请求
            UserIdUtils.getInstence().checkLogin(activity, new UserIdUtils.UserInfoBack() {
                @Override
                public void showLoginDialog(String userId) {
                }
                @Override
                public void success(final UserInfoBeanItem userInfoBeanItem) {
                    STBManger.getToken(userInfoBeanItem.getTelphone(), new STBManger.CallbackToken() {
                        @Override
                        public void getToken(String token) {
                            if(!"".equals(token)&&token!=null){
                                new QueryListTask(token,""+userInfoBeanItem.getUser_id(),userInfoBeanItem.getTelphone(),false).execute();
                            }
                        }

                        @Override
                        public void fail(String errorMessage) {
                            callbackContext.error(errorMessage);
                        }
                    },false);
                }

                @Override
                public void fail(String message) {

                }
            });
        }
    }

    /**
     * Chooses ACCESS_URL for domain "access" and SLAVE_URL for any other domain, then starts
     * querTask with flag true for "POST" and false for "GET". Any other method starts nothing, so
     * no reply is sent.
     */
    private void requestData(String domain,String httpMethod,final String url,final Map<String, String> map,final JSONObject jsonObjects){
        UserIdUtils.getInstence().checkLogin(activity, new UserIdUtils.UserInfoBack() {
            @Override
            public void showLoginDialog(String userId) {
            }
            @Override
            public void success(UserInfoBeanItem userInfoBeanItem) {
                if("access".equals(domain)){
                    if("GET".equals(httpMethod)){
                        new querTask(userInfoBeanItem.getTelphone(),ACCESS_URL+url,map,jsonObjects,false).execute();
                    }else if("POST".equals(httpMethod)) {
                        new querTask(userInfoBeanItem.getTelphone(),ACCESS_URL+url,map,jsonObjects,true).execute();
                    }
                }else {
                    if("GET".equals(httpMethod)){
                        new querTask(userInfoBeanItem.getTelphone(),SLAVE_URL+url,map,jsonObjects,false).execute();
                    }else if("POST".equals(httpMethod)) {
                        new querTask(userInfoBeanItem.getTelphone(),SLAVE_URL+url,map,jsonObjects,true).execute();
                    }
                }

            }

            @Override
            public void fail(String message) {
            }
        });
    }

    private String getSlaveUrl(){
        return "https://tv-cloud.example/agent/slave/kscatv";
    }

    /**
     * Fetches the bind list using only the access token as a parameter. flag carries the needBind
     * choice through token retries, so a rerun behaves like the first attempt.
     */
    class QueryListTask extends AsyncTask{
        String token;
        String userId;
        String telphone;
        boolean flag ;
        String result = null;

        public QueryListTask(String token, String userId, String telphone,boolean flag) {
            this.token = token;
            this.userId = userId;
            this.telphone = telphone;
            this.flag = flag;
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            Map<String,String> map = new TreeMap<>();
            map.put("accesstoken",token);
            try {
                // If the request throws, result stays null and onPostExecute receives null.
                result = OkHttpUtils.get(ACCESS_URL+"//account/user/get_bind_list",map);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            Log.i("tvLog","返回数据:"+o);
            try {
                // A response that does not parse as JSON ends in the catch below with an ERROR
                // result.
                JSONObject  jsonObject = new JSONObject((String)o);
                int  ret = jsonObject.optInt("ret");
                String  bindList =  jsonObject.optString("bind_list");

                // For these ret values the token is fetched again and a new task runs with the
                // same user, phone and flag. The retry is a fresh task, so it repeats for as long
                // as the server keeps returning these codes.
                if(9021==ret||9022==ret){
                    STBManger.getToken(telphone, new STBManger.CallbackToken() {
                        @Override
                        public void getToken(String token) {
                            if(!"".equals(token)&&token!=null){
                                new QueryListTask(token,userId,telphone,flag).execute();
                            }
                        }
                        @Override
                        public void fail(String errorMessage) {
                            callbackContext.error(errorMessage);
                        }
                    },true);
                }else if(0==ret&&"[]".equals(bindList)&&flag){
                    skipTV();//跳转到绑定页其
                }else {
                    JSONObject  followJsonObject  = new JSONObject();
                    followJsonObject.put("userId",userId);
                    followJsonObject.put("telephone",telphone);
                    // bindList carries the whole raw response text as a string, not just the
                    // bind_list field. The result looks like
                    // {"userId":"42","telephone":"…","bindList":"{\"ret\":0,…}"}.
                    followJsonObject.put("bindList",o);
                    PluginResult  pluginResult = new PluginResult(PluginResult.Status.OK,followJsonObject.toString());
                    callbackContext.sendPluginResult(pluginResult);
                }

            } catch (Exception e) {
                e.printStackTrace();
                callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR));
            }
        }
    }

    /**
     * Runs one forwarded request. The same map and JSON object are handed to any retry task, so
     * values added on a token refresh carry over.
     */
    class querTask extends AsyncTask{

        String url;
        String telPhone;
        Map<String,String>  map ;
        boolean flag;
        JSONObject jsonObjects;
        String  result = null;

        public querTask(String telPhone,String url,Map<String,String> map,JSONObject jsonObjects,boolean flag){
            this.telPhone = telPhone;
            this.url = url;
            this.map = map;
            this.flag = flag;
            this.jsonObjects = jsonObjects;
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            try {
                // flag true posts the JSON object as the body; false issues a GET with the string
                // map. A failure leaves result null.
                if (flag) {
                    result = OkHttpUtils.JsonPost(url, jsonObjects.toString());
                } else {
                    result = OkHttpUtils.get(url, map);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            try{
                JSONObject jsonObject = new JSONObject((String)o);
                int ret = jsonObject.optInt("ret");
                if(9021==ret||9022==ret){
                    STBManger.getToken(telPhone, new STBManger.CallbackToken() {
                        @Override
                        public void getToken(String token) {
                            // Put replaces any earlier accesstoken entry, so repeated refreshes
                            // keep a single token key in the shared map.
                            map.put("accesstoken", token);
                            // POST requests send the body, so it needs the fresh token too
                            try {
                                jsonObjects.put("accesstoken", token);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            new querTask(telPhone,url,map,jsonObjects,flag).execute();
                        }

                        @Override
                        public void fail(String errorMessage) {
                            callbackContext.error(errorMessage);
                        }
                    },true);
                }else {
                    Gson gson = new Gson();
                    // Serialising a String with Gson yields a quoted, escaped JSON string literal,
                    // so {"ret":0} reaches JavaScript as "{\"ret\":0}" and must be parsed twice.
                    String s = gson.toJson(o);
                    callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK,s));
                }

            }catch (Exception e){
                e.printStackTrace();
                callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR));
            }

        }
    }

}
