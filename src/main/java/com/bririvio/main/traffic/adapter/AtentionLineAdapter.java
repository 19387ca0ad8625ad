/*
 * Binds followed driving routes to swipeable rows. Each row shows the start and end address, opens
 * a map screen for the route when tapped, and removes the route from the list when its delete
 * button is pressed. Each row's SlidingLayout reports open, close and swipe events, and the
 * adapter mirrors these into the slidingViews list held by the hosting AtentionLineActivity, so
 * opening one row closes the others. The context passed in must be that activity, because the
 * listener casts it.
 */
package com.bririvio.main.traffic.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bririvio.main.R;
import com.bririvio.main.traffic.activity.AtentionLineActivity;
import com.bririvio.main.traffic.activity.ShowLineInMapActivity;
import com.bririvio.main.traffic.bean.DriveLineAtentionBean;
import com.bririvio.main.traffic.view.SlidingLayout;

import java.util.List;

/**
 *
 * @说明: 关注路线适配器
 *
 */
public class AtentionLineAdapter extends BaseAdapter {
	/**
	 * Reassigned on every getView call, so it only points at the holder of the row most recently
	 * bound.
	 */
	Holder holder = new Holder();
	List<DriveLineAtentionBean.Line> atentionList;
	private Context context;
	public AtentionLineAdapter(Context context,List<DriveLineAtentionBean.Line> atentionList) {
		this.atentionList = atentionList;
		this.context = context;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be built before any data arrives.
		return atentionList != null ? atentionList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// position must be within atentionList; reusing convertView does not change which item is
		// bound.
		final DriveLineAtentionBean.Line line = atentionList.get(position);
		if (convertView == null) {
			// 每一行需要自己的 Holder，否则所有行共用同一组控件引用
			holder = new Holder();
			convertView = View.inflate(context, R.layout.item_line_atention, null);
			holder.slidingLayout = (SlidingLayout) convertView.findViewById(R.id.sl);
			holder.layout = (LinearLayout) convertView.findViewById(R.id.linearlayout_content);
			holder.startAddress = (TextView) convertView.findViewById(R.id.textview_start_address);
			holder.endAddress = (TextView) convertView.findViewById(R.id.textview_end_address);
			holder.showDetail = (ImageView) convertView.findViewById(R.id.imageview_show_detail);
			holder.delete = (Button) convertView.findViewById(R.id.button_delete);
			convertView.setTag(holder);
		}else {
			holder =(Holder) convertView.getTag();
		}
		// Each bind sets a new listener that replaces any earlier one, so a recycled row reports
		// through the listener made for its current bind.
		holder.slidingLayout.setSliChangedListener( new SlidingLayout.OnChangedListener(){
			// The cast runs when the listener is created, so a context that is not an
			// AtentionLineActivity fails on the first bind.
			AtentionLineActivity atentionContext = (AtentionLineActivity) context;
			@Override
			public void onOpen(SlidingLayout openSwipeView) {
				// Every other tracked row is closed before this one is recorded, so opening a row
				// collapses any row that was open.
				for (int i = 0; i < atentionContext.slidingViews.size(); i++) {
					if (atentionContext.slidingViews.get(i)!=openSwipeView) {
						atentionContext.slidingViews.get(i).close();
					}
				}
				if(!atentionContext.slidingViews.contains(openSwipeView))
				{
					atentionContext.slidingViews.add(openSwipeView);
				}
			}
			
			@Override
			public void onClose(SlidingLayout closeSwipeView) {
				// Removing closed rows keeps the shared list limited to rows that are currently
				// open.
				atentionContext.slidingViews.remove(closeSwipeView);
			}
			@Override
			public void onSwiping(SlidingLayout swipingSwipeView) {
				// A swipe start first collapses every open row through the activity, then records
				// the swiping row.
				atentionContext.closeAllLayout();
				if(!atentionContext.slidingViews.contains(swipingSwipeView))
				{
					atentionContext.slidingViews.add(swipingSwipeView);
				}
				
			}

		});
		holder.layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showLine(position);
			}
		});
		holder.startAddress.setText(line.start_address);
		holder.endAddress.setText(line.end_address);
		holder.delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Removes the item from the list given to the constructor or to setData, so that
				// list shrinks as well; notifyDataSetChanged then redraws the rows.
				atentionList.remove(position);
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
	private class Holder{
		protected SlidingLayout slidingLayout;
		protected TextView startAddress,endAddress;
		protected ImageView showDetail;
		protected LinearLayout layout;
		protected Button delete;
	}
	/*
	 * @说明：显示路线详情
	 *
	 * @param position
	 */
	private void showLine(int position) {

		DriveLineAtentionBean.Line line = atentionList.get(position);
		Intent showLineDetail  = new Intent(context, ShowLineInMapActivity.class);
		// The map screen receives only the route id under the "LINE" key, not the addresses.
		showLineDetail.putExtra("LINE", line.line_id);
		
		context.startActivity(showLineDetail);
	}
	
	/**
	 * Only swaps the list; callers must call notifyDataSetChanged for the rows to update.
	 */
	public void setData(List<DriveLineAtentionBean.Line> atentionList) {
		this.atentionList = atentionList;
	}

}
