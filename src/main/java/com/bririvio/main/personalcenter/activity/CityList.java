/*
 * Shows the city names from a string array resource in a plain list. Tapping one returns that name
 * under the extra cityModel with result code RESULT_CITY and closes the screen. The back button
 * only finishes, so the caller then gets the default canceled result.
 */
package com.bririvio.main.personalcenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bririvio.main.R;
import com.bririvio.main.TitleActivity;

/**
 * 选择城市：选中的城市以结果码 20、参数 cityModel 返回
 */
public class CityList extends TitleActivity implements AdapterView.OnItemClickListener {

	public static final int RESULT_CITY = 20;
	private String[] cities;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city_list);
	}

	@Override
	protected void initView() {
		// Kept in a field because onItemClick looks up the tapped name by list position, which
		// matches the order of this array in the adapter.
		cities = getResources().getStringArray(R.array.gb_city_list);
		ListView listView = (ListView) findViewById(R.id.gb_city_list);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, cities));
		listView.setOnItemClickListener(this);
	}

	@Override
	protected void setListener() {
		findViewById(R.id.gb_city_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent data = new Intent();
		data.putExtra("cityModel", cities[position]);
		setResult(RESULT_CITY, data);
		finish();
	}
}
