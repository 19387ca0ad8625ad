/*
 * Three fixed swipeable rows come from a sliding-menu layout. Tapping a row's content opens a
 * result screen picked by fromType: 0 opens the water result and 1 the power result, each with
 * that same number as the "fromType" extra. Other values do nothing. No data object backs the
 * rows, so getItem returns null.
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
import com.bririvio.main.facilitatepeople.activity.FacilitatePowerQueryResultActivity;
import com.bririvio.main.facilitatepeople.activity.FacilitateWaterQueryResultActivity;
import com.slidingmenu.lib.SlidingMenu;

//自来水缴费、电费缴费、水电查询缴费都可以解绑
public class FacilitateBindAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Starts at 0, so a caller that never calls setFromType gets the water result screen.
	 */
	private int fromType;

	public FacilitateBindAdapter(Context context) {
		mContext = context;
	}
	
	/**
	 * The value is read when a row is tapped, so changing it also affects rows already shown.
	 */
	public void setFromType(int fromType) {
		this.fromType = fromType;
	}

	@Override
	public int getCount() {
		return 3;
	}

	@Override
	public Object getItem(int position) {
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
					R.layout.item_facilitate_bind_list_slidingmenu, null);
			viewHolder.sm = (SlidingMenu) convertView.findViewById(R.id.slidingmenulayout);
			// RIGHT mode places the row's menu on its right edge.
			viewHolder.sm.setMode(SlidingMenu.RIGHT);
			viewHolder.textview_name = (TextView) viewHolder.sm.findViewById(R.id.textview_name);
			viewHolder.textview_relation = (TextView) viewHolder.sm.findViewById(R.id.textview_relation);
			viewHolder.textview_del = (TextView) viewHolder.sm.findViewById(R.id.textview_del);
			// Tagging the holder lets a recycled row reuse its views without another inflate.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Set on every bind, recycled rows included. Position is not used, so all rows behave
		// alike.
		viewHolder.sm.getContent().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (fromType) {
				case 0:
					Intent in = new Intent(mContext, FacilitateWaterQueryResultActivity.class);
					in.putExtra("fromType", 0);
					mContext.startActivity(in);
					break;
				case 1:
					Intent in1 = new Intent(mContext, FacilitatePowerQueryResultActivity.class);
					in1.putExtra("fromType", 1);
					mContext.startActivity(in1);
					break;

				default:
					break;
				}
				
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
