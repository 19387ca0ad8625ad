/*
 * Shows the stored bus line history, which is read from the "BUS_LINE_STRING" preference and split
 * on "+" when the adapter is built. The count and the row index both skip the first piece, the
 * text before the first "+", so each later piece becomes one row.
 */
package com.bririvio.main.traffic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bririvio.main.R;
import com.bririvio.main.tools.TrafficSharepreferenceUtil;

public class LineAdapter extends BaseAdapter{
		private Context context;
		private String [] linesStrs;
		public LineAdapter(Context context) {
			this.context = context;
			getData();
		}

		public void getData() {
			String historyline =TrafficSharepreferenceUtil.getData(context, "BUS_LINE_STRING");	
			// "[+]" is a regex character class that matches a literal plus. Example: "+12+K3"
			// splits into "", "12" and "K3".
			linesStrs = historyline.split("[+]");
			
		}
		
		
		@Override
		public int getCount() {
			
			// One less than the number of pieces drops the leading piece, so the example gives 2
			// rows.
			return linesStrs!=null?linesStrs.length-1:0;
		}

		@Override
		public Object getItem(int position) {
			return  null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LineHolder holder = new LineHolder();
			if(convertView==null){
				convertView = View.inflate(context, R.layout.item_input_number_history, null);
				holder.historyLine = (TextView) convertView.findViewById(R.id.textview_number);
				holder.historyStart = (TextView) convertView.findViewById(R.id.textview_start_station);
				holder.historyStop = (TextView) convertView.findViewById(R.id.textview_stop_station);
				convertView.setTag(holder);
			}else{
				holder = (LineHolder) convertView.getTag();
			}
				// position+1 skips the leading piece, so in the example row 0 shows "12" and row 1
				// shows "K3".
				holder.historyLine.setText(linesStrs[position+1]);
				// The start and stop labels are fixed text and are not taken from the history.
				holder.historyStart.setText("开始站点");
				holder.historyStop.setText("结束站点");
				return convertView;
		}


		class LineHolder{
			public TextView historyLine,historyStart,historyStop;
		}
}
