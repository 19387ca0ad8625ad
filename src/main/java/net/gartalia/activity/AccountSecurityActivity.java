/*
 * Shows the account-security screen: onCreate binds views with ButterKnife, hides unused header
 * parts, and shows the logout button only when LitePal holds at least one stored user row.
 * onResume re-reads the gesture and biometric flags from shared preferences each time the screen
 * returns, so changes made on the gesture screen appear on return. Clicks on bound views go to
 * onViewClicked, which closes the screen, shows a toast, checks login before opening the password
 * screen, or opens a logout dialog. The class also defines a SOAP query, an AsyncTask that parses
 * its reply as JSON, and a biometric prompt whose callbacks run through a main-thread Handler.
 */
package net.gartalia.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.biometric.BiometricPrompt;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bririvio.main.R;
import com.bririvio.main.tools.SharedPreferencesUtil;

import java.util.List;
import java.util.concurrent.Executor;

import net.gartalia.BaseActivity;
import net.gartalia.BiometricPrompt.BiometricPromptManager;
import net.gartalia.bean.UserInfoBeanItem;
import net.gartalia.personcenter.GestureViewActivity;
import net.gartalia.utils.CommonUtils;
import net.gartalia.utils.NetworkStatesUtils;
import net.gartalia.utils.SkipUtil;
import net.gartalia.utils.StatusBarUtil;
import net.gartalia.utils.UserIdUtils;

import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.litepal.crud.DataSupport;
import org.cylerex.utils.ToastUtils;

/**
 * 账户安全
 */
public class AccountSecurityActivity extends BaseActivity {
    @BindView(R.id.person_title)
    TextView personTitle;
    @BindView(R.id.person_text)
    TextView personText;
    @BindView(R.id.person_image)
    ImageView personImage;
    @BindView(R.id.person_right_image)
    ImageView personRightImage;
    @BindView(R.id.quit_login_image)
    ImageView quitLoginImage;
    @BindView(R.id.switch_view)
    ImageView switchView;
    @BindView(R.id.fingerprint_view)
    ImageView fingerprintView;
    @BindView(R.id.fingerprint_rl)
    RelativeLayout fingerprintRl;
    /**
     * Kept as a field so the dialog's button listeners can dismiss the same instance they were
     * built on.
     */
    private AlertDialog alertDialog;
    /**
     * Rows read from LitePal in onCreate; only their count is used here, to decide whether the
     * logout button is visible.
     */
    private List<UserInfoBeanItem> list;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_security);
        ButterKnife.bind(this);
        CommonUtils.setStatusBar(this);
        this.personTitle.setText("账户安全");
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.white));
        this.personImage.setVisibility(View.GONE);
        this.personText.setVisibility(View.GONE);
        this.personRightImage.setVisibility(View.GONE);
        list = DataSupport.findAll(UserInfoBeanItem.class);
        if (list.size() > 0) {
            this.quitLoginImage.setVisibility(View.VISIBLE);
        } else {
            this.quitLoginImage.setVisibility(View.GONE);
        }
        NetworkStatesUtils.getIPAddress(this);
        // Must be set here because onResume, which always runs after onCreate, calls
        // isBiometricPromptEnable on it.
        mManager = BiometricPromptManager.from(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume rather than once, so toggles saved on GestureViewActivity show when
        // the user comes back.
        boolean isOpen = SharedPreferencesUtil.getInstance().getBooleanType("openGesture");
        boolean Biometric_Pompt = SharedPreferencesUtil.getInstance().getBooleanType("isBiomertic");
        if (isOpen) {
            switchView.setImageResource(R.drawable.gesture_on);
            // The fingerprint row appears only when gestures are on and isBiometricPromptEnable
            // returns true; gestures on with that check false still keeps the row hidden.
            if (mManager.isBiometricPromptEnable()) {
                fingerprintRl.setVisibility(View.VISIBLE);
            } else {
                fingerprintRl.setVisibility(View.GONE);
            }
            if (Biometric_Pompt) {
                fingerprintView.setImageResource(R.drawable.gesture_on);
            } else {
                fingerprintView.setImageResource(R.drawable.gesture_off);
            }
            // The listener re-reads the stored flag on each tap instead of using Biometric_Pompt,
            // so repeated taps keep flipping it: true to false to true, with the icon following
            // each time.
            fingerprintView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isOpens = SharedPreferencesUtil.getInstance().getBooleanType("isBiomertic");
                    if (isOpens) {
                        SharedPreferencesUtil.getInstance().setBooleanType("isBiomertic", false);
                        fingerprintView.setImageResource(R.drawable.gesture_off);
                    } else {
                        SharedPreferencesUtil.getInstance().setBooleanType("isBiomertic", true);
                        fingerprintView.setImageResource(R.drawable.gesture_on);
                    }
                }
            });
        } else {
            // With gestures off, the fingerprint option is hidden and drawn as off, but the stored
            // biometric flag itself is left unchanged.
            switchView.setImageResource(R.drawable.gesture_off);
            fingerprintView.setImageResource(R.drawable.gesture_off);
            fingerprintRl.setVisibility(View.GONE);
        }
        // Set on every resume whatever the gesture state; the gesture screen always opens with
        // IsSecurity true and gets IsBiometricPrompt only when the stored biometric flag is true.
        switchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isOpen = SharedPreferencesUtil.getInstance().getBooleanType("isBiomertic");
                Intent mIntent2 = new Intent(AccountSecurityActivity.this, GestureViewActivity.class);
                mIntent2.putExtra("IsSecurity", true);
                if (isOpen) {
                    mIntent2.putExtra("IsBiometricPrompt", true);
                }
                startActivity(mIntent2);
            }
        });
    }

    /**
     * Created while the activity is built on the main thread, so it posts to the main looper and
     * the executor below runs work there.
     */
    private Handler handler = new Handler();

    /**
     * Executor for BiometricPrompt callbacks; each command is posted to the handler and runs later
     * on the main thread, not inline.
     */
    Executor executor = new Executor() {
        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    };

    /**
     * Builds the prompt text, then starts authentication; each callback only defers to the base
     * class, so no result is acted on in this method.
     */
    private void showBiometricPrompt() {

        BiometricPrompt.PromptInfo promptInfo = new BiometricPrompt.PromptInfo.Builder()
                .setTitle("Biometric login for my app")
                .setSubtitle("Log in using your biometric credential")
                .setNegativeButtonText("Cancel")
                .build();

        BiometricPrompt biometricPrompt = new BiometricPrompt(this, executor, new BiometricPrompt.AuthenticationCallback() {

            @Override
            public void onAuthenticationError(int errorCode,
                                              CharSequence errString) {
                super.onAuthenticationError(errorCode, errString);
            }

            @Override
            public void onAuthenticationSucceeded(
                    BiometricPrompt.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);
            }

            @Override
            public void onAuthenticationFailed() {
                super.onAuthenticationFailed();
            }
        });
        biometricPrompt.authenticate(promptInfo);
    }


    /**
     * Single click entry for all four ids, wired by the ButterKnife binding; the switch on the
     * view id picks the action.
     */
    @OnClick({R.id.person_back, R.id.security_account_binding, R.id.security_password, R.id.quit_login_image})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.person_back:
                finish();
                break;
            case R.id.security_account_binding:
                // 账户绑定
                ToastUtils.show(this, "开发中。。", Gravity.CENTER);
                break;
            case R.id.security_password:
                // 设置登录密码
                SkipUtil su = new SkipUtil();
                skipActivity(su, LoginPasswordActivity.class);
                break;
            case R.id.quit_login_image:
                // 退出登录
                showUpdateDialog("退出登录", "确认退出登录");
                break;
        }
    }

    /**
     * Opens cs only when checkLogin reports a non-null user; a null user, a login-dialog request
     * or a failure all go to LoginActivity instead. For example, tapping the password row while
     * logged out lands on LoginActivity, not LoginPasswordActivity.
     */
    private void skipActivity(SkipUtil su, final Class cs) {
        UserIdUtils.getInstence().checkLogin(this, new UserIdUtils.UserInfoBack() {
            @Override
            public void success(UserInfoBeanItem user) {
                if (user == null) {
                    su.Skip(null, AccountSecurityActivity.this, LoginActivity.class);
                } else {
                    su.Skip(null, AccountSecurityActivity.this, cs);
                }
            }

            @Override
            public void showLoginDialog(String msg) {
                su.Skip(null, AccountSecurityActivity.this, LoginActivity.class);
            }

            @Override
            public void fail(String msg) {
                su.Skip(null, AccountSecurityActivity.this, LoginActivity.class);
            }
        });
    }

    /**
     * 退出提示框
     */
    private void showUpdateDialog(final String title, String content) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Not cancelable, so neither the back key nor an outside touch dismisses it; only the two
        // buttons close it.
        builder.setCancelable(false);
        alertDialog = builder.create();
        // The dialog is shown first so its own layout is already installed; the custom layout set
        // next on the window then replaces it.
        alertDialog.show();
        Window dialogWindow = alertDialog.getWindow();
        dialogWindow.setContentView(R.layout.layout_dialog_logout);
        TextView titles = dialogWindow.findViewById(R.id.title);
        titles.setText(title);
        TextView message = dialogWindow.findViewById(R.id.message);
        message.setText(content);
        View cancle = dialogWindow.findViewById(R.id.bt_cancle);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        View confirm = dialogWindow.findViewById(R.id.bt_config);
        // Confirm hides the logout button, clears stored app info through UserIdUtils, then closes
        // this screen; an exception in any step is swallowed, and if CleanAppInfo throws, finish
        // is not reached.
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    alertDialog.dismiss();
                    quitLoginImage.setVisibility(View.GONE);
                    UserIdUtils.getInstence().CleanAppInfo(AccountSecurityActivity.this);

                    finish();
                } catch (Exception e) {
                }
            }
        });

    }

    // 测试请求
    // 命名空间
    public static final String NAMESPACE = "https://soap.example/wsForEx2Oss/Ex2OssTest";
    // 请求地址
    public static final String URL_PAY = "https://agent.example/catv/wsForEx2Oss/Ex2OssTest.asmx";
    //调用的方法名称
    public static final String METHOD_NAME = "ProductQuery";
    public static final String SOAP_ACTION = "https://soap.example/wsForEx2Oss/Ex2OssTest/ProductQuery";

    /**
     * Created in onCreate through BiometricPromptManager.from and read in onResume.
     */
    private BiometricPromptManager mManager;

    /**
     * Makes a blocking SOAP 1.1 call, so it must run off the main thread; DownloadTask calls it
     * from doInBackground. It returns the response object, or null if building or sending the call
     * throws.
     */
    private Object getInformation() {

        // 指定WebService的命名空间和调用的方法名
        SoapObject rpc = new SoapObject(NAMESPACE, METHOD_NAME);
        String iCardNo = "0000000000000000";
        rpc.addProperty("iCardNo", iCardNo);
        // 生成调用WebService方法的SOAP请求信息，并指定SOAP的版本
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // 设置是否调用的是.Net开发的WebService
        envelope.dotNet = true;
        envelope.setOutputSoapObject(rpc);
        Object result = null;
        try {
            HttpTransportSE ht = new HttpTransportSE(URL_PAY);
            ht.call(SOAP_ACTION, envelope);
            result = envelope.getResponse();
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Fetches the SOAP reply in the background, then reads it as JSON on the main thread; the
     * Boolean result is not used, and the reply passes between the two phases through the result
     * field.
     */
    class DownloadTask extends AsyncTask<Void, Integer, Boolean> {
        /**
         * Written in doInBackground and read in onPostExecute; AsyncTask runs those two in that
         * order.
         */
        Object result;

        @Override
        protected Boolean doInBackground(Void... arg0) {
            try {
                result = getInformation();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Boolean hasUpdate) {
            JSONObject jQue;
            try {
                String que = "";
                // A null or empty reply returns here without a toast; otherwise the reply's string
                // form must parse as a JSON object with code and msg keys, or the catch below logs
                // the error.
                if (!"".equals(result) && result != null) {
                    que = "" + result;
                    jQue = new JSONObject(que);
                } else {
                    return;
                }
                String code = jQue.getString("code");
                String msg = jQue.getString("msg");
                // Code "00" shows msg in a toast and logs it, "9999" only shows the toast, and any
                // other code shows nothing; for example, a code of "00" with msg "ok" shows "ok".
                if ("00".equals(code)) {
                    Toast.makeText(AccountSecurityActivity.this, msg, Toast.LENGTH_SHORT).show();
                    Log.i("支付", msg);
                } else if ("9999".equals(code)) {
                    Toast.makeText(AccountSecurityActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
