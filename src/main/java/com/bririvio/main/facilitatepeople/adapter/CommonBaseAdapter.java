/*
 * Base list adapter that keeps one data list; subclasses supply getView and can use mContext and
 * getItem in it.
 */
package com.bririvio.main.facilitatepeople.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类：持有数据列表，子类只负责 getView
 */
public abstract class CommonBaseAdapter<T> extends BaseAdapter {
	protected Context mContext;
	private List<T> mList;

	public CommonBaseAdapter(Context context) {
		this.mContext = context;
	}

	/**
	 * 替换数据并刷新，null 时不显示任何行
	 */
	public void setData(List<T> list) {
		// Keeps the caller's list itself, so later edits to that list appear only after another
		// notify.
		this.mList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public T getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they are not stable across setData.
		return position;
	}
}
