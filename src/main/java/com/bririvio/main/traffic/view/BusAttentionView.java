/*
 * A plain ListView subclass; both constructors only forward to ListView, so it can be built from
 * code or from an XML layout.
 */
package com.bririvio.main.traffic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 已关注的公交线路列表
 */
public class BusAttentionView extends ListView {

	public BusAttentionView(Context context) {
		super(context);
	}

	public BusAttentionView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
