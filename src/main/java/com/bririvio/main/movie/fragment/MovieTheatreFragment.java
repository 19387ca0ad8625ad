/*
 * Fills a ListView with three cinema entries built in code, reusing fragment_upcom_play with its
 * back icon hidden. Tapping a row opens MovieDetailsActivity with that entry as the theatreBean
 * extra.
 */
package com.bririvio.main.movie.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bririvio.main.R;
import com.bririvio.main.movie.activity.MovieDetailsActivity;
import com.bririvio.main.movie.adapter.MovieTheatreAdapter;
import com.bririvio.main.movie.bean.MovieTheatreBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 电影首页的影院列表；点击影院打开影院详情。旧版没有影院数据的来源，同热映页一样在本地生成三项
 */
public class MovieTheatreFragment extends Fragment implements AdapterView.OnItemClickListener {

	private List<MovieTheatreBean> list = new ArrayList<MovieTheatreBean>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_upcom_play, null);
		view.findViewById(R.id.iv_action_back).setVisibility(View.GONE);
		ListView listView = (ListView) view.findViewById(R.id.consume_list);
		// The list field outlives the view, so without clearing, each recreated view would show 6,
		// then 9 entries.
		list.clear();
		for (int i = 0; i < 3; i++) {
			MovieTheatreBean theatre = new MovieTheatreBean();
			// Only the address is set, to text0, text1 and text2; the other fields stay null.
			theatre.setAddress("text" + i);
			list.add(theatre);
		}
		listView.setAdapter(new MovieTheatreAdapter(getActivity(), list));
		listView.setOnItemClickListener(this);
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getActivity(), MovieDetailsActivity.class);
		// This works because MovieTheatreBean is Serializable.
		intent.putExtra("theatreBean", list.get(position));
		startActivity(intent);
	}
}
