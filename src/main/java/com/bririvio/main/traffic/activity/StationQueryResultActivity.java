/*
 * Shows a station query result read from the bundled asset line_query_result.json. getNetData
 * reads and parses the file on a worker thread. Only when the parsed result code is 1 does it hand
 * the data to showLineInfo on the UI thread. showLineInfo writes to the views and adapter set up
 * in the initView and initData overrides, so those must have run before the posted update arrives.
 */
package com.bririvio.main.traffic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bririvio.main.R;
import com.bririvio.main.facilitatepeople.activity.FacilitateBaseActivity;
import com.bririvio.main.tools.TrafficUtils;
import com.bririvio.main.traffic.adapter.LineQueryAdapter;
import com.bririvio.main.traffic.bean.BusLineQueryBean;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

public class StationQueryResultActivity extends FacilitateBaseActivity implements View.OnClickListener {

	private ListView resultList;
	private TextView instance;
	private TextView station;
	private LineQueryAdapter adapter;
	private List<BusLineQueryBean.Line> lines;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_station_query_result);
		getNetData();
		
	}
	
	/**
	 * Lines are joined without separators, since readLine drops the line breaks. An IOException is
	 * only printed, which leaves the screen unfilled.
	 */
	private void getNetData() {
		new Thread(){
			public void run() {
				try {
					InputStream is =getAssets().open("line_query_result.json") ;
					BufferedReader br= new BufferedReader(new InputStreamReader(is));
					String line; 
					StringBuffer sb = new StringBuffer();
					try {
						while((line = br.readLine())!= null){
							sb.append(line);
						}
					} finally {
						br.close();
					}
					System.out.println(sb.toString());
					// Any result code other than 1 is dropped silently, and nothing is shown.
					final BusLineQueryBean busLine = TrafficUtils.getBean(sb.toString(), BusLineQueryBean.class);
					if(busLine.result.code == 1){
						// View updates are posted back to the main thread because this code runs
						// on the worker thread.
						StationQueryResultActivity.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								showLineInfo(busLine.data);
								
							}
						});
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			};
		}.start();
		
		
		
	}
	
	/**
	 * Keeps the lines, fills the distance and station labels, then gives the same list to the
	 * adapter and refreshes it.
	 */
	protected void showLineInfo(BusLineQueryBean.Data data) {
		lines = data.lines;
		instance.setText(data.distance);
		station.setText(data.station);
		adapter.setData(data.lines);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.imageview_show_in_map:
			Intent intent = new Intent(this,ShowStepInMap.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void initView() {
		initTitle(getString(R.string.station_query), null);
		resultList = (ListView) findViewById(R.id.listview_result);
		instance = (TextView) findViewById(R.id.textview_instance);
		station = (TextView) findViewById(R.id.textview_station);
	}

	@Override
	protected void initData() {
		adapter = new LineQueryAdapter(this, lines);
		resultList.setAdapter(adapter);
	}

	@Override
	protected void setListener() {
		findViewById(R.id.imageview_show_in_map).setOnClickListener(this);	
	}
	
	
}
