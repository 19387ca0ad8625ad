/*
 * Shows the user's addresses, each with a nested list of its TV boxes, and lets the user rename a
 * box or delete an address. The list comes from CacheUtils.getTerminalList as a JSON string, which
 * showTvBoxList parses to build a fresh outer adapter, and each outer row builds its own nested
 * adapter. The rename dialog posts the new name and then fetches the list again, which rebuilds
 * every adapter. The delete dialog posts the deletion and removes the row locally, then fetches a
 * login record and a set-top-box token so that one DetleTask per box can cancel that box's binding
 * on a second service. The dialogs, the row list and the adapters are kept in fields that later
 * calls read back.
 */
package net.gartalia.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.bririvio.main.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.gartalia.BaseActivity;
import net.gartalia.Interfaces.HttpInterface;
import net.gartalia.Interfaces.InfoInterfaces;
import net.gartalia.bean.CustTvBoxListBean;
import net.gartalia.bean.UserInfoBeanItem;
import net.gartalia.utils.CacheUtils;
import net.gartalia.utils.DateUtils;
import net.gartalia.utils.STBManger;
import net.gartalia.utils.UserIdUtils;
import net.gartalia.utils.http.GartaliaHttpUtils;

import org.json.JSONObject;
import org.cylerex.okhttp.OkHttpUtils;
import org.cylerex.utils.ToastUtils;

/**
 * 终端管理Activity
 */
public class TerminalManagementActivity extends BaseActivity {

    /**
     * Filled by the generated binding class when ButterKnife.bind runs, so these views are null
     * before that call.
     */
    @BindView(R.id.person_image)
    ImageView personImage;
    @BindView(R.id.recyclerview)
    SwipeMenuRecyclerView recyclerview;
    @BindView(R.id.person_title)
    TextView personTitle;
    @BindView(R.id.person_text)
    TextView personText;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    @BindView(R.id.person_right_image)
    ImageView personRightImage;

    /**
     * Backs the outer adapter; each successful parse replaces it, and DelBox removes rows from it
     * by index.
     */
    List<CustTvBoxListBean.DataBean> dataBeans;
    CommonAdapter<CustTvBoxListBean.DataBean> commonAdapter;
    /**
     * Overwritten every time an address row with boxes is bound, so it holds the nested adapter
     * built last.
     */
    CommonAdapter<CustTvBoxListBean.DataBean.TvBoxListBean> tvBoxListBeanCommonAdapter;
    /**
     * alertDialog is the rename dialog and mDialog the delete confirmation; each show call
     * replaces the reference, which the button and HTTP callbacks later dismiss.
     */
    Dialog alertDialog;
    Dialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terminal_management);
        // Must follow setContentView so the bound views exist, and must come before the header
        // setup below, which uses the bound fields.
        ButterKnife.bind(this);
        // Reuses the generic header layout: the left image is hidden, the title is set, and the
        // right-hand text becomes a blue "add" action.
        personTitle.setText("终端管理");
        personImage.setVisibility(View.GONE);
        personText.setText("添加");
        personText.setTextColor(getResources().getColor(R.color.color_blue));
        personRightImage.setVisibility(View.GONE);
        // Starts as an empty list so the field is not null before the first response arrives.
        dataBeans = new ArrayList<>();
        swiperefreshlayout.setBackgroundColor(getResources().getColor(R.color.F3F3F3));
        recyclerview.setBackgroundColor(getResources().getColor(R.color.F3F3F3));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerview.setLayoutManager(layoutManager);

        // The arguments 0 and true are passed through unchanged; a failed load is ignored and the
        // list stays empty.
        CacheUtils.getInstence().getTerminalList(0, true, this, new InfoInterfaces() {
            @Override
            public void success(String str) {
                showTvBoxList(str);
            }

            @Override
            public void fail(String str) {

            }
        });
        // Pull-to-refresh repeats the same request as the initial load.
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                CacheUtils.getInstence().getTerminalList(0, true, TerminalManagementActivity.this, new InfoInterfaces() {
                    @Override
                    public void success(String str) {
                       showTvBoxList(str);
                        // Both the success and the failure path stop the refresh spinner.
                        swiperefreshlayout.setRefreshing(false);
                    }

                    @Override
                    public void fail(String str) {
                        swiperefreshlayout.setRefreshing(false);
                    }
                });

            }
        });
    }
    /**
     * Parses the terminal list JSON and rebuilds both adapter levels. A response with an empty
     * list installs an empty adapter over it. Any exception is printed and the view stays as it was.
     */
    private void showTvBoxList(String result){
        try {
            // A blank or null response leaves the current list untouched.
            if(!"".equals(result)&&result!=null){
                CustTvBoxListBean tvBoxListBean = new Gson().fromJson(result, CustTvBoxListBean.class);
                // Only the code "0" counts as success; any other code keeps the adapter that is
                // already showing.
                if("0".equals(tvBoxListBean.getCode())){
                    // From here on, DelBox removes rows from this new list rather than the
                    // previous one.
                    dataBeans=tvBoxListBean.getData();
                    if(dataBeans!=null){
                        // A new outer adapter is built on every load rather than updating the
                        // existing one.
                        commonAdapter = new CommonAdapter<CustTvBoxListBean.DataBean>(this, R.layout.item_terminal_management_layout, dataBeans) {
                            @Override
                            protected void convert(ViewHolder holder, final CustTvBoxListBean.DataBean dataBean, int position) {
                                // The address passes through DateUtils.HideAddress before it is
                                // shown.
                                holder.setText(R.id.text_tv_box, DateUtils.HideAddress(dataBean.getCustAddress()));
                                // This local view is the nested list inside the row and hides the
                                // activity's outer recyclerview field.
                                SwipeMenuRecyclerView recyclerview = holder.getView(R.id.item_box_list_recyclerview);
                                // The nested list gets an adapter only when the address has at
                                // least one box; otherwise its adapter is cleared.
                                if(dataBean.getTvBoxList()!=null&&dataBean.getTvBoxList().size()>0){
                                    // A separate nested adapter is built each time a row is bound,
                                    // over that address's own box list.
                                    tvBoxListBeanCommonAdapter = new CommonAdapter<CustTvBoxListBean.DataBean.TvBoxListBean>(TerminalManagementActivity.this, R.layout.item_box_tv_layout, dataBean.getTvBoxList()) {
                                        @Override
                                        protected void convert(ViewHolder holder, final CustTvBoxListBean.DataBean.TvBoxListBean dataBeans, int i) {
                                            // The divider is hidden only for the first box of
                                            // each address.
                                            if(i==0){
                                                holder.getView(R.id.line_view).setVisibility(View.GONE);
                                            } else {
                                                holder.getView(R.id.line_view).setVisibility(View.VISIBLE);
                                            }
                                            // Types 1 and 2 choose the black or white box icon;
                                            // any other value leaves the image view as it was.
                                            if (dataBeans.getTvBoxType() == 1) {
                                                holder.setImageResource(R.id.box_type, R.drawable.black_box_image);
                                            } else if (dataBeans.getTvBoxType() == 2) {
                                                holder.setImageResource(R.id.box_type, R.drawable.white_box_image);
                                            }
                                            // A null or empty name shows a placeholder label
                                            // instead.
                                            if (!"".equals(dataBeans.getTvBoxName()) && dataBeans.getTvBoxName() != null) {
                                                holder.setText(R.id.box_name, dataBeans.getTvBoxName());
                                            } else {
                                                holder.setText(R.id.box_name, "未命名终端");
                                            }
                                            // The name TextView is captured so the rename dialog
                                            // can update the label directly, without rebinding the
                                            // row.
                                            final TextView textView=holder.getView(R.id.box_name);
                                            holder.setText(R.id.box_card, dataBeans.getTvBoxNo());
                                            // Clicking the edit icon opens the rename dialog for
                                            // this box's id.
                                            holder.setOnClickListener(R.id.box_edit, new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    showEditDialog(dataBeans.getBoxId(),textView, tvBoxListBeanCommonAdapter);
                                                }
                                            });

                                        }

                                        @Override
                                        public void onBindViewHolder(ViewHolder holder, int position) {
                                            super.onBindViewHolder(holder, position);

                                        }
                                    };
                                    // Each nested RecyclerView needs its own layout manager, set
                                    // before the adapter is attached.
                                    LinearLayoutManager layoutManager = new LinearLayoutManager(TerminalManagementActivity.this);
                                    recyclerview.setLayoutManager(layoutManager);
                                    recyclerview.setAdapter(tvBoxListBeanCommonAdapter);
                                } else {
                                    // Clearing the adapter keeps a recycled row from showing the
                                    // boxes of the address it showed before.
                                    recyclerview.setAdapter(null);
                                }
                                // Deletion acts on the whole address: its custNo, all of its
                                // boxes, and the adapter position this row had when it was bound.
                                holder.setOnClickListener(R.id.ll_box_del, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        showDelDialog(dataBean.getCustNo(),dataBean.getTvBoxList(),position);
                                    }
                                });
                            }

                            @Override
                            public void onBindViewHolder(ViewHolder holder, int position) {
                                super.onBindViewHolder(holder, position);

                            }
                        };
                        recyclerview.setAdapter(commonAdapter);
                    }
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * ButterKnife wires both header views to this handler: back closes the screen and the add text
     * opens AddTerminalActivity.
     */
    @OnClick({R.id.person_back, R.id.person_text})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.person_back:
                finish();
                break;
            case R.id.person_text:
                Intent intent=new Intent(TerminalManagementActivity.this,AddTerminalActivity.class);
                startActivity(intent);
                break;
        }
    }


    /**
     * Non-cancelable, so only the two buttons can close it. Confirming updates the label first,
     * then calls editName if the trimmed name is non-empty.
     */
    public void showEditDialog(final int boxId, final TextView textView, final CommonAdapter<CustTvBoxListBean.DataBean.TvBoxListBean> tvBoxListBeanCommonAdapter) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        alertDialog = builder.create();
        if (alertDialog != null) {
            alertDialog.show();
        }
        // The custom content is set after show(), because AlertDialog installs its own content
        // when it is shown and would replace this layout.
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.tvbox_name_edit_layout);
        final EditText editText = (EditText) window.findViewById(R.id.et_tv_box_name);
        window.findViewById(R.id.bt_cancle).setVisibility(View.VISIBLE);
        // 允许对话框中的输入框弹出软键盘
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // 取消按钮
        window.findViewById(R.id.bt_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
            }
        });
        // 确认按钮
        window.findViewById(R.id.bt_config).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming turns "  Box A " into "Box A". The label is updated before the server
                // replies, even with a blank value, but only a non-empty name is sent.
                String trim = editText.getText().toString().trim();
                textView.setText(trim);
                if (alertDialog != null) {
                    alertDialog.dismiss();
                    if (!"".equals(trim) && trim != null) {
                        editName(""+boxId, trim, tvBoxListBeanCommonAdapter);
                    }
                }
            }
        });
    }

    /**
     * Posts the box id and the new name with the access token. On success it refetches the list,
     * which rebuilds all adapters; on failure it shows the server's message in a toast. Either way
     * the rename dialog is dismissed.
     */
    private void editName(String boxId, String name, final CommonAdapter<CustTvBoxListBean.DataBean.TvBoxListBean> tvBoxListBeanCommonAdapter) {
        try {
            // A TreeMap keeps the keys in sorted order, so tvBoxId comes before tvBoxName.
            Map<String, String> map = new TreeMap<>();
            map.put("tvBoxId", boxId);
            map.put("tvBoxName", name);
            GartaliaHttpUtils.post(this, "https://vc.example/mt/updateTvBoxName", map, UserIdUtils.getInstence().getAccessToken(), new HttpInterface() {
                @Override
                public void success(String response) {

                    // The dialog and the list views are touched only inside runOnUiThread, which
                    // runs the code on the main thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (alertDialog != null) {
                                alertDialog.dismiss();
                            }

                            // The same fetch as a pull-to-refresh; stopping the spinner has no
                            // effect when no refresh is running.
                            CacheUtils.getInstence().getTerminalList(0, true, TerminalManagementActivity.this, new InfoInterfaces() {
                                @Override
                                public void success(String str) {
                                    showTvBoxList(str);
                                    swiperefreshlayout.setRefreshing(false);
                                }

                                @Override
                                public void fail(String str) {

                                }
                            });
                        }
                    });
                }

                @Override
                public void fail(final String message) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (alertDialog != null) {
                                alertDialog.dismiss();
                            }
                            ToastUtils.showMyToast(TerminalManagementActivity.this, message);
                        }
                    });
                }
            });

        } catch (Exception e) {
            e.printStackTrace();

        }
    }
    /**
     * Posts the deletion of every box at an address, keyed by custNo and the user's openId. On
     * success it dismisses the confirmation, removes the row, and then starts one binding-cancel
     * task per box, using a token fetched for the logged-in user's phone number.
     */
    private void DelBox(String custNo, final List<CustTvBoxListBean.DataBean.TvBoxListBean> tvBoxList,final int position){
        try {
            // The TreeMap orders the keys so custNo comes before openId.
            Map<String,String> map=new TreeMap<>();
            map.put("openId", UserIdUtils.getInstence().getOpenId());
            map.put("custNo",custNo);
            GartaliaHttpUtils.post(this, "https://vc.example/mt/delTvBoxList", map, UserIdUtils.getInstence().getAccessToken(), new HttpInterface() {

                @Override
                public void success(final String response) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mDialog!=null){
                                mDialog.dismiss();
                            }
                            // position is the index the row had when it was bound. Removing it
                            // shifts later rows up by one: deleting index 1 of 3 moves the old
                            // index 2 to index 1.
                            dataBeans.remove(position);
                            commonAdapter.notifyDataSetChanged();
                        }
                    });
                    // This runs on the HTTP callback's own thread, outside the runOnUiThread block
                    // above, so it can start before the row removal is applied.
                    UserIdUtils.getInstence().checkLogin(TerminalManagementActivity.this, new UserIdUtils.UserInfoBack() {
                        @Override
                        public void success(UserInfoBeanItem userInfoBeanItem) {
                            STBManger.getToken(userInfoBeanItem.getTelphone(), new STBManger.CallbackToken() {
                                @Override
                                public void getToken(String str) {
                                    // Each box gets its own task with the same token; an address
                                    // with no boxes starts none.
                                    for (int i=0;i<tvBoxList.size();i++){
                                        new DetleTask(tvBoxList.get(i).getTvBoxNo(),str).execute();
                                    }
                                }

                                @Override
                                public void fail(String str) {

                                }
                            },false);
                        }

                        @Override
                        public void fail(String str) {

                        }

                        @Override
                        public void showLoginDialog(String str) {

                        }
                    });

                }

                // On failure the confirmation dialog stays open, so the user can confirm again or
                // cancel.
                @Override
                public void fail(String message) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showMyToast(TerminalManagementActivity.this, message);

                        }
                    });
                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * Fills the shared alert layout with a title, a question and two button labels. The confirm
     * button calls DelBox without dismissing; the dialog closes only when DelBox succeeds or the
     * user cancels.
     */
    public void showDelDialog(final String custNo, final List<CustTvBoxListBean.DataBean.TvBoxListBean> tvBoxList,final int position) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        mDialog = builder.create();
        if (mDialog != null) {
            mDialog.show();
        }
        // As with the rename dialog, the content is replaced only after show().
        Window window = mDialog.getWindow();
        window.setContentView(R.layout.layout_dialog_alertplugin);
        TextView message = (TextView) window.findViewById(R.id.message);
        message.setText("您确定要删除此地址吗?");
        window.findViewById(R.id.alert_line).setVisibility(View.GONE);
        // This finds the same message view again and gives it a white background.
        TextView tvMessage=(TextView)window.findViewById(R.id.message);
        tvMessage.setBackgroundColor(getResources().getColor(R.color.white));
        TextView tvTitle = (TextView) window.findViewById(R.id.title);
        tvTitle.setText("提示");
        window.findViewById(R.id.bt_cancle).setVisibility(View.VISIBLE);
        Button bt_cancle = (Button)window.findViewById(R.id.bt_cancle);
        bt_cancle.setText("取消");
        Button bt_config = (Button)window.findViewById(R.id.bt_config);
        bt_config.setText("确定");
        // 取消按钮
        window.findViewById(R.id.bt_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });
        // 确认按钮
        window.findViewById(R.id.bt_config).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DelBox(custNo,tvBoxList,position);
            }
        });
    }
    private  void setData(String response){
        
    }

    /**
     * Cancels the binding of one box card with the given token. The request blocks, so it runs in
     * doInBackground, off the main thread, and the result reaches onPostExecute on the main
     * thread.
     */
    class DetleTask extends AsyncTask {
        String cacard;
        String token;
        /**
         * Stays null if the request throws, and null is what onPostExecute then receives.
         */
        String result=null;
        public DetleTask(String cacard, String token) {
            this.cacard=cacard;
            this.token=token;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            Map<String, String> uMap = new TreeMap<>();
            // The account type "3" is sent as is, along with the card number and token.
            uMap.put("accounttype", "3");
            uMap.put("cacard", cacard);
            uMap.put("accesstoken", token);
            try {
                result = OkHttpUtils.get("https://tvcloud.example/agent/access/tvop//account/user/cancel_bind", uMap);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // The raw reply is logged under the "tvLog" tag.
            Log.i("tvLog","返回数据:"+o);

            try {
                // A null or non-JSON reply throws here; the exception is caught and printed.
                JSONObject object=new JSONObject((String)o);
                object.optInt("ret");
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }
}
