/*
 * Takes a start and a stop location and, when the query button is pressed, launches
 * TransactionResultAcitivty with them as BEGIN_LOCATION and TARGET_LOCATION extras. Before
 * launching, it appends the pair to the history string under BUS_TRANSACTION_STRING in the
 * "+start-stop" form that TransactionAdapter splits. The history list below the inputs uses a
 * LineAdapter built from the activity. A missing stop location stops the query, while a missing
 * start location only triggers a warning.
 */
package com.bririvio.main.traffic.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.bririvio.main.R;
import com.bririvio.main.tools.TrafficSharepreferenceUtil;
import com.bririvio.main.traffic.activity.TransactionResultAcitivty;
import com.bririvio.main.traffic.adapter.LineAdapter;

public class TransferFragment extends Fragment implements View.OnClickListener {

	private EditText edittext_start_location;
	private EditText edittext_stop_location;
	private ListView listView;
	private Button button_transfer_query;
	LineAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.layout_bus_transfer, null);
		edittext_start_location = (EditText) view.findViewById(R.id.edittext_start_location);
		edittext_stop_location = (EditText) view.findViewById(R.id.edittext_stop_location);
		listView = (ListView) view.findViewById(R.id.listview_query_history);
		button_transfer_query = (Button) view.findViewById(R.id.button_transfer_query);
		button_transfer_query.setOnClickListener(this);
		listView = (ListView) view.findViewById(R.id.listview_query_history);
		adapter = new LineAdapter(getActivity());
		listView.setAdapter(adapter);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_transfer_query:
			queryTranslation();
			break;
		default:
			break;
		}
	}

	private void queryTranslation() {
		Intent intent = new Intent(getActivity(), TransactionResultAcitivty.class);
		String startLocation = edittext_start_location.getText().toString().trim();
		// An empty start only shows a toast; the query still goes on, with the empty string sent
		// as BEGIN_LOCATION.
		if (TextUtils.isEmpty(startLocation)) {
			Toast.makeText(getActivity(), "没有获得当前的位置信息,请检查网络连接!", Toast.LENGTH_SHORT).show();
		}
		intent.putExtra("BEGIN_LOCATION", startLocation);
		String stopLocation = edittext_stop_location.getText().toString().trim();
		// An empty stop ends the query after the toast, so nothing is saved and no activity
		// starts.
		if (TextUtils.isEmpty(stopLocation)) {
			Toast.makeText(getActivity(), "请输入终点后进行查询", Toast.LENGTH_SHORT).show();
		} else {
			intent.putExtra("TARGET_LOCATION", stopLocation);
			String data = TrafficSharepreferenceUtil.getData(getActivity(), "BUS_TRANSACTION_STRING");
			// Appends the record in the "+start-stop" form; for example, if the stored value were
			// "x", start A and stop B would turn it into "x+A-B", which TransactionAdapter shows
			// as one row.
			TrafficSharepreferenceUtil.saveData(getActivity(), "BUS_TRANSACTION_STRING", data + "+"
					+ startLocation + "-" + stopLocation);
			// The result activity starts only after the record has been saved.
			getActivity().startActivity(intent);
		}
	}

}
