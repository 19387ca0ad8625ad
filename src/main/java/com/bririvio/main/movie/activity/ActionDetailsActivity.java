/*
 * Shows a promotion's details: a countdown timer, a numbered list of rule lines, and back, share
 * and follow buttons. initView reads a MoiveActionBean from the launching intent into the public
 * static actionBean. FilmDetailsActivity reads that bean for its title and clears it when it is
 * destroyed. initView must run before initData and setListener, since they use the list view and
 * follow icon it looks up.
 */
package com.bririvio.main.movie.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bririvio.main.R;
import com.bririvio.main.TitleActivity;
import com.bririvio.main.movie.adapter.ActionIntroduceAdapter;
import com.bririvio.main.movie.bean.ActionIntroduceBean;
import com.bririvio.main.movie.bean.MoiveActionBean;
import com.bririvio.main.movie.view.PopWindow;
import com.bririvio.main.movie.view.TimerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动详情
 *
 */
public class ActionDetailsActivity extends TitleActivity implements View.OnClickListener{
	
	private ListView actionIntroduce;//介绍列表
	private ImageView attention;//关注
	/**
	 * Shared across activities; it stays set until FilmDetailsActivity's onDestroy resets it to
	 * null.
	 */
	public static MoiveActionBean actionBean = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_action_details);
	}
	@Override
	protected void initView() {
		attention = (ImageView) findViewById(R.id.iv_attention);
		// The launching intent must carry extras. A missing "actionBean" entry just leaves the
		// field null and the title unchanged.
		actionBean = (MoiveActionBean) getIntent().getExtras().get("actionBean");
		TextView tittle_content = (TextView) findViewById(R.id.tv_tittle_content);
		if(actionBean!=null){
			tittle_content.setText("买电影领优惠");
		}
		TimerView tv_timer = (TimerView) findViewById(R.id.action_countdown);
		// Starts the countdown view with these three values as soon as the view is set up.
		tv_timer.setTime(5, 1, 10);
		tv_timer.start();
		actionIntroduce = (ListView) findViewById(R.id.action_details);
	}
	
	@Override
	protected void initData() {
		List<ActionIntroduceBean> list = new ArrayList<ActionIntroduceBean>();
		// The adapter is built before the loop fills the list. The switch adds one entry per
		// index, giving five lines numbered 1 to 5.
		ActionIntroduceAdapter adapter = new ActionIntroduceAdapter(list, ActionDetailsActivity.this);
		for (int i = 0; i < 5; i++) {
			switch(i){
			case 0:
				ActionIntroduceBean bean = new ActionIntroduceBean();
				bean.setSerialNumber("1");
				bean.setIntroduceContent("活动时间:2月25日-2日28日");
				list.add(bean);
				break;
			case 1:
				bean = new ActionIntroduceBean();
				bean.setSerialNumber("2");
				bean.setIntroduceContent("活动期间凡是在昆山电影城成功购买任意在线选座电影票均可获取相应的优惠");
				list.add(bean);
				break;
			case 2:
				bean = new ActionIntroduceBean();
				bean.setSerialNumber("3");
				bean.setIntroduceContent("每个账号在活动期间只能领取一次");
				list.add(bean);
				break;
			case 3:
				bean = new ActionIntroduceBean();
				bean.setSerialNumber("4");
				bean.setIntroduceContent("配送方式一伤感成配送为准");
				list.add(bean);
				break;
			case 4:
				bean = new ActionIntroduceBean();
				bean.setSerialNumber("5");
				bean.setIntroduceContent("邮费自理");
				list.add(bean);
				break;
			}
		}
		actionIntroduce.setAdapter(adapter);
	}
	@Override
	protected void setListener() {
		findViewById(R.id.iv_action_back).setOnClickListener(this);
		findViewById(R.id.iv_share).setOnClickListener(this);
		attention.setOnClickListener(this);

	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.iv_action_back:
			finish();
			break;
		case R.id.iv_share:
			Toast.makeText(ActionDetailsActivity.this, "分享按钮", Toast.LENGTH_SHORT).show();
			break;
		case R.id.iv_attention:
			// A new popup is created on each tap and anchored to the follow icon.
			PopWindow popWindow = new PopWindow(this);
			popWindow.showPopupWindow(attention);
			break;
		}
	}
	
}
