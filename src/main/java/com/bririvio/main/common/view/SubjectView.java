/*
 * Linear layout that inflates item_subject into itself; setData shows only the item's image
 * resource.
 */
package com.bririvio.main.common.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bririvio.main.R;
import com.bririvio.main.common.bean.SubjectItem;

public class SubjectView extends LinearLayout{
	private ImageView imageView;
	private TextView textView;
	
	public SubjectView(Context context) {
		super(context);
		
		// Passing this as the root attaches the layout to this view, so the returned view is this
		// layout itself.
		View contentView =inflate(context, R.layout.item_subject, this);
		imageView = (ImageView) contentView.findViewById(R.id.imageview_food);
	}
	
	public void setData(SubjectItem item){
		imageView.setImageResource(item.resId);
	}
	

}
