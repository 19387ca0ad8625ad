/*
 * Wraps OkHttp and ksoap2 calls to one backend behind static helpers, in blocking and
 * callback-based forms. Blocking get/post pass the body to check, which parses it as a code/data
 * envelope and either returns the data re-serialized as JSON or throws GartaliaHttpErrorException.
 * Requests are signed in one of two ways: createSignParams adds t, c and s fields to the form
 * body, while createHearParams returns think2* headers and leaves the body alone. The
 * Activity-based async overloads read code and data themselves; on "security_005" they call
 * UserIdUtils.refreshToken and then re-issue the same overload from its success callback.
 * getInformation is a separate synchronous SOAP call that returns null on any exception.
 */
package net.gartalia.utils.http;

import android.app.Activity;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeSet;

import net.gartalia.AppConstants;
import net.gartalia.Interfaces.HttpBackInterface;
import net.gartalia.Interfaces.HttpInterface;
import net.gartalia.Interfaces.PostLicneInterface;
import net.gartalia.utils.UserIdUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.cylerex.okhttp.OkHttpUtils;
import org.cylerex.utils.DatetimeUtils;
import org.cylerex.utils.EncryptUtils;
import org.cylerex.utils.JsonUtils;

/**
 * 该工具类用于请求开放接口封装
 */
public class GartaliaHttpUtils {

    // 成功请求返回
    private static final String SUCCESS_CODE = "0";

    // 签名请求的客户端标识
    private static final String SIGN_CLIENT = "your-client-id";

    // 签名请求的密钥
    private static final String SIGN_SECRET = "your-client-secret";

    /**
     * 检查请求结果
     * @param result 结果数据
     * @return 去除code的数据
     */
    private static String check(String result){
        // 转换成对象
        GartaliaResult gartaliaResult = JsonUtils.readString(result, GartaliaResult.class);
        // 判断返回的结果是否正常
        if (!SUCCESS_CODE.equals(gartaliaResult.getCode())){
            // The error carries the server's code and the data field's toString, or "" when data
            // is absent, so callers still get a message when data is null.
            throw new GartaliaHttpErrorException(gartaliaResult.getCode(), null == gartaliaResult.getData() ? "" : gartaliaResult.getData().toString());
        }
        // 获取内容的JSON字符串
        return JsonUtils.toString(gartaliaResult.getData());
    }

    /**
     * 执行GET请求
     * @param url 请求的地址
     * @return
     */
    public static String get(String url){
        // Sends no query parameters and reads the body as utf-8.
        return get(url, null, "utf-8");
    }

    /**
     * 执行GET请求
     * @param url 请求的地址
     * @param params 参数
     * @return
     */
    public static String get(String url, Map<String, String> params, String charset){
        // The result is the envelope's data field as JSON text, not the whole body. A non-"0" code
        // becomes an unchecked GartaliaHttpErrorException rather than a return value.
        return check(OkHttpUtils.get(url, params, charset));
    }

    /**
     * 执行POST请求
     * @param url 请求的地址
     * @param params 参数
     * @return
     */
    public static String post(String url, Map<String, String> params){
        // Unlike newPost, the body goes through check, so only data is returned and error codes
        // throw.
        return check(OkHttpUtils.post(url, params));
    }

    /**
     * 执行POST请求
     * @param url 请求的地址
     * @param params 参数
     * @return
     */
    public static String newPost(String url, Map<String, String> params){

        // Signing headers use the current DatetimeUtils.now() value. The raw response string is
        // returned without check, so the caller has to inspect code itself.
        return OkHttpUtils.post(url, params, createHearParams(params, AppConstants.gartaliaHeaderSignKey, AppConstants.gartaliaHeaderSignValue, DatetimeUtils.now()));
    }

    /**
     * 执行POST请求
     * @param url 请求的地址
     * @param params 参数
     * @return
     */
    public static String newPost(String url, Map<String, String> params,long timestamp){

        // Same as the other newPost, but the caller chooses the timestamp that is signed and sent
        // as think2timestamp and think2nonce.
        return OkHttpUtils.post(url, params, createHearParams(params, AppConstants.gartaliaHeaderSignKey, AppConstants.gartaliaHeaderSignValue, timestamp));
    }

    /**
     * 执行Post请求生成对象
     * @param url 请求的地址
     * @param params 参数
     * @param clazz  生成对象的类型
     * @param <T> 类型
     * @return
     */
    public static <T> T post(String url, Map<String, String> params, Class<T> clazz){
        // Two stages: check extracts data as JSON, then JsonUtils maps that JSON to clazz. An
        // error code throws before any mapping.
        return  JsonUtils.readString(post(url, params), clazz);
    }

    /**
     * 执行Post请求生成数据 异步请求
     * @param url 请求的地址
     * @param params 参数
     * @param handle 数据回调对象
     */
    public static void post(String url, Map<String, String> params, final IGartaliaHttpHandle handle){
        // The form body is params exactly as given, with no signing fields or headers added here.
        Call call = OkHttpUtils.createPostCall(url, params);
        // enqueue returns at once. OkHttp runs these callbacks on its own worker thread, so a
        // handle that touches Android views must switch to the main thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Transport failures reach the handle unchanged.
                handle.onHttpFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read once here and reused for both check and the success path.
                String result = OkHttpUtils.getResponseString(response);
                String data;
                try {
                    data = check(result);
                } catch (GartaliaHttpErrorException e) {
                    // A non-"0" code is wrapped as an IOException with the error as its cause, so
                    // handles see transport and business failures through the same onHttpFailure.
                    // The return stops onHttpResponse from also firing.
                    handle.onHttpFailure(new IOException(e.getMessage(), e));
                    return;
                }
                // Only the data part, re-serialized as JSON, is delivered, matching the blocking
                // post.
                handle.onHttpResponse(data);
            }
        });
    }

    /**
     * 执行Post请求获取数据
     * @param activity          刷新token
     * @param url               请求url
     * @param params             请求的参数
     * @param httpInterface     数据返回的借口
     */
    public static void post(final Activity activity, final String url, final Map<String, String> params,
                            final String rur,final  HttpInterface httpInterface){
        // One timestamp value feeds all four signed headers, so think2sign, think2timestamp and
        // think2nonce agree.
        long now = DatetimeUtils.now();
        // Params are sent as the form body and also signed into headers. rur is passed straight to
        // createPostCall.
        Call call = OkHttpUtils.createPostCall(url, params, createHearParams(params, AppConstants.gartaliaHeaderSignKey, AppConstants.gartaliaHeaderSignValue, now),rur);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //返回一个异常信息
                httpInterface.fail("\u8bf7\u6c42\u5931\u8d25");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                String result = OkHttpUtils.getResponseString(response);
                try {
                    // A body that is not a JSON object lands in the JSONException branch below and
                    // fails with a fixed message.
                    JSONObject obj = new JSONObject(result);
                    // optString yields "" for a missing key, so a body without code falls to the
                    // generic fail branch.
                    String code = obj.optString("code");
                    String data = obj.optString("data");
                    if (SUCCESS_CODE.equals(code)) {
                        // On success the whole body, including code, is passed on, not just data
                        // as in check.
                        httpInterface.success(result);
                    } else if ("security_005".equals(code)) {
                        // This wrapper chains the refresh: a successful refresh re-runs this
                        // overload with the refresh callback's string in the rur position, and a
                        // failed refresh goes to the caller's fail.
                        final HttpInterface httpInter = new HttpInterface() {
                            @Override
                            public void success(String result) {
                                //再次执行方刚的方法
                                GartaliaHttpUtils.post(activity, url, params,result,httpInterface);
                            }
                            @Override
                            public void fail(String msg) {
                                httpInterface.fail(msg);
                            }
                        };
                        // Control returns to this request only through httpInter, so the original
                        // callback fires once, after the refresh settles.
                        UserIdUtils.getInstence().refreshToken(activity,httpInter);
                    }else{
                        // Any other code reports the data field as the message, or "" if data is
                        // missing.
                        httpInterface.fail(data);
                    }
                } catch (JSONException e) {
                    httpInterface.fail("\u6570\u636e\u89e3\u6790\u5931\u8d25");
                }
            }
        });
    }

    /**
     * 执行Post请求获取数据
     * @param activity          刷新token
     * @param url               请求url
     * @param params             请求的参数
     * @param httpInterface     数据返回的借口
     */
    public static void post(final Activity activity, final String url, final Map<String, String> params,
                            final String rur,final  HttpBackInterface httpInterface){
        // This overload signs into the body via createSignParams with the built-in client and
        // secret, not into headers. The server therefore sees the params plus t, c and s.
        Call call = OkHttpUtils.createPostCall(url, createSignParams(params,SIGN_CLIENT,SIGN_SECRET,DatetimeUtils.now()), rur);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //返回一个异常信息
                httpInterface.HttpFail("\u8bf7\u6c42\u5931\u8d25");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                String result = OkHttpUtils.getResponseString(response);
                try {
                    JSONObject obj = new JSONObject(result);
                    String code = obj.optString("code");
                    String data = obj.optString("data");
                    if (SUCCESS_CODE.equals(code)) {
                        httpInterface.success(result);
                    } else if ("security_005".equals(code)) {
                        // The refresh callback type is HttpInterface, while the retry inside it
                        // calls post with an HttpBackInterface. That selects this same overload
                        // again, not the header-signed one.
                        final HttpInterface httpInter = new HttpInterface() {
                            @Override
                            public void success(String result) {
                                //再次执行方刚的方法
                                GartaliaHttpUtils.post(activity, url, params,result,httpInterface);
                            }
                            @Override
                            public void fail(String msg) {
                                httpInterface.HttpFail(msg);
                            }
                        };
                        // The retry happens only after refreshToken calls back into httpInter.
                        UserIdUtils.getInstence().refreshToken(activity,httpInter);
                    }else{
                        // Business errors keep the server code separate via fail(code, data).
                        // Transport and parse errors use HttpFail with a fixed message.
                        httpInterface.fail(code,data);
                    }
                } catch (JSONException e) {
                    httpInterface.HttpFail("\u6570\u636e\u89e3\u6790\u5931\u8d25");
                }
            }
        });
    }

    /**
     * 執行POST请求生成Json数据 异步请求
     * @param activity          刷新token
     * @param url               请求url
     * @param params             请求的参数
     * @param httpInterface     数据返回的借口
     */
    public static void post(final Activity activity, final String url, final Map<String, String> params,
                            final String appType,final String appVer,final  HttpInterface httpInterface){
        // The timestamp is fixed once, so the signature and headers computed from it stay
        // consistent.
        long now = DatetimeUtils.now();
        // createJsonPostCall receives the header map signed over params together with appType and
        // appVer.
        Call call = OkHttpUtils.createJsonPostCall(url, createHearParams(params, AppConstants.gartaliaHeaderSignKey, AppConstants.gartaliaHeaderSignValue, now),appType,appVer);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //返回一个异常信息
                httpInterface.fail("\u8bf7\u6c42\u5931\u8d25");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                String result = OkHttpUtils.getResponseString(response);

                try {
                    JSONObject obj = new JSONObject(result);
                    String code = obj.optString("code");
                    String data = obj.optString("data");
                    if (SUCCESS_CODE.equals(code)) {
                        httpInterface.success(result);
                    } else if ("security_005".equals(code)) {
                        // After a successful token refresh, the wrapper re-issues a request
                        // through the six-argument overload, with the refresh callback's string
                        // and appVer as the two string arguments.
                        final HttpInterface httpInter = new HttpInterface() {
                            @Override
                            public void success(String result) {
                                //再次执行请求
                                GartaliaHttpUtils.post(activity, url, params, result, appVer, httpInterface);
                            }
                            @Override
                            public void fail(String msg) {
                                httpInterface.fail(msg);
                            }
                        };
                        // The original callback is invoked only later, through httpInter or
                        // through the retried request.
                        UserIdUtils.getInstence().refreshToken(activity,httpInter);
                    }else{
                        httpInterface.fail(data);
                    }
                } catch (JSONException e) {
                    httpInterface.fail("\u6570\u636e\u89e3\u6790\u5931\u8d25");
                }
            }
        });
    }

    /**
     * 執行POST请求生成Json数据 异步请求
     * @param activity
     * @param url
     * @param params
     * @param httpInterface
     */
    public static void post(final Activity activity, final String url, final Map<String, String> params,
                            final String appType,final String appVer,final int timeOut, final  HttpInterface httpInterface){
        long now = DatetimeUtils.now();
        // Same flow as the overload above, with timeOut passed to createJsonPostCall.
        Call call = OkHttpUtils.createJsonPostCall(url, createHearParams(params, AppConstants.gartaliaHeaderSignKey, AppConstants.gartaliaHeaderSignValue, now),appType,appVer,timeOut);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //返回一个异常信息
                httpInterface.fail("\u8bf7\u6c42\u5931\u8d25");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                String result = OkHttpUtils.getResponseString(response);

                try {
                    JSONObject obj = new JSONObject(result);
                    String code = obj.optString("code");
                    String data = obj.optString("data");
                    if (SUCCESS_CODE.equals(code)) {
                        //成功需要用succes方法返回json字符串
                        httpInterface.success(result);
                    } else if ("security_005".equals(code)) {
                        final HttpInterface httpInter = new HttpInterface() {
                            @Override
                            public void success(String result) {
                                //再次执行请求
                                GartaliaHttpUtils.post(activity, url, params, result, appVer, timeOut, httpInterface);
                            }
                            @Override
                            public void fail(String msg) {
                                httpInterface.fail(msg);
                            }
                        };
                        // Successive refreshes re-enter this seven-argument overload, so timeOut
                        // is kept on every retry.
                        UserIdUtils.getInstence().refreshToken(activity,httpInter);
                    }else{
                        //失败，返回data内容
                        httpInterface.fail(data);
                    }
                } catch (JSONException e) {
                    // 数据解析失败
                    httpInterface.fail("\u6570\u636e\u89e3\u6790\u5931\u8d25");
                }
            }
        });
    }

    /**
     * 執行POST请求生成Json数据
     * @param url
     * @param json
     * @param httpInterface
     */
    public static void postLicne(String url, Map<String,String> params, String json, final PostLicneInterface httpInterface){
        // No signing or code check is applied. The fixed "..." argument and json go to
        // createJsonPostCall together with params.
        Call call = OkHttpUtils.createJsonPostCall(url,params,"...",json);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //返回一个异常信息
                httpInterface.fail("\u8bf7\u6c42\u5931\u8d25");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = OkHttpUtils.getResponseString(response);
                try {
                    JSONObject obj = new JSONObject(result);
                    // Success only means the body parsed to a JSON object with at least one key.
                    // "{}" fails with the fixed message, and a "code" field is never examined.
                    if(obj.length() > 0){
                        //成功需要用succes方法返回json对象
                        httpInterface.success(obj);
                    } else { //失败返回一个异常信息
                        // Both failure messages here are fixed strings, so callers cannot tell
                        // server content from these cases except by text.
                        httpInterface.fail("\u6570\u636e\u4e3a\u7a7a");
                    }
                } catch (JSONException e) {
                    // 数据解析失败
                    httpInterface.fail("\u6570\u636e\u89e3\u6790\u5931\u8d25");
                }
            }
        });
    }

    /**
     * 執行POST请求生成Json数据
     * @param url
     * @param json
     * @param httpInterface
     */
    public static void post(String url, Map<String,String> params, String json, final HttpInterface httpInterface){
        // Same rules as postLicne, but the success callback receives the raw body string instead
        // of the parsed JSONObject.
        Call call = OkHttpUtils.createJsonPostCall(url,params,"...",json);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //返回一个异常信息
                httpInterface.fail("\u8bf7\u6c42\u5931\u8d25");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = OkHttpUtils.getResponseString(response);
                try {
                    JSONObject obj = new JSONObject(result);
                    // Any non-empty JSON object counts as success, whatever its code value.
                    if(obj.length() > 0){
                        //成功需要用succes方法返回json字符串
                        httpInterface.success(result);
                    } else { //失败返回一个异常信息
                        httpInterface.fail("\u6570\u636e\u4e3a\u7a7a");
                    }
                } catch (JSONException e) {
                    // 数据解析失败
                    httpInterface.fail("\u6570\u636e\u89e3\u6790\u5931\u8d25");
                }
            }
        });
    }
    //连接webservice
    public static Object getInformation(String targetNameSpace,Map<String,String> params,String mothed,String soapAction,String URL) {
        /*1.创建SoapObject对象,第一个参数是webservice的命名空间,
		                 第二个参数是被调的webservice的方法名
			        */
        SoapObject soapObject=new SoapObject(targetNameSpace, mothed);
        // Null params just yield a method call with no properties.
        if (params != null) {
            // Iterating a TreeSet adds properties in ascending key order, so the SOAP body has the
            // same element order whatever Map type the caller passes.
            TreeSet<String> keySet = new TreeSet<String>();
            keySet.addAll(params.keySet());
            for (String key : keySet) {
                //遍历参数列表,第一个参数是参数名,第二个参数是参数值
                soapObject.addProperty(key, params.get(key));
            }
        }

        //2.设置SoapObject的版本号等 设置soapEnvelope版本号
        SoapSerializationEnvelope soapSerializationEnvelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);
        soapSerializationEnvelope.setOutputSoapObject(soapObject);
        // dotNet tells ksoap2 to serialize in the form .NET-hosted services expect.
        soapSerializationEnvelope.dotNet=true;
	        /*3.调用的WebService的路径 创建一个http传输对象，
			       写上webservice的wsdl路径（简单来说就是该webservice在服务端的路径）*/
        HttpTransportSE httpTransportSE=new HttpTransportSE(URL);
        //4.调用HTTP调用操作
        try {
            //第一个参数是"命名空间/方法名"
            httpTransportSE.call(soapAction, soapSerializationEnvelope);
            // The call blocks, so this must not run on Android's main thread. getResponse returns
            // the parsed result object of the SOAP reply.
            return soapSerializationEnvelope.getResponse();
        } catch (Exception e) {
            // Every exception, including transport and SOAP faults, is only printed here.
            e.printStackTrace();
        }
        // null means either failure or no result, so callers must null-check.
        return null;
    }
    /**
     * 生成签名请求参数
     * @param params 请求参数
     * @param client 请求客户端
     * @param secret 请求密钥
     * @param timestamp 请求时间戳
     * @return 签名请求参数
     */
    private static Map<String, String> createSignParams(Map<String, String> params, String client, String secret, long timestamp){
        /*
        1. 对参数按照参数名称按照字母正序排序
        2. 将含义内容的参数整合起来组成签名字符串
        3. 采用MD5对签名字符串进行加密获得签名内容
         */
        StringBuffer signStringBuffer =new StringBuffer();
        // 放第一个元素密钥
        signStringBuffer.append(secret);

        // Insertion order is kept, so the returned map holds the sorted params first and then t, c
        // and s.
        Map<String, String> cParams = new LinkedHashMap<>();
        // With null or empty params the signing string is just the secret followed by "@" and the
        // timestamp.
        if (null!= params && params.size() >0) {
            // 对参数名称进行正序排序
            TreeSet<String > paramsKey = new TreeSet<>();
            // 把全部key添加到集合中
            paramsKey.addAll(params.keySet());
            // For example, secret S, params {b=2, a=1} and timestamp 100 build "Sa=1&b=2@100",
            // whose MD5 becomes s. The secret sits directly before the first key with no
            // separator.
            String val = "";
            // 遍历
            for (String key : paramsKey) {
                // A null value is appended as the text "null" by StringBuffer but stored as null
                // in cParams.
                val = params.get(key);
                signStringBuffer.append(key);
                signStringBuffer.append("=");
                signStringBuffer.append(val);
                signStringBuffer.append("&");
                // 添加参数到map里面
                cParams.put(key,val);
            }
            // 删除最后的&
            signStringBuffer= signStringBuffer.deleteCharAt(signStringBuffer.length()-1);
        }
        // 计算时间戳
        long now = DatetimeUtils.now();
        // 生成签名
        String signKey = EncryptUtils.getMD5(signStringBuffer.append("@").append(timestamp).toString());
        // These puts come after the loop, so a caller param named t, c or s is replaced in the
        // sent map, even though its own value was already included in the signature.
        cParams.put("t",String.valueOf(timestamp));
        cParams.put("c",client);
        cParams.put("s",signKey);
        return cParams;
    }

    /**
     * Returns header entries only; params stay in the request body wherever the caller puts them.
     * For example, params {b=2, a=1}, key K and timestamp 100 sign
     * "a=1&b=2&key=K&timestamp=100&nonce=" plus MD5("100"). With no params the string starts with
     * "&key=".
     */
    private static Map<String, String> createHearParams(Map<String, String> params, String agent, String key, long timestamp) {
        /**
         放入头中的参数：agent、sign、timestamp、nonce。参数先按名称字母顺序排序，再生成签名。
         sign= md5（“参数名=对应值&参数名=对应值（排序后）&key=签名密钥&timestamp=时间戳&nonce=对timestamp进行md5运算获得的结果”）
         agent=私钥标识
         */
        StringBuffer stringBuffer = new StringBuffer();
        Map<String, String> requestHeader = new LinkedHashMap<>();
        // The guard keeps deleteCharAt from running on an empty buffer, where it would throw.
        if (null != params && params.size() > 0) {
            TreeSet<String> paramKeys = new TreeSet<>();
            paramKeys.addAll(params.keySet());
            String paramValue = "";
            for (String paramKey : paramKeys) {
                paramValue = params.get(paramKey);
                stringBuffer.append(paramKey);
                stringBuffer.append("=");
                stringBuffer.append(paramValue);
                stringBuffer.append("&");
            }
            // Drops the trailing "&" left by the last pair.
            stringBuffer = stringBuffer.deleteCharAt(stringBuffer.length() - 1);
        }
        // The nonce is recomputed from the timestamp, so think2nonce below equals the value signed
        // here.
        String signKey = EncryptUtils.getMD5(stringBuffer.append("&key=").append(key).append("&timestamp=").append(timestamp).append("&nonce=").append(EncryptUtils.getMD5(timestamp + "")).toString());
        // The server receives the agent id, signature, timestamp and nonce under these four header
        // names. Params are not copied into this map.
        requestHeader.put("think2agent", agent);
        requestHeader.put("think2sign", signKey);
        requestHeader.put("think2timestamp", timestamp + "");
        requestHeader.put("think2nonce", EncryptUtils.getMD5(timestamp + ""));
        return requestHeader;
    }

    /**
     * 执行Post请求获取数据
     * @param url       请求地址
     * @param params    请求参数
     * @param timestamp 计算的时间戳
     * @return 请求结果
     */
    public static String postSign(String url, Map<String, String> params, long timestamp){
        // Uses the built-in client and secret. The result passes through check, so it is the data
        // JSON, and error codes throw.
        return postSign(url, params, SIGN_CLIENT, SIGN_SECRET, timestamp);
    }

    /**
     * 执行Post请求获取数据
     * @param url       请求地址
     * @param params    请求参数
     * @param client    请求客户端
     * @param secret    请求密钥
     * @param timestamp 计算的时间戳
     * @return 请求结果
     */
    public static String postSign(String url, Map<String, String> params, String client, String secret, long timestamp){
		// Signed fields travel in the form body, and the blocking post applies check to the
		// response.
		return post(url, createSignParams(params, client, secret, timestamp));
    }

    /**
     * 执行Post请求获取数据
     * @param url       请求地址
     * @param params    请求参数
     * @param client    请求客户端
     * @param secret    请求密钥
     * @param handle 数据返回的借口
     */
    public static void postSign(String url, Map<String, String> params, IGartaliaHttpHandle handle, String client, String secret){
        // The signature uses the current DatetimeUtils.now() value. Results arrive through the
        // handle, with business errors wrapped as IOException.
        post(url, createSignParams(params, client, secret, DatetimeUtils.now()), handle);
    }

    /**
     * 执行Post请求获取数据
     * @param url       请求地址
     * @param params    请求参数
     * @param handle 数据返回的借口
     */
    public static void postSign(String url, Map<String, String> params, IGartaliaHttpHandle handle){
        // Delegates with the built-in client and secret.
        postSign(url, params, handle, SIGN_CLIENT, SIGN_SECRET);
    }

    /**
     * 返回的数据内容
     */
    private static class GartaliaResult{
        /**
         * 返回的状态码
         */
        private String code;
        /**
         * 内容数据
         */
        private Object data;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        /**
         * data is kept as a plain Object, so check re-serializes it with JsonUtils.toString to
         * hand callers JSON text.
         */
        public Object getData() {
            return data;
        }

        public void setData(Object data) {
            this.data = data;
        }
    }
}
