/*
 * Shows a list of introduction entries, each row holding a serial number and its text. getView
 * inflates item_action_introduce only when no row is given to recycle. It keeps the row's two text
 * views in a ViewHodle stored as the view's tag and refills them from the bean at that position.
 */
package com.bririvio.main.movie.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bririvio.main.R;
import com.bririvio.main.movie.bean.ActionIntroduceBean;

import java.util.List;

/**
 * 描述 ：动感影院介绍
 *
 */
public class ActionIntroduceAdapter extends BaseAdapter {
	/**
	 * Held as given; the row count and the row contents both come from this list, and a null list
	 * fails in getCount.
	 */
	private List<ActionIntroduceBean> list = null;
	private Context context;

	public ActionIntroduceAdapter(List<ActionIntroduceBean> list,
			Context context) {
		this.list = list;
		this.context = context;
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
		// Ids are the positions.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodle hodle;
		ActionIntroduceBean introduceBean = list.get(position);
		if (convertView == null) {
			hodle =new ViewHodle();
			convertView = View.inflate(context, R.layout.item_action_introduce, null);
			// 顺序号
			hodle.serialNumber = (TextView) convertView.findViewById(R.id.tv_serialnumber);
			//介绍内容
			hodle.introduceContent= (TextView) convertView.findViewById(R.id.tv_introducecontent);
			// The tag lets a recycled row skip the findViewById lookups.
			convertView.setTag(hodle);
		}else{
			hodle = (ViewHodle) convertView.getTag();
		}
		hodle.serialNumber.setText(introduceBean.getSerialNumber() );
		hodle.introduceContent.setText(introduceBean.getIntroduceContent());
		return convertView;
	}
	class ViewHodle {
		private TextView serialNumber;
		private TextView introduceContent;
	}

 
}
