/*
 * Shows one saved delivery address, read from the launching intent's AddressManageBean extra,
 * first as read-only text and then as editable fields once the edit button is tapped. Three inner
 * tasks send requests on a background thread: one marks the address as the default, one saves the
 * edited fields and one deletes it. Each builds a JSON map holding the addressId and the stored
 * userId and reports failures with a toast. The view setup and every task read the address held in
 * list, so it has to be set in onCreate before any of them runs. A successful save or delete
 * closes the screen.
 */
package com.bririvio.main.personalcenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iss.httpclient.core.HttpRequestException;
import com.iss.view.common.ToastAlone;
import com.bririvio.main.R;
import com.bririvio.main.TitleActivity;
import com.bririvio.main.net.IssAsyncTask;
import com.bririvio.main.net.IssNetLib;
import com.bririvio.main.personalcenter.bean.AddressManageBean;
import com.bririvio.main.personalcenter.bean.SucceedBean;
import com.bririvio.main.tools.PixelSwitchUtil;
import com.bririvio.main.tools.SharedPreferencesUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class EditAddressActivity extends TitleActivity implements View.OnClickListener{

    private TextView tv_detailed;
    private TextView city;
    private TextView right_view;
    private TextView right_save;
    private TextView delete_info;
    private LinearLayout lv_default_info;
    private EditText code;
    private EditText name;
    private EditText phone_number;//请输入收货人手机号码
    private EditText detailed_address;
    /**
     * Instance each task uses to read the saved user id under the key userId.
     */
    SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil();

    int editTextLen = 10;
    String strInput = "";

    //得到所选地址的信息
    private AddressManageBean.AddressManage list;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen depends on the launching intent carrying this extra: when the intent has no
        // extras at all, getExtras() returns null and the chained call throws.
        list = (AddressManageBean.AddressManage) this.getIntent().getExtras().getSerializable("AddressManageBean");
        SharedPreferencesUtil.getInstance(this);
        setContentView(R.layout.activity_edit_address);

    }

    @Override
    protected void initView() {

        TextView middle_content = (TextView) findViewById(R.id.tv_middle_content);
        right_view = (TextView) findViewById(R.id.bt_message);
        right_save = (TextView) findViewById(R.id.bt_message1);
        delete_info = (TextView) findViewById(R.id.tv_delete_info);
        lv_default_info = (LinearLayout) findViewById(R.id.lv_default_info);
        name = (EditText) findViewById(R.id.et_name);
        phone_number = (EditText) findViewById(R.id.et_phone_number);
        code = (EditText) findViewById(R.id.et_zip_code);
        detailed_address = (EditText) findViewById(R.id.et_detailed_address);
        city = (TextView) findViewById(R.id.city);

        tv_detailed = (TextView) findViewById(R.id.tv_detailed);
        Resources res = getResources();

        middle_content.setText(res.getString(R.string.string_orderconfirm_address));
        right_view.setText(res.getString(R.string.edit));

        delete_info.setText(res.getString(R.string.delete_info));
        delete_info.setTextColor(res.getColor(R.color.color_sleep_red));
        // Starts in read-only mode, so the fields are filled from list and made unfocusable, and
        // the detailed address shows as plain text in tv_detailed rather than in the edit box.
        setFocus(false);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        findViewById(R.id.bt_back_arrow).setOnClickListener(this);
        delete_info.setOnClickListener(this);
        right_save.setOnClickListener(this);
        right_view.setOnClickListener(this);
        city.setOnClickListener(this);
        lv_default_info.setOnClickListener(this);

    }

    /**
     * The back arrow closes the screen. The default row and the delete label start their server
     * tasks at once, with no confirmation. The edit button unlocks the fields, the city label
     * opens the city picker, and the save button validates the input before sending.
     */
    @Override
    public void onClick(View v){
        switch (v.getId()){
            case R.id.bt_back_arrow:
                finish();
                break;
            case R.id.lv_default_info:
                new GetDefaultAddressTask(this).execute();
                break;
            case R.id.tv_delete_info:
                new GetDeleteAddressTask(this).execute();
                break;
            case R.id.bt_message1:
                //要保存时修改数据信息

                String nameStr = name.getText().toString();
                String phone_numberstr  = phone_number.getText().toString();
                String codeStr  = code.getText().toString();
                String addressstr = detailed_address.getText().toString();
                // The checks run in this order and stop at the first failure, each showing one
                // toast. Empty phone text is rejected before its digits are inspected, so
                // substring(0, 1) further down always has at least one character to read.
                if(nameStr==null){
                    ToastAlone.showToast(this,"请输入收货人姓名",0);
                }else if(nameStr.equals("")){
                    ToastAlone.showToast(this,"请输入收货人姓名",0);
                }else if(phone_numberstr==null){
                    ToastAlone.showToast(this,"请输入手机号码",0);

                }else if(phone_numberstr.equals("")){
                    ToastAlone.showToast(this,"请输入手机号码",0);

                }else if(!phone_numberstr.substring(0, 1).equals("1")){
                    ToastAlone.showToast(this, "请输入正确的手机号码", 0);

                }else if(phone_numberstr.length()!=11){
                    ToastAlone.showToast(this,"请输入正确的手机号码",0);

                }else if(codeStr==null){
                    ToastAlone.showToast(this,"请输入邮政编码",0);

                }else if(codeStr.equals("")){
                    ToastAlone.showToast(this,"请输入邮政编码",0);

                }else if(addressstr==null){
                    ToastAlone.showToast(this,"请输入详细地址",0);

                }else if(addressstr.equals("")){
                    ToastAlone.showToast(this,"请输入详细地址",0);

                }else {
                    // The task reads the field texts from the views again itself rather than using
                    // these local strings.
                    new GetAddressTask(this).execute();
                }
                break;
            case R.id.bt_message:
                setFocus(true);
                break;
            case R.id.city:
                Intent intent = new Intent(this,CityList.class);
                // Request code 10; onActivityResult picks the reply by its result code.
                startActivityForResult(intent, 10);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is compared, so any returning screen that answers with 20 and a
        // cityModel extra sets the city text; requestCode is not checked.
        if(resultCode == 20){
            city.setText(data.getStringExtra("cityModel"));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Switches between read-only and edit mode. In both modes the set-as-default row and its
     * divider are hidden when the address is already the default, marked by getDefaultAddr() equal
     * to "1". Because equals is called on that value, it must not be null.
     */
    private void setFocus(Boolean focus){
        if(list.getDefaultAddr().equals("1")){
            lv_default_info.setVisibility(View.GONE);
            findViewById(R.id.edit_address_cutoff).setVisibility(View.GONE);
        }
        // Edit mode does not refill the name, phone, postcode or city texts; it keeps what
        // read-only mode put there. Only the detailed address moves from the tv_detailed label
        // into the editable field, prefilled from list.
        if(focus){
            name.setFocusableInTouchMode(focus);
            phone_number.setFocusableInTouchMode(focus);
            code.setFocusableInTouchMode(focus);
            tv_detailed.setVisibility(View.GONE);
            detailed_address.setVisibility(View.VISIBLE);
            detailed_address.setText(list.getSpecifyAddr());
            detailed_address.setFocusableInTouchMode(focus);

            right_save.setVisibility(View.VISIBLE);
            // The edit button gives way to the save button, so only one of the pair shows at a
            // time.
            right_view.setVisibility(View.GONE);

            city.setEnabled(focus);
            right_save.setText(getResources().getString(R.string.save));

        }else{
            //显示
            name.setText(list.getConsignee());
            phone_number.setText(list.getTelphone());
            code.setText(list.getPostcode());
            city.setText(list.getCity());
            //输入框禁止输入
            city.setEnabled(focus);
            // setFocusable(false) also drops focus in touch mode. Edit mode restores it through
            // setFocusableInTouchMode(true), which makes the view focusable again.
            name.setFocusable(focus);
            phone_number.setFocusable(focus);
            code.setFocusable(focus);
            tv_detailed.setVisibility(View.VISIBLE);
            tv_detailed.setText(list.getSpecifyAddr());

        }
    }
///默认地址
class GetDefaultAddressTask extends IssAsyncTask<String,String,SucceedBean> {
    private Activity activity;

    public GetDefaultAddressTask(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * Sends only addressId and userId. Any failure is caught and turned into a localized message
     * in the exception field, and the result stays null.
     */
    @Override
    protected SucceedBean doInBackground(String... params) {
        SucceedBean data = null;
        try {
            String userId = sharedPreferencesUtil.getUserInfoId("userId");
            Map<String, String> map = new HashMap<String, String>();
            map.put("addressId", list.getAddressId());
            map.put("userId", userId);
            Gson g = new Gson();
            data = IssNetLib.getInstance(activity).getDefaultAddressData(g.toJson(map));
        } catch (HttpRequestException e) {
            // The narrower exception types are caught first. JSON errors get their own message,
            // and every other failure gets the network message.
            exception = getResources().getString(R.string.exception_network);
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            exception = getResources().getString(R.string.exception_network);
        } catch (JSONException e) {
            e.printStackTrace();
            exception = getResources().getString(R.string.exception_json);
        } catch (Exception e) {
            e.printStackTrace();
            exception = getResources().getString(R.string.exception_network);
        }
        return data;
    }

    @Override
    protected void onPostExecute(SucceedBean result) {
        super.onPostExecute(result);
        // An error message takes precedence, and a null result with no message shows nothing.
        // errcode 0 means success; any other code shows the server's errmsg.
        if (exception != null) {
            ToastAlone.showToast(activity, exception, 0);
        } else if (result != null) {
            if (result.getErrcode() == 0) {
                // Hidden because this address is now the default, matching what setFocus does when
                // the screen opens on a default address.
                lv_default_info.setVisibility(View.GONE);
                PixelSwitchUtil.showDialog(activity, "设置成功", true);
            } else {
                ToastAlone.showToast(activity, result.getErrmsg(), 0);
            }
        }
    }
}
    ///当前地址

    class GetAddressTask extends IssAsyncTask<String,String,SucceedBean> {
        private Activity activity;

        public GetAddressTask(Activity activity) {
            super(activity);
            this.activity = activity;
        }

        /**
         * Reads the current texts of the address, phone, postcode, city and name views. It sends
         * them together with addressId, userId and the unchanged defaultAddr through
         * getAddAddressData.
         */
        @Override
        protected SucceedBean doInBackground(String... params) {
            SucceedBean data = null;
            try {
                String userId = sharedPreferencesUtil.getUserInfoId("userId");
                Map<String, String> map = new HashMap<String, String>();
                map.put("addressId", list.getAddressId());
                map.put("userId", userId);
                // defaultAddr is sent as the value list holds, so saving keeps the default status.
                map.put("defaultAddr", list.getDefaultAddr());
                map.put("specifyAddr",detailed_address.getText().toString());
                map.put("telphone", phone_number.getText().toString());
                map.put("postcode", code.getText().toString());
                map.put("city", city.getText().toString());
                map.put("consignee", name.getText().toString());
                Gson g = new Gson();
                data = IssNetLib.getInstance(activity).getAddAddressData(g.toJson(map));
            } catch (HttpRequestException e) {
                exception = getResources().getString(R.string.exception_network);
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
                exception = getResources().getString(R.string.exception_network);
            } catch (JSONException e) {
                e.printStackTrace();
                exception = getResources().getString(R.string.exception_json);
            } catch (Exception e) {
                e.printStackTrace();
                exception = getResources().getString(R.string.exception_network);
            }
            return data;
        }

        @Override
        protected void onPostExecute(SucceedBean result) {
            super.onPostExecute(result);
            if (exception != null) {
                ToastAlone.showToast(activity, exception, 0);
            } else if (result != null) {
                // On success the buttons go back to the read-only pair before the screen closes.
                if (result.getErrcode() == 0) {
                    right_save.setVisibility(View.GONE);
                    right_view.setVisibility(View.VISIBLE);
                    EditAddressActivity.this.finish();
                } else {
                    ToastAlone.showToast(activity, result.getErrmsg(), 0);
                }
            }
        }
    }


    ///删除地址

    class GetDeleteAddressTask extends IssAsyncTask<String,String,SucceedBean> {
        private Activity activity;

        public GetDeleteAddressTask(Activity activity) {
            super(activity);
            this.activity = activity;
        }

        /**
         * Sends the same addressId and userId pair as the default task, but through the delete
         * call.
         */
        @Override
        protected SucceedBean doInBackground(String... params) {
            SucceedBean data = null;
            try {
                String userId = sharedPreferencesUtil.getUserInfoId("userId");
                Map<String, String> map = new HashMap<String, String>();
                map.put("addressId", list.getAddressId());
                map.put("userId", userId);
                Gson g = new Gson();
                data = IssNetLib.getInstance(activity).getDelAddAddressData(g.toJson(map));
            } catch (HttpRequestException e) {
                exception = getResources().getString(R.string.exception_network);
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
                exception = getResources().getString(R.string.exception_network);
            } catch (JSONException e) {
                e.printStackTrace();
                exception = getResources().getString(R.string.exception_json);
            } catch (Exception e) {
                e.printStackTrace();
                exception = getResources().getString(R.string.exception_network);
            }
            return data;
        }

        @Override
        protected void onPostExecute(SucceedBean result) {
            super.onPostExecute(result);
            if (exception != null) {
                ToastAlone.showToast(activity, exception, 0);
            } else if (result != null) {
                // The screen closes only on errcode 0; on any error the address stays shown with
                // the server's message.
                if (result.getErrcode() == 0) {
                    EditAddressActivity.this.finish();
                } else {
                    ToastAlone.showToast(activity, result.getErrmsg(), 0);
                }
            }
        }
    }
}
