/*
 * Takes the user id from the first locally stored UserInfoBean and uses it in two background
 * requests: one fetches the feedback messages for that user, and one posts a new message. The
 * fetched list goes into a single adapter created in initData, which receives the user id along
 * with the messages. A successful post clears the input box and starts a new fetch to reload the
 * thread.
 */
package com.bririvio.main.personalcenter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.iss.httpclient.core.HttpRequestException;
import com.iss.view.common.ToastAlone;
import com.iss.view.pulltorefresh.PullToRefreshBase;
import com.iss.view.pulltorefresh.PullToRefreshListView;
import com.bririvio.main.R;
import com.bririvio.main.TitleActivity;
import com.bririvio.main.common.bean.IssBaseBean;
import com.bririvio.main.common.bean.UserInfoBean;
import com.bririvio.main.net.IssAsyncTask;
import com.bririvio.main.net.IssNetLib;
import com.bririvio.main.personalcenter.adapter.UserFeedbackAdapter;
import com.bririvio.main.personalcenter.bean.FeedBackMessagebean;
import com.bririvio.main.personalcenter.bean.SucceedBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.litepal.crud.DataSupport;

/**
 * Shows the user's feedback thread and sends new messages. The list loads on start, when the
 * refresh icon is tapped, when the list is pulled up from its end, and after each successful send.
 */
public class FeedbackActivity extends TitleActivity implements View.OnClickListener{


    /**
     * Stays null when no user record is stored, and both tasks are then built with that null as
     * the userId value.
     */
    private String userld;
    private EditText messContent;
    private UserFeedbackAdapter adapter;
    private ListView listView;
    private PullToRefreshListView messListView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_activity);

    }

    @Override
    protected void initView() {
        findViewById(R.id.iv_refresh_netwoke).setVisibility(View.VISIBLE);
        messContent=(EditText)findViewById(R.id.et_messContent);

        //获取用户ID
        List<UserInfoBean> userInfo = DataSupport.findAll(UserInfoBean.class);
        // Only the first stored record is used; with none, userld keeps its null.
        if(userInfo.size() !=0) {
            userld = userInfo.get(0).getUserId();
        }
    }

    @Override
    protected void initData() {
        messListView=(PullToRefreshListView)findViewById(R.id.feedback_content);
        // Only pulling up from the end of the list triggers a reload, because onPullDownToRefresh
        // below is left empty. Scrolling is locked while a load runs.
        messListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        messListView.setScrollingWhileRefreshingEnabled(false);
        messListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                feedbackInfo();
            }
        });
        // The (false, true) arguments pick only the end loading layout, the one this pull mode
        // shows, so both labels read the same loading text.
        messListView.getLoadingLayoutProxy(false, true).setPullLabel("正在加载");// 刚下拉时，显示的提示
        messListView.getLoadingLayoutProxy(false, true).setReleaseLabel("正在加载");// 下来达到一定距离时，显示的提示
        listView=messListView.getRefreshableView();

        //设置数据适配
        adapter=new UserFeedbackAdapter(this);

        //初始化用户反馈列表
        feedbackInfo();
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_action_back).setOnClickListener(this);
        findViewById(R.id.iv_refresh_netwoke).setOnClickListener(this);
        findViewById(R.id.bu_sendMessage).setOnClickListener(this);

    }

    @Override
    public void onClick(View v){
        switch (v.getId()){
            case R.id.iv_action_back:
                finish();
                break;
            case R.id.iv_refresh_netwoke:
                //更新列表
                feedbackInfo();
                break;
            case R.id.bu_sendMessage:
                //提交评论
                String content=messContent.getText().toString().trim();
                // Trimming first means input of only spaces counts as empty and is not sent.
                if(TextUtils.isEmpty(content)){
                    Toast.makeText(this,"请输入内容",Toast.LENGTH_SHORT).show();
                }else{
                    sendMessage(content);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Starts a new send task with the id read in initView and the trimmed text.
     */
    private void sendMessage(String messaContent) {
        new GetSendCommentsTask(this,userld,messaContent).execute();

    }


    private void feedbackInfo() {
        new GetMessageInfoTask(this,userld).execute();

    }
    //-------------------------获取用户反馈--------------------------
    class GetMessageInfoTask extends IssAsyncTask<String,String,IssBaseBean<FeedBackMessagebean>> {
        private Activity activity;
        private String userId;
        /**
         * Keeps its own copy of the user id, which onPostExecute also hands to the adapter.
         */
        public GetMessageInfoTask(Activity activity,String userId) {
            super(activity);
            this.activity = activity;
            this.userId=userId;
        }

        @Override
        protected IssBaseBean<FeedBackMessagebean> doInBackground(String... params) {
            IssBaseBean<FeedBackMessagebean> data = null;
            try {
                Map<String, String> map = new HashMap<String, String>();
                map.put("userId",userId);
                Gson g = new Gson();
                data = IssNetLib.getInstance(activity).feekBackInfo(g.toJson(map));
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
        protected void onPostExecute(IssBaseBean<FeedBackMessagebean> result) {
            super.onPostExecute(result);
            // Called before the result is checked, so the pull-up indicator stops on failure as
            // well as on success.
            messListView.onRefreshComplete();
            // 请求失败时没有结果
            if(result==null){
                if(exception!=null){
                    ToastAlone.showToast(activity, exception, 0);
                }
                return;
            }
            // On errcode 0, a null data list becomes an empty one, so the adapter never gets null.
            // The same adapter is passed the new list and set on the list view again after each
            // load.
            if(result.errcode==0){
                List<FeedBackMessagebean> listdata=new ArrayList<>();
                if(result.data!=null){
                    listdata= result.data;
                }

                adapter.setData(listdata);
                adapter.setUserId(userId);
                listView.setAdapter(adapter);
            }else{
                ToastAlone.showToast(activity, result.errmsg, 0);
            }
        }
    }


    //-------------------------提交评论--------------------------
    class GetSendCommentsTask extends IssAsyncTask<String,String,SucceedBean> {
        private Activity activity;
        private String userId;
        private String content;
        public GetSendCommentsTask(Activity activity,String userId,String content) {
            super(activity);
            this.activity = activity;
            this.userId=userId;
            this.content=content;
        }

        @Override
        protected SucceedBean doInBackground(String... params) {
            SucceedBean data = null;
            try {
                Map<String, String> map = new HashMap<String, String>();
                map.put("userId",userId);
                map.put("content",content);
                Gson g = new Gson();
                data = IssNetLib.getInstance(activity).sendFeekBackInfo(g.toJson(map));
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
            // 请求失败时没有结果
            if(result==null){
                if(exception!=null){
                    ToastAlone.showToast(activity, exception, 0);
                }
                return;
            }
            // Success clears the input and reloads the whole list. On a server error the typed
            // text stays in the box.
            if(result.getErrcode() == 0){
                messContent.setText(null);
                feedbackInfo();
            }else{
                ToastAlone.showToast(activity,result.getErrmsg(),0);
            }
        }
    }

}
