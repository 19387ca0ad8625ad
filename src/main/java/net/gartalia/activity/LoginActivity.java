/*
 * Drives the login screen, where a user logs in by phone and password, by phone and SMS code, or
 * through the JVerification one-key flow; each sends its credentials to the login endpoint from a
 * background LoginTask. The loginType field is switched by the three tab views and decides which
 * inputs the login button checks and which parameters LoginTask posts. When a response succeeds
 * and its access token passes the open_id check in sign, the tokens and user data are stored and
 * JPush is set up. Two follow-up tasks then fetch push tags and family info, and the family-info
 * task closes the activity with RESULT_OK. Three specific error codes trigger one retry using
 * network time, and a Finish event posted on EventBus also closes the screen.
 */
package net.gartalia.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jiguang.verifysdk.api.AuthPageEventListener;
import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.api.VerifyListener;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.google.gson.reflect.TypeToken;
import com.bririvio.main.R;
import com.bririvio.main.personalcenter.utils.DateUtils;
import com.bririvio.main.tools.DialogManager;
import com.bririvio.main.tools.SharedPreferencesUtil;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import net.gartalia.AppConstants;
import net.gartalia.BaseActivity;
import net.gartalia.Interfaces.HttpInterface;
import net.gartalia.Interfaces.TeacherInterface;
import net.gartalia.bean.FamilyInfoBean;
import net.gartalia.bean.JpushTagsBean;
import net.gartalia.bean.UserInfoBeanItem;
import net.gartalia.personcenter.ResetPasswordActivity;
import net.gartalia.utils.CacheUtils;
import net.gartalia.utils.CommonUtils;
import net.gartalia.utils.DialogsUtils;
import net.gartalia.utils.ShortCutUtils;
import net.gartalia.utils.StatusBarUtil;
import net.gartalia.utils.UserIdUtils;
import net.gartalia.utils.http.GartaliaHttpErrorException;
import net.gartalia.utils.http.GartaliaHttpUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.cylerex.utils.DatetimeUtils;
import org.cylerex.utils.EncryptUtils;
import org.cylerex.utils.JsonUtils;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.new_et_login_username)
    EditText userName;
    @BindView(R.id.new_net_login_password)
    EditText passWord;
    @BindView(R.id.new_tv_forget_pass)
    TextView mForgetPassWord;
    @BindView(R.id.new_bt__login)
    ImageView login;
    @BindView(R.id.new_bt_register)
    Button register;
    @BindView(R.id.person_back)
    ImageView back;
    @BindView(R.id.person_title)
    TextView title;
    @BindView(R.id.person_text)
    TextView text;
    @BindView(R.id.rl_login_type)
    LinearLayout linearLayout;
    @BindView(R.id.pwd_show)
    ImageView pwd_show;
    @BindView(R.id.image_aa)
    ImageView image_aa;
    @BindView(R.id.text_message)
    TextView textMssage;
    @BindView(R.id.text_jpush)
    TextView textJpush;
    @BindView(R.id.text_account)
    TextView textAccount;
    @BindView(R.id.text_msge)
    TextView textmsge;
    @BindView(R.id.account_clean)
    ImageView accountClean;
    /**
     * Holds the dialog most recently built by showDialog; the dialog's button listener dismisses
     * whatever this field refers to at click time.
     */
    AlertDialog errorDialog;
    private TimeCount timeCount;//TimeCount类对象
    private AlertDialog alertDialog;
    /**
     * Read from the "3DTouch" intent extra in onCreate; when true, a successful login also opens
     * ShortCutFaTieActivity and finishes right away.
     */
    private boolean isTouch;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        title.setText("登录");
        back.setVisibility(View.VISIBLE);
        text.setVisibility(View.GONE);
        isTouch = getIntent().getBooleanExtra("3DTouch", false);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(getResources().getColor(R.color.ea));
        // The eight values are four corner pairs (x radius, y radius) in pixels, so every corner
        // of the login-type bar gets a radius of 34.
        gradientDrawable.setCornerRadii(new float[]{34.0F, 34.0F, 34.0F, 34.0F, 34.0F, 34.0F, 34.0F, 34.0F});
        linearLayout.setBackground(gradientDrawable);
        // 60000 ms in total with a tick every 1000 ms gives the 60-second resend countdown shown
        // on textmsge.
        timeCount = new TimeCount(60000, 1000);
        // The account tab starts highlighted to match the initial loginType of 1.
        setBackground(R.color.color_blue, textAccount, R.color.white);
        //监听账号框
        userName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button is visible only while the account field has text; typing one
                // digit shows it and deleting that digit hides it again.
                if (s.length() > 0) {
                    accountClean.setVisibility(View.VISIBLE);
                } else {
                    accountClean.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        //监听密码框
        passWord.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The show/hide eye icon follows the same rule for the password field, appearing
                // only when it holds at least one character.
                if (s.length() > 0) {
                    pwd_show.setVisibility(View.VISIBLE);
                } else {
                    pwd_show.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setTranslucentStatus(this);
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            //如果不支持设置深色风格 为了兼容总不能让状态栏白白的看不清, 于是设置一个状态栏颜色为半透明,
            //这样半透明+白=灰, 状态栏的文字能看得清
            StatusBarUtil.setStatusBarColor(this, 0x55000000);
        }
        // This registration pairs with the unregister in onDestroy; only while it holds can a
        // posted Finish event reach onEventMainThread.
        EventBus.getDefault().register(this);
    }


    /**
     * Builds a new rounded drawable on every call so the tab views never share one; color and
     * color2 are color resource ids that are resolved here, not raw color values.
     */
    private void setBackground(int color, TextView textView, int color2) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(getResources().getColor(color));
        gradientDrawable.setCornerRadii(new float[]{34.0F, 34.0F, 34.0F, 34.0F, 34.0F, 34.0F, 34.0F, 34.0F});
        textView.setBackground(gradientDrawable);
        textView.setTextColor(getResources().getColor(color2));
    }

    /**
     * Collects push tags across every queryTagsTask run; the LinkedHashSet drops duplicates and
     * keeps first-seen order.
     */
    Set<String> tagSet = new LinkedHashSet<>();
    /**
     * True while the password is masked; each tap on pwd_show flips it.
     */
    private boolean flag = true;//password
    /**
     * Type 3 holds only while the one-key flow runs; its result handler always sets it back to 1.
     */
    private int loginType = 1;//1.密码登录 2.短信登录 3.极光一键登录

    @Override
    @OnClick({R.id.new_bt__login, R.id.new_tv_forget_pass, R.id.new_bt_register, R.id.person_back, R.id.pwd_show,
            R.id.text_message, R.id.text_msge, R.id.text_jpush, R.id.text_account, R.id.account_clean})
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.new_bt__login:
                // Checks run in order: phone present, phone format via DateUtils.JudgePhoneName,
                // then the mode-specific password or code check; the first failure shows a dialog
                // and stops.
                if (!TextUtils.isEmpty(userName.getText())) {
                    if (DateUtils.JudgePhoneName(userName.getText().toString().trim())) {
                        // With loginType 3 neither branch matches, so the button only validates
                        // the phone and starts no task.
                        if (loginType == 1) {
                            if (TextUtils.isEmpty(passWord.getText().toString())) {
                                DialogsUtils.getInstance().showDialog(this, "请输入密码");
                                return;
                            }
                            // Accepts lengths 6 through 20 inclusive; 5 or 21 characters show the
                            // range message.
                            if (passWord.getText().length() < 6 || passWord.getText().length() > 20) {
                                DialogsUtils.getInstance().showDialog(this, "密码只支持6-20位");
                                return;
                            } else {
                                MobclickAgent.onEvent(this, "loginByName");//友盟统计密码登录
                                // The loading dialog is cancelled at the start of
                                // LoginTask.onPostExecute, whatever the outcome.
                                DialogManager.getInstance().createLoadingDialog(this, "").show();
                                LoginTask loginTask = new LoginTask(userName.getText().toString().trim(), passWord.getText().toString().trim(), DatetimeUtils.now(), null, loginType);
                                loginTask.execute();
                            }
                        } else if (loginType == 2) {
                            // In SMS mode the password field holds the verification code, which is
                            // only checked for being non-empty.
                            if (TextUtils.isEmpty(passWord.getText().toString())) {
                                DialogsUtils.getInstance().showDialog(this, "请输入验证码");
                                return;
                            } else {
                                //友盟统计短信登录
                                MobclickAgent.onEvent(this, "loginByName");
                                DialogManager.getInstance().createLoadingDialog(this, "").show();
                                LoginTask loginTask = new LoginTask(userName.getText().toString().trim(), passWord.getText().toString().trim(), DatetimeUtils.now(), null, loginType);
                                loginTask.execute();
                            }
                        }
                    } else {
                        DialogsUtils.getInstance().showDialog(this, "请输入正确的手机号");
                        return;
                    }
                } else {
                    DialogsUtils.getInstance().showDialog(this, "请输入手机号");
                    return;
                }
                break;
            case R.id.new_bt_register:
                intent = new Intent(this, RegisterActivity.class);
                startActivity(intent);
                break;
            case R.id.new_tv_forget_pass:
                intent = new Intent(this, ResetPasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.person_back:
                // RESULT_OK is returned even when the user leaves without logging in.
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.account_clean://清空
                userName.setText("");
                break;
            case R.id.pwd_show://密码显示隐藏
                if (flag) {
                    pwd_show.setImageResource(R.drawable.black_eyes);
                    passWord.setTransformationMethod(HideReturnsTransformationMethod.getInstance());//设置为明文显示
                    //设置光标的位置
                    passWord.setSelection(passWord.getText().toString().length());
                    flag = !flag;
                } else {
                    pwd_show.setImageResource(R.drawable.image_hide);
                    passWord.setTransformationMethod(PasswordTransformationMethod.getInstance());//隐藏
                    //设置光标的位置
                    passWord.setSelection(passWord.getText().toString().length());
                    flag = !flag;
                }

                break;
            case R.id.text_account://用户名登录
                setBackground(R.color.color_blue, textAccount, R.color.white);
                setBackground(R.color.transparent, textMssage, R.color.black);
                setBackground(R.color.transparent, textJpush, R.color.black);
                image_aa.setImageResource(R.drawable.put_password);
                textmsge.setVisibility(View.GONE);
                mForgetPassWord.setText("忘记密码");
                passWord.setHint("请输入密码");
                loginType = 1;
                break;
            case R.id.text_message://短信登录
                setBackground(R.color.transparent, textAccount, R.color.black);
                setBackground(R.color.color_blue, textMssage, R.color.white);
                setBackground(R.color.transparent, textJpush, R.color.black);
                image_aa.setImageResource(R.drawable.image_duanxin);
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setColor(getResources().getColor(R.color.color_blue));
                gradientDrawable.setCornerRadii(new float[]{24.0F, 24.0F, 24.0F, 24.0F, 24.0F, 24.0F, 24.0F, 24.0F});
                textmsge.setVisibility(View.VISIBLE);
                textmsge.setBackground(gradientDrawable);
                // A code needs no show/hide toggle, so the eye icon is hidden when switching to
                // SMS mode.
                pwd_show.setVisibility(View.GONE);
                mForgetPassWord.setText(" ");
                passWord.setHint("请输入短信验证码");
                loginType = 2;
                break;
            case R.id.text_jpush://极光一键登录
                setBackground(R.color.transparent, textAccount, R.color.black);
                setBackground(R.color.transparent, textMssage, R.color.black);
                setBackground(R.color.color_blue, textJpush, R.color.white);
                // Turns on the verification SDK's debug mode every time this tab is chosen.
                JVerificationInterface.setDebugMode(true);
                loginType = 3;
                // Both permissions must be granted before the one-key flow starts; if any is
                // denied, onFailed does nothing and the one-key tab stays selected with loginType
                // still 3.
                AndPermission.with(this)
                        .permission(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE)
                        .callback(new PermissionListener() {
                            @Override
                            public void onSucceed(int requestCode, List<String> grantedPermissions) {
                                // 申请权限成功
                                boolean verifyEnable = JVerificationInterface.checkVerifyEnable(LoginActivity.this);
                                JVerifyUIConfig.Builder builder = new JVerifyUIConfig.Builder();
                                builder.setPrivacyTextSize(16);
                                builder.setPrivacyCheckboxSize(13);
                                builder.setPrivacyOffsetY(CommonUtils.dpToPx(LoginActivity.this, 20.0F));
                                JVerificationInterface.setCustomUIWithConfig(builder.build());
                                if (verifyEnable) {
                                    JVerificationInterface.loginAuth(LoginActivity.this, true, new VerifyListener() {
                                        @Override
                                        public void onResult(int code, String content, String operator) {
                                            // Only result code 6000 leads to a server login, with
                                            // the SDK's content string passed as the token; any
                                            // other code resets the screen to password mode and
                                            // shows a failure dialog.
                                            if (6000 == code) {
                                                DialogManager.getInstance().createLoadingDialog(LoginActivity.this, "").show();
                                                // loginType is still 3 here, so the task is built
                                                // for one-key login before the lines below reset the
                                                // UI and loginType to password mode.
                                                LoginTask loginTask = new LoginTask(null, null, DatetimeUtils.now(), content, loginType);
                                                loginTask.execute();
                                                setBackground(R.color.color_blue, textAccount, R.color.white);
                                                setBackground(R.color.transparent, textMssage, R.color.black);
                                                setBackground(R.color.transparent, textJpush, R.color.black);
                                                image_aa.setImageResource(R.drawable.put_password);
                                                textmsge.setVisibility(View.GONE);
                                                mForgetPassWord.setText("忘记密码");
                                                passWord.setHint("请输入密码");
                                                loginType = 1;
                                            } else {
                                                setBackground(R.color.color_blue, textAccount, R.color.white);
                                                setBackground(R.color.transparent, textMssage, R.color.black);
                                                setBackground(R.color.transparent, textJpush, R.color.black);
                                                image_aa.setImageResource(R.drawable.put_password);
                                                textmsge.setVisibility(View.GONE);
                                                mForgetPassWord.setText("忘记密码");
                                                passWord.setHint("请输入密码");
                                                loginType = 1;
                                                showDialog("登录失败");
                                            }
                                        }
                                    }, new AuthPageEventListener() {
                                        @Override
                                        public void onEvent(int cmd, String msg) {

                                        }
                                    });
                                } else {
                                    // When the SDK reports one-key login unavailable, only a toast
                                    // appears and loginType stays 3 until another tab is tapped.
                                    Toast.makeText(LoginActivity.this, "当前网络环境不适合一键登录", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFailed(int requestCode, List<String> deniedPermissions) {
                                // 申请权限失败时不做处理

                            }
                        })
                        .start();
                break;
            case R.id.text_msge://获取短信
                String phone = userName.getText().toString().trim();
                // The countdown starts before the request is sent and only in SMS mode; in other
                // modes a valid phone does nothing.
                if (DateUtils.JudgePhoneName(phone)) {
                    if (loginType == 2) {
                        timeCount.start();
                        getVerificationCode(phone);
                    }
                } else {
                    DialogsUtils.getInstance().showDialog(this, "请输入正确手机号");
                    return;
                }
                break;

        }

    }


    /**
     * Runs one login request off the UI thread and handles the reply on it; error and code record
     * failures in doInBackground so onPostExecute can tell a generic failure (error only) from a
     * server error (code set) or a normal response.
     */
    class LoginTask extends AsyncTask {

        /**
         * userName and passWord hold the phone and the password or SMS code for types 1 and 2;
         * token holds the one-key content for type 3; time is the timestamp passed to newPost.
         */
        String error = null, code = null, userName, passWord, token;
        long time;
        int type;
        /**
         * Set only on the task created for a retry, so a retry that fails with the same codes
         * shows its message instead of retrying again.
         */
        boolean retried;

        public LoginTask(String userName, String passWord, long now, String token, int loginType) {
            this.userName = userName;
            this.passWord = passWord;
            this.time = now;
            this.token = token;
            this.type = loginType;
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // The TreeMap hands the parameters to newPost ordered by key.
            Map<String, String> map = new TreeMap<>();
            map.put("project", AppConstants.PROJECT);
            map.put("platform", "app");
            switch (type) {
                case 1:
                    map.put("mobile", userName);
                    // Password mode runs the password through EncryptUtils.getMD5 before sending
                    // it.
                    map.put("password", EncryptUtils.getMD5(passWord));
                    map.put("app", "gartalia");
                    break;
                case 2:
                    map.put("mobile", userName);
                    map.put("code", passWord);
                    map.put("app", "code");
                    break;
                case 3:
                    // One-key mode sends only the token from the verification SDK and no phone
                    // number.
                    map.put("code", token);
                    map.put("app", "jpush");
                    break;
            }
            try {
                // The raw response string is returned on success; on failure control falls through
                // to return an empty string, with error set and, for a server error, code set too.
                return GartaliaHttpUtils.newPost("https://sso.portal.example/v2/login", map, time);
            } catch (GartaliaHttpErrorException e) {
                error = e.getData();
                code = e.getCode();
            } catch (Exception e) {
                error = "网络错误";
            }
            return "";
        }

        @Override
        protected void onPostExecute(Object o) {
            // The loading dialog shown before execute is dismissed first, so every path below runs
            // with it closed.
            DialogManager.getInstance().cancelDialog();

            try {
                // Only error set means a generic failure from doInBackground; its message is shown
                // and nothing else runs.
                if (code == null && error != null) {
                    showDialog(error);
                    return;
                }
                // When code is set, the values come from the exception (code as retcode, its data
                // as the message) and nothing is parsed; otherwise the "code" and "data" fields of
                // the response JSON supply them.
                JSONObject jsonObject = code != null ? new JSONObject() : new JSONObject((String) o);
                String retcode = code != null ? code : jsonObject.optString("code");
                String data_user = code != null ? error : jsonObject.optString("data");
                if ("0".equals(retcode)) {
                    UserInfoBeanItem userInfoBeanItem = JsonUtils.readString(data_user, UserInfoBeanItem.class);
                    // Nothing is stored unless the open_id embedded in the access token matches
                    // the open_id returned with the user.
                    if (sign(userInfoBeanItem.getOpen_id(), userInfoBeanItem.getAccess_token())) {
                        SharedPreferencesUtil.getInstance(LoginActivity.this).setUserInfoId("userId", "" + userInfoBeanItem.getUser_id());
                        SharedPreferencesUtil.getInstance(LoginActivity.this).setString("refresh_token", userInfoBeanItem.getRefresh_token());
                        SharedPreferencesUtil.getInstance(LoginActivity.this).setString("access_token", userInfoBeanItem.getAccess_token());
                        UserIdUtils.getInstence().setTokenTime(userInfoBeanItem.getAccess_token());//获取令牌时间戳
                        SharedPreferencesUtil.getInstance(LoginActivity.this).setString("open_id", userInfoBeanItem.getOpen_id());
                        // Stores DatetimeUtils.now() plus 180 as a string; a now of 5000 becomes
                        // "5180", because the addition happens before the string concatenation.
                        SharedPreferencesUtil.getInstance().setString("check_login_time", DatetimeUtils.now() + 180 + "");
                        userInfoBeanItem.save();
                        // 初始化极光推送
                        JPushInterface.init(getApplicationContext());
                        JPushInterface.setThirdPushEnable(LoginActivity.this, true);
                        JPushInterface.resumePush(getApplicationContext());
                        // The user id serves both as the request sequence number and as the alias
                        // string.
                        JPushInterface.setAlias(LoginActivity.this, userInfoBeanItem.getUser_id(), String.valueOf(userInfoBeanItem.getUser_id()));
                        // The shortcut screen gets a URL built by ShortCutUtils from the logged-in
                        // user; the follow-up tasks below still run after finish.
                        if (isTouch) {
                            Intent intent = new Intent(LoginActivity.this, ShortCutFaTieActivity.class);
                            String faBuUrl = ShortCutUtils.getInstance().getFaBuUrl(LoginActivity.this, userInfoBeanItem);
                            intent.putExtra("WebHtml", faBuUrl);
                            startActivity(intent);
                            finish();
                        }
                        // Both follow-up tasks start here; the family-info task ends by finishing
                        // the activity with RESULT_OK.
                        queryTagsTask task = new queryTagsTask(String.valueOf(userInfoBeanItem.getUser_id()), DatetimeUtils.now());
                        task.execute();
                        new getFamilyInfoTask("https://user.portal.example/u/getMyFamilyInfo.do", String.valueOf(userInfoBeanItem.getUser_id())).execute();
                        // The teacher check's callback ignores its result.
                        CacheUtils.getInstence().IsTeacher(LoginActivity.this, userInfoBeanItem, new TeacherInterface() {
                            @Override
                            public void teacherBack(boolean isTeacher) {
                            }
                        });
                    } else {
                        showDialog("签名校验失败");
                    }
                } else if (!retried && ("00104".equals(retcode) || "security_002".equals(retcode) || "security_005".equals(retcode))) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            final long netTime = DatetimeUtils.getNetWorkTime();
                            // The retry task is created and executed on the UI thread, as
                            // AsyncTask requires.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    LoginTask  loginTask = new LoginTask(userName, passWord, netTime, token,type);
                                    loginTask.retried = true;
                                    loginTask.execute();
                                }
                            });
                        }
                    }).start();
                } else {
                    // Any other code shows the message taken from the response data or from the
                    // exception.
                    showDialog(data_user);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            super.onPostExecute(o);
        }
    }

    @Override
//    返回按钮的逻辑
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Sets the result before the default handling below closes the activity, so the
                // caller receives RESULT_OK on back.
                setResult(RESULT_OK);
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    //获取短信验证码
    private void getVerificationCode(String phone) {
        // Only project and phone number are sent; the code arrives by SMS and the user types it
        // into the password field.
        Map<String, String> map = new TreeMap<>();
        map.put("project", AppConstants.PROJECT);
        map.put("mobile", phone);
        // The stored access token is sent with the request; a successful reply is ignored because
        // the countdown has already started.
        GartaliaHttpUtils.post(this, "https://sso.portal.example/v2/sms/code", map, UserIdUtils.getInstence().getAccessToken(), new HttpInterface() {
            @Override
            public void success(String result) {

            }

            @Override
            public void fail(String error) {
                // runOnUiThread shows the error dialog on the main thread, whichever thread calls
                // fail.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogsUtils.getInstance().showDialog(LoginActivity.this, error);
                    }
                });
            }
        });

    }

    //极光tags
    class queryTagsTask extends AsyncTask {
        String uid;
        String code = null;
        long time;

        public queryTagsTask(String uid, long time) {
            this.uid = uid;
            this.time = time;
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // The uid is the only parameter; postSign receives the timestamp given to the
            // constructor.
            Map<String, String> map = new HashMap<>();
            map.put("uid", uid);
            try {
                return GartaliaHttpUtils.postSign("https://user.portal.example/push/queryUserTags.do", map, time);
            } catch (GartaliaHttpErrorException e) {
                // On a server error only code is set and the method returns null.
                code = e.getCode();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // Code "00104" starts another query with network time; the parsing below still runs
            // for this failed attempt and its failure is swallowed.
            if ("00104".equals(code)) {
                code = null;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        queryTagsTask task1 = new queryTagsTask(String.valueOf(uid), DatetimeUtils.getNetWorkTime());
                        task1.execute();
                    }
                }).start();
            }
            try {
                JpushTagsBean.DataBean dataBean = JsonUtils.readString((String) o, JpushTagsBean.DataBean.class);
                if (dataBean.getTag() != null) {
                    // The tag string is comma-separated; "a,b,a" adds a and b once each, and the
                    // whole accumulated set is then sent to JPush.
                    String[] split = dataBean.getTag().split(",");
                    for (int i = 0; i < split.length; i++) {
                        tagSet.add(split[i]);
                    }
                    JPushInterface.setTags(LoginActivity.this, tagSet, new TagAliasCallback() {
                        @Override
                        public void gotResult(int i, String s, Set<String> set) {

                            Log.i("消息tag", "极光返回回来的信息？--" + s + "-----" + set);
                        }
                    });
                }
            } catch (Exception e) {

            }

        }
    }


    /**
     * Fetches the user's family list and stores the entry with relationId 1 and type 1; this task
     * is the step that closes the login screen after a successful login.
     */
    class getFamilyInfoTask extends AsyncTask {
        String url, userId;
        String result = null, error = null;

        public getFamilyInfoTask(String my_family_info, String userId) {
            this.url = my_family_info;
            this.userId = userId;
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            Map<String, String> map = new TreeMap<>();
            map.put("userId", userId);
            try {
                // result stays null unless the post succeeds, so doInBackground returns null on
                // any failure.
                result = GartaliaHttpUtils.postSign(url, map, DatetimeUtils.now());
            } catch (GartaliaHttpErrorException e) {
                error = e.getData();
            } catch (Exception e) {
                error = "网络异常";
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            try {
                // The list is read only when no error was recorded and the result is neither null
                // nor empty.
                if (error == null && (!"".equals(o)) && o != null) {
                    List<FamilyInfoBean.DataBean> mList = JsonUtils.readString((String) o, new TypeToken<List<FamilyInfoBean.DataBean>>() {
                    }.getType());
                    if (!"".equals(mList) && mList.size() > 0) {
                        for (int i = 0; i < mList.size(); i++) {
                            // Every matching entry writes the same three keys, so with several
                            // matches the last one wins.
                            if (mList.get(i).getRelationId() == 1 && mList.get(i).getType() == 1) {
                                SharedPreferencesUtil.getInstance().setString("newUserId", mList.get(i).getUserId());
                                SharedPreferencesUtil.getInstance().setString("realName", mList.get(i).getName());
                                SharedPreferencesUtil.getInstance().setString("CardNo", mList.get(i).getCardNo());
                            }
                        }
                    }
                }
                // The activity finishes with RESULT_OK whether or not the list was read; the catch
                // does the same on a parsing error.
                setResult(RESULT_OK);
                finish();
            } catch (Exception e) {
                setResult(RESULT_OK);
                finish();
                e.printStackTrace();
            }

        }
    }

    //验证码计时器
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔

        }


        @Override
        public void onFinish() {//计时完毕时触发
            // Re-enables the button after the 60 seconds so another code can be requested.
            textmsge.setText("重新获取");
            textmsge.setClickable(true);
        }


        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示

            // Keeps the button disabled on every tick so no second code is requested during the
            // countdown.
            textmsge.setClickable(false);
            // Shows whole seconds left, rounded down; 45800 ms remaining shows 45秒.
            textmsge.setText(millisUntilFinished / 1000 + "秒");

        }
    }

    /**
     * Splits the token on dots and needs exactly three parts; the middle part is Base64-decoded
     * into JSON whose "body" field is itself a JSON string holding open_id. Returns true only when
     * that open_id equals openiD; a wrong part count or a missing field gives false.
     */
    private boolean sign(String openiD, String accessToken) {

        // 解析令牌中间段, 校验其中的 open_id
        String[] split = accessToken.split("\\.");
        if (split.length ==3) {
            byte[] decode = Base64.decode(split[1], Base64.NO_WRAP);

            String accesstoken_str = new String(decode);
            try {
                JSONObject tokenObject = new JSONObject(accesstoken_str);
                String str = tokenObject.getString("body");
                JSONObject bodyObject = new JSONObject(str);
                String openid = bodyObject.getString("open_id");
                if (openiD.equals(openid)) {
                    return true;
                } else {
                    return false;
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            return false;
        }
        return false;
    }

    private void SendBoradcast(String action) {
        // Builds an implicit broadcast with only the action set and no extras.
        Intent intent = new Intent(action);
        sendBroadcast(intent);
    }

    /**
     * Replaces errorDialog with a new dialog built by DialogsUtils; because it is not cancelable,
     * only its button, which dismisses errorDialog, closes it.
     */
    private void showDialog(String content) {
        AlertDialog.Builder builder = DialogsUtils.getInstance().showLoginErrorDialog(this, content, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorDialog.dismiss();
            }
        });
        errorDialog = builder.create();
        errorDialog.setCancelable(false);
        errorDialog.show();
        final Window window = errorDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        Display d = window.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = window.getAttributes();  //获取对话框当前的参数值
        // After show(), the window is centred and its width is set to the display width.
        p.width = d.getWidth();    //宽度设置为屏幕
        window.setAttributes(p);     //设置生效
    }

    /**
     * Empty event type; posting an instance on the default EventBus closes this activity through
     * onEventMainThread.
     */
    public static class Finish {
    }

    @Override
    public void onDestroy() {
        // Cancelling the countdown stops onTick and onFinish from touching textmsge after the
        // activity is destroyed.
        timeCount.cancel();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //    收到Finish事件时关闭页面
    public void onEventMainThread(Finish event) {
        // The event handler's name makes EventBus call it on the main thread, so finish runs
        // there.
        finish();
    }
}
