/*
 * Screen where the user enters a phone or card number and searches for the cable TV terminals
 * linked to it. The search button checks for non-empty input, then searchTvBoxList builds a sorted
 * parameter map, shows a loading dialog and posts the request with the access token. Both network
 * callbacks move to the UI thread and close the dialog. They then either list the returned
 * terminals in a selection dialog or report the failure.
 */
package net.gartalia.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.bririvio.main.R;
import com.bririvio.main.tools.DialogManager;

import java.util.Map;
import java.util.TreeMap;

import net.gartalia.BaseActivity;
import net.gartalia.Interfaces.CallBackInterface;
import net.gartalia.Interfaces.HttpInterface;
import net.gartalia.bean.TvBoxBean;
import net.gartalia.utils.CommonUtils;
import net.gartalia.utils.DateUtils;
import net.gartalia.utils.DialogsUtils;
import net.gartalia.utils.UserIdUtils;
import net.gartalia.utils.http.GartaliaHttpUtils;

import org.cylerex.utils.ToastUtils;

/**
 * 添加终端：按手机号（infoFrom 1）或机顶盒 CA 卡号（infoFrom 5）查询名下的有线电视终端，
 * 在列表弹窗中选择后添加
 */
public class AddTerminalActivity extends BaseActivity {

    private EditText noText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_terminal);
        CommonUtils.setStatusBar(this);
        ((TextView) findViewById(R.id.gg_title)).setText("添加终端");
        findViewById(R.id.gg_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        noText = findViewById(R.id.add_terminal_no);
        findViewById(R.id.add_terminal_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The input is trimmed, so whitespace alone counts as empty and shows the hint
                // toast.
                String no = noText.getText().toString().trim();
                if ("".equals(no)) {
                    ToastUtils.showMyToast(AddTerminalActivity.this, getString(R.string.gg_terminal_hint));
                } else {
                    searchTvBoxList(no);
                }
            }
        });
    }

    private void searchTvBoxList(String no) {
        // TreeMap iterates its keys alphabetically, so the JSON body built from it lists infoFrom
        // before no.
        final Map<String, String> map = new TreeMap<>();
        final String infoFrom;
        // Input judged to be a phone number is sent unchanged; anything else is treated as a card
        // number.
        if (DateUtils.JudgePhoneName(no)) {
            infoFrom = "1";
            map.put("no", no);
        } else {
            infoFrom = "5";
            // A card number is sent as a one-element JSON array string, so 8123 becomes ["8123"].
            map.put("no", "[" + new Gson().toJson(no) + "]");
        }
        map.put("infoFrom", infoFrom);
        DialogManager.getInstance().createLoadingDialog(this, "").show();
        // The same map is passed as parameters and, serialized by Gson, as the request body.
        GartaliaHttpUtils.post(this, "https://api.cabletv.example/mt/searchTvBoxList", map,
                UserIdUtils.getInstence().getAccessToken(), new Gson().toJson(map), 60, new HttpInterface() {
                    @Override
                    public void success(final String json) {
                        // The dialog and UI changes go through runOnUiThread, which runs the block
                        // at once when already on the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogManager.getInstance().cancelDialog();
                                TvBoxBean tvBoxBean = null;
                                // Malformed JSON leaves tvBoxBean null, which leads to the
                                // not-found dialog.
                                try {
                                    tvBoxBean = new Gson().fromJson(json, TvBoxBean.class);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Only code "0" with a non-empty list counts as found. An error
                                // code, an empty list and a parse failure all show the same
                                // not-found message.
                                if (tvBoxBean != null && "0".equals(tvBoxBean.getCode()) && tvBoxBean.getData() != null && tvBoxBean.getData().size() > 0) {
                                    // type 1：添加成功后点“去管理”时关闭本页
                                    DialogsUtils.getInstance().showTvBoxListDialog(AddTerminalActivity.this, infoFrom, tvBoxBean.getData(), 1, true, new CallBackInterface() {
                                        @Override
                                        public void callback(String call) {
                                        }
                                    });
                                } else {
                                    DialogsUtils.getInstance().showDialog(AddTerminalActivity.this, "未查询到机顶盒终端，请更换手机号或卡号");
                                }
                            }
                        });
                    }

                    @Override
                    public void fail(final String msg) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The loading dialog is closed before the failure toast is shown.
                                DialogManager.getInstance().cancelDialog();
                                ToastUtils.showMyToast(AddTerminalActivity.this, msg);
                            }
                        });
                    }
                });
    }
}
