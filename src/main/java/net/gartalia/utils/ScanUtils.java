/*
 * Scans a QR code and, when the code carries a set-top-box card number after an @, binds that card
 * to the logged-in user's account over HTTP. ScanAddNoOne starts the camera scan through Scan, and
 * Scan's success callback hands the text to setResult. setResult cuts out the card number,
 * confirms login through UserIdUtils, fetches a token from STBManger and then runs BindTvTask. The
 * task sends a signed GET off the main thread and, back on it, turns the ret code into a message
 * shown by showdialog. Every message reaches the user through the single alertDialog field.
 */
package net.gartalia.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

import cn.bertsir.zbar.Qr.ScanResult;
import cn.bertsir.zbar.QrConfig;
import cn.bertsir.zbar.QrManager;

import com.bririvio.main.R;

import java.util.Map;
import java.util.TreeMap;

import net.gartalia.Interfaces.ScanInterface;
import net.gartalia.bean.UserInfoBeanItem;

import org.json.JSONObject;
import org.cylerex.okhttp.OkHttpUtils;
import org.cylerex.utils.DatetimeUtils;
import org.cylerex.utils.EncryptUtils;
import org.cylerex.utils.ToastUtils;

public class ScanUtils {

    //单例模式
    static ScanUtils scanUtils;
    /**
     * Creates the shared instance on the first call and returns that same object on later calls.
     */
    public static ScanUtils getInstence(){
        if (scanUtils ==null){
            scanUtils=new ScanUtils();
        }
        return scanUtils;
    }


    /**
     * number picks the hint under the scan frame: 2 shows the two ways to bind a set-top box, and
     * any other value shows the plain aim-at-the-code hint. Only a successful scan is reported,
     * and scanInterface receives the library's ScanResult unchanged.
     */
    public void Scan(final Activity activity, int number, final ScanInterface scanInterface){
        String hintString ="请对准二维码";
        if (number==2){
            hintString = "方式一: 在[互动]-[智慧昆山]-[手机电视]栏目,扫描二维码绑定机顶盒 \n 方式二: 扫描机顶盒上二维码";
        }


        QrConfig qrConfig=  new QrConfig.Builder()

                .setDesText(hintString)                      //扫描框下文字
                .setShowDes(true)                        //是否show扫描框下文字
                .setShowTitle(true)                      //是否显示标题
                .setCornerColor(Color.WHITE)             //设置扫描框四角颜色
                .setLineColor(Color.WHITE)               //设置扫描线颜色
                .setLineSpeed(2000)                      //设置扫描线速度
                .setScanType(3)                          //设置扫码类型
                .setScanViewType(1)                      //设置扫描框类型
                .setCustombarcodeformat(25)              //自定义条码格式
                .setPlaySound(true)                       //是否扫描成功后bi~的一声
                .setNeedCrop(true)                        //是否需要识别后裁剪图片
                .setIsOnlyCenter(false)                   //是否只识别框中内容
                .setTitleText("扫描二维码")                      //设置Tilte文字
                .setTitleBackgroudColor(Color.WHITE)     //设置标题栏背景颜色
                .setTitleTextColor(Color.BLACK)           //设置Title文字颜色
                .setBackImageRes(R.drawable.blue_back)      //设置返回键图片
                .setShowZoom(false)                       //是否显示缩放控件
                .setAutoZoom(false)                       //是否自动缩放
                .setFingerZoom(false)                     //是否允许通过两指缩放来改变扫描区域大小
                .setScreenOrientation(1)      //设置屏幕模式
                .setDoubleEngine(false)                    //是否使用双引擎识别
                .setLooperScan(false)          //是否循环扫描
                .setLooperWaitTime(5000)                //循环扫描时，每次循环的间隔时间（单位：毫秒）
                .setScanLineStyle(1)                 //设置扫描线的样式
                .setAutoLight(false)                       //光线过暗时，自动打开灯光
                .setShowVibrator(false)                    //设置识别成功时是否震动
                .create();

        QrManager.getInstance().init(qrConfig).startScan(activity, new QrManager.OnScanResultCallback() {
            @Override
            public void onScanSuccess(ScanResult result) {
                Log.e("TAG", "onScanSuccess: "+result );
                scanInterface.success(result);
            }
        });
    }

    /**
     * 扫码添加
     */
    public void ScanAddNoOne(final Activity activity){
        Scan(activity, 1,new ScanInterface() {
            @Override
            public void success(ScanResult result) {
                // A scan with no text content is dropped without any message.
                if (result.getContent()!=null){
                    Log.i("扫描","扫描结果---"+result);
                    setResult(  result.getContent(),activity);
                }
            }
        });

    }



    /**
     * 扫码结果返回
     */
    public void setResult(String resultString, final Activity activity) {
        try {
            // Text before the first @ is ignored and as[1] holds the part after it. Text with no @
            // splits into one element, so as[1] throws and the catch shows the parse-error dialog.
            String as[] = resultString.split("@");
            if (as.length > 0 && as[1].length() > 5) {
                // The last five characters are cut off to leave the card number. For example,
                // "X@8000123456789" gives an as[1] of 13 characters and a caCard of "80001234".
                // The length > 5 check keeps at least one character.
                String caCard = as[1].substring(0, as[1].length() - 5);  //机顶盒
                // Binding needs the logged-in user's phone number, which fetches the token here
                // and fetches it again if the task has to retry. Failures in the login and token
                // steps show nothing to the user.
                UserIdUtils.getInstence().checkLogin(activity, new UserIdUtils.UserInfoBack() {
                    @Override
                    public void success(UserInfoBeanItem userInfoBeanItem) {
                        STBManger.getToken(userInfoBeanItem.getTelphone(), new STBManger.CallbackToken() {
                            @Override
                            public void getToken(String token) {
                                new BindTvTask(activity, caCard, token, userInfoBeanItem.getTelphone()).execute();
                            }

                            @Override
                            public void fail(String message) {

                            }
                        }, false);
                    }

                    @Override
                    public void fail(String message) {

                    }

                    @Override
                    public void showLoginDialog(String message) {

                    }
                });

            } else {
                // Text whose part after @ has five or fewer characters is shown as a toast and is
                // not bound.
                ToastUtils.showMyToast(activity, resultString);
            }
        }catch (Exception e){
            showdialog(activity, "数据解析错误"+resultString);
        }

    }

    /**
     * 展示结果Diallog
     */
    private AlertDialog alertDialog;
    private void showdialog(Activity activity, String msg) {

        // The dialog is kept in a field so the button listener can dismiss it. The listener reads
        // the field only when clicked, so it closes whichever dialog was stored last.
        alertDialog = DialogsUtils.getInstance().showBandingDialog(activity, msg,new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        }).create();
        // Back and outside touches are ignored, so the button is the only way to close the dialog.
        alertDialog.setCancelable(false);
        alertDialog.show();
        Window window = alertDialog.getWindow();//得到对话框
        window.setGravity(Gravity.CENTER);
        WindowManager wm = window.getWindowManager();
        Display d = wm.getDefaultDisplay();
        WindowManager.LayoutParams p = window.getAttributes();//获取对话框当前的参数值
        // After show(), the window is widened to the full pixel width of the default display and
        // kept centred.
        p.width = d.getWidth();
        window.setAttributes(p);
    }



    /**
     * Raw AsyncTask: doInBackground returns the response string, or null if the request threw, and
     * onPostExecute receives it as an Object and casts it back to String. Each instance makes one
     * bind attempt with the token it was given.
     */
    class BindTvTask extends AsyncTask {
        String result = null;
        String caCard;
        Activity activity;
        String token;
        String telPhone;


        public BindTvTask(Activity activity, String caCard, String token, String telPhone) {
            this.caCard = caCard;
            this.token = token;
            this.telPhone = telPhone;
            this.activity = activity;
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            long now = DatetimeUtils.now();
            // TreeMap keeps the query parameters ordered by key name.
            Map<String, String> params = new TreeMap<String, String>();
            params.put("accesstoken", token);
            params.put("cacard", caCard);
            params.put("accounttype", "3");
            params.put("timestamp", "" + now);
            // The signature is the MD5 of the account type "3", the same timestamp that is sent as
            // a parameter, and a fixed suffix. Timestamp and signature must therefore both come
            // from the single now value.
            String md5 = EncryptUtils.getMD5("3" + now + "SIGN_SALT_PLACEHOLDER");
            params.put("signature", md5);
            try {
                result = OkHttpUtils.get("https://tv-cloud.citysvc.example/agent/access/kscatv/account/user/v2/bind_account", params);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            try {
                // A null or non-JSON response throws here and ends in the failure dialog.
                JSONObject jsonObject = new JSONObject((String) o);
                int ret = jsonObject.getInt("ret");
                String resultStr = "";
                // 9236 maps to the over-limit message and 0 to success. Any other code except 9021
                // and 9022 gives the generic failure text.
                if (9236 == ret) {
                    resultStr = "绑定数量超出上限";
                } else if (9021 == ret || 9022 == ret) {
                    // token 失效，重新获取后再绑定
                    STBManger.getToken(telPhone, new STBManger.CallbackToken() {
                        @Override
                        public void getToken(String tokenNew) {
                            // A new task is created because an AsyncTask instance runs only once.
                            // It repeats the bind with the fresh token and the same card and phone
                            // number.
                            new BindTvTask(activity, caCard, tokenNew, telPhone).execute();
                        }

                        @Override
                        public void fail(String messge) {

                        }
                    }, true);
                    // Returning here skips the dialog, so only the retried task shows a result.
                    return;
                } else {
                    if (0 == ret) {
                        resultStr="绑定成功";

                    }else {
                        resultStr = "绑定接口调用失败";
                    }
                }
                showdialog(activity, resultStr);
                Log.i("tvLog", "返回数据:" + o + "--ret" + ret);
            } catch (Exception e) {
                e.printStackTrace();
                showdialog(activity, "绑定接口调用失败");
            }
        }
    }

}
