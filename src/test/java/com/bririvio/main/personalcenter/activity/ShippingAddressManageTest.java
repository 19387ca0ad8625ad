/*
 * Fills the add-address form, submits it, then opens the address list and checks that the adapter
 * holds what was sent. A second test checks the form's own phone and zip validation, which shows
 * its toast on the click itself without any waiting. setUp stores userId 10002 before every test,
 * so the form and the list act for the same user. The shared settle from LoginActivityTest waits
 * for replies between the submit and the list.
 */
package com.bririvio.main.personalcenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bririvio.main.R;
import com.bririvio.main.personalcenter.bean.AddressManageBean;
import com.bririvio.main.tools.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

/** Shipping addresses: added on the old form (sid 922), then listed (sid 921). */
@RunWith(RobolectricTestRunner.class)
public class ShippingAddressManageTest {

    @Before
    public void setUp() {
        BackendServer.start();
        SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).setUserInfoId("userId", "10002");
    }

    /**
     * Builds a new form on each call and fills every field. The city is a TextView whose text is
     * set directly instead of being picked.
     */
    private AddAddressManage form(String name, String phone, String zip) {
        AddAddressManage form = Robolectric.buildActivity(AddAddressManage.class).setup().get();
        ((EditText) form.findViewById(R.id.et_name)).setText(name);
        ((EditText) form.findViewById(R.id.phonenumber)).setText(phone);
        ((EditText) form.findViewById(R.id.zipcode)).setText(zip);
        ((TextView) form.findViewById(R.id.city)).setText("江苏省苏州市");
        ((EditText) form.findViewById(R.id.detailed_address)).setText("学前路5号");
        return form;
    }

    @Test
    public void anAddedAddressIsListed() throws Exception {
        AddAddressManage form = form("王芳", "13911112222", "215300");
        form.findViewById(R.id.bt_message).performClick();
        LoginActivityTest.settle();
        // The form is expected to finish once the add has gone through.
        assertTrue(form.isFinishing());

        ActivityController<ShippingAddressManage> list = Robolectric.buildActivity(ShippingAddressManage.class).setup();
        LoginActivityTest.settle();
        ListView listView = list.get().findViewById(R.id.consume_list);
        // Exactly one entry is expected, so the list for this user must start empty on every run.
        assertEquals(1, listView.getAdapter().getCount());
        AddressManageBean.AddressManage address = (AddressManageBean.AddressManage) listView.getAdapter().getItem(0);
        assertEquals("王芳", address.getConsignee());
        assertEquals("学前路5号", address.getSpecifyAddr());
    }

    @Test
    public void theFormChecksThePhoneAndTheZipCodeBeforeSending() throws Exception {
        AddAddressManage form = form("王芳", "2391111222", "215300");
        form.findViewById(R.id.bt_message).performClick();
        // The toast is read right after the click, with no settle, so the check happens on the
        // spot. A ten-digit number starting with 2 is refused.
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        form = form("王芳", "13911112222", "2153");
        form.findViewById(R.id.bt_message).performClick();
        // A four-digit zip is refused, and after both refusals the form is still open.
        assertEquals("请输入正确邮编", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }
}
