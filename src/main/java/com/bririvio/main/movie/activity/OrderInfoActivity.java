/*
 * Shows an order confirmation screen filled from a ticket object built in code, and sends the user
 * on to three other screens. initView reads the "name" extra and binds the text views. initData
 * writes the ticket into those views, so it relies on the fields that initView set. setListener
 * wires the back arrow and the confirm button, and IssActivity decides when these three run.
 * onClick dispatches by view id: back returns to seat selection with the name, cancel asks for
 * confirmation before going to the main screen, and confirm opens a popup whose bt_ordterinfo view
 * leads to payment.
 */
package com.bririvio.main.movie.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.iss.app.IssActivity;
import com.bririvio.main.R;
import com.bririvio.main.movie.bean.MyTicketBean;
import com.bririvio.main.tools.DialogUtil;
import com.bririvio.main.tools.PixelSwitchUtil;

/**
 * 描述 ：订单信息
 *
 */
public class OrderInfoActivity extends IssActivity implements View.OnClickListener {

	private DialogUtil dialogUtil;
	private TextView tv_cinema;// 影院
	private TextView movie_name;//影片名字
	private TextView pay_time;//播放时间
	private TextView movie_location;//位置
	private TextView tv_seat;//座位
	private TextView tv_price;//价格
	/**
	 * Title passed in through the "name" extra; kept so setBackData can hand it back to
	 * SelectSeatActivity, which shows it as its own title.
	 */
	private String tittleName;//标题名字
	/**
	 * Popup created by the confirm button; the bt_ordterinfo case acts only once this is set.
	 */
	private Dialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderinfo);
	}

	@Override
	protected void initView() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// The extra is read with a cast, so a missing key leaves tittleName null.
			tittleName = (String) bundle.get("name");
		}
		TextView tittle_content = (TextView) findViewById(R.id.tv_middle_content);// 标题内容
		tittle_content.setText(this.getResources()
				.getString(R.string.confirm_order));
		tittle_content.setTextColor(getResources().getColor(R.color.color_blue));
		TextView cancelButton = (TextView) findViewById(R.id.bt_message);
		cancelButton.setTextColor(getResources().getColor(R.color.color_blue));
		cancelButton.setText(this.getResources().getString(R.string.cancel));
		cancelButton.setOnClickListener(this);//点击取消
		//影院
		tv_cinema = (TextView) findViewById(R.id.tv_tv_ordderinfo_cinema);
		// 电影名
		movie_name = (TextView) findViewById(R.id.tv_ordderinfo_name);
		// 电影支付时间
		pay_time = (TextView) findViewById(R.id.tv_movie_pay_time);
		// 电影位置
		movie_location = (TextView) findViewById(R.id.tv_movie_location);
		// 座位
		tv_seat = (TextView) findViewById(R.id.tv_ordderinfo_seat);
		// 电影价格
		tv_price = (TextView) findViewById(R.id.tv_ordderinfo_price);
	}

	@Override
	protected void initData() {
		// 影片数据对象
		MyTicketBean ticketBean = new MyTicketBean();
		ticketBean.setCinemasAddress("UME华星国际影城");
		ticketBean.setMovieName("星际穿越");
		ticketBean.setSeat("4号厅 5排13座 5排14座");
		ticketBean.setPlayTime("2014-12-03 周三 15:26");
		ticketBean.setTicketState(2);
		ticketBean.setTicketPrice("200:00");

		//赋值
		tv_cinema.setText(ticketBean.getCinemasAddress());
		movie_name.setText(ticketBean.getMovieName());
		pay_time.setText(ticketBean.getPlayTime());
		movie_location.setText(ticketBean.getSeat());
		// Appending "" turns the int state into a String; passing the int straight to setText
		// would pick the overload that treats it as a resource id.
		tv_seat.setText(ticketBean.getTicketState() + "");
		tv_price.setText(ticketBean.getTicketPrice());
	}

	@Override
	protected void setListener() {
		// 为返回按钮添加事件
		findViewById(R.id.bt_back_arrow).setOnClickListener(this);
		findViewById(R.id.bt_confirm_finsh).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_back_arrow://返回
			setBackData();
			break;
		case R.id.bt_message://取消
			showDialog(this);
			break;
		case R.id.bt_confirm_finsh:
			this.dialogUtil = DialogUtil.getInstance();
			dialog = dialogUtil.getPopDialog(this, 2, this, null);
			dialog.show();
			break;
		// Not wired in setListener, and it does nothing until the confirm case has created dialog;
		// it closes the popup before opening payment.
		case R.id.bt_ordterinfo:
			if (dialog != null) {
				dialog.dismiss();
				PixelSwitchUtil.setIntent(OrderInfoActivity.this,OrderPaymentActivity.class, null,false);
			}
			break;
		default:
			break;
		}
	}
	/**
	 * 
	 * 描述：点击返回回到选择坐位页面<br>
	 */
	private void setBackData() {
		Bundle bundle = new Bundle();
		bundle.putString("name", tittleName);
		PixelSwitchUtil.setIntent(OrderInfoActivity.this, SelectSeatActivity.class, bundle,true);
	}
	//提示框
	private void showDialog(final Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("提示");
		builder.setMessage("确定要取消订单吗");
		builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The cast holds because the only caller passes this activity.
				PixelSwitchUtil.setIntent((Activity) context, MainFragmentActivity.class, null,true);
			}
		});
		// A null listener lets "否" just close the dialog, so the user stays on the order.
		builder.setNegativeButton("否", null);
		builder.show();
	}
}
