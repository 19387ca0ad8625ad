/*
 * Feeds a list-based view one row per shipping-address entry. It holds the constructor's list by
 * reference, so later changes to that list show once the adapter is refreshed. getView inflates
 * the row layout only for a new view and keeps its four text views in a holder stored as the view
 * tag. It then binds every field on each call.
 */
package com.bririvio.main.personalcenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bririvio.main.R;
import com.bririvio.main.personalcenter.bean.AddressManageBean;

import java.util.List;

public class AddressManageAdapter extends BaseAdapter {

	/**
	 * Must be non-null, because getCount calls size on it with no check.
	 */
	private List<AddressManageBean.AddressManage> list;
	private Context context;

	public AddressManageAdapter(Context ctx,
			List<AddressManageBean.AddressManage> list) {
		context = ctx;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodle hodle = null;
		AddressManageBean.AddressManage addressManage = list.get(position);
		if (convertView == null) {
			hodle = new ViewHodle();
			convertView = View.inflate(context, R.layout.item_address_manage,
					null);
			hodle.address_name = (TextView) convertView
					.findViewById(R.id.tv_address_name);
			hodle.phone = (TextView) convertView.findViewById(R.id.tv_phone);
			hodle.definite_address = (TextView) convertView
					.findViewById(R.id.tv_definite_address);
			hodle.default_address = (TextView) convertView
					.findViewById(R.id.tv_default_address);
			convertView.setTag(hodle);
		} else {
			hodle = (ViewHodle) convertView.getTag();
		}

		// getDefaultAddr must not return null. "1" shows the default badge, and any other value
		// hides it with GONE so it takes no space, which also resets recycled rows.
		if(addressManage.getDefaultAddr().equals("1")){
			hodle.default_address.setVisibility(View.VISIBLE);
		}else{
			hodle.default_address.setVisibility(View.GONE);
		}
		hodle.address_name.setText(addressManage.getConsignee());
		hodle.phone.setText(addressManage.getTelphone());
		// City and detail are joined with no separator, so "A" and "B" give "AB".
		hodle.definite_address.setText(addressManage.getCity()
				+ addressManage.getSpecifyAddr());
		return convertView;
	}

	class ViewHodle {
		private TextView address_name;
		private TextView phone;
		private TextView definite_address;
		private TextView default_address;
	}
}
