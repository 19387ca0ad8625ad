/*
 * Shows the signed-in user's bound TVs in a swipe-to-delete list and lets the user add or unbind
 * them. onCreate checks login, gets a token for the user's phone number and starts QueryListTask.
 * That task fetches the bind list on a worker thread, then on the UI thread either fills the
 * shared list field and a new adapter or shows the empty-state layout inflated from the ViewStub.
 * A right-menu swipe click repeats the login and token steps and then runs DetleTask, which sends
 * the unbind request and removes the entry with that card from the same list before redrawing.
 * Adding a TV goes through ScanUtils or AddTvActivity, reached from the add buttons and from the
 * capture dialog.
 */
package net.gartalia.personcenter;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.bririvio.main.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.gartalia.BaseActivity;
import net.gartalia.adapter.TVAdapter;
import net.gartalia.bean.TVBean;
import net.gartalia.bean.UserInfoBeanItem;
import net.gartalia.utils.CommonUtils;
import net.gartalia.utils.DialogsUtils;
import net.gartalia.utils.STBManger;
import net.gartalia.utils.ScanUtils;
import net.gartalia.utils.UserIdUtils;

import org.json.JSONObject;
import org.cylerex.okhttp.OkHttpUtils;

public class MyTvActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.person_title)
    TextView personTitle;
    @BindView(R.id.person_text)
    TextView personText;
    @BindView(R.id.recyclerview)
    SwipeMenuRecyclerView recyclerview;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    @BindView(R.id.no_tv_view)
    ViewStub noTvView;
    //获取页面内部布局
    LinearLayoutManager linearLayoutManager;
    TVAdapter tvAdapter;
    /**
     * Holds the layout inflated from noTvView; it stays null until the first non-null query
     * response, which is why DetleTask checks it before use.
     */
    View view;
    /**
     * Built by showDialog; onClick dismisses it, so the dialog ids handled there are expected only
     * after showDialog has set this field.
     */
    private Dialog dialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_tv);
        ButterKnife.bind(this);
        //设置标题栏
        personTitle.setText("我的电视");
        //设置右上方字体消失
        personText.setVisibility(View.GONE);
        //设置状态栏颜色
        CommonUtils.setStatusBar(MyTvActivity.this);
        //获取页面内部布局
        linearLayoutManager = new LinearLayoutManager(this);
        //设置侧滑删除效果
        recyclerview.setSwipeMenuCreator(swipeMenuCreator);
        // Delete clicks turn the swiped adapter position into an index of the list field, so the
        // adapter must be showing that same list object.
        recyclerview.setSwipeMenuItemClickListener(swipeMenuItemClickListener);
        //获取用户id，查询绑定列表
        UserIdUtils.getInstence().checkLogin(MyTvActivity.this, new UserIdUtils.UserInfoBack() {
            @Override
            public void success(UserInfoBeanItem userInfoBeanItem) {
                STBManger.getToken(userInfoBeanItem.getTelphone(), new STBManger.CallbackToken() {
                    @Override
                    public void getToken(String token) {
                        // The phone number is handed to the task so that a token retry can query
                        // again without another login check.
                        new QueryListTask(token, userInfoBeanItem.getTelphone()).execute();
                    }

                    @Override
                    public void fail(String s) {

                    }
                }, false);
            }

            @Override
            public void fail(String str) {

            }

            @Override
            public void showLoginDialog(String msg) {

            }
        });
        // Pull-to-refresh is off; the list is loaded only through this callback chain and
        // QueryListTask's own retry.
        swiperefreshlayout.setEnabled(false);
    }

    /**
     * 显示拍摄
     */
    private void showDialog() {

        // The activity is passed as the context and again as the second argument; onClick below
        // handles the take_photo, take_album and take_cancel ids and dismisses this dialog.
        dialog = DialogsUtils.getInstance().takeURCode(this, MyTvActivity.this);
        dialog.show();
    }

    //用户添加电视
    @OnClick({R.id.person_back, R.id.tv_add_text, R.id.tv_add_image})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.person_back:
                // -1 is Activity.RESULT_OK, so the caller gets an OK result from this button just
                // as it does from the hardware back key.
                setResult(-1);
                this.finish();
                break;
            case R.id.tv_add_text:
                // Both add controls start the same scan flow.
                ScanUtils.getInstence().ScanAddNoOne(MyTvActivity.this);
                break;
            case R.id.tv_add_image:
                ScanUtils.getInstence().ScanAddNoOne(MyTvActivity.this);
                break;
            default:
                break;
        }
    }

    //点击返回按键触发
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The result must be set before the default handling finishes the activity; otherwise
            // the caller would receive RESULT_CANCELED.
            setResult(-1);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.take_photo://拍照
                ScanUtils.getInstence().ScanAddNoOne(MyTvActivity.this);
                dialog.dismiss();
                break;
            case R.id.take_album://相册
                // The album option opens AddTvActivity instead of starting a scan.
                startActivity(new Intent(this, AddTvActivity.class));

                dialog.dismiss();
                break;
            case R.id.take_cancel://取消
                dialog.dismiss();
                break;
        }
    }

    //右侧滑动删除效果
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            // Width is the dp_70 dimension resource converted to pixels; height fills the row.
            int width = getResources().getDimensionPixelSize(R.dimen.dp_70);
            int height = ViewGroup.LayoutParams.MATCH_PARENT;

            SwipeMenuItem deleteItem = new SwipeMenuItem(MyTvActivity.this)
                    .setBackground(R.color.color_red_text) // 背景颜色
                    .setText("删除") // 文字，
                    .setTextColor(Color.WHITE) // 文字颜色
                    .setTextSize(16) // 文字大小
                    .setHeight(height)
                    .setWidth(width);

            // Only the right menu gets an item, and the click listener below acts only on
            // direction -1.
            rightMenu.addMenuItem(deleteItem);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 设置传入的数据
     */
    List<TVBean.BindListBean> list = new ArrayList<>();

    /**
     * 查询绑定列表task
     */
    class QueryListTask extends AsyncTask {
        /**
         * Stays null when the request throws, and onPostExecute treats null as a network failure.
         */
        String result = null;
        String token;
        String telPhone;

        public QueryListTask(String token, String telPhone) {
            this.token = token;
            this.telPhone = telPhone;
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // TreeMap keeps the query parameters ordered by key; here the access token is the only
            // one.
            Map<String, String> stringMap = new TreeMap<>();
            stringMap.put("accesstoken", token);
            try {
                // Blocking GET run on the AsyncTask worker thread; an exception is printed and
                // leaves result null.
                result = OkHttpUtils.get("https://tv-cloud.vendor.example/agent/access/kscatv//account/user/get_bind_list",
                        stringMap);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            Log.i("tvLog", "返回数据:" + result);
            if (result == null) {
                Toast.makeText(MyTvActivity.this, "网络请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
                return;
            }
            //ViewStub只能inflate一次，重新请求时复用已加载的布局
            if (view == null) {
                view = noTvView.inflate();
            }
            // The listeners are set again on every non-null response, replacing the earlier ones.
            // The bind image opens the capture dialog and the help view opens TvHelpActivity.
            view.findViewById(R.id.tv_band_image).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showDialog();
                }
            });
            view.findViewById(R.id.tv_get_help).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(MyTvActivity.this, TvHelpActivity.class);
                    startActivity(intent);
                }
            });
            try {
                String s = (String) (result);
                JSONObject object = new JSONObject(s);
                // optInt returns 0 when "ret" is absent, so a body without it takes the success
                // branch.
                int ret = object.optInt("ret");
                // For ret 9021 or 9022 a new token is requested with the flag true, and a fresh
                // QueryListTask repeats the query if that token is non-empty. Any other non-zero
                // ret changes nothing on screen.
                if (9021 == ret || 9022 == ret) {
                    //刷新token
                    STBManger.getToken(telPhone, new STBManger.CallbackToken() {
                        @Override
                        public void getToken(String token) {
                            if (!"".equals(token) && token != null) {
                                //获取token成功,再次请求绑定列表
                                new QueryListTask(token, telPhone).execute();
                            }
                        }

                        @Override
                        public void fail(String s) {

                        }
                    }, true);
                } else if (ret == 0) {
                    //解析
                    TVBean tvBean = new Gson().fromJson((String) (result), TVBean.class);
                    list = tvBean.getBind_list();
                    // With at least one bound TV, the empty-state layout is hidden and a new
                    // adapter and the layout manager are attached; otherwise the empty state is
                    // shown.
                    if (!"".equals(list) && list.size() > 0) {
                        view.setVisibility(View.GONE);
                        tvAdapter = new TVAdapter(MyTvActivity.this, list);
                        recyclerview.setLayoutManager(linearLayoutManager);
                        recyclerview.setAdapter(tvAdapter);
                    } else {
                        view.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 侧滑删除点击事件
     */
    SwipeMenuItemClickListener swipeMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // Closes the swipe menu before the asynchronous login, token and delete steps begin.
            menuBridge.closeMenu();
            int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
            // Captured now but read only after the login and token callbacks return.
            int adapterPosition = menuBridge.getAdapterPosition(); // RecyclerView的Item的position。
            if (direction == -1) {
                UserIdUtils.getInstence().checkLogin(MyTvActivity.this, new UserIdUtils.UserInfoBack() {
                    @Override
                    public void success(UserInfoBeanItem userInfoBeanItem) {
                        STBManger.getToken(userInfoBeanItem.getTelphone(), new STBManger.CallbackToken() {
                            @Override
                            public void getToken(String token) {
                                // The swiped row's card is read from list when the token arrives
                                // and passed to DetleTask with the position.
                                new DetleTask(list.get(adapterPosition).getCard(), token, adapterPosition).execute();
                            }

                            @Override
                            public void fail(String s) {

                            }
                        }, false);
                    }

                    @Override
                    public void fail(String s) {

                    }

                    @Override
                    public void showLoginDialog(String msg) {

                    }
                });
            }
        }
    };

    /**
     * 从列表中删除电视
     */
    class DetleTask extends AsyncTask {

        /**
         * Remains null if the GET throws.
         */
        String result = null;
        String cacard;
        String token;
        int position;

        public DetleTask(String cacard, String token, int position) {
            this.cacard = cacard;
            this.token = token;
            this.position = position;
        }


        @Override
        protected Object doInBackground(Object[] objects) {
            Map<String, String> stringMap = new TreeMap<>();
            // Sends account type 3 together with the card and the token, ordered by key in the
            // TreeMap.
            stringMap.put("accounttype", "3");
            stringMap.put("cacard", cacard);
            stringMap.put("accesstoken", token);
            try {
                result = OkHttpUtils.get("https://tv-cloud.vendor.example/agent/access/kscatv//account/user/cancel_bind",
                        stringMap);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            Log.i("tvLog", "返回数据:" + result);
            try {
                JSONObject jsonObject = new JSONObject((String) result);
                int ret = jsonObject.optInt("ret");
                // On success, the first entry whose card equals cacard is removed. Matching by
                // card rather than by the stored position removes that card's entry even if rows
                // have shifted. The adapter then redraws the whole list.
                if (ret == 0) {
                    //删除成功
                    for (int i = 0; i < list.size(); i++) {
                        if (cacard.equals(list.get(i).getCard())) {
                            list.remove(i);
                            break;
                        }
                    }
                    tvAdapter.notifyDataSetChanged();
                    // Once the last TV is gone the empty-state layout is shown again; view is
                    // non-null only after a query response has arrived.
                    if (list.isEmpty() && view != null) {
                        view.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
