/*
 * Binds menu entries to rows, each showing an image loaded through the ImageLoader singleton and a
 * caption. The constructor and setData both store the list and the user info and recompute the
 * index of the last entry. getView uses that index to hide the divider under the final row. It
 * uses the user info to decide whether the entry named "商家验证" is visible.
 */
package com.bririvio.main.personalcenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iss.imageloader.core.DisplayImageOptions;
import com.iss.imageloader.core.ImageLoader;
import com.iss.imageloader.core.assist.ImageScaleType;
import com.bririvio.main.R;
import com.bririvio.main.common.bean.UserInfoBean;
import com.bririvio.main.personalcenter.bean.PersonalCentertBean;

import java.util.ArrayList;

public class FourCollectionAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Shared image options: the target view is cleared before loading so a recycled row never
	 * shows a stale image, results are cached on disc, and decoding uses EXACTLY scaling.
	 */
	DisplayImageOptions options;
	private ArrayList<PersonalCentertBean.PersonalCentert> list;
	private UserInfoBean infoBean;
	/**
	 * Index of the last entry, size minus one. For five entries it is 4, so only position 4 hides
	 * its divider. An empty list gives -1, which no position matches.
	 */
	private int listSize;

	public FourCollectionAdapter(Context context,
			ArrayList<PersonalCentertBean.PersonalCentert> list,
			UserInfoBean infoBean) {
		mContext = context;
		options = new DisplayImageOptions.Builder().resetViewBeforeLoading(true)
				.cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY)
				.build();
		this.list = list;
		listSize = list.size()-1;
		this.infoBean = infoBean;
	}

	/**
	 * Size is called on the new list, so it must be non-null. The view only redraws after the
	 * caller notifies the adapter of the change.
	 */
	public void setData(ArrayList<PersonalCentertBean.PersonalCentert> list,
			UserInfoBean infoBean) {
		this.list = list;
		listSize = list.size()-1;
		this.infoBean = infoBean;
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
	public View getView(final int position, View view, ViewGroup parent) {
		PersonalCentertBean.PersonalCentert bean = list.get(position);
		ViewHolder viewHolder = null;
		if (view == null) {
			viewHolder = new ViewHolder();
			LayoutInflater inflater = LayoutInflater.from(mContext);
			view = inflater.inflate(R.layout.fourcollection, null);
			viewHolder.coll_text = (TextView) view.findViewById(R.id.coll_text);
			viewHolder.coll_image = (ImageView) view
					.findViewById(R.id.coll_image);
			viewHolder.rl_collect = (RelativeLayout) view
					.findViewById(R.id.rl_collect);
			viewHolder.iv_cutoff_rule = (ImageView) view
					.findViewById(R.id.iv_cutoff_rule);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		// Both branches set the visibility, because a recycled row keeps whatever visibility its
		// previous position left.
		if(listSize == position){
			viewHolder.iv_cutoff_rule.setVisibility(View.GONE);
		} else {
			viewHolder.iv_cutoff_rule.setVisibility(View.VISIBLE);
		}
		// With user info present, the "商家验证" entry is visible only when getMerchants returns "1",
		// and any other value collapses its container. All other entries are shown. getMerchants
		// must be non-null when that entry is bound.
		if (infoBean != null) {
			System.out.println("infoBean------不等于null");
			if (bean.getMenuName().equals("商家验证")) {
				if (infoBean.getMerchants().equals("1")) {
					System.out.println("infoBean--------------1111111111111");
					viewHolder.rl_collect.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(bean.getImgPath(),
							viewHolder.coll_image, options);
					viewHolder.coll_text.setText(bean.getMenuName());
				} else {
					System.out.println("infoBean--------------2222222222222");
					viewHolder.rl_collect.setVisibility(View.GONE);
					ImageLoader.getInstance().displayImage(bean.getImgPath(),
							viewHolder.coll_image, options);
					viewHolder.coll_text.setText(bean.getMenuName());
				}
			} else {
				viewHolder.rl_collect.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(bean.getImgPath(),
						viewHolder.coll_image, options);
				viewHolder.coll_text.setText(bean.getMenuName());
			}
		} else {
			// With no user info, the "商家验证" entry is always collapsed and the others are shown.
			// Image and caption are still bound in every branch, so a recycled row never keeps old
			// content.
			System.out.println("infoBean------等于----null");
			ImageLoader.getInstance().displayImage(bean.getImgPath(),
					viewHolder.coll_image, options);
			viewHolder.coll_text.setText(bean.getMenuName());
			if (bean.getMenuName().equals("商家验证")) {
				viewHolder.rl_collect.setVisibility(View.GONE);
				ImageLoader.getInstance().displayImage(bean.getImgPath(),
						viewHolder.coll_image, options);
				viewHolder.coll_text.setText(bean.getMenuName());

			} else {
				viewHolder.rl_collect.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(bean.getImgPath(),
						viewHolder.coll_image, options);
				viewHolder.coll_text.setText(bean.getMenuName());

			}
		}
		return view;

	}

	/**
	 * Caches a row's views so findViewById runs only when a row is first inflated.
	 */
	class ViewHolder {
		TextView coll_text = null;
		ImageView coll_image = null;
		ImageView iv_cutoff_rule;
		RelativeLayout rl_collect = null;
	}

}
