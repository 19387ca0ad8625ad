/*
 * A dropdown menu that offers two entries, each opening its own detail screen through
 * PixelSwitchUtil with the stored activity. The constructor inflates the layout and routes both
 * entries' clicks to onClick. It sets the width to a quarter of the screen, makes the window
 * focusable and closable by outside touches, and gives it a background and an animation.
 * showPopupWindow toggles the window open or closed.
 */
package com.bririvio.main.movie.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.bririvio.main.R;
import com.bririvio.main.movie.activity.FilmDetailsActivity;
import com.bririvio.main.movie.activity.MovieDetailsActivity;
import com.bririvio.main.tools.PixelSwitchUtil;

public class PopWindow extends PopupWindow implements View.OnClickListener {

	private Activity context;

	public PopWindow(Activity context) {
		super(context);

		this.context = context;

		View conentView = View.inflate(context, R.layout.action_popup, null);

		conentView.findViewById(R.id.tv_cinema).setOnClickListener(this);
		conentView.findViewById(R.id.tv_movie).setOnClickListener(this);

		// Raw display width in pixels; on a 1080-pixel-wide screen the window becomes 1080 / 4 =
		// 270 pixels wide.
		int w = context.getWindowManager().getDefaultDisplay().getWidth();

		// 设置SelectPicPopupWindow的View
		this.setContentView(conentView);
		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(w / 4);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置SelectPicPopupWindow弹出窗体可点击
		this.setFocusable(true);
		// 点击弹出窗体外部时关闭
		this.setOutsideTouchable(true);
		this.update();
		// The leading zeros make this an octal literal, which is still 0, so the background is a
		// fully transparent color.
		ColorDrawable dw = new ColorDrawable(0000000000);
		// 设置SelectPicPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);

		// 设置SelectPicPopupWindow弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimationPreview);

	}

	/**
	 * 显示popupWindow,已显示时则关闭
	 */
	public void showPopupWindow(View parent) {
		// Calling this twice toggles the window. The x offset is the anchor's layout-param width
		// plus 50, so an anchor with a fixed width of 100 gives 150, while MATCH_PARENT (-1) gives
		// 49.
		if (!this.isShowing()) {
			// 以下拉方式显示popupwindow
			this.showAsDropDown(parent,
					parent.getLayoutParams().width + 50, 0);
		} else {
			this.dismiss();
		}
	}

	@Override
	public void onClick(View v) {

		// Both entries pass a null third argument and true as the fourth; they differ only in the
		// target activity class.
		switch (v.getId()) {

		case R.id.tv_cinema:

			PixelSwitchUtil.setIntent(context, MovieDetailsActivity.class,
					null, true);

			break;
		case R.id.tv_movie:

			PixelSwitchUtil.setIntent(context, FilmDetailsActivity.class, null,
					true);

			break;

		default:
			break;
		}

	}

}
