/*
 * Shows a query field that opens the line chooser when tapped, above a list of past line queries
 * whose adapter is rebuilt on every resume.
 */
package com.bririvio.main.traffic.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bririvio.main.R;
import com.bririvio.main.tools.TrafficUtils;
import com.bririvio.main.traffic.activity.ChooceLineAcitivity;
import com.bririvio.main.traffic.adapter.LineAdapter;

/**
 * 线路查询页：点输入框选择线路，下方是查询过的线路
 */
public class LineFrament extends Fragment implements View.OnClickListener {

	private ListView lineHistory;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflating with a null parent drops the root's layout parameters; the fragment manager
		// attaches the returned view itself.
		View view = inflater.inflate(R.layout.item_bus_line_query, null);
		view.findViewById(R.id.edittext_query_line).setOnClickListener(this);
		lineHistory = (ListView) view.findViewById(R.id.listview_line_query_history);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// 每次回到本页重新读取查询记录
		lineHistory.setAdapter(new LineAdapter(getActivity()));
	}

	@Override
	public void onClick(View v) {
		// Only clicks on the query field are acted on; any other view sharing this listener is
		// ignored.
		if (v.getId() == R.id.edittext_query_line) {
			TrafficUtils.OpenActivity(getActivity(), ChooceLineAcitivity.class);
		}
	}
}
