/*
 * Holds the settings for the seat picker, built by chaining setters, since each setter returns
 * this. Seat types are registered by string key with a drawable resource and an availability flag.
 * The other values cover the selected-seat image, the maximum selection count, the selected-seat
 * scale, padding, coordinate text style, and the thumbnail view with its border. Only the
 * coordinate text scale and the selected-seat scale are kept within [0, 1]; the other values are
 * stored as given.
 */
package com.bririvio.main.movie.view.seat;

import android.graphics.Color;

import java.util.HashMap;

public class SeatSelectConfiguration {

	// 默认填充系数
	private static final float DEFAULT_SEAT_PADDING_SCALE           = 0.08f;
	// 默认显示文字的颜色
	private static final int   DEFAULT_TEXT_COLOR                   = Color.WHITE;
	// 默认背景是半透明黑色
	private static final int   DEFAULT_TEXT_BACKGROUND_COLOR        = 0xB2000000;
	// 默认显示文字的系数
	private static final float DEFAULT_TEXT_SIZE_SCALE              = 0.8f;
	// 默认选中座位缩放的系数
	private static final float DEFAULT_SEAT_SCALE_SELECTED          = 0.5f;
	// 默认缩放图片边框颜色
	private static final int   DEFAULT_THUMB_VIEW_BORDER_COLOR      = Color.RED;
	// 默认缩放图片边框宽度
	private static final int   DEFAULT_THUMB_VIEW_BORDER_WIDTH      = 5;
	
	//  座位状态:正常 F
	public static final String SEAT_STATUS_NROMAL    = "F";
	//  座位状态:已订 B
	public static final String SEAT_STATUS_SOLD      = "B";
	//  座位状态:已预订 H
	public static final String SEAT_STATUS_RESERVED  = "H";
	//  座位状态:一键预订 R
	public static final String SEAT_STATUS_BOOKING   = "R";
	//  座位状态:不可选 T
	public static final String SEAT_STATUS_LOCK      = "T";

	/**
	 * 不同座位类型定义
	 * <p/>
	 * 座位类型在SeatSelect类中使用字符串表示
	 *
	 */
	public class SeatType {

		/**
		 * Package-private, so code in this package reads them directly.
		 */
		String  mType;
		int     mResId;
		boolean mIsAvailable;

		/**
		 * SeatType is a non-static inner class, so each instance needs an enclosing configuration;
		 * addSeatType creates them that way.
		 */
		public SeatType(String type, int resId, boolean isAvailable) {
			mType = type;
			mResId = resId;
			mIsAvailable = isAvailable;
		}

	}

	/**
	 * Keyed by type string; adding the same type again replaces the earlier entry.
	 */
	private HashMap<String, SeatType> mSeatTypeMap       = new HashMap<String, SeatType>();
	/**
	 * Stays 0 until setSeatSelecedResourceId is called.
	 */
	private int                       mSeatSelecedResourceId = 0;
	/**
	 * Stays 0 until setSeatMaxSize is called; this class does not check it against anything.
	 */
	private int                       mSeatMaxSize             = 0;
	private float                     mSeatScaleEnableSelected = DEFAULT_SEAT_SCALE_SELECTED;
	private float                     mSeatPaddingScale        = DEFAULT_SEAT_PADDING_SCALE;
	private float                     mCoordinateTextSizeScale = DEFAULT_TEXT_SIZE_SCALE;
	private int                       mCoordinateTextColor     = DEFAULT_TEXT_COLOR;
	/**
	 * The alpha byte 0xB2 is 178 of 255, so the background is black at about 70% opacity.
	 */
	private int                       mCoordinateTextBackgroundColor     = DEFAULT_TEXT_BACKGROUND_COLOR;
	/**
	 * getThumbView returns null until setThumbView is called.
	 */
	private SeatSelectThumbView       mThumbView               = null;
	private int                       mThumbViewBorderColor    = DEFAULT_THUMB_VIEW_BORDER_COLOR;
	private int                       mThumbViewBorderWidth    = DEFAULT_THUMB_VIEW_BORDER_WIDTH;

	public SeatSelectConfiguration addSeatType(String type, int resId, boolean isAvailable){
		mSeatTypeMap.put(type, new SeatType(type, resId, isAvailable));

		return this;
	}

	/**
	 * Returns the live map, not a copy, so changes a caller makes to it change this configuration.
	 */
	public HashMap<String, SeatType> getSeatType(){
		return mSeatTypeMap;
	}


	/**
	 * 座位被选择后填充的图片
	 */
	public SeatSelectConfiguration setSeatSelecedResourceId(int resId) {
		this.mSeatSelecedResourceId = resId;

		return this;
	}

	public int getSeatSelecedResId() {
		return mSeatSelecedResourceId;
	}

	/**
	 * 可以选择的座位最大数目
	 */
	public SeatSelectConfiguration setSeatMaxSize(int max) {
		this.mSeatMaxSize = max;

		return this;
	}

	public int getSeatMaxSize() {
		return mSeatMaxSize;
	}

	/**
	 * 座位选中后缩放系数
	 *
	 * @param scale [0, 1.0]
	 */
	public SeatSelectConfiguration setSeatScaleEnableSelected(float scale) {
		this.mSeatScaleEnableSelected = scale;

		return this;
	}

	public float getSeatScaleEnableSelected() {
		// Clamped when read, not when set: a stored 1.5 reads back as 1.0, and -0.3 reads back as
		// 0.0.
		if (mSeatScaleEnableSelected < 0.0f) {
			return 0.0f;
		} else if (mSeatScaleEnableSelected > 1.0f) {
			return 1.0f;
		} else {
			return mSeatScaleEnableSelected;
		}
	}

	/**
	 * 图片填充系数
	 */
	public SeatSelectConfiguration setSeatPaddingScale(float scale) {
		this.mSeatPaddingScale = scale;

		return this;
	}

	public float getSeatPaddingScale() {
		// Returned exactly as set; unlike the two scale values, nothing clamps it.
		return this.mSeatPaddingScale;
	}

	/**
	 * 座位坐标显示系数
	 *
	 * @param textSizeScale [0, 1.0]
	 */
	public SeatSelectConfiguration setText(float textSizeScale, int textColor, int textBackgroundColor) {
		// Unlike the selected scale, this value is clamped before it is stored, so passing 1.4
		// stores 1.0; the two colors are stored unchanged.
		if (textSizeScale < 0.0f) {
			textSizeScale = 0.0f;
		} else if (textSizeScale > 1.0f) {
			textSizeScale = 1.0f;
		}

		this.mCoordinateTextSizeScale = textSizeScale;
		this.mCoordinateTextColor = textColor;
		this.mCoordinateTextBackgroundColor = textBackgroundColor;

		return this;
	}

	public float getCoordinateTextSizeScale() {
		return this.mCoordinateTextSizeScale;
	}

	public int getCoordinateTextColor() {
		return this.mCoordinateTextColor;
	}

	public int getCoordinateTextBackgroundColor() {
		return mCoordinateTextBackgroundColor;
	}


	/**
	 * 略缩图View
	 */
	public SeatSelectConfiguration setThumbView(SeatSelectThumbView thumbView) {
		this.mThumbView = thumbView;

		return this;
	}

	public SeatSelectThumbView getThumbView() {
		return this.mThumbView;
	}

	/**
	 * 略缩图边框颜色
	 */
	public SeatSelectConfiguration setThumbViewBorderColor(int color) {
		this.mThumbViewBorderColor = color;

		return this;
	}

	public int getThumbViewBorderColor() {
		return this.mThumbViewBorderColor;
	}

	/**
	 * 略缩图边框宽度
	 */
	public SeatSelectConfiguration setThumbViewBorderWidth(int width) {
		this.mThumbViewBorderWidth = width;

		return this;
	}

	public int getThumbViewBorderWidth() {
		return this.mThumbViewBorderWidth;
	}

}
