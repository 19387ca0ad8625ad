/*
 * Binds ToiletBean items held by the CommonBaseAdapter superclass to rows showing a name, a
 * distance label and an address. Recycled rows are reused through a tagged ViewHolder.
 */
package com.bririvio.main.facilitatepeople.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bririvio.main.R;
import com.bririvio.main.facilitatepeople.bean.ToiletBean;

public class ToiletAddressAdapter extends CommonBaseAdapter<ToiletBean> {
	LayoutInflater mInflater;

	public ToiletAddressAdapter(Context context) {
		super(context);
		// The inflater is created once per adapter rather than on every getView call.
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			// Passing parent with false applies the parent's layout params without attaching the
			// row; the list attaches it itself.
			convertView = mInflater.inflate(R.layout.item_toilet, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.textview_wc_name = (TextView) convertView.findViewById(R.id.textview_wc_name);
			viewHolder.textview_wc_distance = (TextView) convertView.findViewById(R.id.textview_wc_distance);
			viewHolder.textview_wc_location = (TextView) convertView.findViewById(R.id.textview_wc_location);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.textview_wc_name.setText(getItem(position).name);
		// The float is appended as Java prints it, so a distance of 0.6f shows as "距离0.6km".
		viewHolder.textview_wc_distance.setText("距离"+getItem(position).distance+"km");
		viewHolder.textview_wc_location.setText(getItem(position).address);
		return convertView;
	}

	class ViewHolder {
		TextView textview_wc_name;
		TextView textview_wc_distance;
		TextView textview_wc_location;
	}

}
