/*
 * Runs a sign-up screen where the user types a mobile number, asks for an SMS code and submits the
 * number with that code to a login endpoint. Asking for a code first checks the number's format,
 * then starts a one-minute countdown that keeps the code button disabled, and posts the number.
 * Submitting checks only that phone and code are filled in. On a successful reply the user record
 * is parsed, and the open id inside the access token is compared with the returned one. Only when
 * they match are the tokens and ids stored, push set up, other screens notified and this screen
 * closed.
 */
package net.gartalia.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.bririvio.main.R;
import com.bririvio.main.tools.SharedPreferencesUtil;

import de.greenrobot.event.EventBus;

import java.util.Map;
import java.util.TreeMap;

import net.gartalia.AppConstants;
import net.gartalia.BaseActivity;
import net.gartalia.Interfaces.HttpInterface;
import net.gartalia.bean.UserInfoBeanItem;
import net.gartalia.personcenter.WarnActivity;
import net.gartalia.utils.CommonUtils;
import net.gartalia.utils.DateUtils;
import net.gartalia.utils.DialogsUtils;
import net.gartalia.utils.UserIdUtils;
import net.gartalia.utils.http.GartaliaHttpUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.cylerex.utils.DatetimeUtils;
import org.cylerex.utils.JsonUtils;
import org.cylerex.utils.ToastUtils;

public class RegisterActivity extends BaseActivity {

    @BindView(R.id.common_emptiy_title)
    TextView title;
    @BindView(R.id.common_back)
    ImageView commonBack;
    @BindView(R.id.registers_deletephone)
    ImageView registersDeletephone;
    @BindView(R.id.registers_phone)
    EditText registersPhone;
    @BindView(R.id.registers_validaty_code)
    EditText registersValidatyCode;
    @BindView(R.id.registers_input_password)
    EditText password;
    @BindView(R.id.registers_config_input_password)
    EditText configPassWord;
    @BindView(R.id.tv_warning)
    TextView tvWarning;
    @BindView(R.id.tv_finsh)
    Button tvFinsh;
    @BindView(R.id.registers_code)
    Button registersCode;
    @BindView(R.id.regist_checkbok)
    CheckBox checkBox;

    Dialog dialog;
    /**
     * A single countdown, created in onCreate, started on each code request and cancelled in
     * onDestroy.
     */
    TimeCount timeCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registers);
        ButterKnife.bind(this);
        title.setText("注册");
        CommonUtils.setStatusBar(this);
        // 60000 ms total with 1000 ms steps gives about sixty onTick calls, each showing the
        // remaining whole seconds on the code button.
        timeCount = new TimeCount(60000, 1000);// 构造CountDownTimer对象
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancelled before super so no further onTick or onFinish call writes to registersCode
        // after the screen is destroyed.
        timeCount.cancel();
        super.onDestroy();
    }

    /**
     * One handler serves all five clickable views; the clicked view's id selects the branch.
     */
    @OnClick({R.id.common_back, R.id.tv_finsh, R.id.registers_code, R.id.registers_deletephone, R.id.tv_warning})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.common_back:
                finish();
                break;
            case R.id.tv_finsh:
                // Only emptiness of phone and code is checked here. The phone format is checked
                // only when a code is requested, and this value is trimmed the same way.
                String phone = registersPhone.getText().toString().trim();
                String validatyCode = registersValidatyCode.getText().toString();
                String Password = password.getText().toString();
                String confirmPassword = configPassWord.getText().toString();
                if (phone.isEmpty()) {
                    DialogsUtils.getInstance().showDialog(this, "请输入手机号码");
                    return;
                }
                if (validatyCode.isEmpty()) {
                    DialogsUtils.getInstance().showDialog(this, "请输入验证码");
                    return;
                }
                // The trimmed phone goes in as user and the typed SMS code as pass; the password
                // fields play no part in this request.
                Login(phone, validatyCode);
                break;
            case R.id.registers_code://验证码
                String Phone = registersPhone.getText().toString().trim();
                // The countdown starts before the request is sent, so the button stays disabled
                // for the full minute even if the request fails and only a dialog reports the
                // error.
                if (DateUtils.JudgePhoneName(Phone)) {
                    timeCount.start();
                    getVerificationCode(Phone);
                } else {
                    DialogsUtils.getInstance().showDialog(this, "请输入正确的手机号码");
                }
                break;
            case R.id.registers_deletephone:
                registersPhone.setText("");
                break;
            case R.id.tv_warning:
                startActivity(new Intent(this, WarnActivity.class));
                break;
        }
    }

    /**
     * Inner, not static, so the callbacks can reach the activity's registersCode button.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {
            // When time runs out the button is clickable again and shows a retry label.
            registersCode.setText("重新验证");
            registersCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            registersCode.setClickable(false);
            // Integer division truncates: with 59500 ms left the label reads 59 seconds.
            registersCode.setText(millisUntilFinished / 1000 + "秒");
        }
    }

    /**
     * TreeMap keeps the parameters in key order, so "mobile" comes before "project". A successful
     * reply is ignored; only a failure is shown to the user.
     */
    private void getVerificationCode(String phone) {
        Map<String, String> map = new TreeMap<>();
        map.put("project", AppConstants.PROJECT);
        map.put("mobile", phone);
        GartaliaHttpUtils.post(this, "https://sso.example/v2/sms/code", map, UserIdUtils.getInstence().getAccessToken(), new HttpInterface() {
            @Override
            public void success(String result) {

            }

            @Override
            public void fail(String result) {
                // Routed through runOnUiThread so the dialog is always created on the main thread,
                // whichever thread runs the callback.
                RegisterActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogsUtils.getInstance().showDialog(RegisterActivity.this, result);
                    }
                });
            }
        });
    }

    /**
     * Sends the mobile number and SMS code with fixed "platform" and "app" values; the TreeMap
     * again orders the keys alphabetically.
     */
    private void Login(String user, String pass) {
        Map<String, String> map = new TreeMap<String, String>();
        map.put("project", AppConstants.PROJECT);
        map.put("platform", "app");
        map.put("mobile", user);
        map.put("code", pass);
        map.put("app", "code");
        GartaliaHttpUtils.post(this, "https://sso.example/v2/login", map, UserIdUtils.getInstence().getAccessToken(), new HttpInterface() {

            @Override
            public void success(final String response) {
                RegisterActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject json = new JSONObject(response);
                            String code = json.optString("code");
                            // The "data" field becomes the user record; if it is missing or
                            // unreadable, the resulting exception is caught below and the user
                            // sees nothing.
                            UserInfoBeanItem userInfoBeanItem = JsonUtils.readString(json.optString("data"), UserInfoBeanItem.class);
                            // Stored values are written only after the token's open id matches the
                            // one in the reply.
                            if (sign(userInfoBeanItem.getOpen_id(), userInfoBeanItem.getAccess_token())) {
                                SharedPreferencesUtil.getInstance(RegisterActivity.this).setUserInfoId("userId", "" + userInfoBeanItem.getUser_id());
                                SharedPreferencesUtil.getInstance(RegisterActivity.this).setString("refresh_token", userInfoBeanItem.getRefresh_token());
                                SharedPreferencesUtil.getInstance(RegisterActivity.this).setString("access_token", userInfoBeanItem.getAccess_token());
                                UserIdUtils.getInstence().setTokenTime(userInfoBeanItem.getAccess_token());
                                SharedPreferencesUtil.getInstance(RegisterActivity.this).setString("open_id", userInfoBeanItem.getOpen_id());
                                // 60 * 3 is evaluated first as 180; whether it is added to or
                                // appended after the result of DatetimeUtils.now() depends on the
                                // type that method returns.
                                SharedPreferencesUtil.getInstance().setString("check_login_time", DatetimeUtils.now() + 60 * 3 + "");
                                userInfoBeanItem.save();
                                //-----激光推送登录
                                JPushInterface.init(getApplicationContext());
                                JPushInterface.setThirdPushEnable(RegisterActivity.this, true);
                                JPushInterface.resumePush(getApplicationContext());
                                // The numeric user id is passed both as the call's sequence number
                                // and, as text, as the push alias.
                                JPushInterface.setAlias(RegisterActivity.this, userInfoBeanItem.getUser_id(), userInfoBeanItem.getUser_id() + "");
                                // Two notices go out: a broadcast with action "REGISTERACTION" and
                                // an EventBus LoginActivity.Finish event, so listening screens can
                                // react before this one closes.
                                Intent intent = new Intent("REGISTERACTION");
                                sendBroadcast(intent);
                                EventBus.getDefault().post(new LoginActivity.Finish());
                                finish();
                            } else {
                                // On a mismatch nothing is stored and the screen stays open.
                                ToastUtils.showMyToast(RegisterActivity.this, "签名校验失败");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            }

            @Override
            public void fail(String result) {
                RegisterActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showMyToast(RegisterActivity.this, result);
                    }
                });
            }
        });
    }

    /**
     * Treats the access token as three dot-separated parts, Base64-decodes the middle one, parses
     * it as JSON and reads a "body" field holding a second JSON string, whose "open_id" must equal
     * openId.
     */
    private boolean sign(String openId, String accessToken) {
        // split takes a regular expression, so the dot is escaped; "a.b.c" yields three parts.
        String[] token = accessToken.split("\\.");
        if (token.length == 3) {
            // A decoding error is an IllegalArgumentException, not a JSONException, so it passes
            // through here to the caller's catch.
            String data = new String(Base64.decode(token[1], Base64.NO_WRAP));
            try {
                JSONObject jsonData = new JSONObject(data);
                // getString throws JSONException when "body" or "open_id" is absent, which leads
                // to false.
                JSONObject body = new JSONObject(jsonData.getString("body"));
                String tokenOpenId = body.getString("open_id");
                if (openId.equals(tokenOpenId)) {
                    return true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            }
        }
        // Reached when the token has other than three parts or the open ids differ.
        return false;
    }
}
