/*
 * Shows a film's detail page: a poster loaded through ImageLoader and a pull-to-refresh comment
 * list whose header holds a grid of stage photos. It also has back, share, play and remind
 * buttons. The title comes from ActionDetailsActivity.actionBean when that static is set, and a
 * fixed film name otherwise; onDestroy clears that static. initView must run before initData and
 * setListener, which use the views it stores. All images and comments are hard-coded and built
 * from one image address.
 */
package com.bririvio.main.movie.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.iss.app.IssActivity;
import com.iss.imageloader.core.DisplayImageOptions;
import com.iss.imageloader.core.ImageLoader;
import com.iss.view.pulltorefresh.PullToRefreshBase;
import com.iss.view.pulltorefresh.PullToRefreshListView;
import com.bririvio.main.R;
import com.bririvio.main.movie.adapter.MovieCommentAdapter;
import com.bririvio.main.movie.adapter.StagePhotoGridAdapter;
import com.bririvio.main.movie.bean.MoiveActionBean;
import com.bririvio.main.movie.bean.MovieTheatreBean;
import com.bririvio.main.movie.view.MyGridView;
import com.bririvio.main.tools.PixelSwitchUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 电影详情
 *
 */
public class FilmDetailsActivity extends IssActivity implements View.OnClickListener{
	
	private PullToRefreshListView refreshListview;//刷新列表
	private ListView commentListview;//刷新列表中的List
	private MyGridView stagePhoto;//剧照
	private EditText writeComment;//写评论
	private String url = "http://img31.mtime.cn/mg/2014/09/01/093630.14934540_270X405X4.jpg";
	private Button remindButton;
	private Boolean remindMark = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_movie_details_cinema);
	}
	@Override
	protected void initView() {
		
		ImageView shareButton = (ImageView) findViewById(R.id.iv_refresh_netwoke);
		shareButton.setVisibility(View.VISIBLE);
		shareButton.setImageResource(R.drawable.selector_icon_share);
		shareButton.setOnClickListener(this);
		
		remindButton = (Button) findViewById(R.id.bt_look);
		
		refreshListview = (PullToRefreshListView) findViewById(R.id.comment_listview);
		// Only a pull up at the list's end triggers a refresh, so onPullDownToRefresh stays empty.
		// Both labels for that end show the same loading text.
		refreshListview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		refreshListview.setScrollingWhileRefreshingEnabled(false);
		refreshListview.getLoadingLayoutProxy(false, true).setPullLabel("正在加载");
		refreshListview.getLoadingLayoutProxy(false, true).setReleaseLabel("正在加载");
		// Header and footer go onto the inner ListView here, before initData sets its adapter. The
		// stage-photo grid lives inside the header, so it is looked up there rather than in the
		// activity layout.
		commentListview = refreshListview.getRefreshableView();
		View mHeaderView =  getLayoutInflater().inflate(R.layout.header_film_detail, null);
		View mFooterView =  getLayoutInflater().inflate(R.layout.footer_film_detail, null);
		commentListview.addHeaderView(mHeaderView);
		commentListview.addFooterView(mFooterView);
		stagePhoto = (MyGridView) mHeaderView.findViewById(R.id.mygridview);
		TextView tittle_content = (TextView) findViewById(R.id.tv_tittle_content);
		// Non-null only while a bean read by ActionDetailsActivity has not yet been cleared by
		// this class's onDestroy.
		if(ActionDetailsActivity.actionBean!=null){
			tittle_content.setText(ActionDetailsActivity.actionBean.getActionName());
		}else{
			tittle_content.setText("天将雄狮");
		}
		writeComment = (EditText) findViewById(R.id.et_write_comment);
	}
	
	@Override
	protected void initData() {
		
		ImageView movie_url = (ImageView) findViewById(R.id.iv_movie_url);
		
		// The same display options and loader instance are passed to the grid adapter below, so
		// the poster and stage photos share one configuration.
		DisplayImageOptions options = PixelSwitchUtil.setImageOption();
		
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.displayImage(url, movie_url, options);
		
		List<MovieTheatreBean> urls = new ArrayList<MovieTheatreBean>();
		for (int i = 0; i < 2; i++) {
			MovieTheatreBean hotPlayBean = new MovieTheatreBean();
			hotPlayBean.setFileDetailUrl(url);
			urls.add(hotPlayBean);
		}
		
		StagePhotoGridAdapter adapter = new StagePhotoGridAdapter(urls, this,
				options, imageLoader);
		stagePhoto.setAdapter(adapter);
		
		// Each of the four comments stores the name in actionName, a date string in praiseCount
		// and the comment text in searchCount. MovieCommentAdapter receives these fields as they
		// are.
		List<MoiveActionBean> conmentList = new ArrayList<MoiveActionBean>();
		for (int i = 0; i < 4; i++) {
			MoiveActionBean conmentBean = new MoiveActionBean();
			conmentBean.setUrl(url);
			conmentBean.setActionName("Rockme");
			conmentBean.setPraiseCount("15年3月4日11:43");
			conmentBean.setSearchCount("我的评价内容显示");
			conmentList.add(conmentBean);
		}
		
		MovieCommentAdapter commentAdapter = new MovieCommentAdapter(this, conmentList);
		commentListview.setAdapter(commentAdapter);
	}
	/**
	 * 设置监听
	 */
	@Override
	protected void setListener() {
		findViewById(R.id.iv_action_back).setOnClickListener(this);
		remindButton.setOnClickListener(this);
		findViewById(R.id.fl_movie_play).setOnClickListener(this);
		
		refreshListview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// No data is loaded: after two seconds the refresh state is simply ended.
				// Refreshing while scrolling was disabled in initView.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						refreshListview.onRefreshComplete();
					}
				}, 2000);
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.iv_action_back:
			finish();
			break;
		case R.id.iv_refresh_netwoke:
			Toast.makeText(FilmDetailsActivity.this, "分享按钮", Toast.LENGTH_SHORT).show();
			break;
		case R.id.bt_look:
			// remindMark starts false, so the first tap shows the cancel text and sets it true.
			// The next tap shows the remind text and sets it false again.
			if(remindMark){
				remindButton.setText(getResources().getString(R.string.cinema_remind));
			}else{
				remindButton.setText(getResources().getString(R.string.cinema_cancel));
			}
			remindMark = remindMark?false:true;
			break;
		case R.id.fl_movie_play:
			Toast.makeText(FilmDetailsActivity.this, "播放视频按钮", Toast.LENGTH_SHORT).show();
			break;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static bean so that a later open of this page without a promotion falls back
		// to the fixed title.
		ActionDetailsActivity.actionBean = null;
	}
}
