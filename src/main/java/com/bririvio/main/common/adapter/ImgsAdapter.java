/*
 * Shows a folder's image paths in a grid with a check box on each cell and remembers which
 * positions are checked. Each cell loads its image from the local file path through Universal
 * Image Loader. A tap on a cell goes to OnItemClickClass along with that cell's check box, so the
 * caller decides whether to toggle it.
 */
package com.bririvio.main.common.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.bririvio.main.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.List;

/**
 * 文件夹内图片网格，点一张图交给 OnItemClickClass 处理选中
 */
public class ImgsAdapter extends BaseAdapter {

    private Activity activity;
    private List<String> data;
    private OnItemClickClass onItemClickClass;
    private DisplayImageOptions options;
    /**
     * 各位置的选中状态，复用的格子按它还原勾选
     */
    private SparseBooleanArray checked = new SparseBooleanArray();

    public ImgsAdapter(Activity activity, List<String> data, OnItemClickClass onItemClickClass) {
        this.activity = activity;
        this.data = data;
        this.onItemClickClass = onItemClickClass;
        // RGB_565 uses half the memory per pixel of ARGB_8888, and EXACTLY decodes the image down
        // to the cell's size.
        options = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY).build();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.item_recycler_grid, parent, false);
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.item_imageView1);
        final CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.item_checkBox1);
        // The listener is detached before setChecked so the restore is not recorded. Otherwise a
        // recycled cell's old listener would write this position's state onto the position the
        // cell showed before.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(checked.get(position));
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checked.put(position, isChecked);
            }
        });
        ImageLoader.getInstance().displayImage("file://" + data.get(position), new ImageViewAware(imageView), options);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickClass != null) {
                    // The handler gets the cell's check box so it can toggle it. The toggle then
                    // reaches the listener set above and is stored.
                    onItemClickClass.OnItemClick(v, position, checkBox);
                }
            }
        });
        return convertView;
    }

    public interface OnItemClickClass {
        void OnItemClick(View v, int position, CheckBox checkBox);
    }
}
