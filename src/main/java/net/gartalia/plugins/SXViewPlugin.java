/*
 * Bridges JavaScript calls from the Cordova web layer to native Android navigation, dialogs and
 * status-bar changes. execute dispatches on the action name and reads arguments from the first
 * JSON object in args. Most actions answer by starting an activity with extras built from those
 * fields. The module action goes further: getModuleInfoByCode asks the server for a module's
 * metadata and compares its version with the row stored locally through LitePal. It then opens the
 * cached page, downloads and unzips the module (downLoad), or replaces it and updates the row
 * (updownLoad). Every execute call reassigns the shared activity and callback fields, which the
 * asynchronous callbacks read later.
 */
package net.gartalia.plugins;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.google.gson.Gson;
import com.bririvio.main.R;
import com.bririvio.main.tools.DialogManager;
import com.bririvio.main.tools.FileDownloadTask;
import com.bririvio.main.tools.FileUtil;
import com.bririvio.main.tools.SharedPreferencesUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import net.gartalia.AppContext;
import net.gartalia.activity.McovActivity;
import net.gartalia.activity.NewMainActivity;
import net.gartalia.activity.PostDetailsActivity;
import net.gartalia.activity.WebActivity;
import net.gartalia.activity.WebIndexActivity;
import net.gartalia.bean.NewModuleBeanByCode;
import net.gartalia.bean.NewModuleBeanItem;
import net.gartalia.utils.PreviewFileUtils;
import net.gartalia.utils.StatusBarUtil;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;
import org.cylerex.utils.FileUtils;

public class SXViewPlugin extends CordovaPlugin {
    /**
     * Host activity, reassigned at the start of every execute; the download and dialog callbacks
     * use whichever value it holds when they run.
     */
    private Activity activity;
    /**
     * Callback of the most recent execute call; getModuleInfoByCode and showDialog copy it into a
     * local first, so a later execute cannot redirect their reply.
     */
    private CallbackContext mCallbackContext;
    /**
     * Most recently built alert; its button listeners dismiss the dialog through this field.
     */
    private AlertDialog alertDialog;

    /**
     * Returns true for each handled action, and false for an unknown action or when reading
     * arguments throws, for example when a key read with getString is missing. Keys read with
     * optInt, such as readCount, default to 0 when absent.
     */
    @Override
    public boolean execute(String action, CordovaArgs args, CallbackContext callbackContext) {
        System.out.print("ViewPlugin");
        activity = this.cordova.getActivity();
        mCallbackContext = callbackContext;

        try {

            // skip and skipWithNewView behave the same way: both hand html and readCount to
            // statsActivity.
            if ("skip".equals(action)) {
                JSONObject optJSONObject = args.getJSONObject(0);

                String html = optJSONObject.getString("html");
                int readCount= optJSONObject.optInt("readCount");
                System.out.print("ViewPlugin_skip::" + html);
                statsActivity(html, readCount,activity);
                return true;
            } else if ("skipToSpecialView".equals(action)) {
                JSONObject optJSONObject = args.getJSONObject(0);

                String html = optJSONObject.getString("html");
                String title = optJSONObject.getString("title");
                int readCount= optJSONObject.optInt("readCount");
                System.out.print("ViewPlugin_skipToSpecialView::" + html);
                Activity activity1 = activity;
                Intent intent = new Intent(activity1, WebActivity.class);
                // The html value is passed unchanged, whether it is a full address or a relative
                // path, unlike the skip actions, which split on "://".
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("html", html);
                intent.putExtra("title", title);
                intent.putExtra("readCount", readCount);
                activity.startActivity(intent);
                return true;
            }else if("skipToModuleIndexPage".equals(action)){
                JSONObject optJSONObject = args.getJSONObject(0);
                // Both code and url are required keys; getString throws for a missing one and the
                // action then returns false. url may be an empty string, in which case the
                // module's own address is opened.
                String code = optJSONObject.getString("code");
                //模块id
                getModuleInfoByCode(code,optJSONObject.getString("url"));
                return true;
            }else if ("skipWithNewView".equals(action)) {
                JSONObject optJSONObject = args.getJSONObject(0);

                String html = optJSONObject.getString("html");
                int readCount= optJSONObject.optInt("readCount");
                System.out.print("ViewPlugin_skip::" + html);
                statsActivity(html,readCount , activity);
                return true;
            } else if ("back".equals(action)) {
                JSONObject jsonObject = args.getJSONObject(0);

                // optString yields an empty string, never null, for an absent key, so the stored
                // reload flag becomes "0" unless reload is exactly "1".
                String type = jsonObject.optString("backType");
                String reload = jsonObject.optString("reload");
                if (reload != null && reload.equals("1")) {
                    SharedPreferencesUtil.getInstance(activity).setReloadType("reload", reload);
                } else {
                    SharedPreferencesUtil.getInstance(activity).setReloadType("reload", "0");
                }

                // backType "1" just closes this page. "2" also starts the main screen, with
                // CLEAR_TOP removing activities above an existing instance and SINGLE_TOP reusing
                // it instead of creating another. Any other value only updates the reload flag.
                if ("1".equals(type)) {
                    activity.finish();
                } else if ("2".equals(type)) {
                    activity.finish();
                    Activity activity1 = activity;
                    Intent intent = new Intent(activity1, NewMainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    activity.startActivity(intent);
                }
                return true;
            } else if ("showAlertView".equals(action)) {
                JSONObject jsonObject = args.getJSONObject(0);
                // Missing fields become empty strings; type "1" yields a dialog with only the
                // confirm button.
                showDialog(jsonObject.optString("title"), jsonObject.optString("message"), jsonObject.optString("type"));
                return true;
            } else if ("skipWithNavigationBar".equals(action)) {
                JSONObject optJSONObject = args.getJSONObject(0);
                String html = optJSONObject.getString("html");
                String title = optJSONObject.getString("title");
                int readCount= optJSONObject.optInt("readCount");
                // This local shadows the field but holds the same activity, since execute has just
                // assigned it.
                Activity activity = this.cordova.getActivity();
                Intent intent = new Intent(activity, WebIndexActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("readCount", readCount);
                // skipWithNewNavigationBar builds the same intent; html is routed by the same
                // "://" test as statsActivity, and close=1 is added in both.
                intent.putExtra("close", 1);
                if(html.contains("://")){
                    intent.putExtra("WebHtml", html);
                }else{
                    intent.putExtra("skipPluginHtml", html);
                }
                this.activity.startActivity(intent);
                return true;
            } else if ("skipWithNewNavigationBar".equals(action)) {
                JSONObject optJSONObject = args.getJSONObject(0);
                String html = optJSONObject.getString("html");
                String title = optJSONObject.getString("title");
                int readCount= optJSONObject.optInt("readCount");
                Activity activity = this.cordova.getActivity();
                Intent intent = new Intent(activity, WebIndexActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("close", 1);
                intent.putExtra("readCount", readCount);
                if(html.contains("://")){
                    intent.putExtra("WebHtml", html);
                }else{
                    intent.putExtra("skipPluginHtml", html);
                }
                this.activity.startActivity(intent);
                return true;
            } else if ("skipToNewsDetailView".equals(action)) {
                JSONObject optJSONObject = args.getJSONObject(0);
                // All four fields are required strings and are passed through unchanged as extras.
                String newsId = optJSONObject.getString("newsId");
                String newsTag = optJSONObject.getString("newsTag");
                String type = optJSONObject.getString("type");
                String canComment = optJSONObject.getString("canComment");
                Activity activity1 = activity;
                Intent intent = new Intent(activity1, PostDetailsActivity.class);
                intent.putExtra("newsId", newsId);
                intent.putExtra("newsTag", newsTag);
                intent.putExtra("type", type);
                intent.putExtra("canComment", canComment);
                activity.startActivity(intent);
                return true;
            } else if ("previewFile".equals(action)) {
                JSONObject optJSONObject = args.getJSONObject(0);
                String viewUrl = optJSONObject.getString("viewUrl");
                // getString makes title a required key: without it the action returns false before
                // any download starts.
                optJSONObject.getString("title");
                PreviewFileUtils.dowloadFile(viewUrl, activity);
                return true;
            } else if ("skipToWeiKePage".equals(action)) {
                Activity activity1 = activity;
                Intent intent = new Intent(activity1, McovActivity.class);
                activity.startActivity(intent);
                return true;
            } else if ("openShareWebView".equals(action)) {
                JSONObject jsonObject = args.getJSONObject(0);
                String url = jsonObject.optString("url");
                String title = jsonObject.optString("title");
                int readCount= jsonObject.optInt("readCount");
                String shareTitle = jsonObject.optString("shareTitle");
                String iconUrl = jsonObject.optString("shareIcon");
                String describe = jsonObject.optString("shareDescrip");
                String shareUrl = jsonObject.optString("shareUrl");
                Activity activity1 = activity;
                Intent intent = new Intent(activity1, WebIndexActivity.class);
                // Every extra is optional here, because optString and optInt substitute empty
                // strings and 0. isShare=true and shareType=1 are fixed for this action. A failure
                // inside this inner try returns false without reaching the outer handler.
                try {
                    intent.putExtra("url", url);
                    intent.putExtra("title", title);
                    intent.putExtra("shareTitle", shareTitle);
                    intent.putExtra("iconUrl", iconUrl);
                    intent.putExtra("describe", describe);
                    intent.putExtra("shareUrl", shareUrl);
                    intent.putExtra("isShare", true);
                    intent.putExtra("close", 1);
                    intent.putExtra("shareType", 1);
                    intent.putExtra("readCount", readCount);
                    activity.startActivity(intent);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }else if("adaptWebView".equals(action)){
                // A bad color string is caught here, so this action returns true even when nothing
                // changes. The hex digits arrive without the leading #: "1A2B3C" becomes "#1A2B3C"
                // for Color.parseColor.
                try {
                    JSONObject jsonObject = args.getJSONObject(0);
                    final String statusColor = jsonObject.getString("statusColor");
                    final int color = Color.parseColor("#" + statusColor);
                    // The status bar is changed on the UI thread because Android views may only be
                    // touched there.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            StatusBarUtil.setStatusBarColor(activity, color);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }else if("hasClientHeader".equals(action)){
                // Replies with a JSON string rather than an object: {"hasHeader":true} when the
                // stored IsTitle value is "1", and false for anything else.
                String isShow = SharedPreferencesUtil.getInstance().getString("IsTitle");
                JSONObject jsonObject=new JSONObject();
                if("1".equals(isShow)){
                    jsonObject.put("hasHeader",true);
                }else{
                    jsonObject.put("hasHeader",false);
                }
                PluginResult result=new PluginResult(PluginResult.Status.OK,jsonObject.toString());
                callbackContext.sendPluginResult(result);
                return  true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }

    /**
     * Requests the module record for code by POST, then uses the local LitePal rows to decide what
     * to open. Only failures are reported back to JavaScript, through the callback captured here;
     * on success the outcome is a new screen.
     */
    public void getModuleInfoByCode(final String code,final String url) {
        final HttpUtils httpUtils = new HttpUtils();
        final CallbackContext callback = mCallbackContext;
        RequestParams params = new RequestParams();
        params.addBodyParameter("code", code);

        httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.example/home/getModules.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String str = responseInfo.result;
                Gson gson = new Gson();
                NewModuleBeanItem newitem=null;
                try {
                    NewModuleBeanByCode newModuleBean=new NewModuleBeanByCode();
                    // Gson fills a NewModuleBeanByCode from the body and getData yields the
                    // server's item; if parsing throws, newitem stays null and nothing is opened.
                    newitem = gson.fromJson(str, newModuleBean.getClass()).getData();

                    List<NewModuleBeanItem> localitems=new ArrayList<NewModuleBeanItem>();
                    // Only the first row matching code is consulted.
                    localitems = DataSupport.where("code=?", code).find(NewModuleBeanItem.class);
                    // No local row means the module was never installed, since downLoad saves the
                    // row only after a successful unzip.
                    if (localitems == null || localitems.isEmpty()) {
                        Log.e("JPush", "下载");
                        //本地模块文件都不存在 准备下载模块
                        downLoad(newitem,url);
                    } else {

                        Log.e("JPush", "版本号对比：" + localitems.get(0).getVersion() + "---" + newitem.getVersion());

                        // Versions are compared as strings with equals, so "1.0" and "1.00" count
                        // as different and trigger an update. A null local version throws, and the
                        // catch then downloads the module afresh.
                        if (localitems.get(0).getVersion().equals(newitem.getVersion())) {
                            Log.e("JPush", "打开");
                            Intent intent=new Intent(activity,WebIndexActivity.class);
                            // An explicit url opens that page inside the module folder: code
                            // "news" with url "list.html" gives "news/list.html". An empty or null
                            // url opens the module's default address instead.
                            if(url!=null&&!url.equals("")){
                                intent.putExtra("html",code+"/"+url);
                            }else{
                                intent.putExtra("html",newitem.getAddress());
                            }
                            activity.startActivity(intent);
                        } else {
                            //下载新模块 与本地模块做替换
                            Log.e("JPush", "更新");
                            updownLoad(newitem,localitems.get(0),url );
                        }
                    }
                } catch (Exception e) {
                    // A failure after parsing, such as in the local query or the version
                    // comparison, falls back to a full download of the server's item.
                    if(newitem!=null){
                        downLoad(newitem,url);
                    }
                    Log.e("JPush", "报错");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // The error text from the HTTP layer goes to the callback of the execute call that
                // started this request.
                if (callback != null) {
                    callback.error(s);
                }
            }
        });
    }
    /**
     * 模块下载
     *
     * @param newitem
     */
    private void downLoad(final NewModuleBeanItem newitem,final String url) {
        // The loading dialog stays up until the download reports 200 or 300; the callback receives
        // the local file name and a result code.
        DialogManager.getInstance().createLoadingDialog(activity, "正在下载解压").show();
        FileUtil.downloadFile(newitem.getFilePath(),new FileDownloadTask.DownloadCompleteCallBack() {
            @Override
            public void onAudioFileDownloadComplete(String audioFileName, int result) {
                // On 200 the archive is unpacked into the shared html cache and the page is
                // opened; only then is the item saved, so a row exists only for modules that were
                // unpacked. The html extra follows the same rule as getModuleInfoByCode, using the
                // item's code. isFromMain=true is added here but not when a cached module is
                // opened directly.
                if (result == 200) {
                    FileUtils.unZip(audioFileName, AppContext.htmlCachePath);
                    DialogManager.getInstance().cancelDialog();
                    Intent intent=new Intent(activity,WebIndexActivity.class);
                    if(url!=null&&!url.equals("")){
                        intent.putExtra("html",newitem.getCode()+"/"+url);
                    }else{
                        intent.putExtra("html",newitem.getAddress());
                    }
                    intent.putExtra("isFromMain", true);
                    activity.startActivity(intent);
                    newitem.save();
                }else if (result == 300) {
                    DialogManager.getInstance().cancelDialog();
                }
            }
        });
    }
    /**
     * Replaces an installed module. It unpacks the new archive into the same cache folder and
     * rewrites the existing row by its local id instead of inserting a new one, so the next
     * version check sees the new version.
     */
    private void updownLoad(final NewModuleBeanItem newitem, final NewModuleBeanItem localitem,final String url) {
        DialogManager.getInstance().createLoadingDialog(activity, "正在下载解压").show();
        FileUtil.downloadFile(newitem.getFilePath(),new FileDownloadTask.DownloadCompleteCallBack() {
            @Override
            public void onAudioFileDownloadComplete(String audioFileName, int result) {
                // On 300 the local row is left untouched and keeps its old version, so the next
                // request attempts the update again.
                if (result == 200) {

                    FileUtils.unZip(audioFileName, AppContext.htmlCachePath);
                    //更新本地数据库模块内容
                    ContentValues values = new ContentValues();
                    values.put("isShow", newitem.getIsShow());
                    values.put("version", newitem.getVersion());
                    values.put("address", newitem.getAddress());
                    values.put("filePath", newitem.getFilePath());
                    values.put("icon", newitem.getIcon());
                    values.put("name", newitem.getName());
                    values.put("type", newitem.getType());
                    values.put("version", newitem.getVersion());
                    Log.e("gartalia", newitem.getId() + "::" + localitem.getId());
                    // The update targets localitem's id; newitem's id from the server only appears
                    // in the log line above.
                    DataSupport.update(NewModuleBeanItem.class, values, localitem.getId());

                    DialogManager.getInstance().cancelDialog();
                    Intent intent=new Intent(activity,WebIndexActivity.class);
                    if(url!=null&&!url.equals("")){
                        intent.putExtra("html",newitem.getCode()+"/"+url);
                    }else{
                        intent.putExtra("html",newitem.getAddress());
                    }
                    intent.putExtra("isFromMain", true);
                    activity.startActivity(intent);
                } else if (result == 300) {
                    //模块安装失败
                    newitem.delete();
                    DialogManager.getInstance().cancelDialog();
                }
            }
        });
    }
    /**
     * Routes html by whether it contains "://". A full address with a scheme goes in WebHtml,
     * while a path such as "module/index.html" goes in skipPluginHtml. Only readCount is added: no
     * title or close flag.
     */
    private void statsActivity(String html,int readCount, Activity activity) {
        Intent intent = new Intent().setClass(activity, WebIndexActivity.class);
        if(html.contains("://")){
            intent.putExtra("WebHtml", html);
        }else{
            intent.putExtra("skipPluginHtml", html);
        }
        intent.putExtra("readCount",readCount);
        activity.startActivity(intent);
    }

    /**
     * Posts to the UI thread, since dialogs must be created and shown there.
     */
    private void showDialog(final String title, final String message, final String type) {
        final CallbackContext callback = mCallbackContext;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);

                // Not cancelable, so the back key and outside touches do not close it; only the
                // buttons do.
                builder.setCancelable(false);
                alertDialog = builder.create();
                alertDialog.show();

                Window window = alertDialog.getWindow();
                // The dialog is shown first, then its window content is replaced by the custom
                // layout, whose title and message views receive the texts.
                window.setContentView(R.layout.layout_dialog_alertplugin);

                TextView tilteTextView = (TextView) window.findViewById(R.id.title);

                tilteTextView.setText(title);

                TextView contentTextView = (TextView) window.findViewById(R.id.message);
                contentTextView.setText(message);

                // type "1" leaves only the confirm button; any other value, including an empty
                // string, shows both buttons.
                if ("1".equals(type)) {
                    window.findViewById(R.id.bt_cancle).setVisibility(View.GONE);
                } else {
                    window.findViewById(R.id.bt_cancle).setVisibility(View.VISIBLE);
                }

                // Cancel closes without replying, so the JavaScript side gets no result. Confirm
                // sends OK with true before dismissing.
                window.findViewById(R.id.bt_cancle).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });
                window.findViewById(R.id.bt_config).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (callback != null) {
                            callback.sendPluginResult(new PluginResult(PluginResult.Status.OK, true));
                        }

                        alertDialog.dismiss();
                    }
                });
            }
        });
    }
}
