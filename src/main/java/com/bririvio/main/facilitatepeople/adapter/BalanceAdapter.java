/*
 * Renders a list of BalanceBean records, one row per element, showing account, balance type,
 * status and balance. The list passed to the constructor is kept as is, not copied, so count and
 * items always reflect its current contents.
 */
package com.bririvio.main.facilitatepeople.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bririvio.main.R;
import com.bririvio.main.facilitatepeople.bean.BalanceBean;

import java.util.List;

public class BalanceAdapter extends BaseAdapter {
	private List<BalanceBean> mList;
	private Context mContext;
	
	/**
	 * Keeps the caller's list reference, so a null list makes getCount throw a
	 * NullPointerException.
	 */
	public BalanceAdapter(Context mContext, List<BalanceBean> mList) {
		this.mContext = mContext;
		this.mList = mList;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public BalanceBean getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_balance, null);
			viewHolder = new ViewHolder();
			viewHolder.textview_acount_data=(TextView)convertView.findViewById(R.id.textview_acount_data);
			viewHolder.textview_balance_type_data=(TextView)convertView.findViewById(R.id.textview_balance_type_data);
			viewHolder.textview_status_data=(TextView)convertView.findViewById(R.id.textview_status_data);
			viewHolder.textview_balance_data=(TextView)convertView.findViewById(R.id.textview_balance_data);
			// Tagging the holder lets a recycled row reuse its four looked-up views.
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder)convertView.getTag();
		}
		BalanceBean balance = getItem(position);
		viewHolder.textview_acount_data.setText(balance.account);
		viewHolder.textview_balance_type_data.setText(balance.balanceType);
		viewHolder.textview_status_data.setText(balance.status);
		// The balance is converted to a String first, so setText shows it as text; an int passed
		// directly would be taken as a resource id.
		viewHolder.textview_balance_data.setText(String.valueOf(balance.balance));
		return convertView;
	}
	
	class ViewHolder{
		TextView textview_acount_data;
		TextView textview_balance_type_data;
		TextView textview_status_data;
		TextView textview_balance_data;
	}

}
