/*
 * Lets the user reset the login password using a phone number and an SMS code. The code button
 * checks the phone number, starts a 60-second TimeCount that disables and relabels the button, and
 * posts a code request. The finish button checks the code and the password fields in a fixed
 * order, then posts the reset with the password MD5-hashed. Network callbacks switch to the UI
 * thread with runOnUiThread before showing dialogs. A loading dialog covers the reset request, and
 * tapping the success dialog closes the screen.
 */
package net.gartalia.personcenter;

import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bririvio.main.R;
import com.bririvio.main.TitleActivity;
import com.bririvio.main.personalcenter.utils.DateUtils;
import com.bririvio.main.tools.DialogManager;
import com.bririvio.main.tools.DialogUtil;

import java.util.Map;
import java.util.TreeMap;

import net.gartalia.AppConstants;
import net.gartalia.Interfaces.HttpInterface;
import net.gartalia.utils.CommonUtils;
import net.gartalia.utils.DialogsUtils;
import net.gartalia.utils.UserIdUtils;
import net.gartalia.utils.http.GartaliaHttpUtils;

import org.cylerex.utils.EncryptUtils;

public class ResetPasswordActivity extends TitleActivity {

    @BindView(R.id.phone_number)
    EditText mPhoneNumber;
    @BindView(R.id.et_validaty_code)
    EditText mValidatyCode;
    @BindView(R.id.bt_reset_validation)
    Button btnCode;
    @BindView(R.id.et_new_password)
    EditText mNewPassword;
    @BindView(R.id.et_config_new_password)
    EditText mConfigNewPassword;
    @BindView(R.id.common_emptiy_title)//标题栏
    TextView commonEmptiyTitle;
    /**
     * Created once in onCreate and started on each valid code request; it drives only the code
     * button's label and clickability.
     */
    private TimeCount timeCount;
    /**
     * Kept in a field so that its own click listener can dismiss it.
     */
    private Dialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        ButterKnife.bind(this);
        CommonUtils.setStatusBar(this);
        commonEmptiyTitle.setText("重置登录密码");
        // 60000 ms in total with 1000 ms ticks; the button counts down roughly once a second from
        // about 59.
        timeCount = new TimeCount(60000, 1000);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further onTick and onFinish calls on the button after the screen is
        // destroyed.
        if (timeCount != null) {
            timeCount.cancel();
        }
        super.onDestroy();
    }

    @OnClick({R.id.bt_reset_validation, R.id.bt_finsh_buttom, R.id.common_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_reset_validation:
                String phone = mPhoneNumber.getText().toString().trim();
                if (DateUtils.JudgePhoneName(phone)) {
                    // The countdown starts before the request is sent, and a failed request does
                    // not stop it, so the button stays locked for the full minute either way.
                    timeCount.start();
                    getVerificationCode(phone);
                } else {
                    DialogsUtils.getInstance().showDialog(ResetPasswordActivity.this, "请输入正确手机号");
                }
                break;
            case R.id.bt_finsh_buttom:
                String phone1 = mPhoneNumber.getText().toString().trim();
                String validaty = mValidatyCode.getText().toString().trim();
                String newPassword = mNewPassword.getText().toString().trim();
                String configNewPassword = mConfigNewPassword.getText().toString().trim();
                // The checks run in order and only the first failure is shown: an empty code, then
                // a length outside 6 to 20 after trimming (for example "abc12" has 5 characters),
                // then a mismatch with the confirmation, then a password for which isNum is true.
                if (validaty == null || "".equals(validaty)) {
                    DialogsUtils.getInstance().showDialog(ResetPasswordActivity.this, "验证码为空");
                } else if (newPassword == null || "".equals(newPassword) || newPassword.length() < 6 || newPassword.length() > 20) {
                    DialogsUtils.getInstance().showDialog(ResetPasswordActivity.this, "密码为6-20位");
                } else if (configNewPassword.equals(newPassword)) {
                    if (net.gartalia.utils.DateUtils.isNum(newPassword)) {
                        DialogsUtils.getInstance().showDialog(ResetPasswordActivity.this, "密码由6-20位数字、字母或符号组成");
                    } else {
                        getResetPassWord(phone1, validaty, newPassword);
                    }
                } else {
                    DialogsUtils.getInstance().showDialog(ResetPasswordActivity.this, "密码不一致");
                }
                break;
            case R.id.common_back:
                finish();
                break;
        }
    }

    //验证码倒计时
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//millisInFuture 倒计时的时间 countDownInterval 间隔
        }

        // 在倒计时结束时调用此方法
        @Override
        public void onFinish() {
            // When the countdown ends the button is clickable again with a retry label.
            btnCode.setText("重新验证");
            btnCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Disabled on every tick, so the button cannot be pressed during the countdown.
            btnCode.setClickable(false);
            // Integer division drops the fraction, so 59400 ms remaining shows as 59.
            btnCode.setText(millisUntilFinished / 1000 + "秒");
        }
    }

    //发送验证码
    private void getVerificationCode(String phone) {
        Map<String, String> stringMap = new TreeMap<>();
        stringMap.put("project", AppConstants.PROJECT);
        stringMap.put("mobile", phone);
        // The success callback does nothing; only a failure is shown, using the message passed
        // back by GartaliaHttpUtils.
        GartaliaHttpUtils.post(this, "https://sso.vendor.example/v2/sms/code", stringMap, UserIdUtils.getInstence().getAccessToken(), new HttpInterface() {
            @Override
            public void success(String response) {

            }

            @Override
            public void fail(String call) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogsUtils.getInstance().showDialog(ResetPasswordActivity.this, call);
                    }
                });
            }
        });
    }

    //重置密码
    private void getResetPassWord(String phone, String validaty, String newPassword) {
        Map<String, String> stringMap = new TreeMap<>();
        stringMap.put("project", AppConstants.PROJECT);
        stringMap.put("mobile", phone);
        stringMap.put("app", "YOUR_APP_ID");
        stringMap.put("code", validaty);
        // Only the MD5 digest from EncryptUtils is sent, not the typed password.
        stringMap.put("password", EncryptUtils.getMD5(newPassword));
        //等待提示框
        DialogManager.getInstance().createLoadingDialog(this, "").show();
        GartaliaHttpUtils.post(this, "https://sso.vendor.example/v2/password/reset", stringMap, UserIdUtils.getInstence().getAccessToken(), new HttpInterface() {
            //成功返回
            @Override
            public void success(String response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogManager.getInstance().cancelDialog();
                        // Tapping the popup dismisses it and closes the screen.
                        dialog = DialogUtil.getInstance().getPopDialog(ResetPasswordActivity.this, 0, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                finish();
                            }
                        }, "重置密码成功");
                        dialog.show();
                    }
                });
            }

            //返回错误
            @Override
            public void fail(String call) {
                // Here the loading dialog is cancelled on the callback's thread, and only the
                // error dialog is posted to the UI thread.
                DialogManager.getInstance().cancelDialog();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogsUtils.getInstance().showDialog(ResetPasswordActivity.this, call);
                    }
                });
            }
        });
    }
}
