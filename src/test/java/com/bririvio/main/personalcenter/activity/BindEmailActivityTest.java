/*
 * Covers code-based binding against the local backend. The email binding screen and the phone
 * change screen both send a code. Only the correct code, together with the login password for a
 * phone change, completes the bind. sendCode captures what the backend prints while the send click
 * settles and pulls out the six-digit code printed after the target address. Results are read from
 * the latest toast, the local UserInfoBean table, or the backend's users table.
 */
package com.bririvio.main.personalcenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.bririvio.main.R;
import com.bririvio.main.common.bean.UserInfoBean;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

/** Binding an email, changing the phone: a code is sent to it (sid 903) and only that code binds it (sids 914, 912). */
@RunWith(RobolectricTestRunner.class)
public class BindEmailActivityTest {

    /** Clicks the view that sends a code to the address, and returns the code the backend printed. */
    private static String sendCode(android.view.View send, String to) throws Exception {
        // The real stdout is kept aside so finally can restore it even if the click throws.
        PrintStream console = System.out;
        ByteArrayOutputStream mail = new ByteArrayOutputStream();
        // With autoflush on, each printed line reaches the buffer before it is searched.
        System.setOut(new PrintStream(mail, true, "UTF-8"));
        try {
            send.performClick();
            LoginActivityTest.settle();
        } finally {
            System.setOut(console);
        }
        Matcher code = Pattern.compile(Pattern.quote(to) + ": (\\d{6})").matcher(mail.toString("UTF-8"));
        // The test fails here if the backend printed no code for that address.
        assertTrue(code.find());
        return code.group(1);
    }

    @Test
    public void onlyTheSentCodeBindsTheEmail() throws Exception {
        BackendServer.start();
        // Saves the local user row that the bound email is read back from below.
        new Gson().fromJson("{\"userId\":\"10001\"}", UserInfoBean.class).save();
        BindEmailActivity bind = Robolectric.buildActivity(BindEmailActivity.class).setup().get();
        ((EditText) bind.findViewById(R.id.et_modify_phone_number)).setText("chen@city.example");
        String code = sendCode(bind.findViewById(R.id.bind_validation), "chen@city.example");

        EditText typed = bind.findViewById(R.id.et_modify_validaty_code);
        // The typed code always differs from the sent one: if the sent code is 000000 the test
        // types 111111, otherwise 000000.
        typed.setText(code.equals("000000") ? "111111" : "000000");
        bind.findViewById(R.id.tv_modify_phone_finsh).performClick();
        LoginActivityTest.settle();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

        typed.setText(code);
        bind.findViewById(R.id.tv_modify_phone_finsh).performClick();
        LoginActivityTest.settle();
        // The bound email is read back from the first local UserInfoBean row.
        assertEquals("chen@city.example", DataSupport.findAll(UserInfoBean.class).get(0).getEmail());
    }

    @Test
    public void aPhoneChangeTakesTheSentCodeAndTheLoginPassword() throws Exception {
        BackendServer.start();
        // User 10002 starts with a stored phone number, and the new number is typed on the screen.
        new Gson().fromJson("{\"userId\":\"10002\",\"telphone\":\"13800000002\"}", UserInfoBean.class).save();
        ModifyBinePhoneNameActivity modify = Robolectric.buildActivity(ModifyBinePhoneNameActivity.class).setup().get();
        ((EditText) modify.findViewById(R.id.et_input_phone_number)).setText("13900000009");
        ((EditText) modify.findViewById(R.id.et_get_loginpassword)).setText("654321");
        ((EditText) modify.findViewById(R.id.modify_validatycode)).setText(sendCode(modify.findViewById(R.id.send_modify_validation), "13900000009"));
        // The code is correct but the password 654321 is not, so the screen shows "登录密码错误" and the
        // bind is not made.
        modify.findViewById(R.id.tv_modify_bind_finsh).performClick();
        LoginActivityTest.settle();
        assertEquals("登录密码错误", ShadowToast.getTextOfLatestToast());

        ((EditText) modify.findViewById(R.id.et_get_loginpassword)).setText("123456");
        modify.findViewById(R.id.tv_modify_bind_finsh).performClick();
        LoginActivityTest.settle();
        // With the right password the screen finishes, and the backend's users row for 10002 now
        // holds the new phone number.
        assertTrue(modify.isFinishing());
        assertEquals("13900000009", BackendServer.find("users", "user_id", "10002").getString("telphone"));
    }

    @Test
    public void aUserWithNoStoredPhoneGetsACodeForTheNewOne() throws Exception {
        BackendServer.start();
        // The stored phone is empty, and sendCode's own assert is the check that a code was
        // printed for the newly typed number.
        new Gson().fromJson("{\"userId\":\"10002\",\"telphone\":\"\"}", UserInfoBean.class).save();
        ModifyBinePhoneNameActivity modify = Robolectric.buildActivity(ModifyBinePhoneNameActivity.class).setup().get();
        ((EditText) modify.findViewById(R.id.et_input_phone_number)).setText("13900000008");
        ((EditText) modify.findViewById(R.id.et_get_loginpassword)).setText("123456");
        sendCode(modify.findViewById(R.id.send_modify_validation), "13900000008");
    }
}
