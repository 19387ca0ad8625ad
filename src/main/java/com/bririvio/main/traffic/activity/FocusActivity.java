/*
 * Shows the user's followed stops as a list whose rows are swipe-to-reveal SlidingLayout views.
 * Opening a row closes the others. The shared slidingViews list tracks which rows may be open. The
 * row listeners add rows to it and remove them, and closeAllLayout closes every tracked row when
 * the user starts dragging the list. The back image ends the activity.
 */
package com.bririvio.main.traffic.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bririvio.main.R;
import com.bririvio.main.traffic.view.SlidingLayout;
import com.bririvio.main.traffic.view.SlidingLayout.OnChangedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的关注的站点
 * 
 */
public class FocusActivity extends Activity implements OnClickListener {

	private Context context;
	/**
	 * Rows that have been opened or swiped and not yet reported closed. onOpen and onSwiping add a
	 * row only if it is absent, so it holds no duplicates, and onClose is the only place that
	 * removes one.
	 */
	private List<SlidingLayout> slidingViews;
	private ListView listFocus;
	private List<?> dataList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_focus);
		init();
	}

	private void init() {
		context = this;
		findViewById(R.id.imageview_back).setOnClickListener(this);
		slidingViews = new ArrayList<SlidingLayout>();
		listFocus = (ListView) findViewById(R.id.listview_focus_point);
		dataList = new ArrayList<String>();
		getData();
		// A finger drag of the list (SCROLL_STATE_TOUCH_SCROLL) closes every tracked row, so a
		// revealed button does not stay open while rows move. Fling and idle states leave rows as
		// they are.
		listFocus.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
						&& slidingViews.size() > 0) {
					closeAllLayout();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		listFocus.setAdapter(new BaseAdapter() {
			Holder holder = new Holder();

			@Override
			public int getCount() {
				return 0;
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A row view is inflated only when ListView has none to recycle. The Holder kept
				// as the view's tag spares the findViewById lookups when a row is reused.
				if (convertView == null) {
					holder = new Holder();
					convertView = View.inflate(context,
							R.layout.item_atention_point, null);
					holder.rentalName = (TextView) convertView
							.findViewById(R.id.textview_rental_title);
					holder.rentalAddress = (TextView) convertView
							.findViewById(R.id.textview_location);
					holder.leftCount = (TextView) convertView
							.findViewById(R.id.textview_left_count);
					holder.parkingcount = (TextView) convertView
							.findViewById(R.id.textview_park_count);
					holder.atentionTime = (TextView) convertView
							.findViewById(R.id.textview_atention_time);
					holder.atentionType = (TextView) convertView
							.findViewById(R.id.textview_atention_type);
					holder.refresh = (ImageView) convertView
							.findViewById(R.id.imageview_refresh_state);
					holder.chooceDate = (ImageView) convertView
							.findViewById(R.id.imageview_chooce_date);
					holder.delete = (Button) convertView
							.findViewById(R.id.button_delete);
					convertView.setTag(holder);
				} else {
					holder = (Holder) convertView.getTag();
				}
				((SlidingLayout) convertView)
						.setSliChangedListener(new OnChangedListener() {
							// The listener is set on every getView call, recycled row or not, and
							// replaces the one set before. The cast above assumes the root of the
							// row layout is a SlidingLayout.
							@Override
							public void onOpen(SlidingLayout SlidingLayout) {
								// Every other tracked row is closed before this one is recorded,
								// so only the row just opened stays open. The != check compares
								// identity, not content.
								for (int i = 0; i < slidingViews.size(); i++) {
									if (slidingViews.get(i) != SlidingLayout)
										slidingViews.get(i).close();
								}
								if (!slidingViews.contains(SlidingLayout))
									slidingViews.add(SlidingLayout);
							}

							@Override
							public void onClose(
									SlidingLayout closeSlidingLayout) {
								// remove drops the row if it is tracked and does nothing
								// otherwise.
								slidingViews.remove(closeSlidingLayout);
							}

							@Override
							public void onSwiping(
									SlidingLayout swipingSlidingLayout) {
								// All tracked rows are closed first, and then the swiping row is
								// recorded, so a later open or list drag can close it.
								closeAllLayout();
								if (!slidingViews.contains(swipingSlidingLayout))
									slidingViews.add(swipingSlidingLayout);
							}
						});
				holder.delete.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
				return convertView;
			}

		});
	}

	/**
	 * 关闭所有的侧滑
	 */
	private void closeAllLayout() {
		// Entries are not removed here. A row leaves slidingViews only through its onClose
		// callback.
		for (int i = 0; i < slidingViews.size(); i++) {
			slidingViews.get(i).close();
		}
	}

	private void getData() {
		
	}

	/**
	 * Holds one row's child views and is attached to the row as its tag.
	 */
	class Holder {
		protected TextView rentalName;
		protected TextView rentalAddress;
		protected TextView leftCount;
		protected TextView parkingcount;
		protected TextView atentionTime;
		protected TextView atentionType;
		protected ImageView refresh;
		protected ImageView chooceDate;
		protected Button delete;
	}

	@Override
	public void onClick(View v) {
		// Only the back image is handled, and it finishes the activity.
		switch (v.getId()) {
		case R.id.imageview_back:
			finish();
			break;

		default:
			break;
		}
	}
}
