/*
 * Shows the signed-in user's message list with pull-to-refresh, paged load-more and
 * swipe-to-delete, all backed by POST requests through HttpUtil.checkPostData. After checkLogin
 * reports a user, getMsgTask fetches page 1 into the shared list and only then creates the adapter
 * and attaches the load-more listener. getmoreMsgTask appends later pages using the start counter,
 * which rolls back when a page fails. Tapping an item sends readMsgTask, marks the row read
 * locally and opens a screen chosen by its message type. Swiping and tapping the right-side item
 * sends delMsgTask and drops the row at once; server replies to read and delete are only logged.
 */
package net.gartalia.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.bririvio.main.R;
import com.umeng.socialize.utils.DeviceConfig;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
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
import net.gartalia.adapter.MessagesListAdapter;
import net.gartalia.bean.MessagsBean;
import net.gartalia.bean.UserInfoBeanItem;
import net.gartalia.utils.CommonUtils;
import net.gartalia.utils.HttpUtil;
import net.gartalia.utils.UserIdUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener only for the back arrow, which onClick handles.
 */
public class MyMessagesListActivity extends BaseActivity implements View.OnClickListener {
    SwipeRefreshLayout mSwipeRefreshLayout;
    LinearLayoutManager linearLayoutManager;
    SwipeMenuRecyclerView swipeMenuRecyclerView;
    MessagesListAdapter messagesListAdapter;
    /**
     * Backing store shared by the adapter and every task: getMsgTask replaces its contents,
     * getmoreMsgTask appends, and the click and delete handlers index into it by adapter position,
     * so it must stay the same object the adapter was built over.
     */
    List<MessagsBean.DataBean> list;
    /**
     * Empty-state label, shown when the first page is empty or its code is not "0".
     */
    TextView mTextView;
    /**
     * Next page number for load-more; page 1 always comes from getMsgTask, so it starts at 2 and
     * onRefresh resets it to 2.
     */
    int start = 2;
    /**
     * Builds one right-side delete item for every row; swipeMenuItemClickListener acts on any
     * right-side menu click without checking which item was hit.
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {

        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
            // Button width comes from the dp_70 dimension converted to pixels; the height fills
            // the row.
            int dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen.dp_70);//侧滑删除按钮大小
            SwipeMenuItem deleteItem = new SwipeMenuItem(MyMessagesListActivity.this)
                    .setBackground(R.color.color_red_text)
                    .setText("删除") // 文字，还可以设置文字颜色，大小等。。
                    .setTextColor(Color.WHITE)
                    .setTextSize(16)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setWidth(dimensionPixelSize);
            rightMenu.addMenuItem(deleteItem);// 在Item右侧添加一个菜单。
        }
    };
    /**
     * Set in the checkLogin success callback and read by onRefresh, getmoreMsgTask and
     * readMsgTask; it stays null until that callback runs.
     */
    String userId = null;
    SwipeMenuRecyclerView.LoadMoreListener loadMoreListener=new SwipeMenuRecyclerView.LoadMoreListener() {
        @Override
        public void onLoadMore() {
            // Requests page start, then advances the counter without waiting for the reply;
            // getmoreMsgTask lowers it again on failure. Example: start 2 sends page 2 and becomes
            // 3; if that reply is null, start becomes min(3, 2) = 2, so the next scroll asks for
            // page 2 again.
            new getmoreMsgTask(start).execute();
            start++;
            swipeMenuRecyclerView.loadMoreFinish(false,true);
        }
    };
    SwipeItemClickListener swipeItemClickListener=new SwipeItemClickListener() {
        @Override
        public void onItemClick(View itemView, int position) {
            // The read flag is captured before the local copy is set to 1, so the server gets the
            // row's previous state while the list redraws as read right away.
            int pushId = list.get(position).getPushId();
            int read = list.get(position).getRead();
            new readMsgTask(pushId,read).execute();
            list.get(position).setRead(1);
            messagesListAdapter.notifyDataSetChanged();
            Intent intent;
            // Routes by message type: 0 and unknown types open the main screen, 1 shows the stored
            // text, 2, 6 and 7 read extra fields from the JSON in param, 3 opens the url in a web
            // view, and 4 and 5 open the main screen with index 1 or 2.
            switch (list.get(position).getMsgType()){
                case 0:
                    Intent intent0 = new Intent(MyMessagesListActivity.this, NewMainActivity.class);
                    startActivity(intent0);
                    break;
                case 1:
                    Intent intent1 = new Intent(MyMessagesListActivity.this, MessageDetailActivity.class);
                    intent1.putExtra("title",list.get(position).getTitle());
                    intent1.putExtra("time",list.get(position).getCreateTime());
                    intent1.putExtra("content",list.get(position).getContent());
                    startActivity(intent1);
                    break;
                case 2:
                    try {
                        String param = list.get(position).getParam();
                        // param must hold a JSON object string; a parse failure is caught below
                        // and the tap then opens nothing.
                        JSONObject jsonObject = new JSONObject(param);
                        String newsId = jsonObject.optString("id");
                        String type = jsonObject.optString("type");
                        String newsTag = jsonObject.optString("newsTag");
                        String canComment = jsonObject.optString("canComment");
                        // Type "1" also passes newsTag; type "2" prefers the url when one is set,
                        // and any other type value starts no screen.
                        if ("1".equals(type)) {
                            intent = new Intent(MyMessagesListActivity.this, PostDetailsActivity.class);
                            intent.putExtra("newsId", newsId);
                            intent.putExtra("type", Integer.valueOf(type));
                            intent.putExtra("newsTag", newsTag);
                            intent.putExtra("canComment", canComment);
                            startActivity(intent);
                        } else if ("2".equals(type)) {
                            if (list.get(position).getUrl() == null || "".equals(list.get(position).getUrl())){
                                intent = new Intent(MyMessagesListActivity.this, PostDetailsActivity.class);
                                intent.putExtra("type", Integer.valueOf(type));
                                intent.putExtra("newsId", newsId);
                                intent.putExtra("canComment", canComment);
                                startActivity(intent);
                            }else {
                                intent = new Intent(MyMessagesListActivity.this, AdvertActivity.class);
                                intent.putExtra("html", list.get(position).getUrl());
                                intent.putExtra("title", list.get(position).getTitle());
                                startActivity(intent);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // Passes the url to statsActivity, which picks the extra name from its form; a
                // null url does nothing.
                case 3:if (list.get(position).getUrl()!=null) statsActivity(list.get(position).getUrl());break;
                case 4: Intent intent4 = new Intent(MyMessagesListActivity.this,NewMainActivity.class);
                        intent4.putExtra("index",1);
                        startActivity(intent4);break;
                case 5: Intent intent5 = new Intent(MyMessagesListActivity.this,NewMainActivity.class);
                        intent5.putExtra("index",2);
                        startActivity(intent5);
                        ;break;
                case 6:
                    try {
                        String param = list.get(position).getParam();
                        JSONObject jsonObject = new JSONObject(param);
                        String isClose = jsonObject.optString("isClose");
                        // An empty or null url leaves the switch without opening anything; isClose
                        // is forwarded only when the JSON has it, since optString returns "" for a
                        // missing key.
                        if (list.get(position).getUrl()==null || "".equals(list.get(position).getUrl()))break;
                        Intent intent6 = new Intent(MyMessagesListActivity.this, WebIndexActivity.class);
                        if (!"".equals(isClose)) intent6.putExtra("close",Integer.valueOf(isClose));
                        // Urls containing "://" go as WebHtml, anything else as html.
                        if (list.get(position).getUrl().contains("://")){
                            intent6.putExtra("WebHtml",list.get(position).getUrl());
                        }else {
                            intent6.putExtra("html",list.get(position).getUrl());
                        }
                        startActivity(intent6);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 7:
                    try {
                        String param = list.get(position).getParam();
                        JSONObject jsonObject = new JSONObject(param);
                        String isClose = jsonObject.optString("isClose");
                        String carouselId = jsonObject.optString("carouselId");
                        jsonObject.optString("picUrl");
                        // With no url the item opens PostDetailsActivity as type 3 keyed by
                        // carouselId with canComment "0"; with a url it opens the web page with
                        // its title.
                        if (list.get(position).getUrl()==null || "".equals(list.get(position).getUrl())){
                            // Both branches start from the context held in DeviceConfig rather
                            // than from this activity.
                            Context context = DeviceConfig.context;
                            Intent intent7 = new Intent(context, PostDetailsActivity.class);
                            intent7.putExtra("picId",carouselId);
                            intent7.putExtra("type",3);
                            intent7.putExtra("canComment","0");
                            DeviceConfig.context.startActivity(intent7);
                        }else {
                            Context context = DeviceConfig.context;
                            Intent intent7 = new Intent(context, WebIndexActivity.class);
                            intent7.putExtra("WebHtml",list.get(position).getUrl());
                            if (!"".equals(isClose)) intent7.putExtra("close",Integer.valueOf(isClose));
                            intent7.putExtra("title",list.get(position).getTitle());
                            DeviceConfig.context.startActivity(intent7);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    Intent intent8 = new Intent(MyMessagesListActivity.this,NewMainActivity.class);
                    startActivity(intent8);

            }
        }
    };

    /**
     * Wires views and listeners, then asks UserIdUtils for the logged-in user; list and the layout
     * manager exist before that callback so getMsgTask can fill them. No adapter is created here,
     * so nothing is shown until the first page arrives.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_messages_list);
        CommonUtils.setStatusBar(this);// 沉浸式设置透明状态栏
        ImageView mImageView = findViewById(R.id.person_back);
        mTextView = findViewById(R.id.no_messages);
        TextView title = findViewById(R.id.person_title);
        title.setText("我的消息");
        findViewById(R.id.person_text).setVisibility(View.GONE);
        swipeMenuRecyclerView = (SwipeMenuRecyclerView) findViewById(R.id.message_list_cyclerview);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.message_list_swiperefreshlayout);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads page 1 and resets start so the next load-more asks for page 2; the
                // spinner is stopped at once rather than when the reply arrives.
                new getMsgTask(userId).execute();
                mSwipeRefreshLayout.setRefreshing(false);
                start=2;
            }
        });
        //返回点击事件监听
        mImageView.setOnClickListener(this);
        linearLayoutManager = new LinearLayoutManager(this);
        list = new ArrayList<MessagsBean.DataBean>();
        swipeMenuRecyclerView.useDefaultLoadMore();// 使用默认的加载更多的View
        swipeMenuRecyclerView.setSwipeMenuCreator(swipeMenuCreator);// 设置菜单创建器。
        swipeMenuRecyclerView.setSwipeItemClickListener(swipeItemClickListener);// Item的点击事件。
        swipeMenuRecyclerView.setSwipeMenuItemClickListener(swipeMenuItemClickListener);// Item的Menu点击事件。


        // Only success triggers a load; fail and showLoginDialog leave the screen empty.
        UserIdUtils.getInstence().checkLogin(this, new UserIdUtils.UserInfoBack() {
            @Override
            public void success(UserInfoBeanItem item) {
                // userId is stored before the first fetch so later tasks send the same uid.
                userId=item.getUser_id()+"";
                new getMsgTask(item.getUser_id()+"").execute();
            }

            @Override
            public void fail(String msg) {
            }

            @Override
            public void showLoginDialog(String msg) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.person_back:
                finish();
                break;
        }
    }

    /**
     * Fetches one later page of 10 items and appends it; starts keeps the page this task asked for
     * so a failure can roll the shared start counter back to it.
     */
    class getmoreMsgTask extends AsyncTask{
        private int starts;

        public getmoreMsgTask(int start) {
             starts=start;
        }

        @Override
        protected Object doInBackground(Object... params) {
            String url = "https://user.app.example/msg/queryMyMsg.do";
            // TreeMap keeps the request parameters ordered by key.
            Map<String, String> params2 = new TreeMap<String, String>();
            params2.put("uid", userId);
            params2.put("start", String.valueOf(starts));
            params2.put("page", "10");
            return HttpUtil.checkPostData(url, params2);
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // A null result means the request returned nothing; that case rolls the counter back
            // in the else branch below.
            String result = (String) o;
            if (result!=null){
                Gson gson = new Gson();
                try {
                    MessagsBean messagsBean = gson.fromJson(result, MessagsBean.class);
                    String code = messagsBean.getCode();
                    // Only a "0" code with at least one item appends; an empty page or another
                    // code ends load-more in the else branch, and a null data list throws into the
                    // catch.
                    if ("0".equals(code)&& messagsBean.getData().size()>0){
                        list.addAll(messagsBean.getData());
                        messagesListAdapter.notifyDataSetChanged();
                        mSwipeRefreshLayout.setRefreshing(false);
                        swipeMenuRecyclerView.loadMoreFinish(false,true);
                    }else {
                        swipeMenuRecyclerView.loadMoreFinish(false,false);
                    }
                }catch (Exception e){
                    // Rolls start back to this task's page; min keeps the lower page when several
                    // requests overlap, e.g. start 4 after pages 2 and 3 were asked, and page 3
                    // failing gives min(4, 3) = 3.
                    start = Math.min(start, starts);
                    Toast.makeText(MyMessagesListActivity.this,"数据解析错误",Toast.LENGTH_SHORT).show();
                }
            } else {
                start = Math.min(start, starts);
            }

        }
    }

    /**
     * Loads page 1 for the given uid and rebuilds the list display from it.
     */
    class getMsgTask extends AsyncTask {
        String userId;

        public getMsgTask(String userId) {
            this.userId = userId;
        }

        @Override
        protected String doInBackground(Object... params) {
            String url = "https://user.app.example/msg/queryMyMsg.do";
            Map<String, String> params2 = new TreeMap<String, String>();
            params2.put("uid", userId);
            params2.put("start", "1");
            params2.put("page", "10");
            return HttpUtil.checkPostData(url, params2);
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            String result = (String) o;
            if (result != null){
                Gson gson = new Gson();
                try {
                    // The empty label is hidden first and shown again below if the page turns out
                    // empty or the code is not "0".
                    mTextView.setVisibility(View.GONE);
                    MessagsBean messagsBean = gson.fromJson(result, MessagsBean.class);
                    List<MessagsBean.DataBean> data = messagsBean.getData();
                    // Contents are replaced in place; an adapter left from an earlier load is told
                    // before a new one is built.
                    list.clear();
                    if (data != null) list.addAll(data);
                    if (messagesListAdapter != null) messagesListAdapter.notifyDataSetChanged();
                    String code = messagsBean.getCode();
                    // On success a fresh adapter over the same list and the load-more listener are
                    // attached, so load-more only becomes active after a non-empty first page.
                    if ("0".equals(code)&& list.size()>0){
                        //设置布局管理器
                        swipeMenuRecyclerView.setLayoutManager(linearLayoutManager);
                        messagesListAdapter = new MessagesListAdapter(MyMessagesListActivity.this,list);
                        swipeMenuRecyclerView.setAdapter(messagesListAdapter);// 设置Adapter。
                        swipeMenuRecyclerView.loadMoreFinish(false,true);
                        swipeMenuRecyclerView.setLoadMoreListener(loadMoreListener);// 加载更多的监听。
                        swipeMenuRecyclerView.loadMoreFinish(false,true);
                    }else {
                        mTextView.setVisibility(View.VISIBLE);
                        swipeMenuRecyclerView.loadMoreFinish(true,false);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reports a tapped message with uid, pushId and the row's previous read flag; a "0" code is
     * only logged, and other codes or bad JSON are ignored.
     */
    class readMsgTask extends AsyncTask {
        int pushId;
        int read;

        public readMsgTask(int pushId, int read) {
            this.pushId = pushId;
            this.read = read;
        }

        @Override
        protected Object doInBackground(Object... params) {
            String url = "https://user.app.example/msg/readMsg.do";
            Map<String, String> params2 = new TreeMap<String, String>();
            params2.put("uid", userId);
            params2.put("pushId", pushId+"");
            params2.put("read", read+"");
            return HttpUtil.checkPostData(url, params2);
        }
        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            String result = (String) o;
            if (result != null){
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.optString("code");
                    if ("0".equals(code)){
                        Log.i("消息","阅读消息成功");
                    }
                } catch (JSONException e) {
                }
            }
        }
    }
    /**
     * Asks the server to delete by message id alone, without uid; the row is already gone locally
     * and the reply is only logged.
     */
    class delMsgTask extends AsyncTask {
        int id;

        public delMsgTask(int id) {
            this.id = id;
        }

        @Override
        protected Object doInBackground(Object... params) {
            String url = "https://user.app.example/msg/delMsg.do";
            Map<String, String> params2 = new TreeMap<String, String>();
            params2.put("id", id +"");
           return HttpUtil.checkPostData(url, params2);
        }
        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            String result = (String) o;
            if (result != null){
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.optString("code");
                    if ("0".equals(code)){
                        Log.i("消息","删除消息成功");
                    }
                } catch (JSONException e) {
                }
            }
        }
    }


    //侧滑删除
    private SwipeMenuItemClickListener swipeMenuItemClickListener = new SwipeMenuItemClickListener() {

        // Closes the open menu first, then acts only for the right-side menu. The row is removed
        // from list before the server answers, so it stays hidden even if the delete fails, until
        // the next refresh reloads page 1.
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            menuBridge.closeMenu();
            int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
            int adapterPosition = menuBridge.getAdapterPosition(); // RecyclerView的Item的position。
            if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION){
                new delMsgTask(list.get(adapterPosition).getId()).execute();
                list.remove(adapterPosition);
                messagesListAdapter.notifyDataSetChanged();
            }

        }
    };
    /**
     * 加载webview
     *
     * @param html
     */
    private void statsActivity(String html) {
        // Urls containing "://" go as WebHtml; anything else is sent as skipPluginHtml.
        Intent intent = new Intent().setClass(this, WebIndexActivity.class);

        if (html.contains("://")) {
            intent.putExtra("WebHtml", html);

        } else {
            intent.putExtra("skipPluginHtml", html);
        }
        startActivity(intent);
    }
}
