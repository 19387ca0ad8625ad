/*
 * Keeps ResetPasswordActivity's whole flow and only replaces its title text with "设置登录密码".
 */
package net.gartalia.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.bririvio.main.R;

import net.gartalia.personcenter.ResetPasswordActivity;

/**
 * 账户安全中的“设置登录密码”：用手机验证码设置新密码，同重置密码
 */
public class LoginPasswordActivity extends ResetPasswordActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.common_emptiy_title)).setText("设置登录密码");
    }
}
