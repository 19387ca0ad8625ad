/*
 * Shows one theatre's showtimes for today or tomorrow, using the same layout as the movie details
 * screen. The title is the address from a MovieTheatreBean passed in the intent extras; the date
 * tabs put TodayMovieSchedule or TomorrowMovieSchedule in the middle container. initView keeps the
 * FragmentManager that replaceFragment needs and commits the today schedule first, and every tab
 * tap replaces the fragment and restyles both tabs together.
 */
package com.bririvio.main.movie.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.iss.app.IssActivity;
import com.bririvio.main.R;
import com.bririvio.main.movie.bean.MovieTheatreBean;
import com.bririvio.main.movie.fragment.TodayMovieSchedule;
import com.bririvio.main.movie.fragment.TomorrowMovieSchedule;

public class MovieScheduleActivity extends IssActivity implements View.OnClickListener{

	private TextView today;
	private TextView tomorrow;
	private FragmentManager fm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_movie_details);
		initView();
		
	}
	
	@Override
	protected void initView() {
		today = (TextView) findViewById(R.id.tv_today);
		tomorrow = (TextView) findViewById(R.id.tv_tomorrow);
		TextView tittle_content = (TextView) findViewById(R.id.tv_tittle_content);
		Bundle bundle = getIntent().getExtras();
		// With no extras the title is left alone; with extras, "theatreBean" must be present
		// because getAddress is called without a check.
		if(bundle != null){
			MovieTheatreBean theatreBean = (MovieTheatreBean) bundle.get("theatreBean");
			tittle_content.setText(theatreBean.getAddress());
		}
		fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.replace(R.id.middle_content, new TodayMovieSchedule());
		transaction.commit();
	}

	@Override
	protected void initData() {
		// Both dates are fixed strings, so they do not follow the real calendar.
		today.setText("1月30日 星期五");
		tomorrow.setText("1月31日 星期六");
	}

	@Override
	protected void setListener() {
		findViewById(R.id.iv_action_back).setOnClickListener(this);
		today.setOnClickListener(this);
		tomorrow.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_today:
			replaceFragment(0);
			break;
		case R.id.tv_tomorrow:
			replaceFragment(1);
			break;
		case R.id.iv_action_back:
			finish();
			break;
		}
	}
	
	/**
	 * 替换布局
	 */
	private void replaceFragment(int flag) {
		// The transaction is committed whatever the flag is; an unknown flag commits it empty and
		// leaves both tabs styled as before.
		FragmentTransaction begin = fm.beginTransaction();
		switch (flag) {
		case 0:
			begin.replace(R.id.middle_content, new TodayMovieSchedule());
			// Today becomes the pressed tab with white text, and tomorrow reverts to the plain
			// background with blue text; case 1 does the opposite.
			setNavigationSwitch(R.drawable.today_press, R.color.color_white, R.drawable.tomorrow, R.color.color_blue);
			
			break;
		case 1:
			begin.replace(R.id.middle_content, new TomorrowMovieSchedule());
			setNavigationSwitch(R.drawable.today, R.color.color_blue, R.drawable.tomorrow_press, R.color.color_white);
			break;
			
		default:
			break;
		}
		begin.commit();
	}
	/**
	 * 设置日期切换样式
	 * @param todayPic
	 * @param colorId
	 * @param tomorrowPic
	 * @param tomorrowColorId
	 */
	private void setNavigationSwitch(int todayPic,int colorId,int tomorrowPic,int tomorrowColorId){
		// Background and text color are set together on each tab so the pair never shows two
		// selected tabs.
		today.setBackgroundDrawable(getResources().getDrawable(todayPic));
		today.setTextColor(getResources().getColor(colorId));
		tomorrow.setBackgroundDrawable(getResources().getDrawable(tomorrowPic));
		tomorrow.setTextColor(getResources().getColor(tomorrowColorId));
	}

}
