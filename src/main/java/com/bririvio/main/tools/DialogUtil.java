/*
 * Builds styled Android pop-up dialogs from layout resources through one shared instance.
 * getPopDialog maps an integer code to a private builder, while getPopDialog1 and the add*Dialog
 * methods build specific dialogs directly. Each builder inflates a layout, fills in its text and
 * attaches the caller's click listeners to its buttons. It then hands the view to setDialogStyle,
 * which creates the Dialog, sets its gravity, animation and width, and returns it without showing
 * it. The public isFullScreen field is state shared across calls: setDialogStyle reads it to
 * choose the width, so a builder that needs a particular width must set it before that call.
 */
package com.bririvio.main.tools;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bririvio.main.R;

/**
 * 自定义弹出窗口
 */
public class DialogUtil {
	
	/**
	 * Codes accepted by getPopDialog. They are final instance fields with constant initializers,
	 * which lets them serve as switch case labels.
	 */
	public final int CLEAR_CACHE=0;
	public final int TAKE_PIC=1;
	public final int ORDER_INFO=2;
	public final int THRID_PARTY=3;
	public final int SHARE=4;
	public final int FIVE=5;
	public final int BIND_OLD_USER=6;
	public final int BRIRIVIO_ADDRESS=7;
	/**
	 * Created eagerly when the class loads. getInstance always returns this one object, so
	 * isFullScreen and the other fields are shared by every caller.
	 */
	private static DialogUtil instance = new DialogUtil();

	private DialogUtil() {
	}

	public static DialogUtil getInstance() {
		return instance;
	}
	
	/**
	 * 
	 * @param context
	 * @param code 0:清除缓存，1拍照，3:第三方 4.分享 5.出诊信息
	 *    6.绑定老用户 7.昆山地址；其余返回 null
	 * @param listener 点击事件
	 * @param msg 
	 * @return Dialog
	 */
	public Dialog getPopDialog(Context context,int code,OnClickListener listener,String msg){

		// Code 2 (ORDER_INFO) and any value not listed fall out of the switch and get null, so
		// callers must check the result. msg becomes the title text for code 0 and the
		// phone-number text for code 5.
		switch (code) {
		case CLEAR_CACHE:
			return clearCache(context, listener, msg);
		case TAKE_PIC:
			return takePic(context, listener);
		case THRID_PARTY:
			return isThridParty(context, listener,msg);
		case SHARE:
			return share(context, listener);
		case FIVE:
			return callOut(context, listener, msg);
		case BIND_OLD_USER:
			return    bindingOldUser(context,listener);
		case BRIRIVIO_ADDRESS:
			return     bririVioAddress(context,listener);
		}
		return null;
	}
	
	/**
	 * 构建星标密码弹出框
	 * @param context
	 * @param listener 点击事件
	 * @param phone 
	 * @return Dialog
	 */
	public Dialog getPopDialog1(Context context, OnClickListener listener,
			String phone, String title, String message) {
		// Delegates to dialog(), where title and message fill the layout's two text views and both
		// buttons get the same listener.
		return dialog(context, listener, phone,title,message);
	}
	
	/**
	 * 
	 * @param context
	 * @param listener
	 * @return Dialog
	 */
	private Dialog      clearCache(Context context, OnClickListener listener,String msg) {
		// Forces normal width (screen width minus 40) for this dialog, whatever value an earlier
		// caller left in the shared field.
		isFullScreen=false;
		LayoutInflater mInflater = LayoutInflater.from(context);
		View v = mInflater.inflate(R.layout.layout_clear_cache, null);
		TextView tv_tittle=(TextView) v.findViewById(R.id.tv_tittle);
		tv_tittle.setText(msg);
		// Only the finish view is wired to the listener; touching outside the window also cancels
		// the dialog, because setDialogStyle enables that.
		v.findViewById(R.id.tv_dialog_finsh).setOnClickListener(listener);
		return setDialogStyle(v, context, 0);
	}
	
	/**
	 * 
	 * @param context
	 * @param listener
	 * @return Dialog
	 */
	private Dialog   isThridParty(Context context, OnClickListener listener,String code) {
		LayoutInflater mInflater = LayoutInflater.from(context);
		View v = mInflater.inflate(R.layout.layout_is_first, null);
		// One listener receives both the cancel and the confirm click, so it has to tell them
		// apart by the clicked view's id.
		v.findViewById(R.id.tv_third_party_cancle).setOnClickListener(listener);
		v.findViewById(R.id.tv_third_part_config).setOnClickListener(listener);
		return setDialogStyle(v, context, 0);
	}
	/**
	 * 
	 * @param context
	 * @param listener
	 * @return Dialog
	 */
	private Dialog bindingOldUser(Context context,OnClickListener listener) {
		LayoutInflater mInflater = LayoutInflater.from(context);
		View v = mInflater.inflate(R.layout.layout_binding_old_user, null);
		v.findViewById(R.id.tv_bind_cancle).setOnClickListener(listener);
		v.findViewById(R.id.tv_bind_config).setOnClickListener(listener);
		return setDialogStyle(v, context, 0);
	}
	
	
	private Dialog   bririVioAddress(Context context,OnClickListener listener) {
		// No view is given the listener here, so this code leaves touching outside the window and
		// the Dialog's default back-key cancel as the ways to close it.
		isFullScreen=false;
		LayoutInflater mInflater = LayoutInflater.from(context);
		View v = mInflater.inflate(R.layout.layout_bririvio_address, null);
		return setDialogStyle(v, context, 0);

	}
	
	
	/**
	 * 
	 * @param context
	 * @param listener
	 * @return Dialog
	 */
	private Dialog   callOut(Context context, OnClickListener listener, String phoneNum) {
		LayoutInflater mInflater = LayoutInflater.from(context);
		View v = mInflater.inflate(R.layout.layout_call_out, null);
		TextView tv_tittle=(TextView) v.findViewById(R.id.tv_tittle);
		// The text passed as msg with getPopDialog code 5 is shown in the title view.
		tv_tittle.setText(phoneNum);
		v.findViewById(R.id.tv_callout_cancle).setOnClickListener(listener);
		v.findViewById(R.id.tv_callout_fish).setOnClickListener(listener);
		return setDialogStyle(v, context, 0);
	}
	
	
	/**
	 * 
	 * @param context
	 * @param listener
	 * @return Dialog
	 */
	private Dialog      takePic(Context context, OnClickListener listener) {
		LayoutInflater mInflater = LayoutInflater.from(context);
		View v = mInflater.inflate(R.layout.userinfo_icon_change, null);
		v.findViewById(R.id.change_icon_take_photo)
				.setOnClickListener(listener);
		v.findViewById(R.id.change_icon_photo)
				.setOnClickListener(listener);
		v.findViewById(R.id.change_icon_cancel)
				.setOnClickListener(listener);
		// Gravity code 1 anchors this picker at the bottom of the screen; its three options share
		// one listener.
		return setDialogStyle(v, context, 1);
	}
	
	
	/**
	 * 星标密码弹出框
	 * @param context
	 * @param listener
	 * @return
	 */
	private Dialog dialog(Context context, OnClickListener listener,String code,String title,String message){
		LayoutInflater mInflater = LayoutInflater.from(context);
		View v = mInflater.inflate(R.layout.layout_stard_password, null);
		TextView title_tv=(TextView) v.findViewById(R.id.title);
		TextView message_tv=(TextView) v.findViewById(R.id.message);
		Button bt_cancle=(Button) v.findViewById(R.id.bt_cancle);
		Button bt_config=(Button) v.findViewById(R.id.bt_config);
		title_tv.setText(title);
		message_tv.setText(message);
		bt_cancle.setOnClickListener(listener);
		bt_config.setOnClickListener(listener);
		return setDialogStyle(v, context, 0);
	    
		
		
	}
	
	/**
	 * 分享
	 * @param context
	 * @param listener
	 * @return
	 */
	private Dialog share(Context context, OnClickListener listener) {
		
		
		// The flag must be true before setDialogStyle reads it, so this window takes the full
		// screen width. Restoring false right after the call keeps later dialogs from inheriting
		// that width.
		isFullScreen= true;
		View v = View.inflate(context, R.layout.layout_share, null);
		v.findViewById(R.id.ll_weixin_friend).setOnClickListener(listener);
		v.findViewById(R.id.ll_singa).setOnClickListener(listener);
		v.findViewById(R.id.ll_qq_friend).setOnClickListener(listener);
		v.findViewById(R.id.ll_qq_interspace).setOnClickListener(listener);
		Dialog dlg = setDialogStyle(v, context, 1);
		isFullScreen = false;
		return dlg;
	}
	
	/**
	 * One field is shared by every dialog the singleton builds. share() sets it true while building
	 * its dialog and sets it back to false afterwards, and clearCache() and bririVioAddress() set
	 * it false.
	 */
	public Boolean isFullScreen=false;
	
	
	/**
	 * 
	 * @param v
	 * @param context
	 * @param code 对话框的位置 0：居中 1:底部
	 * @return
	 */
	@SuppressWarnings("deprecation")
	private Dialog setDialogStyle(View v, Context context,int code) {
		
		// R.style.dialog is the theme given to the Dialog, and touching outside the window cancels
		// it.
		final Dialog dlg = new Dialog(context, R.style.dialog);
		dlg.setContentView(v);
		dlg.setCanceledOnTouchOutside(true);
		Window w = dlg.getWindow();
		// 0 centres the window and 1 pins it to the bottom. Any other code leaves the window's
		// default gravity.
		switch (code) {
		case 0:
			w.setGravity(Gravity.CENTER);
			break;
		case 1:
			w.setGravity(Gravity.BOTTOM);
			

			break;

		}

		w.setWindowAnimations(R.style.mystyle);

		// setLayout takes this value as pixels. With a width of 1080, full-screen dialogs are 1080
		// wide and the others 1080 - 40 = 1040; the height always follows the content.
		int widthMax = PixelSwitchUtil.getPhoneWidth(context);
		if (isFullScreen) {
			w.setLayout(widthMax, LayoutParams.WRAP_CONTENT);
		} else {
			w.setLayout(widthMax-40, LayoutParams.WRAP_CONTENT);
		}
		WindowManager.LayoutParams lp = w.getAttributes();

		w.setAttributes(lp);
		return dlg;
	}
	
	
	
	private TextView bindPhone;
	private EditText verificationCode;
	public String   PhoneName;
	
	
	public String getBindName(){
		return bindPhone.getText().toString().trim();
		
	}
	
	public String getVerificationCode(){
		return verificationCode.getText().toString().trim();
				
		
	}
	private EditText bindpassword;
	
	
	
	public String getBindpassWord(){
		return bindpassword.getText().toString().trim();
		
	}
	
	/**
	 * 
	 * @param context
	 * @param reListener
	 * @param confListener
	 * @return Dialog
	 */
	public Dialog      addCardIdDialog(Context context, OnClickListener reListener,OnClickListener confListener) {
		// Unlike getPopDialog, this method gives the two buttons separate listeners, so neither
		// listener needs an id check. Both button labels and the title are overwritten with fixed
		// text.
		LayoutInflater mInflater = LayoutInflater.from(context);
		View v = mInflater.inflate(R.layout.layout_stard_cardid, null);
		TextView title_tv=(TextView) v.findViewById(R.id.title);
		TextView message_tv=(TextView) v.findViewById(R.id.message);
		Button bt_cancle=(Button) v.findViewById(R.id.bt_cancle);
		bt_cancle.setText("重新填写");
		Button bt_config=(Button) v.findViewById(R.id.bt_config);
		bt_config.setText("确定添加");
		title_tv.setText("提示");
		bt_cancle.setOnClickListener(reListener);
		bt_config.setOnClickListener(confListener);
		return setDialogStyle(v, context, 0);
	}
	
	
	/**
	 * 
	 * @param context
	 * @param reListener
	 * @param confListener
	 * @return Dialog
	 */
	public Dialog      addUpdateDialog(Context context, OnClickListener reListener,OnClickListener confListener,String updateMessage) {
		// Uses the same two-listener pattern on the update layout, with the caller's text shown as
		// the message.
		LayoutInflater mInflater = LayoutInflater.from(context);
		View v = mInflater.inflate(R.layout.layout_update_dialog, null);
		TextView message_tv=(TextView) v.findViewById(R.id.message);
		message_tv.setText(updateMessage);
		Button bt_cancle=(Button) v.findViewById(R.id.bt_cancle);
		bt_cancle.setText("忽略此版本");
		Button bt_config=(Button) v.findViewById(R.id.bt_config);
		bt_config.setText("更新");
		bt_cancle.setOnClickListener(reListener);
		bt_config.setOnClickListener(confListener);
		return setDialogStyle(v, context, 0);
	}
	
	/**
	 * 强制升级
	 * @param msg 提示内容
	 * @param updateMessage 确认按钮文字
	 * @return Dialog
	 */
	public Dialog      addUpdateForceDialog(Context context, OnClickListener reListener,OnClickListener confListener, String msg, String updateMessage) {
		LayoutInflater mInflater = LayoutInflater.from(context);
		View v = mInflater.inflate(R.layout.layout_update_dialog, null);
		TextView message_tv=(TextView) v.findViewById(R.id.message);
		message_tv.setText(msg);
		Button bt_cancle=(Button) v.findViewById(R.id.bt_cancle);
		// Setting the cancel button and the divider to GONE removes them and their space, leaving
		// only the confirm button. That button's label comes from updateMessage, while msg fills
		// the message view.
		bt_cancle.setVisibility(View.GONE);
		View line = v.findViewById(R.id.line);
		line.setVisibility(View.GONE);
		Button bt_config=(Button) v.findViewById(R.id.bt_config);
		bt_config.setText(updateMessage);
		bt_cancle.setOnClickListener(reListener);
		bt_config.setOnClickListener(confListener);
		return setDialogStyle(v, context, 0);
	}
}
