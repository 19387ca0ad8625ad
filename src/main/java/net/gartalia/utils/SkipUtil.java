/*
 * Turns share links, command strings and push-message payloads into Android activity launches.
 * openShare works from a type code plus a JSON object, startActivities from a command name plus a
 * Base64-encoded JSON string, and Skip(JSONObject, Context) from a message with a numeric msgType,
 * which it hands to receiver. Many branches launch an intent array in which splash sits on top,
 * the target page under it and, when the main screen should stay behind them, NewMainActivity at
 * the bottom. Parse failures in openShare and receiver fall back to the main screen. The json
 * field carries the decoded payload from startActivities into its own switch and into the
 * asynchronous login callback.
 */
package net.gartalia.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import com.bririvio.main.common.activity.AMapIntelligentActivity;

import net.gartalia.AppContext;
import net.gartalia.activity.AdvertActivity;
import net.gartalia.activity.CableTvActivity;
import net.gartalia.activity.McovActivity;
import net.gartalia.activity.MessageDetailActivity;
import net.gartalia.activity.MyActivitiseActivity;
import net.gartalia.activity.MyMessagesListActivity;
import net.gartalia.activity.NewMainActivity;
import net.gartalia.activity.PostDetailsActivity;
import net.gartalia.activity.SplashActivity;
import net.gartalia.activity.WebIndexActivity;
import net.gartalia.bean.UserInfoBeanItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one piece of state, the json field; the other methods build intents locally and start them
 * right away.
 */
public class SkipUtil{
    /**
     * Set only by startActivities and read later, including from the checkLogin callback, so a
     * second startActivities call on the same instance replaces what a pending callback will read.
     */
    JSONObject json = null;
    public SkipUtil() {
    }
    /**
     * Starts cls from the given activity's task with no flags; the bundle's extras are copied onto
     * the intent only when the bundle is non-null, so callers pass null for screens that need no
     * arguments.
     */
    public <T> void Skip(Bundle bundle, Activity activity, Class<T> cls) {
        Intent intent1 = new Intent(activity, cls);
        if (bundle != null) {
            intent1.putExtras(bundle);
        }
        activity.startActivity(intent1);
    }
    /**
     * Type codes "0" to "7" pick the target; isStart true keeps NewMainActivity under the target.
     * Missing keys (getString throws) and non-numeric numbers are caught and send the user to tab
     * 0. The calling activity is finished after any branch, including an unknown type that starts
     * nothing.
     */
    public void openShare(String type, JSONObject jsonObject,Activity mContext,boolean isStart){
        // Built before the type check and used only by the branches that launch an intent array.
        Intent main=new Intent(mContext, NewMainActivity.class);
        Intent splash = new Intent(mContext, SplashActivity.class);
        try {
            // Calling equals on the constant keeps a null type from throwing; it falls through
            // every branch and only finishes the activity.
            if ("0".equals(type)) {
                //首页
                startMain(0,mContext);
            } else if ("1".equals(type)) {
                //1.根据跳转的tab
                int pos = Integer.parseInt(jsonObject.getString("tab"));
                // A tab value of "2" opens tab 2; a non-numeric value such as "news" throws
                // NumberFormatException and lands in the catch, which opens tab 0 instead.
                startMain(pos,mContext);

            } else if ("2".equals(type)) {
                //2.直接跳转链接
                String html = jsonObject.getString("url");
                Intent mIntnet = new Intent(mContext, WebIndexActivity.class);
                // A value with a scheme separator is treated as a full address under WebHtml; a
                // relative path such as "pages/list.html" has none and goes under skipPluginHtml.
                if (html.contains("://")) {
                    mIntnet.putExtra("WebHtml", html);
                } else {
                    mIntnet.putExtra("skipPluginHtml", html);
                }
                if (isStart){
                    // With startActivities the last intent in the array ends up on top, so splash
                    // shows first, Back returns to the web page and then to the main screen.
                    mContext.startActivities(new Intent[]{main,mIntnet,splash});
                }else {
                    // Without the main screen underneath, Back from the web page leaves the app's
                    // stack.
                    mContext.startActivities(new Intent[]{mIntnet,splash});
                }

            } else if ("3".equals(type)) {
                //3.跳转链接带标题
                String html = jsonObject.getString("url");
                String title = jsonObject.getString("title");
                Intent mIntnet = new Intent(mContext, WebIndexActivity.class);
                if (html.contains("://")) {
                    mIntnet.putExtra("WebHtml", html);
                } else {
                    mIntnet.putExtra("skipPluginHtml", html);
                }
                // close=1 and a title are what separate type "3" from type "2" on the web page.
                mIntnet.putExtra("close", 1);
                mIntnet.putExtra("title", title);
                if (isStart){
                    mContext.startActivities(new Intent[]{main,mIntnet,splash});
                }else {
                    mContext.startActivities(new Intent[]{mIntnet,splash});
                }


            } else if ("4".equals(type)) {
                //4.跳转链接带标题和分享
                String html = jsonObject.getString("url");
                String title = jsonObject.getString("title");
                // Each share field is read with getString, so a payload missing any one of them
                // aborts the whole branch through JSONException and opens tab 0.
                String describe = jsonObject.getString("shareDescription");
                String iconUrl = jsonObject.getString("shareIcon");
                String shareUrl = jsonObject.getString("shareUrl");
                Intent mIntnet = new Intent(mContext, WebIndexActivity.class);
                if (html.contains("://")) {
                    mIntnet.putExtra("WebHtml", html);
                } else {
                    mIntnet.putExtra("skipPluginHtml", html);
                }
                mIntnet.putExtra("close", 1);
                mIntnet.putExtra("title", title);
                mIntnet.putExtra("describe", describe);
                mIntnet.putExtra("iconUrl", iconUrl);
                mIntnet.putExtra("shareUrl", shareUrl);
                // isShare switches the web page into share mode using the describe, iconUrl and
                // shareUrl extras set just above.
                mIntnet.putExtra("isShare", true);
                if (isStart){
                    mContext.startActivities(new Intent[]{main,mIntnet,splash});
                }else {
                    mContext.startActivities(new Intent[]{mIntnet,splash});
                }


            } else if ("5".equals(type)) {
                //5.跳转原生详情，不可评论
                String title = jsonObject.getString("title");
                String describe = jsonObject.getString("shareDescription");
                String iconUrl = jsonObject.getString("shareIcon");
                String shareUrl = jsonObject.getString("shareUrl");
                String h5Type = jsonObject.getString("h5Type");
                String h5Id = jsonObject.getString("h5Id");
                Intent mIntnet = new Intent(mContext, PostDetailsActivity.class);
                mIntnet.putExtra("titles", title);
                mIntnet.putExtra("describe", describe);
                mIntnet.putExtra("iconUrl", iconUrl);
                mIntnet.putExtra("shareUrl", shareUrl);
                // canComment travels as the string "0", matching the string form that type "6"
                // copies from the payload.
                mIntnet.putExtra("canComment", "0");
                // h5Type "1" opens a picture detail (type 3, picId) and "2" a news detail (type 2,
                // newsId); any other value opens tab 0 even though all six keys were read.
                if ("1".equals(h5Type)) {
                    mIntnet.putExtra("picId", h5Id);
                    mIntnet.putExtra("type", 3);
                    if (isStart){
                        mContext.startActivities(new Intent[]{main,mIntnet,splash});
                    }else {
                        mContext.startActivities(new Intent[]{mIntnet,splash});
                    }

                } else if ("2".equals(h5Type)) {
                    mIntnet.putExtra("newsId", h5Id);
                    mIntnet.putExtra("type", 2);
                    if (isStart){
                        mContext.startActivities(new Intent[]{main,mIntnet,splash});
                    }else {
                        mContext.startActivities(new Intent[]{mIntnet,splash});
                    }
                } else {
                    // startMain finishes the activity here, and the finish after the branches then
                    // runs a second time on the same activity.
                    startMain(0,mContext);
                }


            } else if ("6".equals(type)) {
                //6.跳转原生详情（新闻详情）
                String describe = jsonObject.getString("shareDescription");
                String iconUrl = jsonObject.getString("shareIcon");
                String shareUrl = jsonObject.getString("shareUrl");
                String newsId = jsonObject.getString("newsId");
                String newsTag = jsonObject.getString("newsTag");
                // The payload's type is a string such as "2", converted to the int 2 for the
                // extra; a non-numeric value ends in the catch and opens tab 0.
                String commType = jsonObject.getString("type");
                String canCommit = jsonObject.getString("canComment");
                Intent mIntnet = new Intent(mContext, PostDetailsActivity.class);
                mIntnet.putExtra("newsId", newsId);
                mIntnet.putExtra("newsTag", newsTag);
                mIntnet.putExtra("type", Integer.valueOf(commType));
                mIntnet.putExtra("describe", describe);
                mIntnet.putExtra("iconUrl", iconUrl);
                mIntnet.putExtra("shareUrl", shareUrl);
                mIntnet.putExtra("canComment", canCommit);
                if (isStart){
                    mContext.startActivities(new Intent[]{main,mIntnet,splash});
                }else {
                    mContext.startActivities(new Intent[]{mIntnet,splash});
                }


            } else if ("7".equals(type)) {
                //7.消息详情
                String title = jsonObject.getString("title");
                String time = jsonObject.getString("time");
                String content = jsonObject.getString("content");
                Intent mIntnet = new Intent(mContext, MessageDetailActivity.class);
                mIntnet.putExtra("title", title);
                // time must fit in an int; a value above 2147483647 throws NumberFormatException
                // and the user goes to tab 0 instead of the message.
                mIntnet.putExtra("time", Integer.valueOf(time));
                mIntnet.putExtra("content", content);
                if (isStart){
                    mContext.startActivities(new Intent[]{main,mIntnet,splash});
                }else {
                    mContext.startActivities(new Intent[]{mIntnet,splash});
                }

            }
            // Finishing the caller removes the launching screen, so Back from the opened pages
            // never returns to it.
            mContext.finish();
        } catch (JSONException | NumberFormatException ex) {
            //解析失败，回到首页
            startMain(0,mContext);
        }
    }
    /**
     * Opens the main screen on tab INDEX with main=true. NEW_TASK plus CLEAR_TASK empties the
     * current task first, so the main screen becomes its only activity. The caller is then
     * finished.
     */
    private void startMain(int INDEX,Activity mContext){
        Intent intent = new Intent(mContext, NewMainActivity.class);
        intent.putExtra("main", true);
        intent.putExtra("index", INDEX);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mContext.startActivity(intent);
        mContext.finish();
    }
    /**
     * Maps a command name to an internal code and launches the matching screen, reading arguments
     * from the decoded JSON. Codes that no case below handles, and the unknown-command default of
     * -1, start nothing. Any exception is printed and no fallback screen is opened.
     */
    public void startActivities(String command, String jsonString, final Activity context) {

        try {
            // When jsonString is null the json field keeps whatever an earlier call left in it; if
            // it is still null, cases that read it throw NullPointerException, which the outer
            // catch prints.
            if (jsonString != null){
                if (jsonString.contains(" ")){
                    // A '+' from the Base64 alphabet arrives as a space after form-style URL
                    // decoding, so each space is turned back into '+' before decoding; "ab c="
                    // becomes "ab+c=".
                    jsonString = jsonString.replace(" ", "+");
                }
                // Malformed Base64 throws IllegalArgumentException and malformed JSON throws
                // JSONException; the outer catch only prints either one.
                byte[] decode = Base64.decode(jsonString, Base64.NO_WRAP);
                String param = new String(decode);
                json = new JSONObject(param);
            }
            // Declared final so the anonymous login callback in case 13 can fill it in after
            // checkLogin returns.
            final Bundle bundle = new Bundle();
            int type = -1;
            // A null command makes the string switch throw NullPointerException, which the outer
            // catch prints.
            switch(command){
                case"view_web_single_url":
                    type = 0;
                    break;
                case"view_web_title_url"://带标题的网页
                    type = 1;
                    break;
                case"view_native_tab_mainPage"://首页
                    type = 4;
                    break;
                case"view_native_tab_eCity":
                    type = 5;
                    break;
                case"view_native_tab_cityService"://城市服务
                    type = 6;
                    break;
                case"view_native_tab_userCenter"://个人中心
                    type = 7;
                    break;
                case"view_native_news_list"://新闻列表
                    type = 8;
                    break;
                case"view_native_news_detail"://新闻详情
                    type = 9;
                    break;
                case"view_native_phoneTV"://手机电视
                    type = 18;
                    break;
                case"view_native_userCenter_messageList"://消息列表
                    type = 10;
                    break;
                case"view_native_userCenter_messageDetail"://消息详情
                    type = 11;
                    break;
                case"view_native_userCenter_activityList"://我参与的活动
                    type = 12;
                    break;
                case"view_native_edu_teacher":
                    type = 19;
                    break;
                case"view_native_edu_message"://教务消息
                    type = 16;
                    break;
                case"view_native_edu_leave"://请假
                    type = 17;
                    break;
                case"view_native_amap"://地图联动
                    type = 13;
                    break;
                case"view_native_weike"://微课
                    type = 14;
                    break;
                case"view_native_module"://自有业务
                    type = 15;
                    break;
                case"view_web_share_url":
                    type = 2;
                    break;
                case"view_web_share_code":
                    type = 3;
                    break;
            }
            switch (type){
                case 0:
                    break;
                case 1:
                    // optString returns an empty string for a missing key, so a payload without
                    // title or url still opens the web page instead of throwing.
                    String title = json.optString("title");
                    String url = json.optString("url");
                    Intent intent1 = new Intent(context,WebIndexActivity.class);
                    intent1.putExtra("title",title);
                    intent1.putExtra("close", 1);
                    // Same split as in openShare: a value with a scheme separator goes under
                    // WebHtml, a relative path under skipPluginHtml.
                    if (url.contains("://")) {
                        intent1.putExtra("WebHtml", url);
                    } else {
                        intent1.putExtra("skipPluginHtml", url);
                    }
                    context.startActivity(intent1);
                    break;
                case 2:
                    break;
                case 3:
                    break;
                case 4:
                    break;
                case 5:
                    break;
                case 6:
                    break;
                case 7:
                    break;
                case 8:
                    break;
                case 9:
                    break;
                case 10:
                    Skip(null,context, MyMessagesListActivity.class);
                    break;
                case 11:
                    // Unlike openShare, time is passed as a string inside a Bundle here, not
                    // converted to an int.
                    String title1 = json.optString("title");
                    String content = json.optString("content");
                    String time = json.optString("time");
                    bundle.putString("title",title1);
                    bundle.putString("content",content);
                    bundle.putString("time",time);
                    Skip(bundle,context, MessageDetailActivity.class);
                    break;
                case 12:
                    Skip(null,context, MyActivitiseActivity.class);
                    break;
                case 13:
                    //地图联动
                    UserIdUtils.getInstence().checkLogin(context, new UserIdUtils.UserInfoBack() {
                        @Override
                        public void success(UserInfoBeanItem mUserInfo) {
                            // Runs after startActivities has returned, reading the json field as
                            // it is at that later time, together with the shared bundle.
                            String mapType = json.optString("mapType");
                            bundle.putString("mapType",mapType);
                            // The user id is turned into a string by concatenating it with an
                            // empty string.
                            bundle.putString("userId",mUserInfo.getUser_id()+"");
                            Skip(bundle,context,AMapIntelligentActivity.class);
                        }

                        @Override
                        public void fail(String msg) {

                        }

                        @Override
                        public void showLoginDialog(String msg) {

                        }
                    });

                    break;
                case 14:
                    Skip(null,context,McovActivity.class);
                    break;
                case 15:
                    break;
                case 16:
                    break;
                case 17:
                    break;
                case 18:
                    Skip(null,context,CableTvActivity.class);

                    break;
                case 19:
                    // Opens one fixed web address with no title or close extras.
                    Intent intent2 = new Intent(context,WebIndexActivity.class);
                    String url2 = "https://test8085.school.example/app/#/home?roletype=3";
                    intent2.putExtra("WebHtml",url2);
                    context.startActivity(intent2);

                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Passes true to receiver when AppContext.findActivity returns a NewMainActivity, so the main
     * screen is rebuilt under the target; otherwise the target and splash form the whole stack.
     */
    public void Skip(JSONObject json, Context context) {
        if (AppContext.findActivity(NewMainActivity.class) != null) {
            receiver(json,context,true);
        } else {
            receiver(json, context,false);
        }
    }
    /**
     * Dispatches a message by its numeric msgType; param holds a nested JSON string for types 2, 6
     * and 7. In each array the first intent carries FLAG_ACTIVITY_NEW_TASK, which Android requires
     * when starting activities from a context that is not an Activity. Any exception, including a
     * missing or non-numeric msgType, opens the main screen with main=true.
     */
    private void receiver(JSONObject json, Context context,boolean is){
        // Placed under the target only when is is true; CLEAR_TOP brings back an existing main
        // screen instead of stacking a second one.
        Intent intent1 = new Intent(context, NewMainActivity.class);
        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Intent splash = new Intent(context,SplashActivity.class);
        try {
            String msgType = json.optString("msgType");
            String title = json.optString("title");
            String content = json.optString("content");
            String url = json.optString("url");
            String operator = json.optString("param");
            String createTime = json.optString("createTime");
            json.optString("save");

            // optString gives "" for a missing msgType, and parseInt("") throws
            // NumberFormatException, which routes to the catch.
            switch (Integer.parseInt(msgType)) {
                case 0:

                    Intent webintent = new Intent(context, NewMainActivity.class);
                    // CLEAR_TASK resets the task, so msgType 0 leaves only the main screen.
                    webintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                    context.startActivity(webintent);

                    break;
                case 1:
                    //消息详情
                    Intent intent = new Intent(context, MessageDetailActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("title", title);
                    // createTime must be an int-sized number; anything else falls into the catch
                    // and opens the main screen.
                    intent.putExtra("time", Integer.valueOf(createTime));
                    intent.putExtra("content", content);
                    if (is){
                        context.startActivities(new Intent[]{intent1,intent,splash});
                    }else {
                        context.startActivities(new Intent[]{intent,splash});
                    }

                    break;
                case 2:


                    // For param {"id":"12","type":"1"} this yields newsId "12" and type "1"; a
                    // type other than "1" or "2" starts nothing.
                    JSONObject js = new JSONObject(operator);
                    final String newsId = js.optString("id");
                    final String type = js.optString("type");
                    final String newsTag = js.optString("newsTag");
                    final String canComment = js.optString("canComment");
                    // Type "1" opens news detail with its tag; the type string becomes the int
                    // extra 1.
                    if ("1".equals(type)){
                        Intent intent123 = new Intent(context, PostDetailsActivity.class);
                        intent123.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent123.putExtra("newsId", newsId);
                        intent123.putExtra("type", Integer.valueOf(type));
                        intent123.putExtra("newsTag", newsTag);
                        intent123.putExtra("canComment", canComment);
                        if (is){
                            context.startActivities(new Intent[]{intent1,intent123,splash});
                        }else {
                            context.startActivities(new Intent[]{intent123,splash});
                        }

                    }else if ("2".equals(type)){
                        // url comes from optString, which gives "" rather than null for a missing
                        // key, so the empty-string check decides between native detail and the
                        // AdvertActivity page.
                        if (url==null||"".equals(url)){
                            Intent intent123 = new Intent(context, PostDetailsActivity.class);
                            intent123.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent123.putExtra("type", Integer.valueOf(type));
                            intent123.putExtra("newsId", newsId);
                            intent123.putExtra("canComment", canComment);
                            if (is){
                                context.startActivities(new Intent[]{intent1,intent123,splash});
                            }else {
                                context.startActivities(new Intent[]{intent123,splash});
                            }

                        }else {
                                Intent intent123 = new Intent(context, AdvertActivity.class);
                                intent123.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                        Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent123.putExtra("html", url);
                                intent123.putExtra("title", title);
                                if (is){
                                    context.startActivities(new Intent[]{intent1,intent123,splash});
                                }else {
                                    context.startActivities(new Intent[]{intent123,splash});
                                }

                        }
                    }

                    break;
                case 3:
                    //跳url
                    statsActivity(url,context);
                    break;
                case 4:
                    //主页面第二个tab
                    Intent intent123 = new Intent(context, NewMainActivity.class);
                    // Tab 1 is selected without the main=true extra that the default and catch
                    // branches set.
                    intent123.putExtra("index", 1);
                    intent123.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    context.startActivity(intent123);
                    break;
                case 5:
                    Intent intent345 = new Intent(context, NewMainActivity.class);
                    intent345.putExtra("index", 2);
                    intent345.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    context.startActivity(intent345);
                    break;
                case 6:
                    JSONObject js1 = new JSONObject(operator);
                    // isClose feeds Integer.valueOf below; if it is missing, "" throws
                    // NumberFormatException and the catch opens the main screen.
                    String close = js1.optString("isClose");
                    // An empty url starts nothing for msgType 6.
                    if (url==null||"".equals(url)){

                    }else {
                        Intent intent4 = new Intent(context, WebIndexActivity.class);
                        intent4.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent4.putExtra("close",Integer.valueOf(close));
                        intent4.putExtra("isShare", true);
                        if (url.contains("://")) {
                            intent4.putExtra("WebHtml", url);
                        } else {
                            // A relative path goes under "html" here, not the skipPluginHtml key
                            // used by openShare and statsActivity.
                            intent4.putExtra("html", url);
                        }
                        if (is){
                            context.startActivities(new Intent[]{intent1,intent4,splash});
                        }else {
                            context.startActivities(new Intent[]{intent4,splash});
                        }


                    }
                    break;
                case 7:

                    JSONObject js111 = new JSONObject(operator);
                    String close111 = js111.optString("isClose");
                    // Without a url the id opens a picture detail (type 3, comments off); with a
                    // url, isClose must be numeric and the address always goes under WebHtml,
                    // whether or not it has a scheme separator.
                    String picId = js111.optString("id");
                    if (url==null||"".equals(url)) {
                        Intent mIntnet4 = new Intent(context, PostDetailsActivity.class);
                        mIntnet4.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        mIntnet4.putExtra("picId", picId);
                        mIntnet4.putExtra("type", 3);
                        mIntnet4.putExtra("canComment", "0");
                        if (is){
                            context.startActivities(new Intent[]{intent1,mIntnet4,splash});
                        }else {
                            context.startActivities(new Intent[]{mIntnet4,splash});
                        }


                    } else {
                        Intent intent4 = new Intent(context, WebIndexActivity.class);
                        intent4.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent4.putExtra("WebHtml", url);
                        intent4.putExtra("close",Integer.valueOf(close111));
                        intent4.putExtra("title", title);
                        intent4.putExtra("isShare", true);
                        if (is){
                            context.startActivities(new Intent[]{intent1,intent4,splash});
                        }else {
                            context.startActivities(new Intent[]{intent4,splash});
                        }

                    }
                    break;
                default:
                    // Any msgType number not handled above opens the main screen with main=true.
                    Intent webintent1 = new Intent(context, NewMainActivity.class);
                    webintent1.putExtra("main", true);
                    webintent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    context.startActivity(webintent1);
                    break;
            }
        } catch (Exception ex) {

            // Same fallback as the default branch, reached by bad numbers, bad param JSON or a
            // failed launch.
            Intent webintent = new Intent(context, NewMainActivity.class);
            webintent.putExtra("main", true);
            webintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            context.startActivity(webintent);
        }
    }
    /**
     * Opens paramString in the web page in a new task, with CLEAR_TOP bringing back an existing
     * instance. The scheme-separator check picks WebHtml or skipPluginHtml as elsewhere, and an
     * empty string goes under skipPluginHtml.
     */
    private void statsActivity(String paramString, Context context) {
        Intent webIntent = new Intent().setClass(context, WebIndexActivity.class);
        webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (paramString.contains("://"))
            webIntent.putExtra("WebHtml", paramString);
        else
            webIntent.putExtra("skipPluginHtml", paramString);
        context.startActivity(webIntent);
    }
}
