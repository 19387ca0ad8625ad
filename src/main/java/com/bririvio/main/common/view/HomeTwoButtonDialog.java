/*
 * Dialog on AbsDialog using the dialog_normal style and the dialog_two_button layout. initView
 * only looks up a content text and two buttons, while initData and setListener add nothing, so
 * this class sets no text and no click handling.
 */
package com.bririvio.main.common.view;

import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import com.iss.app.AbsDialog;
import com.bririvio.main.R;

public class HomeTwoButtonDialog extends AbsDialog{
private	Context mContext;
private	TextView textview_content;
private	Button button_cancle;
private	Button button_done;
	
	public HomeTwoButtonDialog(Context context) {
		super(context, R.style.dialog_normal);
		this.mContext=context;
		setContentView(R.layout.dialog_two_button);
	}

	@Override
	protected void initView() {
		textview_content=(TextView)findViewById(R.id.textview_content);
		button_cancle=(Button)findViewById(R.id.button_cancle);
		button_done=(Button)findViewById(R.id.button_done);
		
	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected void setListener() {
		
	}

}
