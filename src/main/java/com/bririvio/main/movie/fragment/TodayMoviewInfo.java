/*
 * Builds a four-group expandable list from fixed arrays, binding it through ExpandableList.
 * onCreateView inflates fragment_movie_info, finds the ExpandableListView and hands it to
 * setAdapter.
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

public class TodayMoviewInfo extends Fragment {
	public String[] groups = { "狂怒", "妩媚想", "忍者神龟", "旗舰" };;

	/**
	 * The row arrays pair with groups by index, so each group needs one entry here; the number of
	 * rows may differ from group to group.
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

		ExpandableList adapter = new ExpandableList(groups, children, getActivity());
		listView.setAdapter(adapter);

	}
}
