/*
 * Shows a paged list of the signed-in user's activities, fetched by POST from a remote endpoint
 * and parsed with Gson. onCreate wires up the views and asks getActivities for the first page once
 * the login check yields a non-zero user id. That call's success handler builds the adapter and
 * registers the item click, pull-to-refresh and scroll-to-bottom handlers. The scroll handler
 * calls getMoreActivities for the next page, which appends to the shared list field. The fields
 * starts and loadingMore carry the page counter and the in-flight guard between these callbacks.
 */
package net.gartalia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.bririvio.main.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

import net.gartalia.BaseActivity;
import net.gartalia.adapter.MyActivitiesAdapter;
import net.gartalia.bean.ActivitiesInffoBean;
import net.gartalia.bean.UserInfoBeanItem;
import net.gartalia.utils.CommonUtils;
import net.gartalia.utils.UserIdUtils;
import net.gartalia.view.MyScorllView;

public class MyActivitiseActivity extends BaseActivity {
    protected RecyclerView mRecyclerView;
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    protected ImageView back;
    MyActivitiesAdapter mMyActivitiesAdapter;
    /**
     * Built in a field initializer with the activity as context; the same manager is passed to
     * setLayoutManager on every non-empty first-page load, including after a refresh.
     */
    LinearLayoutManager manager=new LinearLayoutManager(MyActivitiseActivity.this);
    /**
     * Rows currently shown: a first-page load replaces it and getMoreActivities appends to it. The
     * click handler reads it by position at click time, so appended rows resolve by their
     * positions too.
     */
    List<ActivitiesInffoBean.DataBean> list;
    MyScorllView myScorllView;
    /**
     * Number of the last page requested: 1 after the first load and after each refresh. The scroll
     * handler pre-increments it, so the first extra page asked for is 2, then 3, and so on.
     */
    int starts=1;
    /**
     * Set before a next-page request and cleared in both of its callbacks, so repeated
     * bottom-of-scroll events during a pending request send nothing.
     */
    boolean loadingMore=false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_activitise);
        CommonUtils.setStatusBar(MyActivitiseActivity.this);
        TextView title= (TextView) findViewById(R.id.person_title);
        title.setText("我的活动");
        findViewById(R.id.person_text).setVisibility(View.GONE);
        mSwipeRefreshLayout= (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        mRecyclerView= (RecyclerView) findViewById(R.id.acyivities_list);
        back= (ImageView) findViewById(R.id.person_back);
        myScorllView= (MyScorllView) findViewById(R.id.myactivity_scorllview);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The first page is requested only from the success callback and only for a non-zero user
        // id; the fail and dialog callbacks do nothing, so no request is sent in those cases.
        UserIdUtils.getInstence().checkLogin(MyActivitiseActivity.this, new UserIdUtils.UserInfoBack() {
            @Override
            public void success(UserInfoBeanItem infoBean) {
                if (infoBean.getUser_id()!=0){
                    // The id becomes a string because it is sent as a form body parameter and is
                    // captured by the refresh and scroll handlers for later requests.
                    getActivities(infoBean.getUser_id()+"",1);
                }

            }

            @Override
            public void fail(String msg) {

            }

            @Override
            public void showLoginDialog(String msg) {

            }
        });

    }

    /**
     * 获取我的活动
     * @param uid
     * @param start
     */
    public void getActivities(final String uid, int start){
        // The request is asynchronous; its callbacks run after this method has returned.
        HttpUtils getActivities =new HttpUtils();
        RequestParams params =new RequestParams();
        params.addBodyParameter("type","1");
        params.addBodyParameter("uid",uid);
        params.addBodyParameter("start",start+"");
        // Every request asks for 10 rows, and the size check against 10 below depends on this
        // value.
        params.addBodyParameter("page","10");
        getActivities.send(HttpRequest.HttpMethod.POST, "https://api.newsapp.example/news/queryMyPage.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String activites=responseInfo.result;
                Log.i("newsapp","我的活动:"+activites);
                Gson gson=new Gson();
                try {
                    ActivitiesInffoBean activitiesInffoBean= gson.fromJson(activites, ActivitiesInffoBean.class);
                    // A parse error or a missing data array throws into the catch below, which
                    // only prints the stack trace and leaves the views as they were.
                    list = activitiesInffoBean.getData();
                    // An empty first page swaps the list and refresh layout for the empty-state
                    // view, and no refresh handler is registered in that case.
                    if (list.size()==0){
                        findViewById(R.id.myactivity_no).setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.INVISIBLE);
                        mSwipeRefreshLayout.setVisibility(View.INVISIBLE);

                    }else {
                        Log.e("我的","list大于0");
                        mRecyclerView.setVisibility(View.VISIBLE);
                        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                        findViewById(R.id.myactivity_no).setVisibility(View.INVISIBLE);
                        // A fresh adapter is built on every non-empty first-page load, so a
                        // refresh replaces the previous adapter rather than updating it.
                        mMyActivitiesAdapter=new MyActivitiesAdapter(MyActivitiseActivity.this,list);
                        mRecyclerView.setLayoutManager(manager);
                        mRecyclerView.setAdapter(mMyActivitiesAdapter);
                        mMyActivitiesAdapter.setOnItemClickListener(new MyActivitiesAdapter.OnclickLister() {
                            @Override
                            public void OnItemLister(View v, int position) {
                                Intent intentDetails = new Intent(MyActivitiseActivity.this, PostDetailsActivity.class);
                                intentDetails.putExtra("newsTag", String.valueOf(list.get(position).getNewsTag()));
                                intentDetails.putExtra("newsId", String.valueOf(list.get(position).getId()));
                                intentDetails.putExtra("titles", list.get(position).getTitle());
                                intentDetails.putExtra("canComment", String.valueOf(list.get(position).getCanComment()));
                                // Optional extras are added only when the value is non-null and
                                // non-empty; otherwise the detail screen receives no such key.
                                if (list.get(position).getIconUrl() != null && !"".equals(list.get(position).getIconUrl())) {
                                    intentDetails.putExtra("iconUrl", list.get(position).getIconUrl());
                                }
                                if (list.get(position).getDescribe() != null && !"".equals(list.get(position).getDescribe())) {
                                    intentDetails.putExtra("describe", list.get(position).getDescribe());
                                }
                                if (list.get(position).getShareUrl() != null && !"".equals(list.get(position).getShareUrl())) {
                                    intentDetails.putExtra("shareUrl", list.get(position).getShareUrl());
                                }
                                startActivity(intentDetails);
                            }
                        });
                        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                            @Override
                            public void onRefresh() {
                                // Because the request is asynchronous, resetting starts after the
                                // call still happens before any later scroll event. The spinner is
                                // stopped at once rather than when the response arrives.
                                getActivities(uid,1);
                                starts=1;
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                        });
                    }
                    // Registered in both branches after every parsed first page, capturing uid for
                    // the next-page requests.
                    myScorllView.setOnScrollToBottomLintener(new MyScorllView.OnScrollToBottomListener() {
                        @Override
                        public void onScrollBottomListener(boolean isBottom) {
                            // Three conditions must hold: the view reports the bottom, its isTop()
                            // returns true, and no next-page request is pending.
                            if (isBottom&&myScorllView.isTop()&&!loadingMore){
                                loadingMore=true;
                                getMoreActivities(uid,++starts);
                            }

                        }
                    });
                    // A first page shorter than the requested 10 means nothing more is expected.
                    // For example, 7 rows shows the no-more view, while exactly 10 hides it and
                    // leaves paging to the scroll handler.
                    if (list.size()<10){
                        findViewById(R.id.myactivity_nomore).setVisibility(View.VISIBLE);
                    }else {
                        findViewById(R.id.myactivity_nomore).setVisibility(View.INVISIBLE);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A failure is only logged and no view changes.
                Log.i("newsapp","获取失败");
            }
        });
    }

    /**
     * Sends the same request as getActivities for the given page, but appends the result to list
     * and notifies the existing adapter. It relies on getActivities having set list and the
     * adapter first.
     */
    public void getMoreActivities(String uid,int start){
        HttpUtils getActivities =new HttpUtils();
        RequestParams params =new RequestParams();
        params.addBodyParameter("type","1");
        params.addBodyParameter("uid",uid);
        params.addBodyParameter("start",start+"");
        params.addBodyParameter("page","10");
        getActivities.send(HttpRequest.HttpMethod.POST, "https://api.newsapp.example/news/queryMyPage.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String activites=responseInfo.result;
                Log.i("newsapp","我的活动:"+activites);
                Gson gson=new Gson();
                // Cleared before parsing so that an exception below cannot leave the guard set and
                // block further paging.
                loadingMore=false;
                try {
                    ActivitiesInffoBean activitiesInffoBean= gson.fromJson(activites, ActivitiesInffoBean.class);
                    // A non-empty page is appended and redrawn, while an empty page shows the
                    // no-more view. In either case starts keeps its incremented value.
                    if (activitiesInffoBean.getData().size()>0){
                        list.addAll(activitiesInffoBean.getData());
                        mMyActivitiesAdapter.notifyDataSetChanged();
                    }else {
                        findViewById(R.id.myactivity_nomore).setVisibility(View.VISIBLE);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Clearing the guard on failure as well lets the next bottom-of-scroll event try
                // again, with starts already one higher.
                loadingMore=false;
                Log.i("newsapp","获取失败");
            }
        });
    }

}
