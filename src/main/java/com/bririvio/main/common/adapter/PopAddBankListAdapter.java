/*
 * Feeds a plain list of strings into the platform's single-text row layout for a popup; a null
 * list shows no rows. Rows are reused, and only their text changes per position.
 */
package com.bririvio.main.common.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 弹框中的选项列表，每行一项文字
 */
public class PopAddBankListAdapter extends BaseAdapter {

    private ArrayList<String> list;
    private Activity activity;

    public PopAddBankListAdapter(ArrayList<String> list, Activity activity) {
        this.list = list;
        this.activity = activity;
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
        ((TextView) convertView).setText(list.get(position));
        return convertView;
    }
}
