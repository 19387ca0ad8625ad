/*
 * Binds a fixed four-group ExpandableList inside fragment_movie_info. It follows TodayMoviewInfo
 * step for step; only its group titles differ, each ending in 22.
 */
package com.bririvio.main.movie.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.bririvio.main.R;
import com.bririvio.main.movie.adapter.ExpandableList;

public class TomorrowMoviewInfo extends Fragment {

	/**
	 * Each title pairs by index with a row array in children, so adding a title needs a matching
	 * row array.
	 */
	public String[] groups = { "狂怒22", "妩媚想22", "忍者神龟22", "旗舰22" };;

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

		ExpandableList adapter = new ExpandableList(groups, children, getActivity());
		listView.setAdapter(adapter);

	}
}
