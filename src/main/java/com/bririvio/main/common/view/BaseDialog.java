/*
 * Base for title-less dialogs; it also declares callbacks for an action click that carries a key
 * and value and for a cancel click.
 */
package com.bririvio.main.common.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

/**
 * 对话框基类：子类在 initView 中加载布局，构造时设为对话框内容
 */
public abstract class BaseDialog extends Dialog {
	protected LayoutInflater mInflater;

	public BaseDialog(Context context) {
		super(context);
		// Must come before setContentView; Android rejects window features that are requested
		// after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mInflater = LayoutInflater.from(context);
		// Runs inside the base constructor, so initView can use mInflater but not yet the
		// subclass's own field initializers.
		setContentView(initView());
	}

	/**
	 * @return 对话框的内容
	 */
	protected abstract View initView();

	/**
	 * 对话框按钮的点击回调
	 */
	public interface BaseDialogClickListener {

		interface OnActiconListener {
			void onClick(String key, String value);
		}

		interface OnCancelListener {
			void onClick();
		}
	}
}
