/*
 * Builds the rows of a module selection dialog. Each row shows the module's last name, an icon
 * loaded with disc and memory caching, a chosen or unchosen marker from isSelect, and a divider.
 * setData copies the items and records the last index, and getView then binds rows from that copy.
 */
package com.bririvio.main.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iss.imageloader.core.DisplayImageOptions;
import com.iss.imageloader.core.ImageLoader;
import com.bririvio.main.R;
import com.bririvio.main.common.bean.ModuleBeanItem;
import com.bririvio.main.personalcenter.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class HomeAddDialogAdapter extends BaseAdapter {
	private Context mContext;
	private List<ModuleBeanItem> list = new ArrayList<ModuleBeanItem>();
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	/**
	 * Holds the index of the last item as of the latest setData, not a count; with 4 items it is
	 * 3.
	 */
	private int listSize;
	
	public HomeAddDialogAdapter(Context myContext){
		this.mContext = myContext;
		options = new DisplayImageOptions.Builder()
		.cacheOnDisc(true)
		.cacheInMemory(true)
		.build();
		imageLoader = ImageLoader.getInstance();
	}

	/**
	 * The argument must be non-null. Its items are copied into the adapter's own list, so later
	 * changes to the caller's list are not seen until setData runs again.
	 */
	public void setData(List<ModuleBeanItem> list){
		listSize = list.size() - 1;
		this.list.clear();
		this.list.addAll(list);
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public ModuleBeanItem getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A row is inflated once and its child views are cached in a ViewHolder tag. Recycled rows
		// reuse that holder and are only rebound below.
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_home_dialog_add, null);
			viewHolder.textview_name = (TextView) convertView.findViewById(R.id.textview_name);
			viewHolder.imageview_selected = (ImageView) convertView.findViewById(R.id.imageview_selected);
			viewHolder.selected_icon = (RoundImageView) convertView.findViewById(R.id.selected_icon);
			viewHolder.dialog_fenge = convertView.findViewById(R.id.dialog_fenge);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final com.bririvio.main.common.bean.ModuleBeanItem bean = list.get(position);
		viewHolder.textview_name.setText(bean.getLastName());
		imageLoader.displayImage(bean.getIcon(), viewHolder.selected_icon, options);
		if (bean.isSelect()) {
			viewHolder.imageview_selected.setBackgroundResource(R.drawable.is_choice);
		}else{
			viewHolder.imageview_selected.setBackgroundResource(R.drawable.un_choice);
		}
		// Only the final row hides its divider: with 4 items, position 3 matches listSize 3 and
		// the others stay visible. Both branches set visibility because a recycled row may still
		// carry the other state.
		if (listSize == position) {
			viewHolder.dialog_fenge.setVisibility(View.GONE);
		}else{
			viewHolder.dialog_fenge.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
	
	class ViewHolder {
		public TextView textview_name;
		public ImageView imageview_selected;
		public RoundImageView selected_icon;
		public View dialog_fenge;
	}
}
