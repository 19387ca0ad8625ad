/*
 * Base class for the service screens that adds a shared title bar on top of TitleActivity.
 * Subclasses call one of two initTitle overloads with their title plus either a right-hand label
 * or a right-hand icon. Each overload finds the bar's views, sets the title and makes the back
 * icon finish the screen.
 */
package com.bririvio.main.facilitatepeople.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririvio.main.R;
import com.bririvio.main.TitleActivity;

public abstract class FacilitateBaseActivity extends TitleActivity {
	
	/**
	 * Filled by initTitle. textview_next and imageview_next stay null unless a right-hand label or
	 * icon is given.
	 */
	public ImageView imageview_action_back, imageview_next;
	public TextView textview_next, textview_tittle_content;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * 初始化title
	 * @param tittle
	 * @param next
	 */
	public void initTitle(String tittle, String next) {		
		
		// These lookups need the content view that subclasses set in onCreate.
		imageview_action_back = (ImageView) findViewById(R.id.imageview_action_back);
		textview_tittle_content = (TextView) findViewById(R.id.textview_tittle_content);
		
		textview_tittle_content.setText(tittle);
		// A null label leaves textview_next unassigned, so subclasses must not use it on such
		// screens.
		if (next != null) {
			textview_next = (TextView) findViewById(R.id.textview_next);
			textview_next.setText(next);
		}
		
		imageview_action_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	public void initTitle(String tittle, int resId) {
		
		imageview_action_back = (ImageView) findViewById(R.id.imageview_action_back);
		textview_tittle_content = (TextView) findViewById(R.id.textview_tittle_content);
		
		textview_tittle_content.setText(tittle);
		// Zero is never a valid resource id, so 0 here means no icon, and imageview_next is left
		// unassigned.
		if (resId != 0) {
			imageview_next = (ImageView) findViewById(R.id.imageview_next);
			imageview_next.setImageResource(resId);
		}
		
		imageview_action_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
