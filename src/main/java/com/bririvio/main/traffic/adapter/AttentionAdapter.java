/*
 * Lists followed bus stations in rows that can be slid aside. Each row is a SlideView wrapping the
 * inflated item layout. The adapter is its own slide listener: it remembers the last row reported
 * with status 2 and shrinks that row when another row slides, so opened rows do not pile up.
 */
package com.bririvio.main.traffic.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bririvio.main.R;
import com.bririvio.main.traffic.bean.BusAtentionBean;
import com.bririvio.main.traffic.view.SlideView;

import java.util.List;

/**
 *
 * @说明:公交站点的适配器
 *
 */
public class AttentionAdapter extends BaseAdapter implements SlideView.OnSlideListener{

	private List<BusAtentionBean.Station> data;

	public AttentionAdapter(List<BusAtentionBean.Station> data) {
		this.data = data;
	}

	@Override
	public int getCount() {
		// data must not be null, because this count has no null check.
		return data.size();
	}

	@Override
	public BusAtentionBean.Station getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {

		// The position serves as the id, so ids shift when items move.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		SlideView slideView = (SlideView) convertView;
		ViewHolder holder;
		// A null convertView means a fresh SlideView is built around a new item layout, and its
		// holder is stored as the tag.
		if (slideView == null) {
			View itemView = View.inflate(parent.getContext(), R.layout.item_bus_atention_info, null);

			slideView = new SlideView(parent.getContext());
			slideView.setContentView(itemView);

			// The lookups run on the SlideView, which finds ids inside the wrapped content.
			holder = new ViewHolder(slideView);
			slideView.setOnSlideListener(this);
			slideView.setTag(holder);
		} else {
			holder = (ViewHolder) slideView.getTag();
		}
		// A recycled row may still be slid open, so each bind shrinks it before showing new data.
		slideView.shrink();

		BusAtentionBean.Station item = getItem(position);
		holder.busNumber.setText(item.line_name);
		holder.startStation.setText(item.from_name);
		holder.stopStation.setText(item.to_name);
		holder.targetStation.setText(item.station_name);
		// Concatenating with an empty string turns the count into text for setText.
		holder.stationCount.setText(item.count +"");
		holder.atentionTime1.setText(item.remind_time);
		// The type label is fixed text and is not taken from the item.
		holder.atentionType1.setText("工作日");

		return slideView;
	}

	private static class ViewHolder {

		private TextView busNumber,startStation,stopStation;
		private TextView atentionTime1,atentionType1;
		private TextView stationName,stationCount,targetStation;
		public ViewGroup deleteHolder;

		ViewHolder(View view) {
			busNumber = (TextView) view.findViewById(R.id.textview_bus_number);
			startStation = (TextView) view.findViewById(R.id.textview_start_station);
			stopStation = (TextView) view.findViewById(R.id.textview_stop_station);
			atentionTime1 = (TextView) view.findViewById(R.id.textview_atention_time1);
			atentionType1 = (TextView) view.findViewById(R.id.textview_atention_type1);
			stationCount = (TextView) view.findViewById(R.id.textview_station_count);
			targetStation = (TextView) view.findViewById(R.id.textview_query_station);
			deleteHolder = (ViewGroup) view.findViewById(R.id.holder);
		}

	}

	/**
	 * Shared by all rows; holds the row most recently reported with status 2.
	 */
	private SlideView mLastSlideViewOn;

	@Override
	public void onSlide(View view, int status) {

		// A slide by any other row shrinks the remembered row, even when its status is not 2.
		if (mLastSlideViewOn != null && mLastSlideViewOn != view) {
			mLastSlideViewOn.shrink();
		}

		if (status == 2) {
			mLastSlideViewOn = (SlideView) view;
		}
		
	}

}
