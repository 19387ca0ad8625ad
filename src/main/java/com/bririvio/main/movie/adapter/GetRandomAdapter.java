/*
 * Feeds a grid of recommended goods, each cell showing the goods image loaded from its URL and the
 * goods name. The caller supplies the list, the image loader and its display options, and cells
 * are recycled through a holder kept in the view's tag.
 */
package com.bririvio.main.movie.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iss.imageloader.core.DisplayImageOptions;
import com.iss.imageloader.core.ImageLoader;
import com.bririvio.main.R;
import com.bririvio.main.personalcenter.bean.RandomCommodityBean;

import java.util.List;

/**
 * 获得猜你喜欢列表的适配器
 */
public class GetRandomAdapter extends BaseAdapter{
	
	/** 商品信息集合 */
	private List<RandomCommodityBean.RandomCommodity> urllist;
	private Context context;
	/** 图片对象 */
	private DisplayImageOptions options;
	/** 加载图片 */
	private ImageLoader imageLoader;

	/**
	 * The list must not be null, since getCount reads its size; the loader and options are used as
	 * given for every cell.
	 */
	public GetRandomAdapter(List<RandomCommodityBean.RandomCommodity> urllist,
			Context context, DisplayImageOptions options, ImageLoader imageLoader) {
		super();
		this.urllist = urllist;
		this.context = context;
		this.options = options;
		this.imageLoader = imageLoader;
	}

	@Override
	public int getCount() {
		return urllist.size();
	}

	@Override
	public Object getItem(int position) {
		return urllist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RandomCommodityBean.RandomCommodity hotPlayBean = urllist.get(position);
		ViewHodle hodle;
		// The first use of a cell inflates item_gridview and caches its image and text views;
		// later calls take the cached holder from the tag.
		if (convertView == null) {
			hodle = new ViewHodle();
			convertView = View.inflate(context, R.layout.item_gridview, null);
			hodle.stagephoto = (ImageView) convertView
					.findViewById(R.id.iv_stagephoto);
			hodle.movie_describes = (TextView) convertView
					.findViewById(R.id.tv_movie_describes);
			convertView.setTag(hodle);
		} else {
			hodle = (ViewHodle) convertView.getTag();
		}
		// Image and name are bound on every call, so a recycled cell is given the current
		// position's goods rather than keeping the previous ones.
		imageLoader.displayImage(hotPlayBean.getGoodsImage(),
				hodle.stagephoto, options);
		hodle.movie_describes.setText(hotPlayBean.getGoodsName());
		return convertView;
	}

	class ViewHodle {
		/** 商品图片 */
		private ImageView stagephoto;
		/** 商品名称 */
		private TextView movie_describes;
	}

}
