/*
 * Single-button message dialog created through its nested Builder, which collects the context,
 * title, content and the button's text and listener. The constructor fills the views that initView
 * finds and hides an empty title or content. The button always gets a handler that runs the
 * optional listener with two empty strings and then dismisses the dialog held in builder.mDialog,
 * which build sets.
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
public class ConfirmDialog extends BaseDialog {
	private View mView;
	private Button mPositiveBtn;

	private TextView mTitleView;
	private TextView mContentView;

	public ConfirmDialog(Builder builder) {
		// The views used below are the ones initView assigns, so they must exist once the super
		// constructor returns.
		super(builder.mContext);
		if (!TextUtils.isEmpty(builder.mTitle)) {
			mTitleView.setText(builder.mTitle);
		}else{
			mTitleView.setVisibility(View.GONE);
		}
		mPositiveBtn.setText(builder.mPositiveText);
		mPositiveBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(builder.mActionListener!=null){
					builder.mActionListener.onClick("", "");
				}
				
				builder.mDialog.dismiss();
			}
		});

		if (!TextUtils.isEmpty(builder.mContentText)) {
			mContentView.setText(builder.mContentText);
		}else{
			mContentView.setVisibility(View.GONE);
		}

	}

	@Override
	protected View initView() {
		mView = mInflater.inflate(R.layout.dialog_confirm, null);
		mPositiveBtn = (Button) mView.findViewById(R.id.button_dialog_action);
		mContentView = (TextView) mView.findViewById(R.id.textview_dialog_content);
		mTitleView = (TextView) mView.findViewById(R.id.textview_dialog_title);
		return mView;
	}






	public static class Builder {
		private Context mContext;
		private CharSequence mPositiveText;
		private BaseDialog.BaseDialogClickListener.OnActiconListener mActionListener;
		private ConfirmDialog mDialog;
		private CharSequence mTitle;
		private CharSequence mContentText;

		/**
		 * Uses getText, unlike ChooseDialog, so styled spans in resource text are kept.
		 */
		private CharSequence getString(int resId) {
			return mContext.getResources().getText(resId);

		}

		/**
		 * The Builder has no constructor that takes a context, so this call must come before build
		 * and before any resource-id setter, because all of them read mContext.
		 */
		public Builder setContext(Context mContext) {
			this.mContext = mContext;
			return this;
		}

		public Builder setTitle(CharSequence mTitle) {
			this.mTitle = mTitle;
			return this;
		}

		public Builder setTitle(int resId) {
			this.mTitle = mContext.getText(resId);
			return this;
		}
		
		public Builder setPositiveBtn(int nameID, BaseDialog.BaseDialogClickListener.OnActiconListener listener){
			this.mPositiveText = getString(nameID);
			this.mActionListener = listener;
			return this;
		}
	
		public Builder setContentText(CharSequence mContentText) {
			this.mContentText = mContentText;
			return this;
		}
		
		public Builder setContentText(int resId) {
			this.mContentText = getString(resId);
			return this;
		}

		public ConfirmDialog build() {
			mDialog = new ConfirmDialog(this);
			return mDialog;
		}

	}

}
