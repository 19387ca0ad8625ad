/*
 * Feeds a home-screen grid of modules, one tile per item with icon, last name, old file name, a
 * delete button and a flag image. setData keeps the given list itself and strips items whose last
 * name repeats. getView decides flag and delete visibility from the item's name, its hot-red
 * state, canDel and how the list size compares with MainActivity.allPackage. deleterModule removes
 * one item and re-runs setData so the grid refreshes.
 */
package com.bririvio.main.common.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.iss.imageloader.core.DisplayImageOptions;
import com.iss.imageloader.core.ImageLoader;
import com.bririvio.main.R;
import com.bririvio.main.common.activity.MainActivity;
import com.bririvio.main.common.bean.ModuleBeanItem;
import com.bririvio.main.personalcenter.view.RoundImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class HomeGridAdapter extends BaseAdapter{
	private Context mContext;
	public List<ModuleBeanItem> list = new ArrayList<ModuleBeanItem>();
	/**
	 * Edit-mode switch read by getView; when true, every tile but the last shows its delete
	 * button.
	 */
	public boolean canDel = false;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	private int  allPackage;
	
	public HomeGridAdapter(Context myContext){
		mContext = myContext;
		options = new DisplayImageOptions.Builder()
		.cacheOnDisc(false)
		.cacheInMemory(false)
		.showImageForEmptyUri(R.drawable.home_9)
		.build();
		imageLoader = ImageLoader.getInstance();
	}
	
	/**
	 * The list is kept by reference and de-duplicated in place, so the caller's list changes too,
	 * and every item needs a non-null last name. The first occurrence stays: for A, B, A, C the
	 * inner loop removes index 2, shrinks len to 3 and steps j back so the shifted C is checked,
	 * leaving A, B, C.
	 */
	public synchronized void setData(List<ModuleBeanItem> list) {

		this.list = list;
		int len = list.size();
		//去除重复模块
		for (int i = 0; i < len - 1; i++) {
			String temp = list.get(i).getLastName();
			for (int j = i + 1; j < len; j++) {
				if (temp.equals(list.get(j).getLastName())) {
					list.remove(j);
					len--;
					j--;
				}
			}
		}
		this.notifyDataSetChanged();

	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public ModuleBeanItem getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup p) {
		allPackage = list.size();
		ViewHolder viewHolder;
		final ModuleBeanItem bean = list.get(position);
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_home_gridview, null);
			viewHolder.icon = (RoundImageView) convertView.findViewById(R.id.imageview_icon);
			viewHolder.delete = (ImageView) convertView.findViewById(R.id.imageview_del);
			viewHolder.name = (TextView) convertView.findViewById(R.id.textview_name);
			viewHolder.title = (TextView) convertView.findViewById(R.id.textview_indicate);
			viewHolder.unDownloadFlag = (ImageView) convertView.findViewById(R.id.iv_refresh_data);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		//判断是不是加号的页面，如果是加号的页面就把没有解压的图符加上
		if("添加".equals(bean.getName())){
			if(allPackage != MainActivity.allPackage){
				viewHolder.unDownloadFlag.setVisibility(View.VISIBLE);
			}else{
				viewHolder.unDownloadFlag.setVisibility(View.GONE);
			}
			RoundImageView icon = (RoundImageView) convertView.findViewById(R.id.imageview_icon);
			imageLoader.displayImage(bean.getIcon(), icon, options);
		}else{
			viewHolder.unDownloadFlag.setVisibility(View.GONE);
			imageLoader.displayImage(bean.getIcon(), viewHolder.icon, options);
		}
		// Runs for every tile, so matching counts hide the flag before the hot-red checks below
		// may show it again on other tiles.
		if(allPackage == MainActivity.allPackage){
			viewHolder.unDownloadFlag.setVisibility(View.GONE);
		}
		viewHolder.name.setText(bean.getLastName());
		viewHolder.title.setText(bean.getOldFileName());
		//是否是添加标识（加号）
		//是否是可编辑模式，长按就算可编辑模式
		if(canDel && ((list.size()-1 != position))){
			viewHolder.delete.setVisibility(View.VISIBLE);
		}else{
			viewHolder.delete.setVisibility(View.GONE);
		}
		// A new listener is set on each bind so a recycled tile deletes the position it now shows.
		viewHolder.delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleterModule(null, position);
				
			}
		});
		//显示红色图标显示，如果模块更新则显示

		if(bean.isShowHotRed() && !"添加".equals(bean.getName())){
			viewHolder.unDownloadFlag.setVisibility(View.VISIBLE);
		}
		//底部点击后就消除，添加那里则还是显示
		if(!bean.isShowHotRed() && !"添加".equals(bean.getName())){
			viewHolder.unDownloadFlag.setVisibility(View.GONE);
		}
		
		
		return convertView;
	}
	class ViewHolder {
		public RoundImageView icon;
		public ImageView delete;
		public TextView name;
		public TextView title;
		public ImageView unDownloadFlag;
		
	}

	/**
	 * Only a null checked list deletes the item at position. Items with isCanDelete 0 stay, and a
	 * toast says the module is a default that cannot be deleted. A saved item first gets
	 * client_show 0 on every stored row with its moduleId. It is then removed, and setData
	 * de-duplicates and notifies the grid.
	 */
	public void deleterModule(List<String> checked ,final  int position){
		
		if(checked == null){
			ModuleBeanItem item = list.get(position);
			MobclickAgent.onEvent(mContext, "delete_"+item.getOldFileName());
			Log.e("cc.....deletemodel", "delete_"+item.getOldFileName());
			if(item.getIsCanDelete() == 0){
				Toast.makeText(mContext, "该模块为默认模块不能删除", Toast.LENGTH_SHORT).show();
			}else{
				if(item.isSaved()){
					ContentValues value = new ContentValues();
					value.put("client_show", 0);
					DataSupport.updateAll(ModuleBeanItem.class, value, "moduleId = ?",list.get(position).getModuleId()+"");
				}
				list.remove(position);
				setData(list);
			}
		}
}

}
