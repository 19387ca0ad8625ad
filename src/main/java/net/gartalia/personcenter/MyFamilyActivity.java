/*
 * Shows the user's family members in a pull-to-refresh list and reloads them each time the screen
 * resumes, so members added in AddFamilyActivity appear on return. onResume gets the current user
 * through checkLogin, stores its id in userId and starts FamilyInfoTask. The task posts a signed
 * request and refills the shared list from the response before notifying the adapter. Tapping an
 * item shows its social security number. The adapter's authing callback reopens AddFamilyActivity
 * for resubmission, in self-authentication mode when the member's relation id is 1.
 */
package net.gartalia.personcenter;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.reflect.TypeToken;
import com.bririvio.main.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.gartalia.BaseActivity;
import net.gartalia.activity.LoginActivity;
import net.gartalia.adapter.FamilyInfoAdapter;
import net.gartalia.bean.FamilyInfoBean;
import net.gartalia.bean.UserInfoBeanItem;
import net.gartalia.utils.CommonUtils;
import net.gartalia.utils.DialogsUtils;
import net.gartalia.utils.UserIdUtils;
import net.gartalia.utils.http.GartaliaHttpErrorException;
import net.gartalia.utils.http.GartaliaHttpUtils;

import org.cylerex.utils.DatetimeUtils;
import org.cylerex.utils.JsonUtils;
import org.cylerex.utils.ToastUtils;

/**
 * 我的家庭：列出本人和已添加的家庭成员及其认证状态，可添加成员、重新提交未通过的认证。
 * IsRelation 为 true 时按实名信息方式显示（身份证号脱敏）。
 */
public class MyFamilyActivity extends BaseActivity {

    /**
     * Final and refilled in place by the task, because the adapter was built with this same list;
     * item callbacks index into it by position.
     */
    private final List<FamilyInfoBean.DataBean> list = new ArrayList<>();
    private FamilyInfoAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Set in onResume's login callback and read by every FamilyInfoTask, including those started
     * by a swipe.
     */
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gg_list);
        CommonUtils.setStatusBar(this);
        // Also passed to the adapter, which decides how rows are shown in that mode.
        boolean isRelation = getIntent().getBooleanExtra("IsRelation", false);
        ((TextView) findViewById(R.id.gg_title)).setText(isRelation ? "实名信息" : "我的家庭");
        findViewById(R.id.gg_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView add = findViewById(R.id.gg_right);
        add.setText(R.string.gg_add);
        add.setVisibility(View.VISIBLE);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyFamilyActivity.this, AddFamilyActivity.class));
            }
        });
        refreshLayout = findViewById(R.id.gg_refresh);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reuses the stored userId instead of checking login again.
                new FamilyInfoTask().execute();
            }
        });
        RecyclerView recyclerView = findViewById(R.id.gg_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FamilyInfoAdapter(this, list, isRelation);
        adapter.setOnItemClickListener(new FamilyInfoAdapter.OnClickLister() {
            @Override
            public void OnItemLister(View view, int pos) {
                DialogsUtils.getInstance().showDialog(MyFamilyActivity.this, "社保卡号:" + list.get(pos).getSocialNum());
            }

            @Override
            public void OnAuthingItemLister(View view, int pos) {
                // 认证未通过，重新提交
                Intent intent = new Intent(MyFamilyActivity.this, AddFamilyActivity.class);
                // Relation id 1 marks the user themself, matching the "1" that
                // AddFamilyActivity.relationId sends in authentication mode.
                intent.putExtra("authentication", list.get(pos).getRelationId() == 1);
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 从添加页面返回时刷新
        UserIdUtils.getInstence().checkLogin(this, new UserIdUtils.UserInfoBack() {
            @Override
            public void success(UserInfoBeanItem userInfo) {
                userId = userInfo.getUser_id() + "";
                // Shows the spinner for this load that was not started by a swipe; onPostExecute
                // clears it on every outcome.
                refreshLayout.setRefreshing(true);
                new FamilyInfoTask().execute();
            }

            @Override
            public void fail(String text) {
                // Without a usable login the screen closes; showLoginDialog also finishes after
                // opening login, so returning from login does not land back here.
                finish();
            }

            @Override
            public void showLoginDialog(String text) {
                startActivity(new Intent(MyFamilyActivity.this, LoginActivity.class));
                finish();
            }
        });
    }

    /**
     * 查询家庭成员
     */
    class FamilyInfoTask extends AsyncTask {
        String error = null;

        @Override
        protected Object doInBackground(Object[] objects) {
            // Parameters are built on the background thread from the current userId.
            Map<String, String> map = new TreeMap<>();
            map.put("userId", userId);
            try {
                return GartaliaHttpUtils.postSign("https://user.portal.example/u/getMyFamilyInfo.do", map, DatetimeUtils.now());
            } catch (GartaliaHttpErrorException e) {
                error = e.getData();
            } catch (Exception e) {
                error = "网络异常";
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            refreshLayout.setRefreshing(false);
            if (error != null) {
                ToastUtils.showMyToast(MyFamilyActivity.this, error);
            } else if (o != null) {
                // The response string is parsed as a JSON array of members; a null parse result
                // still clears the list, leaving it empty.
                List<FamilyInfoBean.DataBean> dataBeans = JsonUtils.readString((String) o, new TypeToken<List<FamilyInfoBean.DataBean>>() {
                }.getType());
                list.clear();
                if (dataBeans != null) {
                    list.addAll(dataBeans);
                }
                adapter.notifyDataSetChanged();
            }
            // Runs after every outcome, so the empty view also appears when a failed first load
            // left the list unfilled.
            findViewById(R.id.gg_empty).setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }
}
