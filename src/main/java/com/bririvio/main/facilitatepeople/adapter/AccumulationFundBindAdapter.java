/*
 * Lists three swipeable rows, each inflated from a sliding-menu item layout. Tapping a row's
 * content opens AccumulationFundQueryResultActivity with the extra "fromType" set to 4. Each row
 * keeps its looked-up text views and SlidingMenu in a ViewHolder stored as the view's tag.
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
import com.bririvio.main.facilitatepeople.activity.AccumulationFundQueryResultActivity;
import com.slidingmenu.lib.SlidingMenu;

//公积金缴费和公积金明细绑定账号
public class AccumulationFundBindAdapter extends BaseAdapter {
	private Context mContext;
	private int fromType;

	public AccumulationFundBindAdapter(Context context) {
		mContext = context;
	}
	
	public void setFromType(int fromType) {
		this.fromType = fromType;
	}

	@Override
	public int getCount() {
		// The row count is fixed at three and does not depend on any data.
		return 3;
	}

	@Override
	public Object getItem(int position) {
		// No item object backs a row, so callers of getItem must handle null.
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
					R.layout.item_accumulation_fund_bind_list_slidingmenu, null);
			// RIGHT mode puts the sliding menu on the right edge of the row.
			viewHolder.sm = (SlidingMenu) convertView.findViewById(R.id.slidingmenulayout);
			viewHolder.sm.setMode(SlidingMenu.RIGHT);
			viewHolder.textview_name = (TextView) viewHolder.sm.findViewById(R.id.textview_name);
			viewHolder.textview_relation = (TextView) viewHolder.sm.findViewById(R.id.textview_relation);
			viewHolder.textview_del = (TextView) viewHolder.sm.findViewById(R.id.textview_del);
			// The holder is stored as the tag, so a recycled row skips inflation and the four
			// lookups.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// The listener is set again on every bind, recycled rows included. It does not use
		// position, so every row opens the same screen with the same extra.
		viewHolder.sm.getContent().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent(mContext, AccumulationFundQueryResultActivity.class);
				in.putExtra("fromType", 4);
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
