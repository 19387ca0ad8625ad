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

/** Binding an email: a code is sent to it (sid 903) and only that code binds it (sid 914). */
@RunWith(RobolectricTestRunner.class)
public class BindEmailActivityTest {

    @Test
    public void onlyTheSentCodeBindsTheEmail() throws Exception {
        BackendServer.start();
        new Gson().fromJson("{\"userId\":\"10001\"}", UserInfoBean.class).save();
        BindEmailActivity bind = Robolectric.buildActivity(BindEmailActivity.class).setup().get();
        ((EditText) bind.findViewById(R.id.et_modify_phone_number)).setText("chen@city.example");

        PrintStream console = System.out;
        ByteArrayOutputStream mail = new ByteArrayOutputStream();
        System.setOut(new PrintStream(mail, true, "UTF-8"));
        try {
            bind.findViewById(R.id.bind_validation).performClick();
            LoginActivityTest.settle();
        } finally {
            System.setOut(console);
        }
        Matcher code = Pattern.compile("chen@city.example: (\\d{6})").matcher(mail.toString("UTF-8"));
        assertTrue(code.find());

        EditText typed = bind.findViewById(R.id.et_modify_validaty_code);
        typed.setText(code.group(1).equals("000000") ? "111111" : "000000");
        bind.findViewById(R.id.tv_modify_phone_finsh).performClick();
        LoginActivityTest.settle();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

        typed.setText(code.group(1));
        bind.findViewById(R.id.tv_modify_phone_finsh).performClick();
        LoginActivityTest.settle();
        assertEquals("chen@city.example", DataSupport.findAll(UserInfoBean.class).get(0).getEmail());
    }
}
