/*
 * Shows the details of one bus line. A background thread reads the line_detail.json asset and
 * parses it with Gson into LineDetailBean. When the result code is 1, the UI thread hides the
 * progress bar, fills the header fields through showInfo, and hands the station list to a
 * LineResultAdapter. Tapping a station opens AddAttentionActivity for it, and the refresh image
 * repeats the load.
 */
package com.bririvio.main.traffic.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.bririvio.main.R;
import com.bririvio.main.traffic.adapter.LineResultAdapter;
import com.bririvio.main.traffic.bean.LineDetailBean;
import com.bririvio.main.traffic.bean.LineDetailBean.Data;
import com.bririvio.main.traffic.bean.LineDetailBean.Station;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

/**
 * 线路查询--线路详细
 * 
 */
public class LineQueryResultActivity extends Activity implements OnClickListener {

	private TextView lineNumber;// 线路编号
	private Context context;
	private TextView nextTime;// 距离下一班时间
	private ListView busInfo;// 车次
	private TextView startStation;
	private TextView stopStation;
	private TextView firstStation;
	private TextView lastStation;
	private TextView firstTime;
	private TextView lastTime;
	private ProgressBar loading;
	private LinearLayout content;
	private BaseAdapter adapter;
	private String numberString;
	private TextView price;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		numberString = this.getIntent().getStringExtra("BUS_NUMBER");
		setContentView(R.layout.activity_query_line_result);
		context = this;
		// init must come first because the UI callback from fillData and the listener from
		// addListener use the views it finds.
		init();
		fillData();
		addListener();
	}

	private void addListener() {
		busInfo.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				// adapter is set only by showStations after a successful load, so the list has no
				// rows to tap before then. The cast relies on LineResultAdapter returning Station
				// objects from getItem.
				Station data = (Station) adapter.getItem(position);
				// Passes two fixed place names together with the name of the tapped station.
				AddAttentionActivity.launch(LineQueryResultActivity.this,
						"浦东软件园", "昆山火车站北广场", data.station_name);
			}
		});
	}

	/**
	 * 获取查询的公交车数据
	 */
	private void fillData() {
		new Thread() {
			@Override
			public void run() {
				try {
					InputStream inputStream = context.getAssets().open(
							"line_detail.json");

					BufferedReader bufferedReader = new BufferedReader(
							new InputStreamReader(inputStream));
					StringBuffer result = new StringBuffer();
					String line = "";
					try {
						while ((line = bufferedReader.readLine()) != null) {
							result.append(line);
						}
					} finally {
						// The inner finally closes the reader even when readLine throws. The
						// IOException still reaches the outer catch.
						bufferedReader.close();
					}
					Gson gson = new Gson();
					final LineDetailBean lineDetail = gson.fromJson(result
							.toString(), LineDetailBean.class);
					// Only result code 1 shows data. Otherwise the progress bar stays visible and
					// the content layout keeps its layout visibility.
					if (lineDetail.result.code == 1) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Runs on the main thread because it changes views. Hiding the
								// progress bar and showing content happen together.
								loading.setVisibility(View.GONE);
								showInfo(lineDetail.data);
								showStations(lineDetail.data.stations);
							}
						});

					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}.start();

	}

	/**
	 * 显示公交车相关信息
	 * 
	 * @param data
	 */
	private void showInfo(Data data) {
		content.setVisibility(View.VISIBLE);
		lineNumber.setText(data.line_name);
		startStation.setText(data.from_name);
		stopStation.setText(data.to_name);
		firstStation.setText(data.from_name);
		lastStation.setText(data.to_name);
		firstTime.setText(data.from_time);
		lastTime.setText(data.to_time);
		nextTime.setText(data.next_time);
		// Appends ".00" as plain text, so a total_price of 3 is shown as "3.00".
		price.setText(data.total_price + ".00");
	}

	/**
	 * 显示车次
	 * 
	 * @param station
	 */
	private void showStations(List<Station> station) {
		// Each successful load builds a new adapter and replaces the old one, so a refresh
		// replaces the rows rather than adding to them.
		adapter = new LineResultAdapter(context, station);
		busInfo.setAdapter(adapter);
	}

	private void init() {
		findViewById(R.id.imageview_back).setOnClickListener(this);
		findViewById(R.id.imageview_refresh).setOnClickListener(this);
		content = (LinearLayout) findViewById(R.id.linearlayout_content);
		lineNumber = (TextView) findViewById(R.id.textview_line_number);
		startStation = (TextView) findViewById(R.id.textview_start_station);
		stopStation = (TextView) findViewById(R.id.textview_stop_station);
		firstStation = (TextView) findViewById(R.id.textview_first_station);
		lastStation = (TextView) findViewById(R.id.textview_last_station);
		firstTime = (TextView) findViewById(R.id.textview_first_time);
		lastTime = (TextView) findViewById(R.id.textview_last_time);
		busInfo = (ListView) findViewById(R.id.listview_bus_info);
		nextTime = (TextView) findViewById(R.id.textview_next_time);
		loading = (ProgressBar) findViewById(R.id.progressbar_loading);
		price = (TextView) findViewById(R.id.textview_total_price);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.imageview_back:
			finish();
			break;
		case R.id.imageview_refresh:
			// Starts another background load. When it succeeds, its result replaces the header
			// fields and the station list.
			fillData();
			break;
		default:
			break;
		}

	}
}
