/*
 * Lists the transfer-query history saved under BUS_TRANSACTION_STRING, where TransferFragment
 * appends each query as "+start-stop". getData splits the stored string at plus signs, and getView
 * splits each entry at the dash into the start and stop text views. Rows are reused through a
 * TransactionHolder kept in the tag. As in the station list, the piece before the first plus is
 * skipped, so getCount is the piece count minus one.
 */
package com.bririvio.main.traffic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bririvio.main.R;
import com.bririvio.main.tools.TrafficSharepreferenceUtil;

public class TransactionAdapter extends BaseAdapter {

	private Context context;
	private String[] transactionStrs;
	TransactionHolder holder = new TransactionHolder();

	public TransactionAdapter(Context context) {
		this.context = context;
		getData();
	}

	public void getData() {
		String data = TrafficSharepreferenceUtil.getData(context, "BUS_TRANSACTION_STRING");
		transactionStrs = data.split("[+]");
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			holder = new TransactionHolder();
			convertView = View.inflate(context, R.layout.item_input_transaction_history, null);
			holder.startStation = (TextView) convertView.findViewById(R.id.textview_start);
			holder.stopStation = (TextView) convertView.findViewById(R.id.textview_stop);
			convertView.setTag(holder);
		} else {
			holder = (TransactionHolder) convertView.getTag();
		}
		// The limit -1 keeps trailing empty pieces: "A-" gives ["A", ""], while "A" alone gives
		// one piece, and the stop view then gets an empty string. A name that holds a dash splits
		// further, and only the first two pieces are shown.
		String[] stations = transactionStrs[position + 1].split("-", -1);
		holder.startStation.setText(stations[0]);
		holder.stopStation.setText(stations.length > 1 ? stations[1] : "");
		return convertView;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public int getCount() {
		// For "x+A-B+C-D" the split yields three pieces and so two rows: A to B, then C to D.
		return transactionStrs != null ? transactionStrs.length - 1 : 0;
	}

	class TransactionHolder {
		public TextView startStation;
		public TextView stopStation;
	}
}
