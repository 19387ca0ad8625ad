/*
 * Shows a fixed four-group expandable list through ScheduleExpandableList. Its arrays and steps
 * match TodayMovieSchedule, so the two screens show identical content.
 */
package com.bririvio.main.movie.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.bririvio.main.R;
import com.bririvio.main.movie.adapter.ScheduleExpandableList;

public class TomorrowMovieSchedule extends Fragment {

	public String[] groups = { "狂怒", "妩媚想", "忍者神龟", "旗舰" };;

	/**
	 * The outer index matches groups, e.g. groups[2] owns the two rows of children[2]. Changing
	 * one array's outer length without the other breaks that pairing.
	 */
	public String[][] children = { { "isso", "isso", "isso", "isso" }, { "王晓丽", "王晓丽", "王晓丽", "王晓丽" },
			{ "赵一鸣", "陈子豪" }, { "孙立", "周文涛" } };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_movie_info, null);

		ExpandableListView expandableListView = (ExpandableListView) view.findViewById(R.id.expandable_listview);

		setAdapter(expandableListView);

		return view;

	}

	private void setAdapter(ExpandableListView listView) {

		ScheduleExpandableList adapter = new ScheduleExpandableList(groups, children, getActivity());
		listView.setAdapter(adapter);

	}
}
