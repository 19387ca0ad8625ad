/*
 * Drives the reset-password screen against the backend with the login test helpers. The first test
 * registers a fresh number by SMS code so it has no password, resets it with a matching pair after
 * a mismatched one is refused, and then logs in with the new password. The second shows that the
 * password format is checked before the code, and that the backend then refuses a wrong code while
 * the screen stays open.
 */
package net.gartalia.personcenter;

import static net.gartalia.activity.LoginActivityTest.click;
import static net.gartalia.activity.LoginActivityTest.dialogText;
import static net.gartalia.activity.LoginActivityTest.login;
import static net.gartalia.activity.LoginActivityTest.smsCode;
import static net.gartalia.activity.LoginActivityTest.type;
import static net.gartalia.activity.LoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bririvio.main.R;

import net.gartalia.activity.RegisterActivity;

import net.gartalia.activity.LoginActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Reset the login password with an SMS code, then log in with it. */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordActivityTest {

    @Before
    public void setUp() throws Exception {
        LoginActivityTest.freshApp();
    }

    @After
    public void tearDown() throws Exception {
        LoginActivityTest.leaveApp();
    }

    @Test
    public void theNewPasswordSignsIn() throws Exception {
        // a user registered by SMS code has no password yet
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.registers_phone, "13700000004");
        type(register, R.id.registers_validaty_code, smsCode("13700000004", register.findViewById(R.id.registers_code)));
        click(register.findViewById(R.id.tv_finsh));
        waitFor(register::isFinishing);

        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
        type(reset, R.id.phone_number, "13700000004");
        // A fresh code is fetched for the reset screen; the one used for registration is not
        // reused.
        String code = smsCode("13700000004", reset.findViewById(R.id.bt_reset_validation));
        type(reset, R.id.et_validaty_code, code);
        type(reset, R.id.et_new_password, "abc123");
        type(reset, R.id.et_config_new_password, "abc124");
        click(reset.findViewById(R.id.bt_finsh_buttom));
        // The mismatch, abc123 against abc124, is caught on the screen itself, so the dialog text
        // is checked at once without a wait.
        assertEquals("密码不一致", dialogText(R.id.dialog_content));
        ShadowDialog.getLatestDialog().dismiss();

        type(reset, R.id.et_config_new_password, "abc123");
        click(reset.findViewById(R.id.bt_finsh_buttom));
        // Success comes back from the backend, so the test waits for the title dialog rather than
        // asserting at once.
        waitFor(() -> "重置密码成功".equals(dialogText(R.id.tv_tittle)));
        assertEquals("重置密码成功", dialogText(R.id.tv_tittle));

        login("13700000004", "abc123");
    }

    @Test
    public void aWrongCodeOrADigitsOnlyPasswordIsRefused() throws Exception {
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
        type(reset, R.id.phone_number, "13800000002");
        type(reset, R.id.et_validaty_code, "000000");
        type(reset, R.id.et_new_password, "654321");
        type(reset, R.id.et_config_new_password, "654321");
        click(reset.findViewById(R.id.bt_finsh_buttom));
        // 654321 is digits only, and the format message appears at once, before anything is
        // reported about the wrong code 000000.
        assertEquals("密码由6-20位数字、字母或符号组成", dialogText(R.id.dialog_content));
        ShadowDialog.getLatestDialog().dismiss();

        type(reset, R.id.et_new_password, "abc321");
        type(reset, R.id.et_config_new_password, "abc321");
        click(reset.findViewById(R.id.bt_finsh_buttom));
        // Only after the format passes does the code check answer, asynchronously, with the
        // wrong-or-expired code message.
        waitFor(() -> dialogText(R.id.dialog_content) != null);
        assertEquals("验证码错误或已失效", dialogText(R.id.dialog_content));
        assertTrue(!reset.isFinishing());
    }
}
