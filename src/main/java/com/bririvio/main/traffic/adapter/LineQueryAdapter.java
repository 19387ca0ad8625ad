/*
 * Supplies rows for a list of bus line query results. It inflates item_bus_station_query only for
 * new rows and caches the seven text views in a Holder kept as the view's tag. The result list may
 * be null, and it can be swapped later through setData.
 */
package com.bririvio.main.traffic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bririvio.main.R;
import com.bririvio.main.traffic.bean.BusLineQueryBean;

import java.util.List;

/**
 *
 * @说明: 路线查询的适配器
 *
 */
public class LineQueryAdapter extends BaseAdapter{
	private List<BusLineQueryBean.Line> lines;
	private Context context;
	/**
	 * A shared field reassigned on every getView call, so it points at the holder of the row just
	 * bound.
	 */
	private Holder holder;

	public LineQueryAdapter(Context context,List<BusLineQueryBean.Line> lines) {
	this.lines = lines;
	this.context = context;
	}
	@Override
	public int getCount() {
		// A null list shows no rows, which lets the adapter exist before the first result arrives.
		return lines!=null?lines.size():0;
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
		// Lookups run only when a row is first inflated; recycled rows reuse the holder kept in
		// the tag.
		if(convertView == null){
			holder = new Holder();
			convertView = View.inflate(context, R.layout.item_bus_station_query, null);
			holder.busNumber = (TextView) convertView.findViewById(R.id.textview_bus_number);
			holder.startStation = (TextView) convertView.findViewById(R.id.textview_bus_start);
			holder.stopStation = (TextView) convertView.findViewById(R.id.textview_bus_stop);
			holder.firstTime = (TextView) convertView.findViewById(R.id.textview_bus_first);
			holder.lastTime = (TextView) convertView.findViewById(R.id.textview_bus_last);
			holder.station = (TextView) convertView.findViewById(R.id.textview_current_station);
			holder.distance = (TextView) convertView.findViewById(R.id.textview_station_count);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		
		return convertView;
	}

	/**
	 * Replaces the list without notifying the view; the caller must call notifyDataSetChanged for
	 * the rows to update.
	 */
	public void setData(List<BusLineQueryBean.Line> lines) {
		this.lines = lines;
	}
	/**
	 * Holds one text view for each text id looked up in the row layout.
	 */
	class  Holder{
		public TextView busNumber,startStation,stopStation,firstTime,lastTime,station,distance;
	}
	

}
