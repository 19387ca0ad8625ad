/*
 * Backs a list of followed rental points whose rows are swipeable SlidingLayouts. Each row's open,
 * close and swipe events update the static slidingViews list on CollectActivity, so opening one
 * row closes the others. A swipe start calls closeAllLayout on the host, so the context must be a
 * CollectActivity.
 */
package com.bririvio.main.traffic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririvio.main.R;
import com.bririvio.main.traffic.activity.CollectActivity;
import com.bririvio.main.traffic.view.SlidingLayout;

import java.util.List;

public class CollectAdapter extends BaseAdapter {
	private List<?> collectList;
	private Context context;
	private Holder holder;

	public CollectAdapter(Context context, List<?> collectList) {
		this.collectList = collectList;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return collectList != null ? collectList.size() : 0;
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
		// holder is replaced by the tag below, so this new instance is kept only when a row is
		// inflated.
		holder = new Holder();
		// 优化listview
		if (convertView == null) {
			// Widget lookups happen only when a row is inflated; recycled rows reuse the holder
			// kept in the tag.
			convertView = View.inflate(context, R.layout.item_atention_point, null);
			holder.rentalTitle = (TextView) convertView.findViewById(R.id.textview_rental_title);
			holder.rentalRefresh = (ImageView) convertView.findViewById(R.id.imageview_refresh_state);
			holder.location = (TextView) convertView.findViewById(R.id.textview_location);
			holder.bicycleNumber = (TextView) convertView.findViewById(R.id.textview_bicycle_number);
			holder.parkNumber = (TextView) convertView.findViewById(R.id.textview_park_count);
			holder.atentionTime = (TextView) convertView.findViewById(R.id.textview_show_date);
			convertView.setTag(holder);
		}

		// Fresh and recycled rows both take their holder from the tag; the row root is then cast
		// to SlidingLayout, so the layout's root must be of that type.
		holder = (Holder) convertView.getTag();
		((SlidingLayout) convertView).setSliChangedListener(new SlidingLayout.OnChangedListener() {

			@Override
			public void onOpen(SlidingLayout openSwipeView) {
				// The list is static, so rows from every CollectAdapter share one set of open
				// rows.
				for (int i = 0; i < CollectActivity.slidingViews.size(); i++) {
					if (CollectActivity.slidingViews.get(i) != openSwipeView) {
						CollectActivity.slidingViews.get(i).close();
					}
				}
				if (!CollectActivity.slidingViews.contains(openSwipeView)) {
					CollectActivity.slidingViews.add(openSwipeView);
				}

			}

			@Override
			public void onClose(SlidingLayout closeSwipeView) {
				// Removing a row once it closes keeps the list limited to open rows.
				CollectActivity.slidingViews.remove(closeSwipeView);

			}

			@Override
			public void onSwiping(SlidingLayout swipingSwipeView) {
				((CollectActivity) context).closeAllLayout();
				// The swiping row is added after the host closes the rest, so it is the only row
				// tracked.
				if (!CollectActivity.slidingViews.contains(swipingSwipeView)) {
					CollectActivity.slidingViews.add(swipingSwipeView);
				}
			}

		});
		return convertView;
	}

	/**
	 * Its fields are private, so only code in this file can read them.
	 */
	public static class Holder {
		private TextView rentalTitle, bicycleNumber,location, parkNumber, atentionTime;
		private ImageView rentalRefresh;
	}
}
