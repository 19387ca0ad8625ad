/*
 * Shows a user's tickets as rows with a poster image, film name, cinema address, seat, show time
 * and a ticket status label. The list and context are stored by reference, and the context is also
 * used at bind time to read the status colours. Images go through the shared loader, using options
 * created once in the constructor.
 */
package com.bririvio.main.movie.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iss.imageloader.core.DisplayImageOptions;
import com.iss.imageloader.core.ImageLoader;
import com.bririvio.main.R;
import com.bririvio.main.movie.bean.MyTicketBean;
import com.bririvio.main.tools.PixelSwitchUtil;

import java.util.List;

public class MyTicketAdapter extends BaseAdapter{
	private List<MyTicketBean> list;
	private Context context;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public MyTicketAdapter(List<MyTicketBean> list, Context context) {
		super();
		this.list = list;
		this.context = context;
		this.imageLoader = ImageLoader.getInstance();
		this.options = PixelSwitchUtil.setImageOption();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyTicketBean myTicketBean = list.get(position);
		ViewHodle hodle;
		// An inflated row has its six child views looked up once and kept in the holder set as its
		// tag, so recycled rows skip the lookups.
		if (convertView == null) {
			hodle = new ViewHodle();
			convertView = View.inflate(context, R.layout.item_my_ticket, null);
			hodle.imagUrl=(ImageView) convertView.findViewById(R.id.iv_ticket_pic);
			hodle.movieName=(TextView) convertView.findViewById(R.id.tv_cinemas);
			hodle.cinemasAddress=(TextView) convertView.findViewById(R.id.tv_address);
			hodle.seat=(TextView) convertView.findViewById(R.id.tv_seat);
			hodle.playTime=(TextView) convertView.findViewById(R.id.tv_playtime);
			hodle.ticketState=(TextView) convertView.findViewById(R.id.tv_ticket_state);
			convertView.setTag(hodle);
		} else {
			hodle = (ViewHodle) convertView.getTag();
		}
		imageLoader.displayImage(myTicketBean.getImagUrl(), hodle.imagUrl, options);
		hodle.movieName.setText(myTicketBean.getMovieName());
		hodle.cinemasAddress.setText(myTicketBean.getCinemasAddress());
		hodle.seat.setText(myTicketBean.getSeat());
		hodle.playTime.setText(myTicketBean.getPlayTime());
		// A state of 0 gives the red in-progress label, and every other value, negatives included,
		// gives the blue issued label. Both branches set colour and text, so a recycled row never
		// keeps the previous ticket's status.
		int ticketState = myTicketBean.getTicketState();
		if (ticketState==0) {
			hodle.ticketState.setTextColor(context.getResources().getColor(R.color.color_sleep_red));
			hodle.ticketState.setText("出票中");
		} else {
			hodle.ticketState.setTextColor(context.getResources().getColor(R.color.color_blue));
			hodle.ticketState.setText("以出票");
		}
		return convertView;
	}
	
	/**
	 * Cache of a row's child views, one instance per inflated row.
	 */
	class ViewHodle{
		private ImageView imagUrl;
		private TextView movieName;
		private TextView cinemasAddress;
		private TextView seat;
		private TextView playTime;
		private TextView ticketState;
	}

}
