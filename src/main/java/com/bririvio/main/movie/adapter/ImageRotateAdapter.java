/*
 * Supplies cover flow items for a list of theatre beans. Each item is a freshly inflated
 * item_hot_play layout sized 500x550, with the bean's image loaded by ImageLoader. Its play button
 * opens MovieScheduleActivity with that bean. AbstractRotateAdapter wraps each returned view and
 * applies the reflection settings.
 */
package com.bririvio.main.movie.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;

import com.iss.imageloader.core.DisplayImageOptions;
import com.iss.imageloader.core.ImageLoader;
import com.bririvio.main.R;
import com.bririvio.main.movie.activity.MovieScheduleActivity;
import com.bririvio.main.movie.bean.MovieTheatreBean;
import com.bririvio.main.tools.PixelSwitchUtil;

import java.io.Serializable;
import java.util.List;

/**
 * 描述：进行图片3D效果的adapter，具体实现请参考AbstractRotateAdapter
 * 
 */
public class ImageRotateAdapter extends AbstractRotateAdapter
{
	private Context context;
	private List<MovieTheatreBean> filmList;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	public ImageRotateAdapter(Context context, List<MovieTheatreBean> MovieTheatreBeanData)
	{
		this.context = context;
		this.filmList = MovieTheatreBeanData;
		// The display options and the loader are fetched once and shared by every item.
		options=PixelSwitchUtil.setImageOption();
		imageLoader = ImageLoader.getInstance();

	}

	@Override
	public int getCount()
	{
		return filmList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return filmList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The modulo maps any position into the list: size 5 and position 7 give id 2, and any
		// position below the count gives itself.
		return position % filmList.size();
	}

	/**
	 * 绘制主体内容的方法
	 */
	@Override
	public View getCoverFlowItem(final int position, View convertView, ViewGroup parent)
	{
		View view=null;
		// view starts null, so a new layout is inflated on every call and convertView goes unused.
		if (view == null)
		{
			view = View.inflate(context, R.layout.item_hot_play, null);
		}
		view.setLayoutParams(new Gallery.LayoutParams(500, 550));
		ImageView iv_rotate=(ImageView)view.findViewById(R.id.iv_rotate);
		ImageView iv_playbutton =(ImageView)view.findViewById(R.id.tv_playbutton);
		iv_playbutton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// The bean travels as a Serializable under "theatreBean"; the cast fails at click
				// time if MovieTheatreBean is not Serializable.
				bundle.putSerializable("theatreBean",(Serializable)filmList.get(position));
				// context must be an Activity for this cast.
				PixelSwitchUtil.setIntent((Activity) context, MovieScheduleActivity.class, bundle,false);
			}
		});
		// The image URL comes from the same bean the play button sends, because position stays
		// below the count.
		imageLoader.displayImage(filmList.get(position % filmList.size()).getFileDetailUrl(), iv_rotate, options);
		iv_rotate.setScaleType(ImageView.ScaleType.CENTER);
		
		
		return view;
	}

}
