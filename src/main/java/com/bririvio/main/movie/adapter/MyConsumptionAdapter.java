/*
 * Lists the user's consumption orders, each row wrapped in a SlideView whose slide area holds a
 * delete control. Each row shows the type, order name, price, a state icon, the first ten
 * characters of the creation time and the offline time formatted as a day. The list arrives
 * through setData, and a delete click is reported through the callback set by setDeleOrder; both
 * are needed before the list is shown or a row is tapped. Each getView call builds its row anew
 * instead of reusing convertView.
 */
package com.bririvio.main.movie.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iss.imageloader.core.DisplayImageOptions;
import com.iss.imageloader.core.ImageLoader;
import com.bririvio.main.R;
import com.bririvio.main.personalcenter.bean.ConsumptionBean;
import com.bririvio.main.tools.PixelSwitchUtil;
import com.bririvio.main.traffic.view.SlideView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 我的消费界面的适配器
 */
public class MyConsumptionAdapter extends BaseAdapter {

	/**
	 * Type ids returned by getItemViewType; they must stay within 0..getViewTypeCount()-1.
	 */
	private final int FIRST = 0;
	private final int SECOND = 1;
	private final int THREE = 2;
	private List<ConsumptionBean> list;
	private Context context;
	/** 图片对象 */
	private DisplayImageOptions options;
	/** 加载图片 */
	private ImageLoader imageLoader; 
	private deleOrderInfo deleOrder;
	public MyConsumptionAdapter(Context context) {
		this.context = context;
		new PixelSwitchUtil();
		options = PixelSwitchUtil
				.ImageOption(R.drawable.movie_defult_icon); 
		imageLoader = ImageLoader.getInstance();
	}

	/**
	 * Only stores the reference; getCount reads list.size(), so this must run before the adapter
	 * is attached, and a visible list redraws only after notifyDataSetChanged.
	 */
	public void setData(List<ConsumptionBean> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size(); 
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) { 
		  // Position 0 gets FIRST, 1 gets SECOND and every later position THREE, so five rows
		  // yield types 0, 1, 2, 2, 2.
		  if (position == 0) { 
           return FIRST; 
       } else if (position == 1) { 
           return SECOND; 
       } else { 
           return THREE; 
       } 
	}

	@Override
	public int getViewTypeCount() {
		// Matches the three type ids above.
		return 3;
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ConsumptionBean bean = list.get(position);
		SlideView view = (SlideView) convertView;
		ViewHodle hodle = new ViewHodle();
			// Every call inflates a new item_my_consume_second layout and wraps it in a new
			// SlideView, so all three view types end up with the same layout.
			View exchangeView = View
					.inflate(context,R.layout.item_my_consume_second, null);
			SlideView slideView = new SlideView(context);
			slideView.setContentView(exchangeView);
			hodle.consumeIcon = (ImageView) slideView
					.findViewById(R.id.iv_consume_icon_second);
			hodle.consumeType = (TextView) slideView
					.findViewById(R.id.tv_consume_type_second);
			hodle.ticketState = (ImageView) slideView
					.findViewById(R.id.tv_consume_state_second); 
			hodle.delete = (ViewGroup) slideView
					.findViewById(R.id.holder); 
			hodle.consumeName = (TextView) slideView
					.findViewById(R.id.tv_consume_name_second);
			hodle.consumeCode = (TextView) slideView
					.findViewById(R.id.tv_consume_code_second);
			hodle.money = (TextView) slideView
					.findViewById(R.id.tv_money_second);
			// The two date views are looked up on the inflated content view directly rather than
			// through the SlideView.
			hodle.startData = (TextView) exchangeView.findViewById(R.id.tv_start_data);
			hodle.endData = (TextView) exchangeView.findViewById(R.id.tv_end_data);
		setTicketState(bean, hodle);
		hodle.consumeType.setText(bean.getTypeName());
		hodle.consumeName.setText(bean.getOrder_name());
		hodle.money.setText(bean.getPrice());
		// Keeps the first ten characters, so a "yyyy-MM-dd HH:mm:ss" value shows only its
		// "yyyy-MM-dd" part.
		hodle.startData.setText(cutOutString(bean.getCreate_time()));
		
		
		String beginDate=bean.getOffline_time();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");  
        // offline_time is read as seconds since the epoch and multiplied by 1000 for Date's
        // milliseconds, so "60" becomes 60000 ms; a null or non-numeric value throws
        // NumberFormatException, and formatting uses the device's default time zone.
        String sd = sdf.format(new Date(Long.parseLong(beginDate)*1000));
		
		hodle.endData.setText(sd);
		
		imageLoader.displayImage(bean.getGoodsImgPath(), hodle.consumeIcon,options);
		
		// position is final so the listener reports this row's index; deleOrder is read at click
		// time and must have been set through setDeleOrder.
		hodle.delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				deleOrder.deleOrder(position);
			}
			
		});

		return slideView;

	}

	private void setTicketState(ConsumptionBean bean, ViewHodle holder) {
		// Unlisted codes such as 5 or 8 fall to default and leave the layout's own image, while a
		// non-numeric state throws NumberFormatException.
		switch (Integer.parseInt(bean.getState())) {
		case 1:
			holder.ticketState.setImageResource(R.drawable.state_type01);
			break;
		case 2:
			holder.ticketState.setImageResource(R.drawable.state_type02);
			break;
		case 3:
			holder.ticketState.setImageResource(R.drawable.state_type03);
			break;
		case 4:
			holder.ticketState.setImageResource(R.drawable.state_type04);
			break;
		case 6:
			holder.ticketState.setImageResource(R.drawable.state_type06);
			break;
		case 7:
			holder.ticketState.setImageResource(R.drawable.state_type07);
			break;
		case 9:
			holder.ticketState.setImageResource(R.drawable.state_type09);
			break;
		case 10:
			holder.ticketState.setImageResource(R.drawable.state_type10);
			break;
		case 11:
			holder.ticketState.setImageResource(R.drawable.state_type11);
			break;
		case 12:
			holder.ticketState.setImageResource(R.drawable.state_type12);
			break;
		case 13:
			holder.ticketState.setImageResource(R.drawable.state_type13);
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * Throws StringIndexOutOfBoundsException for strings shorter than ten characters.
	 */
	public String cutOutString(String character) {
		return character.substring(0, 10);
	}

	private static class ViewHodle {
		public ImageView consumeIcon;
		public ImageView roadSign;
		public TextView consumeType;
		public TextView consumeName;
		public TextView consumeCode;
		public TextView startData;
		public TextView endData;
		public TextView consumeCount;
		public TextView markingMoney;
		public TextView destination;
		public TextView money;
		public ImageView ticketState;
		public ViewGroup delete;
	}
	
	public void setDeleOrder(deleOrderInfo deleOrder){
		this.deleOrder=deleOrder;
	}
	
	/**
	 * Receives the index of the row whose delete control was clicked.
	 */
	public interface deleOrderInfo {
		public void deleOrder(int position);
	}
}
