/*
 * Binds a list of payment channel entries to rows that show a channel icon, a name, a discount in
 * parentheses and a check mark. A known channel id swaps in a fixed name and icon; other rows keep
 * the entry's own name. Only the row whose index equals cur_pos gets the checked drawable. cur_pos
 * starts at 0 and changes only through setCorPosition, which also redraws the list. Rows are
 * recycled through a holder kept in the view's tag.
 */
package com.bririvio.main.movie.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iss.imageloader.core.DisplayImageOptions;
import com.iss.imageloader.core.ImageLoader;
import com.bririvio.main.R;
import com.bririvio.main.personalcenter.bean.OrderPayBean;
import com.bririvio.main.tools.PixelSwitchUtil;

import java.util.List;

/**
 * 支付方式列表的适配器
 */
public class BankTypeAdapter extends BaseAdapter {

	private Context context;
	private List<OrderPayBean.OrderPay.OrderPayBa> bankList;
	private LayoutInflater inflater;
	/**
	 * Index of the checked row; it starts at 0, so the first row shows as checked until
	 * setCorPosition is called, and a value outside 0..getCount()-1 leaves every row unchecked.
	 */
	private int cur_pos;
	private int totalcountInt;
	private float fee;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public BankTypeAdapter(Context context, List<OrderPayBean.OrderPay.OrderPayBa> bankList,int totalcountInt,float fee) {
		this.context = context;
		this.bankList = bankList;
		this.totalcountInt=totalcountInt;
		this.fee=fee;
		imageLoader = ImageLoader.getInstance();
		options = PixelSwitchUtil.setImageOption();
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Stores the new checked index and calls notifyDataSetChanged so the visible rows run getView
	 * again and the check mark moves.
	 */
	public void setCorPosition(int SelectedPos) {
		cur_pos = SelectedPos;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return bankList.size();
	}

	@Override
	public Object getItem(int position) {
		return bankList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are plain positions, so they do not follow an entry if bankList is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderPayBean.OrderPay.OrderPayBa payTypes = bankList.get(position);
		ViewHold viewHold = new ViewHold();
		// On a fresh row the child views are looked up once and kept in the tag; a recycled row
		// reuses that holder, so the ViewHold created above is only kept on this first path.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_bank_types, null,
					false);
			viewHold.checked = (ImageView) convertView
					.findViewById(R.id.iv_checked_log);
			viewHold.bankIcon = (ImageView) convertView
					.findViewById(R.id.bank_icon);
			viewHold.bankName = (TextView) convertView
					.findViewById(R.id.tv_bank_name);
			viewHold.tv_bank_discount=(TextView)convertView.findViewById(R.id.tv_bank_discount);
			viewHold.view_layout = (RelativeLayout) convertView
					.findViewById(R.id.view_layout);
			convertView.setTag(viewHold);
		} else {
			viewHold = (ViewHold) convertView.getTag();
		}
		
		// The entry's own name is written first so a recycled row with an unrecognised id shows
		// this entry's name, not the one left from its previous position.
		viewHold.bankName.setText(payTypes.getPay_channel_name());
		// The null check here and on each branch below keeps equals from being called on a missing
		// id.
		if(payTypes.getPay_channel_Id()==null){
			System.out.println("payTypes.getPay_channel_Id()====null-----------position========="+position);
		}
		// Only channel ids "1", "2", "3", "4" and "6" replace the server name and set an icon. Any
		// other id, or null, keeps getPay_channel_name(), shows no icon and leaves the row's
		// visibility as it already was.
		viewHold.bankIcon.setBackground(null);
		if(payTypes.getPay_channel_Id()!=null && payTypes.getPay_channel_Id().equals("1")){ //支付宝
			viewHold.view_layout.setVisibility(View.VISIBLE);
			viewHold.bankIcon.setBackground(context.getResources().getDrawable(R.drawable.pay_zhifubao));
			viewHold.bankName.setText("支付宝");
		}else if(payTypes.getPay_channel_Id()!=null && payTypes.getPay_channel_Id().equals("2")) {//银联
			viewHold.view_layout.setVisibility(View.VISIBLE);
			viewHold.bankIcon.setBackground(context.getResources().getDrawable(R.drawable.pay_yinlian));
			viewHold.bankName.setText("银联");
		}else if(payTypes.getPay_channel_Id()!=null && payTypes.getPay_channel_Id().equals("3")) {//农行
			viewHold.view_layout.setVisibility(View.VISIBLE);
			viewHold.bankIcon.setBackground(context.getResources().getDrawable(R.drawable.pay_abc));
			viewHold.bankName.setText("农行");
		}else if(payTypes.getPay_channel_Id()!=null && payTypes.getPay_channel_Id().equals("4")) {//中信
			viewHold.view_layout.setVisibility(View.VISIBLE);
			viewHold.bankIcon.setBackground(context.getResources().getDrawable(R.drawable.zx));
			viewHold.bankName.setText("中信");
		}else if(payTypes.getPay_channel_Id()!=null && payTypes.getPay_channel_Id().equals("6")) {//常熟农商银行
			viewHold.view_layout.setVisibility(View.VISIBLE);
			viewHold.bankIcon.setBackground(context.getResources().getDrawable(R.drawable.ns));
			viewHold.bankName.setText("常熟农商银行");
		}
		
		System.out.println("payTypes.getTxt()==="+payTypes.getPay_channel_name());
		
		float f=payTypes.getDiscount()*totalcountInt+fee;
		// The discount is shown as its raw value wrapped in "(" and "元)", so a discount of 3.5
		// reads "(3.5元)".
		viewHold.tv_bank_discount.setText("("+payTypes.getDiscount()+"元)");
		
		// Both branches set a drawable, so a recycled row that was checked before is cleared when
		// it now shows another position.
		if (position == cur_pos) {
			viewHold.checked
					.setBackgroundResource(R.drawable.list_child_sel_chech);
		} else {
			viewHold.checked
					.setBackgroundResource(R.drawable.list_child_sel_nocheck);
		}
		return convertView;
	}

	/**
	 * Caches the row's child views so recycled rows skip findViewById.
	 */
	class ViewHold {
		private ImageView checked;
		private ImageView bankIcon;
		private TextView bankName;
		private TextView tv_bank_discount;
		private RelativeLayout view_layout;
	}

}
