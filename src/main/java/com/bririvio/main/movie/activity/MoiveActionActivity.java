/*
 * Lists movie promotions: initView fills a list with twenty identical placeholder beans, shows it
 * through MoiveActionAdapter, and a tapped row's bean is sent to ActionDetailsActivity. The back
 * icon opens MainFragmentActivity through PixelSwitchUtil instead of calling finish().
 */
package com.bririvio.main.movie.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.iss.app.IssActivity;
import com.bririvio.main.R;
import com.bririvio.main.movie.adapter.MoiveActionAdapter;
import com.bririvio.main.movie.bean.MoiveActionBean;
import com.bririvio.main.tools.PixelSwitchUtil;

import java.util.ArrayList;
import java.util.List;

public class MoiveActionActivity extends IssActivity implements AdapterView.OnItemClickListener,View.OnClickListener {

	private ListView listView;
	private List<MoiveActionBean> list;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_upcom_play);
	}

	@Override
	protected void initView() {
		listView = (ListView) findViewById(R.id.consume_list);
		listView.setOnItemClickListener(this);
		list = new ArrayList<MoiveActionBean>();
		// onItemClick reads this same list, so adapter position i is list element i.
		for(int i=0;i<20;i++){
			MoiveActionBean actionBean = new MoiveActionBean();
			actionBean.setUrl("");
			actionBean.setActionName("免费旅行，信用卡，免费旅行");
			actionBean.setActionContent("登陆信用卡网银，立即赢得4999元超值旅游大奖");
			actionBean.setPraiseCount("2455");
			actionBean.setSearchCount("6.8");
			list.add(actionBean);
		}
		MoiveActionAdapter adapter = new MoiveActionAdapter(this, list);
		listView.setAdapter(adapter);
	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected void setListener() {
		findViewById(R.id.iv_action_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_action_back:
			//返回电影首页
			PixelSwitchUtil.setIntent(this, MainFragmentActivity.class, null, true);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		MoiveActionBean actionBean = list.get(position);
		Intent intent = new Intent(this,ActionDetailsActivity.class);
		// ActionDetailsActivity has to read the bean under this same "actionBean" key.
		intent.putExtra("actionBean", actionBean);
		startActivity(intent);
	}

}
