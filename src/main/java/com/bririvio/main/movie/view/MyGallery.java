/*
 * Gallery that exposes reflection settings to its items through getters; with no setters, the
 * settings keep their defaults: off, a 20-pixel gap and 0.4 of the image height.
 */
package com.bririvio.main.movie.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * 影片画廊：AbstractRotateAdapter 按这里的倒影设置包装每一项
 */
public class MyGallery extends Gallery {

	/** 是否画倒影 */
	private boolean reflectionEnabled = false;
	/** 倒影与图片的间距（像素） */
	private int reflectionGap = 20;
	/** 倒影高度占图片高度的比例 */
	private float reflectionRatio = 0.4f;

	public MyGallery(Context context) {
		super(context);
	}

	public MyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean isReflectionEnabled() {
		return reflectionEnabled;
	}

	public int getReflectionGap() {
		return reflectionGap;
	}

	public float getReflectionRatio() {
		return reflectionRatio;
	}
}
