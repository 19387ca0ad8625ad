/*
 * Fills a ListView with twenty identical test beans through UpcomPlayAdapter, and opens
 * FilmDetailsActivity through PixelSwitchUtil.setIntent when any row is tapped. onCreateView
 * inflates the layout and calls initView, which builds the list, sets the adapter and registers
 * this fragment as the click listener.
 */
package com.bririvio.main.movie.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bririvio.main.R;
import com.bririvio.main.movie.activity.FilmDetailsActivity;
import com.bririvio.main.movie.adapter.UpcomPlayAdapter;
import com.bririvio.main.movie.bean.UpcomPlayBean;
import com.bririvio.main.tools.PixelSwitchUtil;

import java.util.ArrayList;
import java.util.List;

public class UpcomPlayFragment extends Fragment implements AdapterView.OnItemClickListener {

	/**
	 * Set in initView, so it stays null until onCreateView has run.
	 */
	private ListView listView_upcomplay;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_upcom_play, null);

		initView(view);

		return view;
	}

	private void initView(View view) {

		listView_upcomplay = (ListView) view.findViewById(R.id.consume_list);
		List<UpcomPlayBean> list = new ArrayList<UpcomPlayBean>();

		// 测试数据
		for (int i = 0; i < 20; i++) {
			UpcomPlayBean playBean = new UpcomPlayBean();
			playBean.setUrl("http://img31.mtime.cn/mg/2014/09/01/093630.14934540_270X405X4.jpg");
			playBean.setMovieName("暴走神探");
			playBean.setMovieype("爱情/动作/剧情");
			playBean.setProtagonist("林晓月主演");
			playBean.setDirect("我来导演");
			playBean.setAttention("7.4");
			playBean.setTime("2015-1-26");
			list.add(playBean);
		}

		UpcomPlayAdapter adapter = new UpcomPlayAdapter(getActivity(), list);
		listView_upcomplay.setAdapter(adapter);
		// Registered after setAdapter, so taps are reported against rows that already exist.
		listView_upcomplay.setOnItemClickListener(this);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position and id are not read, so every row opens the same screen; the null and false
		// arguments are passed on unchanged.
		PixelSwitchUtil.setIntent(getActivity(), FilmDetailsActivity.class, null, false);
	}

}
