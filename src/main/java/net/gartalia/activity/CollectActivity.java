/*
 * Lists the current user's favourite lessons and lets them be opened or removed. onCreate builds
 * the adapter over the shared list, then checks login. Only on success does it set userId and
 * start QueryFavoritesTask, which replaces the list contents with the first page and marks every
 * row as collected. Tapping a row opens ClassResourceDetailActivity with four ids. Tapping the
 * heart removes the row at once and starts DelFavoriteTask, which reloads the whole list if the
 * request fails. Both tasks read userId, which stays null until the login check succeeds.
 */
package net.gartalia.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bririvio.main.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.gartalia.BaseActivity;
import net.gartalia.adapter.WeiKeAdapter;
import net.gartalia.bean.ClassResourceItemBean;
import net.gartalia.bean.ClassResourceListBean;
import net.gartalia.bean.UserInfoBeanItem;
import net.gartalia.utils.CommonUtils;
import net.gartalia.utils.UserIdUtils;
import net.gartalia.utils.http.GartaliaHttpErrorException;
import net.gartalia.utils.http.GartaliaHttpUtils;

import org.cylerex.utils.JsonUtils;
import org.cylerex.utils.ToastUtils;

/**
 * 微课“我的收藏”：列出收藏的课程，点心形取消收藏，点条目进入课程详情
 */
public class CollectActivity extends BaseActivity {

    /**
     * The one list the adapter is built over. It is changed in place through clear, addAll and
     * remove, and is never reassigned, so the adapter always sees the current rows.
     */
    private final List<ClassResourceItemBean> list = new ArrayList<>();
    private WeiKeAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gg_list);
        CommonUtils.setStatusBar(this);
        ((TextView) findViewById(R.id.gg_title)).setText("我的收藏");
        findViewById(R.id.gg_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        refreshLayout = findViewById(R.id.gg_refresh);
        RecyclerView recyclerView = findViewById(R.id.gg_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new WeiKeAdapter(this, list, 1);
        adapter.setOnItemClickListener(new WeiKeAdapter.OnClickLister() {
            @Override
            public void OnItemLister(View view, int position) {
                ClassResourceItemBean item = list.get(position);
                Intent intent = new Intent(CollectActivity.this, ClassResourceDetailActivity.class);
                // Ids are converted to strings because the detail screen reads them with
                // getStringExtra.
                intent.putExtra("resourceId", item.getId() + "");
                intent.putExtra("dataId", item.getDataId() + "");
                intent.putExtra("courseId", item.getCourseId() + "");
                intent.putExtra("levelId", item.getLevelId() + "");
                startActivity(intent);
            }

            @Override
            public void OncollectItemLister(View view, int position) {
                // 取消收藏，列表中随即去掉
                new DelFavoriteTask(list.get(position).getId() + "").execute();
                // The row disappears before the server answers; if the delete fails,
                // DelFavoriteTask reloads the list from the server.
                list.remove(position);
                adapter.notifyDataSetChanged();
                // Shows the empty view once the last favourite is removed.
                findViewById(R.id.gg_empty).setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new QueryFavoritesTask().execute();
            }
        });

        UserIdUtils.getInstence().checkLogin(this, new UserIdUtils.UserInfoBack() {
            @Override
            public void success(UserInfoBeanItem userInfo) {
                // Must be set before the task starts, because doInBackground reads userId.
                userId = userInfo.getUser_id() + "";
                // The spinner is turned on by hand for the first load; a swipe gesture turns it on
                // by itself.
                refreshLayout.setRefreshing(true);
                new QueryFavoritesTask().execute();
            }

            @Override
            public void fail(String text) {
                // Closes the screen when the login check fails; showLoginDialog below opens
                // LoginActivity and then also closes this screen.
                finish();
            }

            @Override
            public void showLoginDialog(String text) {
                startActivity(new Intent(CollectActivity.this, LoginActivity.class));
                finish();
            }
        });
    }

    /**
     * 查询收藏列表
     */
    class QueryFavoritesTask extends AsyncTask {
        /**
         * Null means no exception was thrown; otherwise it holds the message to show as a toast.
         */
        String error = null;

        @Override
        protected Object doInBackground(Object[] objects) {
            Map<String, String> map = new TreeMap<>();
            map.put("userId", userId);
            // Requests only page 1 with a page size of 100, so later pages are never fetched.
            map.put("pageNo", "1");
            map.put("pageSize", "100");
            try {
                return GartaliaHttpUtils.post("https://api.lessons.example/agent_weike/ms/getFavorites", map);
            } catch (GartaliaHttpErrorException e) {
                error = e.getData();
            } catch (Exception e) {
                error = "网络错误";
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // The spinner stops in every outcome, including an error.
            refreshLayout.setRefreshing(false);
            // On error the rows already on screen are kept and only the toast is shown.
            if (error != null) {
                ToastUtils.showMyToast(CollectActivity.this, error);
            } else if (o != null) {
                ClassResourceListBean.DataBean bean = JsonUtils.readString((String) o, ClassResourceListBean.DataBean.class);
                // Cleared before the null checks, so a reply with no parsed bean or no
                // classResource list leaves the list empty.
                list.clear();
                if (bean != null && bean.getClassResource() != null) {
                    list.addAll(bean.getClassResource());
                }
                // Every row is given collect type 1, whatever the reply held.
                for (ClassResourceItemBean item : list) {
                    item.setCollectType(1);
                }
                adapter.notifyDataSetChanged();
            }
            // Runs after errors too, so the empty view matches whatever the list now holds.
            findViewById(R.id.gg_empty).setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 取消一条收藏
     */
    class DelFavoriteTask extends AsyncTask {
        /**
         * Id of the favourite to delete, taken at click time.
         */
        String resourceId;

        DelFavoriteTask(String resourceId) {
            this.resourceId = resourceId;
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            Map<String, String> map = new TreeMap<>();
            map.put("userId", userId);
            map.put("resourceId", resourceId);
            try {
                // Every exception, including a server error, becomes a null result.
                return GartaliaHttpUtils.post("https://api.lessons.example/agent_weike/ms/delFavoriteOne", map);
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // A null result means the delete failed; reloading brings the removed row back if the
            // server still lists it as a favourite.
            if (o == null) {
                ToastUtils.showMyToast(CollectActivity.this, "网络错误");
                refreshLayout.setRefreshing(true);
                new QueryFavoritesTask().execute();
            }
        }
    }
}
