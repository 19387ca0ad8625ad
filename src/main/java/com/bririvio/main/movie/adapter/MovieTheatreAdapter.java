/*
 * Maps each theatre entry to a row showing its area, detailed address and price. Recycled rows are
 * reused through a holder stored in the view's tag. The list is held by reference and read on
 * every call.
 */
package com.bririvio.main.movie.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bririvio.main.R;
import com.bririvio.main.movie.bean.MovieTheatreBean;

import java.util.List;

/**
 * 影院
 */

public class MovieTheatreAdapter extends BaseAdapter {
	private Context context;
	private List<MovieTheatreBean> list;

	public MovieTheatreAdapter(Context context, List<MovieTheatreBean> list) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {

		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {

		// The id is the position itself, so it is not tied to an entry and changes if the list is
		// reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		MovieTheatreBean movietheatree = list.get(position);
		ViewHodle hodle;
		// The first use of a row inflates item_movietheatre and caches its three text views in the
		// holder; a recycled row gets them back from its tag.
		if (convertView == null) {
			hodle = new ViewHodle();
			convertView = View.inflate(context, R.layout.item_movietheatre, null);
			hodle.address = (TextView) convertView.findViewById(R.id.tv_address);
			hodle.detailed_address = (TextView) convertView.findViewById(R.id.tv_detailed_address);
			hodle.price = (TextView) convertView.findViewById(R.id.tv_price);
			convertView.setTag(hodle);
		} else {
			hodle = (ViewHodle) convertView.getTag();
		}
		hodle.address.setText(movietheatree.getAddress());
		hodle.detailed_address.setText(movietheatree.getSpecific_address());
		hodle.price.setText(movietheatree.getPrice());
		return convertView;
	}

	class ViewHodle {
		private TextView address;
		private TextView detailed_address;
		private TextView price;
	}

}
