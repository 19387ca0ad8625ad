/*
 * Lists chosen seats in the order they were added, each row using Android's one-text layout. A row
 * shows the row name, 排, the column name and 座, so row 5 seat 12 reads 5排12座.
 */
package com.bririvio.main.movie.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bririvio.main.movie.view.seat.SeatSelect;

import java.util.ArrayList;
import java.util.List;

/**
 * 已选座位，每格显示“几排几座”
 */
public class MovieSelectedAdapter extends BaseAdapter {

	private Context context;
	private List<SeatSelect> list = new ArrayList<SeatSelect>();

	public MovieSelectedAdapter(Context context) {
		this.context = context;
	}

	public void addData(SeatSelect seat) {
		// There is no duplicate check: adding the same seat twice shows it twice.
		list.add(seat);
		notifyDataSetChanged();
	}

	public void removeData(SeatSelect seat) {
		// Drops the first element equal to seat; an absent seat leaves the list unchanged, but the
		// view still refreshes.
		list.remove(seat);
		notifyDataSetChanged();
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		SeatSelect seat = list.get(position);
		((TextView) convertView).setText(seat.getRowName() + "排" + seat.getColumnName() + "座");
		return convertView;
	}
}
