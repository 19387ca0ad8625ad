/*
 * Shows three items in a MyGallery and marks the selected one. onCreateView inflates the layout
 * and passes the gallery to initAdapterData. That method builds one MovieTheatreBean per URL,
 * wraps them in ImageRotateAdapter and registers this fragment as the selection listener. On each
 * selection, the chosen view shows its play button and hot marker while the views beside it hide
 * theirs.
 */
package com.bririvio.main.movie.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.bririvio.main.R;
import com.bririvio.main.movie.adapter.ImageRotateAdapter;
import com.bririvio.main.movie.bean.MovieTheatreBean;
import com.bririvio.main.movie.view.MyGallery;

import java.util.ArrayList;
import java.util.List;

public class HotPlayFragment extends Fragment implements AdapterView.OnItemSelectedListener {

	/**
	 * initAdapterData's loop reads indexes 0 to 2, so this array must keep at least three entries.
	 */
	private String[] urls = { "http://d.hiphotos.baidu.com/zhidao/pic/item/962bd40735fae6cd0009f9410eb30f2442a70f54.jpg",
			"http://d.hiphotos.baidu.com/zhidao/pic/item/962bd40735fae6cd0009f9410eb30f2442a70f54.jpg",
			"http://d.hiphotos.baidu.com/zhidao/pic/item/962bd40735fae6cd0009f9410eb30f2442a70f54.jpg" };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_hot_play, null);
		MyGallery gallery = (MyGallery) view.findViewById(R.id.mygallery);

		initAdapterData(gallery);

		return view;
	}

	private void initAdapterData(MyGallery fancyCoverFlow) {
		
		List<MovieTheatreBean> filmList = new ArrayList<MovieTheatreBean>();
		
		for (int i = 0; i < 3; i++) {
			MovieTheatreBean film = new MovieTheatreBean();
			film.setFileDetailUrl(urls[i]);
			film.setAddress("text"+i);
			filmList.add(film);
		}
		
		ImageRotateAdapter adapter = new ImageRotateAdapter(getActivity(), filmList);

		fancyCoverFlow.setSpacing(-160);
		fancyCoverFlow.setAdapter(adapter);
		fancyCoverFlow.setOnItemSelectedListener(this);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pointion, long id) {
		// 选中时显示当前项的播放按钮和热门标识，并隐藏旁边两项的
		view.findViewById(R.id.tv_playbutton).setVisibility(View.VISIBLE);
		view.findViewById(R.id.iv_hot).setVisibility(View.VISIBLE);

		// getChildAt counts only the views currently laid out, while pointion is an adapter
		// position; the two line up only while the first visible position is 0. An index outside
		// the laid-out children gives null, e.g. pointion 0 asks for child -1, which is why both
		// null checks are needed.
		View afterView = parent.getChildAt(pointion + 1);
		if (afterView != null) {
			afterView.findViewById(R.id.tv_playbutton).setVisibility(View.GONE);
			afterView.findViewById(R.id.iv_hot).setVisibility(View.GONE);
		}
		View frontView = parent.getChildAt(pointion - 1);
		if (frontView != null) {
			frontView.findViewById(R.id.tv_playbutton).setVisibility(View.GONE);
			frontView.findViewById(R.id.iv_hot).setVisibility(View.GONE);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}
}
