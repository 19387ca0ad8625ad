/*
 * Shows a self-advancing image banner: a ViewPager backed by ImagePagerAdapter, with one dot per
 * page beneath it. setData loads the pictures, rebuilds the dots and schedules the first advance.
 * A Handler message then moves one page every timeSpan milliseconds and reschedules itself.
 * Touching the pager pauses the cycle and lifting the finger restarts it, while attaching to and
 * detaching from the window start and stop it.
 */
package com.bririvio.main.common.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bririvio.main.R;
import com.bririvio.main.common.adapter.ImagePagerAdapter;
import com.bririvio.main.common.bean.PictureBean;

import java.util.List;

public class HomeAdView extends RelativeLayout {

	private Context myContext;
	private ViewPager viewpager_index_picturecommment;

	/**
	 * 新闻点
	 */
	private LinearLayout homepage_layout_dot;

	/**
	 * 当前显示图片的位置
	 */
	protected int showIndex = 0;

	/**
	 * 是否是手动移动
	 */
	private boolean isHandMove = false;

	/**
	 * 头条 适配器
	 */
	public ImagePagerAdapter pagerAdapter;

	private final static int START_AUTO_PLAY = 0X02;

	/**
	 * 轮播间隔时间
	 */
	private int timeSpan = 2000;


	public HomeAdView(Context context) {
		// initView must run first, since initData and setLintener use the views it finds.
		// myHandler is a field initializer, so it already exists at this point.
		super(context);
		initView(context);
		initData();
		setLintener();
	}


	public HomeAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
		initData();
		setLintener();
	}

	public HomeAdView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
		initData();
		setLintener();
	}
	
	public void setData(List<PictureBean> list) {
		pagerAdapter.setData(list);
		addDotView(pagerAdapter.getCount());
		// Repeated calls can queue more than one message. The handler clears the queue on each
		// tick, so the extras collapse after the first advance.
		myHandler.sendEmptyMessageDelayed(START_AUTO_PLAY, timeSpan);
	}

	/**
	 * 设置监听
	 */
	private void setLintener() {
		/**
		 * 触摸
		 */
		viewpager_index_picturecommment.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				switch (action) {
				/**
				 * 手指一直开始触摸 就停止轮播
				 */
				case MotionEvent.ACTION_DOWN:
					isHandMove = true;
					// Removing the pending tick keeps the page from moving under the user's
					// finger.
					myHandler.removeMessages(START_AUTO_PLAY);
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					/**
					 * 手指离开 开始自动轮播
					 */
					isHandMove = false;
					myHandler.removeMessages(START_AUTO_PLAY);
					myHandler.sendEmptyMessageDelayed(START_AUTO_PLAY, timeSpan);
					break;
				}
				// Returning false leaves the event to the ViewPager, so swiping still works.
				return false;
			}
		});

		/**
		 * 滑动监听
		 */
		viewpager_index_picturecommment.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				refreshDotView(position);
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	/**
	 * 初始化数据源
	 */
	private void initData() {
		pagerAdapter = new ImagePagerAdapter(myContext);
		viewpager_index_picturecommment.setAdapter(pagerAdapter);
	}

	/**
	 * 添加圆点
	 * 
	 * @param count
	 */
	private void addDotView(int count) {
		/**
		 * 移除所有的dot
		 */
		homepage_layout_dot.removeAllViews();
		LinearLayout.LayoutParams lyp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Margins here are in pixels: each dot gets 10 px of space on its right.
		lyp.setMargins(0,0,10,0);
		for (int i = 0; i < count; i++) {
			ImageView imageView = new ImageView(myContext);
			imageView.setLayoutParams(lyp);
			imageView.setBackgroundResource(R.drawable.selector_dot);
			homepage_layout_dot.addView(imageView);
		}

		/**
		 * 获取当前的position
		 */
		int index = viewpager_index_picturecommment.getCurrentItem();
		// Marks the dot for the page the pager already shows, so the highlight matches it.
		refreshDotView(index);
	}

	/**
	 * 刷新dotView
	 */
	private void refreshDotView(int position) {
		int length = homepage_layout_dot.getChildCount();
		for (int i = 0; i < length; i++) {
			ImageView imageView = (ImageView) homepage_layout_dot.getChildAt(i);
			if (i == position) {
				// Only the current page's dot is disabled and every other dot is enabled, so the
				// selector drawable can style the two states differently.
				imageView.setEnabled(false);
			} else {
				imageView.setEnabled(true);
			}
		}
	}


	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		myHandler.removeMessages(START_AUTO_PLAY);
		myHandler.sendEmptyMessageDelayed(START_AUTO_PLAY, timeSpan);
	}

	@Override
	protected void onDetachedFromWindow() {
		myHandler.removeMessages(START_AUTO_PLAY);
		// Cleared in case the view is removed mid-touch with no UP or CANCEL event; otherwise the
		// first tick after reattachment would not reschedule.
		isHandMove = false;
		super.onDetachedFromWindow();
	}

	private void initView(Context context) {
		this.myContext = context;
		View view = LayoutInflater.from(myContext).inflate(R.layout.view_home_ad, HomeAdView.this);

		viewpager_index_picturecommment = (ViewPager) view.findViewById(R.id.viewpager_index_picturecommment);

		homepage_layout_dot = (LinearLayout) view.findViewById(R.id.homepage_layout_dot);

	}

	/**
	 * 主 Handler
	 */
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case START_AUTO_PLAY:
				try {
					// With no pictures there is nothing to show and no new message is queued. The
					// cycle stays stopped until setData, a touch release or reattachment queues
					// one.
					if (pagerAdapter.getCount() == 0) {
						return;
					}
					// Wraps to the start: with 3 pages and page 2 showing, (2 + 1) % 3 gives 0.
					showIndex = (viewpager_index_picturecommment.getCurrentItem() + 1)
							% pagerAdapter.getCount();
					viewpager_index_picturecommment.setCurrentItem(showIndex, true);
					myHandler.removeMessages(START_AUTO_PLAY);
					if (!isHandMove) {
						myHandler.sendEmptyMessageDelayed(START_AUTO_PLAY, timeSpan);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};

}
