/*
 * Lists delivery options for order confirmation, reusing the payment row layout with its icon
 * hidden. Each row shows the option's name, its price, and a filled or empty circle for isSelect.
 * setData swaps the list and redraws; until it is called the list shows no rows.
 */
package com.bririvio.main.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririvio.main.R;
import com.bririvio.main.common.bean.OrderConfirmWayBean;

import java.util.ArrayList;

/**
 * 确认订单的配送方式：每行显示名称、价格和是否选中，行布局与支付方式相同
 */
public class OrderConfirmWayAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<OrderConfirmWayBean> list;

	public OrderConfirmWayAdapter(Context mContext) {
		this.mContext = mContext;
	}

	public void setData(ArrayList<OrderConfirmWayBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_orderconfirm_pay, null);
			// The icon is hidden only when a row is first inflated. Reused rows stay hidden
			// because this adapter never shows the icon again.
			convertView.findViewById(R.id.imageview_pay_url).setVisibility(View.GONE);
		}
		OrderConfirmWayBean bean = list.get(position);
		((TextView) convertView.findViewById(R.id.textview_payname)).setText(bean.name);
		((TextView) convertView.findViewById(R.id.textview_payinfo)).setText(bean.price);
		ImageView imageview_pay_image = (ImageView) convertView.findViewById(R.id.imageview_pay_image);
		// The selection mark is reset on every bind, so a reused row never keeps the previous
		// option's state.
		imageview_pay_image.setBackgroundResource(bean.isSelect ? R.drawable.yuan_choose : R.drawable.yuan);
		return convertView;
	}
}
