/*
 * Confirm dialog with up to two buttons, built through its nested Builder. The Builder collects
 * the title, content, content gravity and each button's text and listener, taking text either
 * directly or from string resources. build constructs the dialog and keeps it in the Builder so
 * the button handlers can dismiss it. The constructor fills the views that initView assigns, hides
 * an empty title or content, and wires only the buttons whose setter was called. Each click runs
 * its listener, if there is one, then dismisses the dialog.
 */
package com.bririvio.main.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bririvio.main.R;

/**
 * 确认框
 */
public class ChooseDialog extends BaseDialog {
	private View mView;
	private TextView mTitleView;
	private TextView mContentView;
	private Button mPositiveBtn;
	private Button mNegativeBtn;

	public ChooseDialog(Builder builder) {
		// The views used below are the ones initView assigns, so they must be in place once the
		// super constructor returns.
		super(builder.mContext);
		if (!TextUtils.isEmpty(builder.mTitle)) {
			mTitleView.setText(builder.mTitle);
		} else {
			mTitleView.setVisibility(View.GONE);
		}
		

		// A button whose setter was never called gets no text or listener here, and its look stays
		// as the layout defines it.
		if(builder.isPositiveVisible){
			mPositiveBtn.setText(builder.mPositiveText);
			mPositiveBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (builder.mActionListener != null) {
						// This dialog always passes two empty strings to the action listener.
						builder.mActionListener.onClick("", "");
					}
					// When the dialog is made through build, mDialog is set only after this
					// constructor returns. The click runs later, so by then it refers to this
					// dialog.
					builder.mDialog.dismiss();
				}
			});
		}
		

		if(builder.isNegativeVisible){
			mNegativeBtn.setText(builder.mNegativeText);
			mNegativeBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (builder.mCancelListener != null) {
						builder.mCancelListener.onClick();
					}
					builder.mDialog.dismiss();
				}
			});
		}
		

		if (!TextUtils.isEmpty(builder.mContentText)) {
			mContentView.setText(builder.mContentText);
		} else {
			mContentView.setVisibility(View.GONE);
		}
		
		// Only a positive value is applied, so the default 0 keeps the layout's own gravity.
		if(builder.mContentGravity>0){
			mContentView.setGravity(builder.mContentGravity);
		}

	}

	@Override
	protected View initView() {
		mView = mInflater.inflate(R.layout.dialog_choose, null);
		mTitleView = (TextView) mView.findViewById(R.id.textview_dialog_title);
		mPositiveBtn = (Button) mView.findViewById(R.id.button_dialog_action);
		mNegativeBtn = (Button) mView.findViewById(R.id.button_dialog_cancel);
		mContentView = (TextView) mView.findViewById(R.id.textview_dialog_content);

		return mView;
	}

	public static class Builder {
		private final Context mContext;
		private CharSequence mPositiveText;
		private BaseDialog.BaseDialogClickListener.OnActiconListener mActionListener;
		private CharSequence mTitle;
		private CharSequence mNegativeText;
		private BaseDialog.BaseDialogClickListener.OnCancelListener mCancelListener;
		private CharSequence mContentText;
		/**
		 * These turn true only in the button setters; the constructor reads them to decide which
		 * buttons to wire.
		 */
		private boolean isNegativeVisible=false;
		private boolean isPositiveVisible=false;
		private ChooseDialog mDialog;
		private int mContentGravity;

		public Builder(Context context) {
			this.mContext = context;
		}

		/**
		 * Resources.getString returns a plain String, so any styling in the resource text is
		 * dropped.
		 */
		private String getString(int redID) {
			return mContext.getResources().getString(redID);
		}

		public Builder setTitle(CharSequence title) {
			this.mTitle = title;
			return this;
		}

		public Builder setContent(CharSequence content) {
			this.mContentText = content;
			return this;
		}
		
		public Builder setContentGravity(int gravity) {
			this.mContentGravity = gravity;
			return this;
		}

		

		public Builder setNegativeBtn(CharSequence name, BaseDialog.BaseDialogClickListener.OnCancelListener listener) {
			this.mNegativeText = name;
			this.mCancelListener = listener;
			isNegativeVisible=true;
			return this;
		}

		public Builder setPositiveBtn(CharSequence name, BaseDialog.BaseDialogClickListener.OnActiconListener listener) {
			this.mPositiveText = name;
			this.mActionListener = listener;
			isPositiveVisible=true;
			return this;
		}

		public Builder setPositiveBtn(int nameID, BaseDialog.BaseDialogClickListener.OnActiconListener listener) {
			this.mPositiveText = getString(nameID);
			this.mActionListener = listener;
			isPositiveVisible=true;
			return this;
		}

		public Builder setTitle(int titleID) {
			this.mTitle = getString(titleID);
			return this;
		}

		public Builder setContent(int contentID) {
			this.mContentText = getString(contentID);
			return this;
		}

		public Builder setNegativeBtn(int nameID, BaseDialog.BaseDialogClickListener.OnCancelListener listener) {
			this.mNegativeText = getString(nameID);
			this.mCancelListener = listener;
			isNegativeVisible=true;
			return this;
		}

		public BaseDialog build() {
			// Stored before returning because the button handlers dismiss whatever mDialog holds
			// at click time.
			mDialog = new ChooseDialog(this);
			return mDialog;
		}

		
	}

}
