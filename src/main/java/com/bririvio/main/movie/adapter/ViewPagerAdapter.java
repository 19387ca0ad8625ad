/*
 * Serves one ImageView per banner page and loads each image from its string through the shared
 * ImageLoader, using options from PixelSwitchUtil.
 */
package com.bririvio.main.movie.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.iss.imageloader.core.ImageLoader;
import com.bririvio.main.tools.PixelSwitchUtil;

import java.util.ArrayList;

/**
 * 轮播图：多于一张时页数无限，第 position 页显示第 position % 张图
 */
public class ViewPagerAdapter extends PagerAdapter {

	private ArrayList<String> imgs;

	public ViewPagerAdapter(ArrayList<String> imgs) {
		this.imgs = imgs;
	}

	/**
	 * 图片张数
	 */
	public int getRealCount() {
		// MyViewPager uses this value, not getCount, to test for more than one image and to find a
		// page that shows the first image.
		return imgs.size();
	}

	@Override
	public int getCount() {
		// One image gives a single fixed page and an empty list gives none, so only two or more
		// images loop.
		return imgs.size() > 1 ? Integer.MAX_VALUE : imgs.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page's key object is the ImageView that instantiateItem returned.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(container.getContext());
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// With 3 images, position 7 shows index 7 % 3 = 1, the second image.
		ImageLoader.getInstance().displayImage(imgs.get(position % imgs.size()), imageView,
				PixelSwitchUtil.setImageOption());
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
