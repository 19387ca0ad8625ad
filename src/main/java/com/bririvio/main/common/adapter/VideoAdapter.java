/*
 * Lists Facility objects in the platform's single-text row layout, showing each item's position
 * text. A null list shows no rows, and getItem returns the Facility itself.
 */
package com.bririvio.main.common.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bririvio.main.common.bean.Facility;

import java.util.List;

/**
 * 视频设备列表，每行显示设备位置
 */
public class VideoAdapter extends BaseAdapter {

    private Activity activity;
    private List<Facility> list;

    public VideoAdapter(Activity activity, List<Facility> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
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
            convertView = activity.getLayoutInflater().inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(list.get(position).getPosition());
        return convertView;
    }
}
