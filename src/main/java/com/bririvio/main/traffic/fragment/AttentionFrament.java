/*
 * Shows the followed bus stations in a ListViewCompat. onCreateView first calls getData, which
 * reads the bus_atention.json asset into one string and parses it with Gson into a
 * BusAtentionBean. Only after that does it build an AttentionAdapter over the resulting station
 * list. The adapter gets the list reference when it is constructed, so getData has to run first.
 */
package com.bririvio.main.traffic.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.bririvio.main.R;
import com.bririvio.main.traffic.adapter.AttentionAdapter;
import com.bririvio.main.traffic.bean.BusAtentionBean;
import com.bririvio.main.traffic.view.ListViewCompat;
import com.bririvio.main.traffic.view.SlideView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

public class AttentionFrament extends Fragment {

	private ListViewCompat listview_attention;
	private SlideView lastSlideViewOn;
	private AttentionAdapter adapter;
	/**
	 * Stays null when reading fails or result.code is not 1, and in that case the adapter is
	 * handed null.
	 */
	private List<BusAtentionBean.Station> data;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_bus_attention, null);
		listview_attention = (ListViewCompat) view.findViewById(R.id.listview_attention);
		getData();
		adapter = new AttentionAdapter(data);
		listview_attention.setAdapter(adapter);
		return view;
	}

	private void getData() {
		InputStream atentionStr = null;
		try {
			atentionStr = getActivity().getAssets().open("bus_atention.json");
			BufferedReader reader = new BufferedReader(new InputStreamReader(atentionStr));
			StringBuffer sb = new StringBuffer();
			String line;
			// Lines are appended without separators, since the JSON does not need its line breaks.
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
			Gson gson = new Gson();
			BusAtentionBean atention = gson.fromJson(sb.toString(), BusAtentionBean.class);
			// Only code 1 stores the stations; any other code leaves data as it was.
			if (atention.result.code == 1) {
				data = atention.data.stations;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The stream is closed both when parsing succeeds and when an IOException has been
			// caught.
			if (atentionStr != null) {
				try {
					atentionStr.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
