/*
 * Lists action entries, each row with a title and its content. getView inflates item_moive_action
 * only for new rows. It caches the two text views in a ViewHodle held as the view's tag and fills
 * them from the bean at the given position.
 */
package com.bririvio.main.movie.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bririvio.main.R;
import com.bririvio.main.movie.bean.MoiveActionBean;

import java.util.List;

/**
 * 描述 ：Moive动作的适配器
 *
 */
public class MoiveActionAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Kept by reference; the row count and the row contents come straight from it.
	 */
	private List<MoiveActionBean> list;

	public MoiveActionAdapter(Context context, List<MoiveActionBean> list) {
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
		// Ids are the positions.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodle hodle;
		MoiveActionBean action = list.get(position);
		if (convertView == null) {
			hodle = new ViewHodle();
			convertView = View.inflate(context, R.layout.item_moive_action, null);
			// 大标题
			hodle.action_tittle = (TextView) convertView.findViewById(R.id.tv_action_tittle);
			// 详情
			hodle.action_content = (TextView) convertView.findViewById(R.id.tv_action_content);
			// Recycled rows read their holder back from this tag instead of searching the layout
			// again.
			convertView.setTag(hodle);
		} else {
			hodle = (ViewHodle) convertView.getTag();
		}
		hodle.action_tittle.setText(action.getActionName());
		hodle.action_content.setText(action.getActionContent());
		return convertView;
	}

	class ViewHodle {
		private TextView action_tittle;
		private TextView action_content;
	}
}
