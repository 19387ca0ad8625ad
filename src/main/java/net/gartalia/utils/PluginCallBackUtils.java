/*
 * Builds JSON error payloads for Cordova plugin callbacks and sends them through a CallbackContext
 * as an ERROR PluginResult whose message is the JSON string. getInstence lazily creates one shared
 * instance. Both setPluginErrorBack overloads put the given code under "code", map known codes to
 * fixed Chinese text under "data", and fall back to caller-supplied text for any other code. The
 * four-argument overload also adds a "message" key and recognizes three extra codes. No state is
 * kept between calls beyond the shared instance itself.
 */
package net.gartalia.utils;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONException;
import org.json.JSONObject;

public class PluginCallBackUtils {


    /**
     * Shared instance handed out by getInstence; null until the first call creates it.
     */
    static PluginCallBackUtils pluginErrorBackUtils;
    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static PluginCallBackUtils getInstence(){
        if(pluginErrorBackUtils == null){
            pluginErrorBackUtils = new PluginCallBackUtils();
        }
        return pluginErrorBackUtils;
    }

    /**
     * The switch chooses "data": code "wp_0005" yields {"code":"wp_0005","data":<fixed text>}
     * whatever data holds, while an unknown code such as "x1" with data "boom" yields
     * {"code":"x1","data":"boom"}. A null code makes the string switch throw NullPointerException,
     * which the JSONException catch does not handle.
     */
    public void setPluginErrorBack(CallbackContext callbackContext,String code,String data){
        try{
            JSONObject result = new JSONObject();
            result.put("code",code);
            switch (code){
                case "wp_0000":
                    result.put("data","插件传入参数错误");
                    break;
                case "wp_0001":
                    result.put("data","用户未登录");
                    break;
                case "wp_0002":
                    result.put("data","未获取到userId、telephone或openId");
                    break;
                case "wp_0003":
                    result.put("data","用户主动退出选择认证方式页面");
                    break;
                case "wp_0004":
                    result.put("data","用户实名信息正在人工审核中或已人工审核失败");
                    break;
                case "wp_0005":
                    result.put("data","用户关闭支付弹框");
                    break;
                case "wp_0006":
                    result.put("data","用户取消支付");
                    break;
                case "wp_0007":
                    result.put("data","支付失败");
                    break;
                // 通用错误
                case "wk_0000":
                    result.put("data","未知错误");
                    break;
                case "wk_0001":
                    result.put("data","接口请求直接失败，http错误");
                    break;
                case "wk_0002":
                    result.put("data","返回值为空");
                    break;
                case "wk_0003":
                    result.put("data","接口返回值中缺少code字段或值为空");
                    break;
                case "wk_0004":
                    result.put("data","接口数据格式错误");
                    break;
                default:
                    // For unrecognized codes, data is copied only when it is non-null and
                    // non-empty; otherwise the payload carries just "code".
                    if(data != null && !"".equals(data)){
                        result.put("data",data);
                    }
                    break;
            }
            // The JSON is passed as a string message, so the JavaScript side receives it as text
            // rather than as an object.
            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR,result.toString()));
        }catch (JSONException e){
        }
    }


    /**
     * Works like the three-argument form but also stores message under "message"; a null message
     * leaves that key out, because JSONObject.put with a null value removes the mapping.
     */
    public void setPluginErrorBack(CallbackContext callbackContext,String code,String data,String message){
        try{
            JSONObject result = new JSONObject();
            result.put("code",code);
            result.put("message",message);
            switch (code){
                case "wp_0000":
                    result.put("data","插件传入参数错误");
                    break;
                case "wp_0001":
                    result.put("data","用户未登录");
                    break;
                case "wp_0002":
                    result.put("data","未获取到userId、telephone或openId");
                    break;
                case "wp_0003":
                    result.put("data","用户主动退出选择认证方式页面");
                    break;
                case "wp_0004":
                    result.put("data","用户实名信息正在人工审核中或已人工审核失败");
                    break;
                case "wp_0005":
                    result.put("data","用户关闭支付弹框");
                    break;
                case "wp_0006":
                    result.put("data","用户取消支付");
                    break;
                case "wp_0007":
                    result.put("data","支付失败");
                    break;

                // wk_0015 and wk_0017 set "data" to an empty string and a single space, so unlike
                // the default case their message is never copied into "data".
                case "wk_0015":
                    result.put("data","");
                    break;
                case "wk_0016":
                    result.put("data","用户取消了操作");
                    break;
                case "wk_0017":
                    result.put("data"," ");
                    break;

                // 通用错误
                case "wk_0000":
                    result.put("data","未知错误");
                    break;
                case "wk_0001":
                    result.put("data","接口请求直接失败，http错误");
                    break;
                case "wk_0002":
                    result.put("data","返回值为空");
                    break;
                case "wk_0003":
                    result.put("data","接口返回值中缺少code字段或值为空");
                    break;
                case "wk_0004":
                    result.put("data","接口数据格式错误");
                    break;
                default:
                    // Unknown codes prefer non-empty data and otherwise reuse message as "data";
                    // for example, code "x1", data "" and message "timeout" give
                    // {"code":"x1","message":"timeout","data":"timeout"}.
                    if(data != null && !"".equals(data)){
                        result.put("data",data);
                    }else{
                        result.put("data",message);
                    }
                    break;
            }
            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR,result.toString()));
        }catch (JSONException e){
        }
    }

}
