/*
 * Fills a ListView with twenty identical event entries built in onCreateView, reusing the
 * fragment_upcom_play layout with its back icon hidden. Tapping a row opens ActionDetailsActivity
 * with that entry as the actionBean extra.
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
import com.bririvio.main.movie.activity.ActionDetailsActivity;
import com.bririvio.main.movie.adapter.MoiveActionAdapter;
import com.bririvio.main.movie.bean.MoiveActionBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 电影首页的活动列表，数据与 MoiveActionActivity 相同；点击打开活动详情
 */
public class MoiveActionFragmnet extends Fragment implements AdapterView.OnItemClickListener {

	private List<MoiveActionBean> list;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, so the root view's layout_ attributes are not applied.
		View view = inflater.inflate(R.layout.fragment_upcom_play, null);
		view.findViewById(R.id.iv_action_back).setVisibility(View.GONE);
		ListView listView = (ListView) view.findViewById(R.id.consume_list);

		// 测试数据
		list = new ArrayList<MoiveActionBean>();
		for (int i = 0; i < 20; i++) {
			MoiveActionBean actionBean = new MoiveActionBean();
			actionBean.setUrl("");
			actionBean.setActionName("免费旅行，信用卡，免费旅行");
			actionBean.setActionContent("登陆信用卡网银，立即赢得4999元超值旅游大奖");
			actionBean.setPraiseCount("2455");
			actionBean.setSearchCount("6.8");
			list.add(actionBean);
		}
		listView.setAdapter(new MoiveActionAdapter(getActivity(), list));
		listView.setOnItemClickListener(this);
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getActivity(), ActionDetailsActivity.class);
		// The position indexes the list directly because the adapter gets this same list and no
		// header rows are added.
		intent.putExtra("actionBean", list.get(position));
		startActivity(intent);
	}
}
