/*
 * Shows one day's forecast as a row inflated from item_weather, with day of week, an icon,
 * condition text and a low/high temperature range, all filled in by setData.
 */
package com.bririvio.main.common.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bririvio.main.R;
import com.bririvio.main.common.bean.Weather;

/**
 * 某一天的天气趋势View
 */
public class WeatherTrendView extends LinearLayout {

	
	private TextView textview_day;
	private ImageView imageview_weather;
	private TextView textview_weather;
	private TextView textview_temp;
	public WeatherTrendView(Context context) {
		super(context);
		// Inflating with this as the root attaches the row's views directly to this LinearLayout.
		View view = LayoutInflater.from(context).inflate(R.layout.item_weather, this);
		textview_day = (TextView) view.findViewById(R.id.textview_day);
		imageview_weather = (ImageView) view.findViewById(R.id.imageview_weather);
		textview_weather = (TextView) view.findViewById(R.id.textview_weather);
		textview_temp = (TextView) view.findViewById(R.id.textview_temp);
	}
	public void setData(Weather weather){
		textview_day.setText(weather.dayWeek);
		// Every day gets the same sunshine icon; only the text reflects dayWeather.
		imageview_weather.setImageResource(R.drawable.sunshine);
		textview_weather.setText(weather.dayWeather);
		// For example, lowTemp 12 and highTemp 20 display as 12°/20°.
		textview_temp.setText(weather.lowTemp+"°"+"/"+weather.highTemp+"°");
	}
}
