/*
 * Fills one grid cell per entry, with an image from the entry's file detail URL and its film name
 * as the caption. Unlike the other adapters, this one takes the image loader and display options
 * from the caller instead of fetching them itself, so the caller picks which loader and options
 * are used.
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
import com.bririvio.main.movie.bean.MovieTheatreBean;

import java.util.List;

public class StagePhotoGridAdapter extends BaseAdapter{
	private List<MovieTheatreBean> urllist ;
	private Context context;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	
	public StagePhotoGridAdapter(List<MovieTheatreBean> urllist, Context context,DisplayImageOptions options,ImageLoader imageLoader)  {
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
		// Only the file detail URL and film name of each entry are read here.
		MovieTheatreBean hotPlayBean = urllist.get(position);
		ViewHodle hodle;
		// New cells inflate item_gridview and keep their image and text views in a holder tag;
		// recycled cells reuse that holder.
		if (convertView==null) {
			hodle = new ViewHodle();
			convertView = View.inflate(context, R.layout.item_gridview, null);
			hodle.stagephoto = (ImageView) convertView.findViewById(R.id.iv_stagephoto);
			hodle.movie_describes = (TextView) convertView.findViewById(R.id.tv_movie_describes);
			convertView.setTag(hodle);
		}else {
			hodle = (ViewHodle) convertView.getTag();
		}
		imageLoader.displayImage(hotPlayBean.getFileDetailUrl(), hodle.stagephoto, options);
		hodle.movie_describes.setText(hotPlayBean.getFilmName());
		return convertView;
	}
	class ViewHodle{
		private ImageView stagephoto;
		private TextView movie_describes;
	}


}
