/*
 * Binds a list of LineDetailBean.Station records to rows of item_bus_station_info for a ListView.
 * getView reuses a recycled row through its Holder tag. It then uses station.type to decide
 * whether the departure-time text and the index, name and attention icon are shown, and
 * setRightInfo fills the index, name and icon. The holder field is state shared between the two
 * methods: getView sets it before setRightInfo reads it, so setRightInfo only works inside a
 * getView call.
 */
package com.bririvio.main.traffic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririvio.main.R;
import com.bririvio.main.traffic.bean.LineDetailBean.Station;

import java.util.List;

public class LineResultAdapter extends BaseAdapter  {

	private List<Station> stations;
	private Context context;
	/**
	 * Points at the views of the row being bound right now; every getView call overwrites it.
	 */
	Holder holder;

	public LineResultAdapter(Context context, List<Station> stations) {
		this.stations = stations;
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		Station station = stations.get(position);
		// Only the first row's station name is printed to standard output.
		if (position == 0) {
			System.out.println(station.station_name);
		}
		// A null convertView means there is no row to recycle, so the views are looked up once and
		// kept in the tag. A recycled row may still carry the visibility set for another station,
		// which the reset below undoes.
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(context, R.layout.item_bus_station_info,null);
			holder.busInfo = (TextView) convertView.findViewById(R.id.textview_bus_info);
			holder.stationIndex = (TextView) convertView.findViewById(R.id.textview_station_index);
			holder.stationName = (TextView) convertView.findViewById(R.id.textview_station_name);
			holder.atention = (ImageView) convertView.findViewById(R.id.imageview_station_atention);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// Every text view starts shown. Type 0 fills only the departure time, type 1 only the
		// index, name and icon, and type 2 all of them. Any other type changes nothing else.
		holder.busInfo.setVisibility(View.VISIBLE);
		holder.stationIndex.setVisibility(View.VISIBLE);
		holder.stationName.setVisibility(View.VISIBLE);
		switch (station.type) {
		case 0:
			holder.busInfo.setText("出发时间:" + station.start_time);
			holder.stationIndex.setVisibility(View.INVISIBLE);
			holder.stationName.setVisibility(View.INVISIBLE);
			break;
		case 1:
			holder.busInfo.setVisibility(View.INVISIBLE);
			setRightInfo(station);
			break;
		case 2:
			holder.busInfo.setText("出发时间:" + station.start_time);
			setRightInfo(station);
			break;

		default:
			break;
		}
		return convertView;
	}

	private void setRightInfo(Station station) {
		// Concatenating with an empty string turns the int id into text; passing the bare int to
		// setText would make it look up a string resource with that id.
		holder.stationIndex.setText(station.station_id + "");
		holder.stationName.setText(station.station_name);
		// Only the value 1 shows the attention drawable; 0 and every other value show the
		// unattention one.
		if (station.atention == 1) {
			holder.atention.setImageResource(R.drawable.atention);
		} else {
			holder.atention.setImageResource(R.drawable.unatention);
		}
	}

	@Override
	public long getItemId(int position) {
		// Every row reports the same id, 0.
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return stations.get(position);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the ListView asks getView for no rows.
		return stations != null ? stations.size() : 0;
	}

	class Holder {
		protected TextView busInfo;
		protected TextView stationIndex;
		protected TextView stationName;
		protected ImageView atention;
	}
}
