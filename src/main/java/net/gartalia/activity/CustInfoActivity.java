/*
 * Shows a cable TV customer, chosen by the custNo Intent extra, from three independent sources.
 * The cached card list supplies the masked name and address, and the cached terminal list supplies
 * the box lines. A balance request sent with the access token supplies the balance. Each source
 * writes only its own TextViews, so the callbacks can finish in any order without clashing.
 */
package net.gartalia.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.bririvio.main.R;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.gartalia.BaseActivity;
import net.gartalia.Interfaces.HttpInterface;
import net.gartalia.Interfaces.InfoInterfaces;
import net.gartalia.bean.BalanceBean;
import net.gartalia.bean.CustTvBoxListBean;
import net.gartalia.bean.NewModuleBeanItem;
import net.gartalia.bean.TvCardBean;
import net.gartalia.utils.CacheUtils;
import net.gartalia.utils.CommonUtils;
import net.gartalia.utils.DateUtils;
import net.gartalia.utils.UserIdUtils;
import net.gartalia.utils.http.GartaliaHttpUtils;

/**
 * 有线电视客户信息：按客户证号 custNo 显示客户姓名、地址、账户余额和名下终端
 */
public class CustInfoActivity extends BaseActivity {

    /**
     * Read once in onCreate; if the extra is missing it stays null, and then no card or box record
     * matches.
     */
    private String custNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cust_info);
        CommonUtils.setStatusBar(this);
        ((TextView) findViewById(R.id.gg_title)).setText("客户信息");
        findViewById(R.id.gg_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        custNo = getIntent().getStringExtra("custNo");
        ((TextView) findViewById(R.id.cust_info_no)).setText("客户证号:" + custNo);

        CacheUtils.getInstence().getCableTVKaPian(0, false, this, new CacheUtils.Callback() {
            @Override
            public void success(String json) {
                showCust(json);
            }

            @Override
            public void successModule(List<NewModuleBeanItem> newlist) {
            }
        });
        CacheUtils.getInstence().getTerminalList(0, false, this, new InfoInterfaces() {
            @Override
            public void success(String json) {
                showBoxes(json);
            }

            @Override
            public void fail(String str) {
            }
        });
        getBalance();
    }

    /**
     * Every matching card overwrites the two fields, so if several records share the custNo, the
     * last one shown wins.
     */
    private void showCust(String json) {
        try {
            TvCardBean bean = new Gson().fromJson(json, TvCardBean.class);
            // A reply without data throws inside the try; the error is only logged and the fields
            // keep their layout defaults.
            for (TvCardBean.DataBean card : bean.getData()) {
                if (card.getCustNo() != null && card.getCustNo().equals(custNo)) {
                    ((TextView) findViewById(R.id.cust_info_name)).setText("客户姓名:" + DateUtils.HideName(card.getCustName()));
                    ((TextView) findViewById(R.id.cust_info_address)).setText("客户地址:" + DateUtils.HideAddress(card.getCustAddress()));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showBoxes(String json) {
        // The header line is always there. For example, a box with an empty name and number 123
        // appends the line "未命名终端  123".
        StringBuilder sb = new StringBuilder("名下终端");
        try {
            CustTvBoxListBean bean = new Gson().fromJson(json, CustTvBoxListBean.class);
            for (CustTvBoxListBean.DataBean cust : bean.getData()) {
                // Boxes from every record matching custNo are appended, so duplicate records list
                // their boxes twice.
                if (custNo != null && custNo.equals(cust.getCustNo()) && cust.getTvBoxList() != null) {
                    for (CustTvBoxListBean.DataBean.TvBoxListBean box : cust.getTvBoxList()) {
                        String name = box.getTvBoxName() == null || "".equals(box.getTvBoxName()) ? "未命名终端" : box.getTvBoxName();
                        sb.append("\n").append(name).append("  ").append(box.getTvBoxNo());
                    }
                }
            }
        } catch (Exception e) {
            // The text is set after the catch, so the lines built before a parse failure still
            // appear.
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.cust_info_boxes)).setText(sb.toString());
    }

    private void getBalance() {
        Map<String, String> map = new TreeMap<>();
        map.put("custNo", custNo);
        // The request carries the access token; success moves to the UI thread through
        // runOnUiThread before it touches any view.
        GartaliaHttpUtils.post(this, "https://api.cabletv.example/mt/getBalance", map, UserIdUtils.getInstence().getAccessToken(), new HttpInterface() {
            @Override
            public void success(final String json) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            BalanceBean balanceBean = new Gson().fromJson(json, BalanceBean.class);
                            // Only code "0" updates the balance; any other code, or a parse
                            // failure, leaves the field unchanged.
                            if ("0".equals(balanceBean.getCode())) {
                                ((TextView) findViewById(R.id.cust_info_balance)).setText("账户余额:" + balanceBean.getData().getBalance() + "元");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            // Failures are ignored, so the balance field keeps its layout default.
            @Override
            public void fail(String msg) {
            }
        });
    }
}
