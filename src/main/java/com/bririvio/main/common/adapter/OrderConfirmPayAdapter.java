/*
 * Feeds a list of OrderConfirmPayBean payment options into a ListView-style widget, one row per
 * bean, using the item_orderconfirm_pay layout. Callers hand over the whole list through setData,
 * which also asks the widget to redraw. The adapter stores the caller's list reference, so later
 * edits to that list show up on the next redraw. Each row shows the bean's name and discount, plus
 * a selected or unselected circle chosen by isSelect.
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
import com.bririvio.main.common.bean.OrderConfirmPayBean;

import java.util.ArrayList;

public class OrderConfirmPayAdapter extends BaseAdapter{
	private Context mContext;
	private ArrayList<OrderConfirmPayBean> list;
	
	public OrderConfirmPayAdapter(Context mContext) {
		this.mContext = mContext;
	}
	
	/**
	 * Replaces the list and triggers a redraw; passing null makes getCount report 0 rows.
	 */
	public void setData(ArrayList<OrderConfirmPayBean> list){
		this.list=list;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return list !=null ? list.size(): 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id stays tied to a bean only while the list order
		// is unchanged.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Rows are recycled: a new view is inflated and its children looked up once, then cached
		// in a ViewHolder tag so a reused convertView skips findViewById.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_orderconfirm_pay, null);
			viewHolder.imageview_pay_url = (ImageView) convertView.findViewById(R.id.imageview_pay_url);
			viewHolder.textview_payname = (TextView) convertView.findViewById(R.id.textview_payname);
			viewHolder.textview_payinfo = (TextView) convertView.findViewById(R.id.textview_payinfo);
			viewHolder.imageview_pay_image = (ImageView) convertView.findViewById(R.id.imageview_pay_image);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		final OrderConfirmPayBean bean=list.get(position);
		// Every row gets this same drawable, whatever the bean holds.
		viewHolder.imageview_pay_url.setBackgroundResource(R.drawable.zhifubao);
		viewHolder.textview_payname.setText(bean.name);
		viewHolder.textview_payinfo.setText(bean.discount);
		// Both branches set an image so a recycled row never keeps the previous row's selection
		// mark.
		if(bean.isSelect){
			viewHolder.imageview_pay_image.setBackgroundResource(R.drawable.yuan_choose);
		}else{
			viewHolder.imageview_pay_image.setBackgroundResource(R.drawable.yuan);
		}
		return convertView;
	}

	class ViewHolder {
		ImageView imageview_pay_url = null;
		TextView textview_payname = null;
		TextView textview_payinfo = null;
		ImageView imageview_pay_image = null;
	}

}
