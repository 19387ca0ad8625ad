/*
 * Runs the movie home screen: a content area swapped between fragments by header and bottom-bar
 * taps, an auto-scrolling image banner with dot indicators, and links to other screens. initView
 * looks up the views that setListener and setNavigation use, stores the FragmentManager and starts
 * the content area on HotPlayFragment, so it has to run before either of them. initData fills the
 * banner list, hands the adapter and handler to MyViewPager, and starts a message loop every 2000
 * ms. onPageSelected keeps the dots in step with the pager, and onDestroy empties the handler
 * queue to end the loop.
 */
package com.bririvio.main.movie.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iss.app.IssActivity;
import com.bririvio.main.R;
import com.bririvio.main.movie.adapter.ViewPagerAdapter;
import com.bririvio.main.movie.fragment.HotPlayFragment;
import com.bririvio.main.movie.fragment.MoiveActionFragmnet;
import com.bririvio.main.movie.fragment.MovieTheatreFragment;
import com.bririvio.main.movie.fragment.UpcomPlayFragment;
import com.bririvio.main.movie.view.MyViewPager;
import com.bririvio.main.personalcenter.activity.PersonalCenterActivity;
import com.bririvio.main.tools.PixelSwitchUtil;

import java.util.ArrayList;

public class MainFragmentActivity extends IssActivity implements View.OnClickListener,ViewPager.OnPageChangeListener{

	private ImageView hot_showing;
	private ImageView upcomingPlay;
	private FragmentManager fm;
	private TextView textView_top;
	private LinearLayout topMiddleContent;
	
	private ImageView iv_movie,iv_movie_theatre,iv_movie_action,iv_movie_ticket;
	private TextView tv_movie,tv_movie_theatre,tv_movie_action,tv_movie_ticket;
	private RelativeLayout news_action;
	private MyViewPager viewPager;
	private LinearLayout ll_indicator;
	private ArrayList<String> imgs;
	/**
	 * Pager position read by handleMessage just before it advances; only that method writes it.
	 */
	private int index = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragmentactivity_moive);
	}
	@Override
	protected void initView() {
		news_action = (RelativeLayout) findViewById(R.id.rl_newAction);
		// top part
		topMiddleContent = (LinearLayout) findViewById(R.id.ll_movie_middle);
		hot_showing = (ImageView)findViewById(R.id.movie_hot_showing);
		upcomingPlay = (ImageView)findViewById(R.id.movie_upcoming_play);
		textView_top = (TextView) findViewById(R.id.tv_textview);
		
		iv_movie = (ImageView) findViewById(R.id.iv_movie); 
		iv_movie_theatre = (ImageView) findViewById(R.id.iv_movie_theatre); 
		iv_movie_action = (ImageView) findViewById(R.id.iv_movie_action);
		iv_movie_ticket = (ImageView) findViewById(R.id.iv_movie_ticket);
		
		tv_movie = (TextView) findViewById(R.id.tv_movie);
		tv_movie_theatre = (TextView) findViewById(R.id.tv_movie_theatre);
		tv_movie_action = (TextView) findViewById(R.id.tv_movie_action);
		tv_movie_ticket = (TextView) findViewById(R.id.tv_movie_ticket);
		
		
		//default fragment
		fm = getSupportFragmentManager();
		// The first fragment is committed here, so the content area is filled before any tab is
		// tapped.
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.replace(R.id.movie_middle_content, new HotPlayFragment());
		transaction.commit();
	}

	@Override
	protected void setListener() {
		findViewById(R.id.iv_back).setOnClickListener(this);

		hot_showing.setOnClickListener(this);
		upcomingPlay.setOnClickListener(this);
		findViewById(R.id.ll_movie).setOnClickListener(this);
		findViewById(R.id.ll_movie_theatre).setOnClickListener(this);
		findViewById(R.id.ll_movie_action).setOnClickListener(this);
		findViewById(R.id.ll_movie_ticket).setOnClickListener(this);
		findViewById(R.id.iv_skip_login).setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		// A transaction is opened on every click, but only the branches that call setNavigation
		// commit it; back, login and ticket taps leave it unused.
		FragmentTransaction begin = fm.beginTransaction();
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.iv_skip_login:
			PixelSwitchUtil.setIntent(this, PersonalCenterActivity.class, null, false);
			break;
		case R.id.movie_hot_showing:
			// Marks 0 and 2 both show HotPlayFragment, but they change the header differently in
			// setNavigation.
			setNavigation(begin,new HotPlayFragment(),0);
			break;
		case R.id.movie_upcoming_play:
			setNavigation(begin,new UpcomPlayFragment(),1);
			break;
		case R.id.ll_movie:
			setNavigation(begin,new HotPlayFragment(),2);
			break;
		case R.id.ll_movie_theatre:
			setNavigation(begin,new MovieTheatreFragment(),3);
			break;
		case R.id.ll_movie_action:
			setNavigation(begin,new MoiveActionFragmnet(),4);
			break;
		case R.id.ll_movie_ticket:
			PixelSwitchUtil.setIntent(this, MyConsumptionActivity.class, null, true);
			break;
		}
	}

	@Override
	protected void initData() {
		imgs = new ArrayList<String>();
		imgs.add("http://d.hiphotos.baidu.com/zhidao/pic/item/962bd40735fae6cd0009f9410eb30f2442a70f54.jpg");
		imgs.add("http://d.hiphotos.baidu.com/zhidao/pic/item/962bd40735fae6cd0009f9410eb30f2442a70f54.jpg");
		imgs.add("http://d.hiphotos.baidu.com/zhidao/pic/item/962bd40735fae6cd0009f9410eb30f2442a70f54.jpg");
		viewPager = (MyViewPager) findViewById(R.id.my_viewpager);
		ViewPagerAdapter adapter = new ViewPagerAdapter(imgs);
		//给viewPager设置无限轮播adapter
		viewPager.setInfinateAdapter(handler, adapter);
		//图片数量大于1时开始自动轮播
		if(imgs.size()>1){
			// The handler acts only on what=2. The first advance comes 2000 ms after initData, and
			// with one image or none the loop never starts.
			handler.sendEmptyMessageDelayed(2,2000);
		}
		viewPager.setOnPageChangeListener(this);
		ll_indicator = (LinearLayout) findViewById(R.id.ll_indicator);
		// One dot per image, in list order, so child i of ll_indicator stands for image i in
		// onPageSelected.
		for(int i=0;i<imgs.size();i++){
			ImageView imgView = (ImageView) LayoutInflater.from(this).inflate(R.layout.indcator, null, false);
			imgView.setPadding(8, 0, 8, 0);
			ll_indicator.addView(imgView);
		}
		// Marks the first dot as selected before any page-change callback arrives.
		if(ll_indicator.getChildCount()>0){
			((ImageView)ll_indicator.getChildAt(0)).setImageResource(R.drawable.home_index_dot_selectedd);
		}
	}
	
	 /**
	  * Each what=2 message moves the pager one item past its current position and posts itself
	  * again 2000 ms later, so the banner keeps turning until onDestroy clears the queue; other
	  * codes are ignored.
	  */
	 private Handler handler = new Handler(){
			public void handleMessage(Message msg) {
				index = viewPager.getCurrentItem();
				switch (msg.what) {
				case 2:
					viewPager.setCurrentItem(index+1);
					handler.sendEmptyMessageDelayed(2,2000);
					break;

				default:
					break;
				}
			};
		};
	/**
	 * 转换页面方法
	 * @param mark 判断依据
	 */
	private <T> void setNavigation(FragmentTransaction begin,
			Fragment fragment, int mark) {
		// The caller's transaction is committed here, so it must not already have been committed.
		begin.replace(R.id.movie_middle_content, fragment);
		begin.commit();
		Resources resources = getResources();
		switch (mark) {
		// Marks 0 and 1 only swap the pressed and plain backgrounds of the two header buttons and
		// leave visibility alone.
		case 0:
			hot_showing.setBackgroundDrawable(resources.getDrawable(R.drawable.movie_hot_broadcast_press));
			upcomingPlay.setBackgroundDrawable(resources.getDrawable(R.drawable.movie_upcoming));
			break;
		case 1:
			hot_showing.setBackgroundDrawable(resources.getDrawable(R.drawable.movie_hot_broadcast));
			upcomingPlay.setBackgroundDrawable(resources.getDrawable(R.drawable.movie_upcoming_press));
			break;
		case 2:
			// textId 0 leaves the title text unchanged; the title is then hidden (8 is View.GONE),
			// leaving the middle content and action bar visible.
			setChangePage(topMiddleContent,textView_top,news_action,0);
			textView_top.setVisibility(8);
			break;
		case 3:
			// All three parts are shown and the title is set to the cinema list string, then the
			// middle content is hidden so only the title and action bar remain.
			setChangePage(topMiddleContent,textView_top,news_action,R.string.cinema_cinema_list);
			topMiddleContent.setVisibility(8);
			break;
		case 4:
			// Mark 4 hides the action bar and middle content, and leaves the title as the previous
			// tab set it.
			news_action.setVisibility(8);
			topMiddleContent.setVisibility(8);
			break;
		}
	}
	/**
	 * 显示顶部各部分，并把title改成对应的名字
	 * @param middleContent 顶部中间内容
	 * @param middleText 顶部文字
	 * @param actionView 活动栏
	 * @param textId 显示的文字Id，为0时不修改文字
	 */
	private void setChangePage(LinearLayout middleContent,TextView middleText,RelativeLayout actionView,int textId) {
		// Showing all three first undoes any GONE left by an earlier tab before the caller hides
		// what it does not want.
		middleContent.setVisibility(View.VISIBLE);
		middleText.setVisibility(View.VISIBLE);
		actionView.setVisibility(View.VISIBLE);
		if(textId != 0){
			middleText.setText(getResources().getString(textId));
		}
	}
	
	
	/**
	 * 设置图标
	 */
	private void setResource(int movieId,int cinemaId,int actionId,int ticketId){
		// Sets the four bottom-bar icons in bar order: movie, theatre, action, ticket.
		iv_movie.setImageResource(movieId);
		iv_movie_theatre.setImageResource(cinemaId);
		iv_movie_action.setImageResource(actionId);
		iv_movie_ticket.setImageResource(ticketId);
	}
	
	private void setFontColor(int colorMovieId,int colorTheatreId,int colorActionId,int colorTicketId){
		// Each argument is a color resource id and is resolved to a color before it is applied to
		// the matching bottom-bar label.
		tv_movie.setTextColor(getResources().getColor(colorMovieId));
		tv_movie_theatre.setTextColor(getResources().getColor(colorTheatreId));
		tv_movie_action.setTextColor(getResources().getColor(colorActionId));
		tv_movie_ticket.setTextColor(getResources().getColor(colorTicketId));
	}
	
	@Override
	public void onPageScrollStateChanged(int arg0) {
	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	//选择当前指示器的状态
	@Override
	public void onPageSelected(int position) {
		for(int i=0;i<imgs.size();i++){
			// The pager reports positions of its looping adapter, so the dot is position modulo
			// the image count; with 3 images, position 7 selects dot 1 and the other two get the
			// unselected drawable.
			if(i==position%(imgs.size())){
				((ImageView)ll_indicator.getChildAt(i)).setImageResource(R.drawable.home_index_dot_selectedd);
			}else{
				((ImageView)ll_indicator.getChildAt(i)).setImageResource(R.drawable.home_index_dot_selecte);
			}
		}
	}
	//取消消息队列的消息
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes every pending message so the self-posting banner loop stops once the activity is
		// destroyed.
		handler.removeCallbacksAndMessages(null);
	}
}
