/*
 * Shows the station search screen: a history list backed by StationAdatpter with an empty-record
 * footer, plus a query button and an input field. Tapping the button or the field opens
 * ChooceStationAcitivity rather than running a query here. Tapping the footer only asks the
 * adapter to redraw.
 */
package com.bririvio.main.traffic.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bririvio.main.R;
import com.bririvio.main.tools.TrafficUtils;
import com.bririvio.main.traffic.activity.ChooceStationAcitivity;
import com.bririvio.main.traffic.adapter.StationAdatpter;

public class StationFrament extends Fragment implements View.OnClickListener {

	private ListView listView;
	private Button button_station_query;
	private EditText edittext_query_station;
	StationAdatpter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_bus_station, null);
		listView = (ListView) view.findViewById(R.id.listview_query_record);
		button_station_query = (Button) view.findViewById(R.id.button_station_query);
		edittext_query_station = (EditText) view.findViewById(R.id.edittext_query_station);
		button_station_query.setOnClickListener(this);
		// The field acts like a button: a tap goes to onClick, which opens the station chooser.
		edittext_query_station.setOnClickListener(this);
		adapter = new StationAdatpter(getActivity());
		View emptyRecord = View.inflate(getActivity(), R.layout.layout_empty_record, null);
		LinearLayout cleanButtom = (LinearLayout) emptyRecord.findViewById(R.id.ll_empty_record);
		// The click listener is set on the footer's inner ll_empty_record layout, not on the
		// footer view itself.
		cleanButtom.setOnClickListener(this);
		listView.setAdapter(adapter);
		listView.addFooterView(emptyRecord);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_station_query:
		case R.id.edittext_query_station:
			TrafficUtils.OpenActivity(getActivity(), ChooceStationAcitivity.class);
			break;
		case R.id.ll_empty_record:
			// Redraws from the array the adapter already holds. The stored string is read again
			// only by StationAdatpter.getData, and this call does not run it.
			adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}
}
