/*
 * Shows three swipeable rows, each built from a sliding-menu item layout with its menu on the
 * right. Tapping a row's content opens one of three query result screens, chosen by fromType,
 * which the caller sets through setFromType. The water and power screens also receive that same
 * number as the "fromType" extra. Rows hold no data: getCount is fixed at three and getItem
 * returns null.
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
import com.bririvio.main.facilitatepeople.activity.CableTelevisionQueryResultActivity;
import com.bririvio.main.facilitatepeople.activity.FacilitatePowerQueryResultActivity;
import com.bririvio.main.facilitatepeople.activity.FacilitateWaterQueryResultActivity;
import com.slidingmenu.lib.SlidingMenu;

//有线电视缴费、查询缴费解绑账号
public class CableTVBindAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Defaults to 0, so taps open the water result screen unless setFromType is called.
	 */
	private int fromType;

	public CableTVBindAdapter(Context context) {
		mContext = context;
	}
	
	/**
	 * It can be called after rows are built, and the new value applies on the next tap.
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
					R.layout.item_cabletv_bind_list_slidingmenu, null);
			// The holder is tagged to the row, so recycled views skip inflation and the four
			// lookups.
			viewHolder.sm = (SlidingMenu) convertView.findViewById(R.id.slidingmenulayout);
			viewHolder.sm.setMode(SlidingMenu.RIGHT);
			viewHolder.textview_name = (TextView) viewHolder.sm.findViewById(R.id.textview_name);
			viewHolder.textview_relation = (TextView) viewHolder.sm.findViewById(R.id.textview_relation);
			viewHolder.textview_del = (TextView) viewHolder.sm.findViewById(R.id.textview_del);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Replaced on each bind. Position is not used, so for a given fromType every row goes to
		// the same screen.
		viewHolder.sm.getContent().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// fromType is read when the click happens, not when the row is bound. 0 opens the
				// water result, 1 opens the power result, 2 opens the cable TV result, and any other
				// value does nothing.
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
				case 2:
					// Unlike the other two cases, no extra is added here.
					mContext.startActivity(new Intent(mContext, CableTelevisionQueryResultActivity.class));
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
