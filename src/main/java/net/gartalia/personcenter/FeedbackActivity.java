/*
 * Shows the user's feedback messages in a pull-up list and lets them send a new one. initData sets
 * the list to pull from the end, creates the adapter once login is confirmed, and loads the list.
 * The refresh icon, a pull gesture and a successful send all reload through feedbackInfo. Both
 * network calls run in AsyncTasks that post signed requests and keep any error and code for
 * onPostExecute. When the server returns one particular code, each task reruns itself with a
 * network time.
 */
package net.gartalia.personcenter;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.bririvio.main.R;
import com.bririvio.main.TitleActivity;
import com.bririvio.main.personalcenter.adapter.UserFeedbackAdapter;
import com.bririvio.main.personalcenter.bean.FeedBackMessagebean;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.gartalia.bean.UserInfoBeanItem;
import net.gartalia.utils.UserIdUtils;
import net.gartalia.utils.http.GartaliaHttpErrorException;
import net.gartalia.utils.http.GartaliaHttpUtils;

import org.cylerex.utils.DatetimeUtils;
import org.cylerex.utils.JsonUtils;
import org.cylerex.utils.ToastUtils;

public class FeedbackActivity extends TitleActivity implements View.OnClickListener {

    /**
     * The inner ListView taken from the pull-to-refresh wrapper in initData, used to attach the
     * adapter.
     */
    private ListView listView;
    /**
     * Assigned only in the login success callback in initData. getAllInfoTask fills it and
     * attaches it to the list.
     */
    private UserFeedbackAdapter adapter;
    private EditText messContent;
    private PullToRefreshListView mPullToRefreshListView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_activity);
    }

    @Override
    protected void initView() {
        // Makes the refresh icon visible; setListener routes its clicks to feedbackInfo.
        findViewById(R.id.iv_refresh_netwoke).setVisibility(View.VISIBLE);
        messContent = (EditText) findViewById(R.id.et_messContent);
    }

    @Override
    protected void initData() {
        //初始化pullToRefreshListView的刷新

        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.feedback_content);
        //设置脚布局为"上拉加载更多"
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        // Scrolling is disabled during a load. The proxy arguments (false, true) select only the
        // footer, whose pull and release labels both show the same loading text.
        mPullToRefreshListView.setScrollingWhileRefreshingEnabled(false);
        mPullToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel("正在加载");
        mPullToRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel("正在加载");
        listView = mPullToRefreshListView.getRefreshableView();
        // Pulling up reloads the whole list rather than appending a page, because feedbackInfo
        // sends only the user id.
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                feedbackInfo();
            }
        });
        //数据填充
        UserIdUtils.getInstence().checkLogin(this, new UserIdUtils.UserInfoBack() {
            @Override
            public void success(UserInfoBeanItem user) {
                adapter = new UserFeedbackAdapter(FeedbackActivity.this,user);
            }

            @Override
            public void fail(String code) {

            }

            @Override
            public void showLoginDialog(String code) {

            }
        });
        // Loads the list once when the screen opens.
        feedbackInfo();
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_action_back).setOnClickListener(this);
        findViewById(R.id.iv_refresh_netwoke).setOnClickListener(this);
        findViewById(R.id.bu_sendMessage).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_action_back:
                finish();
                break;
            case R.id.iv_refresh_netwoke:
               feedbackInfo();
                break;
            case R.id.bu_sendMessage:
                // The text is trimmed, so input made only of spaces counts as empty and is not
                // sent.
                String messaContent = messContent.getText().toString().trim();
                if (TextUtils.isEmpty(messaContent)) {
                    Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
                } else {
                    sendMessage(messaContent);
                }
                break;
        }

    }


    /**
     * 点击发送按钮，发送信息，再刷新页面
     *
     */
    private void sendMessage(final String messaContent) {
        // Sending needs a logged-in user. If login fails, nothing is sent and nothing is shown
        // here.
        UserIdUtils.getInstence().checkLogin(this, new UserIdUtils.UserInfoBack() {
            @Override
            public void success(UserInfoBeanItem user) {
                new GetSendCommentsTask(""+user.getUser_id(), messaContent, DatetimeUtils.now()).execute();
            }

            @Override
            public void fail(String code) {

            }

            @Override
            public void showLoginDialog(String code) {

            }
        });

    }


    /**
     * Reloads the list for the current user. When login fails, onRefreshComplete is still called
     * so a pull gesture stops showing its loading footer.
     */
    private void feedbackInfo() {
        UserIdUtils.getInstence().checkLogin(this, new UserIdUtils.UserInfoBack() {
            @Override
            public void success(UserInfoBeanItem user) {
                new getAllInfoTask(""+user.getUser_id(), DatetimeUtils.now()).execute();
            }

            @Override
            public void fail(String code) {
                mPullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void showLoginDialog(String code) {
                mPullToRefreshListView.onRefreshComplete();
            }
        });

    }

    /**
     *  意见反馈接口
     */
    class GetSendCommentsTask extends AsyncTask{
        private String error=null;
        private String code = null;
        private String userId,content;
        long time;

        public GetSendCommentsTask(String userId, String content, long time) {
            this.userId = userId;
           this.content=content;
            this.time = time;
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // TreeMap sorts the keys as content, platForm, userId. platForm is always sent as 1 in
            // this request.
            Map<String,String> params = new TreeMap<>();
            params.put("userId", userId);
            params.put("platForm","1");
            params.put("content",content);
            try {
                return GartaliaHttpUtils.postSign("https://user.app-center.example/ucenter/addFeedback.do",params,time);
            }catch (GartaliaHttpErrorException e){
                error = e.getData();
                code = e.getCode();
            }catch (Exception e){
                // Other failures use a fixed network-error message and leave code null.
                error = "网络错误";
            }
            return "";
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);

            // For this one code, the same user and content are resent from a separate thread with
            // DatetimeUtils.getNetWorkTime() instead of the local time.
            if("00104".equals(code)){
                code = null;
                error = null;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        new GetSendCommentsTask(userId, content, DatetimeUtils.getNetWorkTime()).execute();
                    }
                }).start();
            }else if(error != null){
                ToastUtils.show(FeedbackActivity.this, error, Toast.LENGTH_SHORT);
            }else{
                // On success the input box is cleared and the list is fetched again from the
                // server.
                messContent.setText(null);
                feedbackInfo();
            }
        }
    }

    /**
     * 获取意见反馈列表
     */
    class getAllInfoTask extends AsyncTask{

        String error = null;
        String code = null;

        String userId;
        long time;

        public getAllInfoTask(String userId, long time){
            this.userId = userId;
            this.time = time;
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            Map<String,String> params = new TreeMap<>();
            params.put("userId", userId);
            try {
                return GartaliaHttpUtils.postSign("https://user.app-center.example/ucenter/getFeedback.do",params,time);
            }catch (GartaliaHttpErrorException e){
                error = e.getData();
                code = e.getCode();
            }catch (Exception e){
                // The fallback message comes from a string resource, and code stays null for these
                // failures.
                error = getResources().getString(R.string.exception_network);
            }

            return "";
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);

            // Refresh completion is signalled first, whatever the outcome, so the footer stops
            // even when the retry path starts another task.
            mPullToRefreshListView.onRefreshComplete();
            if("00104".equals(code)){
                code = null;
                error = null;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        new getAllInfoTask(userId, DatetimeUtils.getNetWorkTime()).execute();
                    }
                }).start();
            }else if(error != null){
                ToastUtils.show(FeedbackActivity.this,error, Toast.LENGTH_SHORT);
            }else{
                // The postSign result is cast to String and parsed as a JSON list of DataBean. A
                // null or empty list leaves the list view as it was.
                String result = (String) o;
                List<FeedBackMessagebean.DataBean> feedBackMessagebeenList = (List<FeedBackMessagebean.DataBean>) JsonUtils.readString(result,new TypeToken<List<FeedBackMessagebean.DataBean>>(){}.getType());

                //添加意见反馈集合数据
                if (feedBackMessagebeenList!=null&&feedBackMessagebeenList.size()>0){
                    // Each load replaces the adapter's whole data set, passes the user id, and
                    // sets the adapter on the list again.
                    adapter.setData(feedBackMessagebeenList);
                    adapter.setUserId(userId);
                    listView.setAdapter(adapter);
                }
            }
        }
    }


}
