/*
 * Lists three fixed swipeable rows from a sliding-menu item layout. Tapping any row's content
 * opens SocialInsuranceQueryResultActivity with no extras.
 */
package com.bririvio.main.facilitatepeople.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bririvio.main.R;
import com.bririvio.main.facilitatepeople.activity.SocialInsuranceQueryResultActivity;
import com.slidingmenu.lib.SlidingMenu;

//社保查询、医保查询、全部绑定都点击社保号
public class InsuranceBindAdapter extends BaseAdapter {
	private Context mContext;
	private int fromType;

	public InsuranceBindAdapter(Context context) {
		mContext = context;
	}
	
	public void setFromType(int fromType) {
		this.fromType = fromType;
	}

	@Override
	public int getCount() {
		// The count is a constant three, independent of any data.
		return 3;
	}

	@Override
	public Object getItem(int position) {
		// No item objects back the rows, so callers must expect null.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_insurance_bind_list_slidingmenu, null);
			// The row's text views are looked up inside the SlidingMenu, which is itself found in
			// the inflated layout.
			viewHolder.sm = (SlidingMenu) convertView.findViewById(R.id.slidingmenulayout);
			// RIGHT mode puts the menu on the row's right side.
			viewHolder.sm.setMode(SlidingMenu.RIGHT);
			viewHolder.textview_name = (TextView) viewHolder.sm.findViewById(R.id.textview_name);
			viewHolder.textview_relation = (TextView) viewHolder.sm.findViewById(R.id.textview_relation);
			viewHolder.textview_del = (TextView) viewHolder.sm.findViewById(R.id.textview_del);
			// The tag carries the holder, so a recycled row skips inflation and lookups.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Reassigned on every bind. Position is not used, so each row opens the same screen.
		viewHolder.sm.getContent().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent(mContext, SocialInsuranceQueryResultActivity.class);
				mContext.startActivity(in);
			}
		});
		
		return convertView;
	}
	
	class ViewHolder{
		public TextView textview_name;
		public TextView textview_relation;
		public SlidingMenu sm;
		public TextView textview_del;
	}
}
