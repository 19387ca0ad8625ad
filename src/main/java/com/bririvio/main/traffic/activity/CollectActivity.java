/*
 * Shows a list of collected items whose rows are SlidingLayout views with side menus, and closes
 * every registered side menu when the user starts a touch scroll. The adapter, the item list and
 * the context are static so that the static handler can reach them. The first message creates a
 * CollectAdapter over collectList, and later messages only notify the adapter of changes.
 * onDestroy clears this shared state only while it still belongs to the instance being destroyed.
 */
package com.bririvio.main.traffic.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.bririvio.main.R;
import com.bririvio.main.personalcenter.activity.PersonalCenterActivity;
import com.bririvio.main.tools.TrafficUtils;
import com.bririvio.main.traffic.adapter.CollectAdapter;
import com.bririvio.main.traffic.view.SlidingLayout;

import java.util.ArrayList;
import java.util.List;

public class CollectActivity extends Activity implements OnClickListener {
    private ListView collectListView;
    private static BaseAdapter adapter;
    private static List<?> collectList;
    private static Context context;
    /**
     * Public and static so that row layouts can be registered from outside this class. init
     * recreates it empty each time, and closeAllLayout closes every entry.
     */
    public static List<SlidingLayout> slidingViews;
    private int minute;
    private char[] days;
    private int hour;
    private int type;
    private Activity activity;
    private AlertDialog alert;
    /**
     * The handler reaches the activity only through static fields, so a message must not arrive
     * before init has set context and collectList.
     */
    private static Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (adapter == null) {
                adapter = new CollectAdapter(context,
                        collectList);
            } else {
                adapter.notifyDataSetChanged();
            }
        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_atention_rental);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A newer instance may already have replaced context. The identity check stops this
        // instance's destruction from clearing state that the newer instance now uses.
        if (context == this) {
            context = null;
            adapter = null;
        }
    }

    /**
     * Points the static context at this instance and starts slidingViews and collectList as new
     * empty lists on every creation.
     */
    private void init() {
        activity = this;
        context = this;
        slidingViews = new ArrayList<SlidingLayout>();
        collectList = new ArrayList<Object>();

        findViewById(R.id.imageview_back).setOnClickListener(this);

        collectListView = (ListView) findViewById(R.id.listview_atention_rental_point);
        collectListView.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 当开始滑动且有侧滑菜单显示时将其隐藏
                if (scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    if (slidingViews.size() > 0) {
                        closeAllLayout();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                    int visibleItemCount, int totalItemCount) {
            }
        });
        fillData();
    }

    public void closeAllLayout() {
        for (int i = 0; i < slidingViews.size(); i++) {
            slidingViews.get(i).close();
        }
    }

    private void fillData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageview_back:
                finish();
                break;
            case R.id.imageview_center:
                TrafficUtils.OpenActivity(context,
                        PersonalCenterActivity.class);
                break;
            case R.id.imageview_refresh_state:
                fillData();
                break;
        }
    }

    private void dialogShowDone() {
        saveDate();
        AlertDialog.Builder builder = new Builder(CollectActivity.this);
        builder.setMessage("提示:添加租借点关注成功!");
        builder.setNegativeButton(
                "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                            int which) {
                        alert.dismiss();
                        activity.finish();
                    }
                });
        alert = builder.create();
        alert.show();
    }

    private void saveDate() {
		
	}

}
