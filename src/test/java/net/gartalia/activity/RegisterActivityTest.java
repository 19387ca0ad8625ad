/*
 * Registers through RegisterActivity with a phone number and the SMS code the backend issues,
 * reusing LoginActivityTest's helpers for typing, clicking, reading dialogs and waiting. A fresh
 * app state is set up before each test and left afterwards. Success is checked in LitePal's stored
 * users and in the saved user id.
 */
package net.gartalia.activity;

import static net.gartalia.activity.LoginActivityTest.click;
import static net.gartalia.activity.LoginActivityTest.dialogText;
import static net.gartalia.activity.LoginActivityTest.smsCode;
import static net.gartalia.activity.LoginActivityTest.type;
import static net.gartalia.activity.LoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.bririvio.main.R;
import com.bririvio.main.tools.SharedPreferencesUtil;

import java.util.List;

import net.gartalia.bean.UserInfoBeanItem;
import net.gartalia.personcenter.WarnActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Register with an SMS code, after reading the user terms. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @Before
    public void setUp() throws Exception {
        // Shared setup with LoginActivityTest, so both classes start from the same app state.
        LoginActivityTest.freshApp();
    }

    @After
    public void tearDown() throws Exception {
        LoginActivityTest.leaveApp();
    }

    @Test
    public void anSmsCodeRegistersAndSignsInTheNewUser() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        click(register.findViewById(R.id.tv_warning));
        // The terms link opens WarnActivity before anything is filled in.
        assertEquals(WarnActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());

        type(register, R.id.registers_phone, "13700000002");
        // The code is obtained for this phone by way of the code button, as the screen gets it.
        String code = smsCode("13700000002", register.findViewById(R.id.registers_code));
        type(register, R.id.registers_validaty_code, code);
        click(register.findViewById(R.id.tv_finsh));
        // The screen finishes once the registration request has answered.
        waitFor(register::isFinishing);

        assertTrue(register.isFinishing());
        List<UserInfoBeanItem> users = DataSupport.findAll(UserInfoBeanItem.class);
        // The registered user is the first row that LitePal stores locally.
        assertEquals("13700000002", users.get(0).getTelphone());
        // The stored user id is saved in the preferences as a string.
        assertEquals(users.get(0).getUser_id() + "", SharedPreferencesUtil.getInstance().getUserInfoId("userId"));
    }

    @Test
    public void anEmptyPhoneOrCodeIsCaughtOnTheScreen() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // The checks run in order: an empty phone is reported before an empty code.
        click(register.findViewById(R.id.tv_finsh));
        assertEquals("请输入手机号码", dialogText(R.id.dialog_content));
        type(register, R.id.registers_phone, "13700000003");
        click(register.findViewById(R.id.tv_finsh));
        assertEquals("请输入验证码", dialogText(R.id.dialog_content));
        click(register.findViewById(R.id.registers_code));
        // A seven-digit number fails the phone check when a code is requested.
        type(register, R.id.registers_phone, "1370000");
        click(register.findViewById(R.id.registers_code));
        assertEquals("请输入正确的手机号码", dialogText(R.id.dialog_content));
    }
}
