/*
 * Lists the station search history kept as one stored string under BUS_STATION_STRING, one row per
 * entry. getData splits that string at each plus sign. The piece before the first plus is never
 * shown, so getCount subtracts one and getView reads index position + 1.
 */
package com.bririvio.main.traffic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bririvio.main.R;
import com.bririvio.main.tools.TrafficSharepreferenceUtil;

public class StationAdatpter extends BaseAdapter {

	private Context context;
	private String[] stationsStrs;

	public StationAdatpter(Context context) {
		this.context = context;
		getData();
	}

	public void getData() {
		String data = TrafficSharepreferenceUtil.getData(context, "BUS_STATION_STRING");
		// The pattern [+] matches a literal plus; for example "x+Lake+Park" gives three pieces and
		// two rows.
		stationsStrs = data.split("[+]");
	}

	public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call, and convertView is not reused.
			View view = View.inflate(context, R.layout.item_input_station_history, null);
			TextView historyStation = (TextView) view.findViewById(R.id.textview_station);
			historyStation.setText(stationsStrs[position + 1]);
		return view;
	}

	@Override
	public int getCount() {
		return stationsStrs != null ? stationsStrs.length - 1 : 0;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}
}
