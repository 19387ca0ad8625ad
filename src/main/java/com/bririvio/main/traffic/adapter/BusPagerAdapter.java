/*
 * Drives a four-page pager of bus tools: page 0 lists followed stations, page 1 is station lookup,
 * page 2 is line lookup and page 3 is the transfer query. Each page view is inflated once and
 * cached, but its widgets are looked up again, and their clicks routed to this adapter, every time
 * the pager instantiates the page. Construction starts a location client whose callback stores the
 * current address, which the transfer query uses when no start is typed. Query history for each
 * page is kept as one "+"-joined string in shared preferences and is shown through the
 * show*History methods, which need their page to have been instantiated first.
 */
package com.bririvio.main.traffic.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.bririvio.main.R;
import com.bririvio.main.tools.TrafficSharepreferenceUtil;
import com.bririvio.main.tools.TrafficUtils;
import com.bririvio.main.traffic.activity.ChooceLineAcitivity;
import com.bririvio.main.traffic.activity.ChooceStationAcitivity;
import com.bririvio.main.traffic.activity.TransactionResultAcitivty;
import com.bririvio.main.traffic.bean.BusAtentionBean;
import com.bririvio.main.traffic.view.BusAttentionView;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * @说明:ViewPager的的适配器
 *
 */
public class BusPagerAdapter extends PagerAdapter implements View.OnClickListener, BDLocationListener {
	private List<ViewGroup> viewList;// 集合
	private List<BusAtentionBean.Station> dataList;
	private BusAttentionView busListView;
	private Context context;
	/**
	 * Public so callers can reach the history adapters once showLineHistory or
	 * showTransactionHistory has created them.
	 */
	public BaseAdapter lineAdapter;
	public BaseAdapter transactionAdapter;
	private LocationClient client;

	public BusPagerAdapter(List<BusAtentionBean.Station> dataList, Context context) {

		this.dataList = dataList;
		this.context = context;
		// The map SDK is initialised with the application context before the location client is
		// built.
		SDKInitializer.initialize(context.getApplicationContext());
		viewList = new ArrayList<ViewGroup>();
		client = new LocationClient(context);
		
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);//打开gps 
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 设置定位模式
	    option.setCoorType("bd09ll");  //返回的定位结果是百度经纬度
        // Requests repeat every 5000 ms until onReceiveLocation gets a non-empty address and stops
        // the client.
        option.setScanSpan(5000);//设置发起定位请求的间隔时间为5000ms 
        option.setIsNeedAddress(true); //返回的定位结果包含地址信息
        option.setNeedDeviceDirect(true);//返回的定位结果包含手机机头的方向
        option.setAddrType("all");
        client.setLocOption(option);
        client.requestLocation();
        // Registering this adapter routes each location fix to onReceiveLocation.
        client.registerLocationListener(this);
        client.start();
	}

	@Override
	public int getCount() {
		// The page count is fixed at four, matching the four cases in getView.
		return 4;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as the key, so an identity comparison is
		// enough.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Only detaches the view; the cached field still holds it, so the same view is added back
		// when the page returns.
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		View view = getView(position);
		container.addView(view);
		return view;
	}

	/**
	 * Cached page roots and their widgets, reassigned whenever getView builds a page.
	 */
	private View busStationQuery, busLineQuery, transaction;
	private ListView historyBusListView, stationHistory, lineHistory, transactionHistory;
	private TextView startStation, stopStation, locationStart, locationStop;
	private EditText busNumber, queryStation, queryLine;
	private Button lineQueryButton;

	/*
	 * 得到对应的 view
	 *
	 * @param position
	 */
	private View getView(int position) {
		View view = null;
		// A position outside 0 to 3 matches no case and returns null.
		switch (position) {
		case 0:
			// The followed-stations view and its adapter are created once; later calls reuse them
			// with the dataList given to the constructor.
			if (busListView == null) {
				busListView = new BusAttentionView(context);
				busListView.setAdapter(new AttentionAdapter(dataList));
			}
			view = busListView;
			break;
		case 1: // 站点查询
			if (busStationQuery == null) {
				busStationQuery = View.inflate(context, R.layout.item_bus_line_deltail, null);
			}
			// Looked up on every instantiation, so stationHistory is set only after page 1 has
			// been instantiated.
			queryStation = (EditText) busStationQuery.findViewById(R.id.edittext_query_station);
			queryStation.setOnClickListener(this); // 选择站点

			stationHistory = (ListView) busStationQuery.findViewById(R.id.listview_station_query_history);

			view = busStationQuery;
			break;
		case 2: // 路线查询
			if (busLineQuery == null) {
				busLineQuery = View.inflate(context, R.layout.item_bus_line_query, null);
			}
			queryLine = (EditText) busLineQuery.findViewById(R.id.edittext_query_line);
			queryLine.setOnClickListener(this);
			lineHistory = (ListView) busLineQuery.findViewById(R.id.listview_line_query_history);
			view = busLineQuery;
			break;
		case 3: // 换乘查询
			if (transaction == null) {
				transaction = View.inflate(context, R.layout.item_transaction, null);
			}
			// The swap icon and the query button both go to onClick, which tells them apart by id.
			transaction.findViewById(R.id.imageview_reverse_location).setOnClickListener(this);
			transaction.findViewById(R.id.button_transaction_query).setOnClickListener(this);
			locationStart = (TextView) transaction.findViewById(R.id.edittext_start_location);
			locationStop = (TextView) transaction.findViewById(R.id.edittext_stop_location);
			transactionHistory = (ListView) transaction.findViewById(R.id.listview_query_history);

			view = transaction;
			break;

		}
		return view;
	}

	/**
	 * Tracks whether the clear footer is attached, so repeated calls add only one footer.
	 */
	private boolean isShowStationFooter;
	public void showStationHistory() {

		// A new adapter is built on every call, so the stored history is read again each time.
		BaseAdapter adapter = new StationAdatpter(context);
		stationHistory.setAdapter(adapter);// adapter放到历史ListView

		// The footer is added only when the list has rows; after a clear, the rebuilt list decides
		// whether the footer comes back.
		if (stationHistory.getCount() > 0 && !isShowStationFooter) {
			isShowStationFooter = true;// 清除图片上是否有footerView
			ImageView imageClear = new ImageView(context);
			imageClear.setBackgroundResource(R.drawable.delete_history);
			imageClear.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Clearing writes an empty history, removes this footer and resets the flag
					// before rebuilding, so a later call can add the footer again if rows appear.
					TrafficSharepreferenceUtil.saveData(context, "BUS_STATION_STRING", "");
					stationHistory.removeFooterView(imageClear);
					isShowStationFooter = false;
					showStationHistory();
				}
			});
			stationHistory.addFooterView(imageClear);
		}
	}

	private boolean isShowLineFooter;
	public void showLineHistory() {

		// Kept in the public field so callers can refresh or inspect it.
		lineAdapter = new LineAdapter(context);
		lineHistory.setAdapter(lineAdapter);// adapter放到历史ListView

		if (lineHistory.getCount() > 0 && !isShowLineFooter) {
			isShowLineFooter = true;// 清除图片上是否有footerView
			ImageView imageClear = new ImageView(context);
			imageClear.setBackgroundResource(R.drawable.delete_history);
			imageClear.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					TrafficSharepreferenceUtil.saveData(context, "BUS_LINE_STRING", "");
					lineHistory.removeFooterView(imageClear);
					isShowLineFooter = false;
					showLineHistory();
				}
			});
			lineHistory.addFooterView(imageClear);
		}

	}

	private boolean isShowTransactionFooter;
	public void showTransactionHistory() {
		transactionAdapter = new TransactionAdapter(context);// adapter放到历史ListView
		transactionHistory.setAdapter(transactionAdapter);

		// Applies the same footer rules as the station history, using the transfer history key.
		if (transactionHistory.getCount() > 0 && !isShowTransactionFooter) {
			isShowTransactionFooter = true;
			ImageView imageClear = new ImageView(context);
			imageClear.setBackgroundResource(R.drawable.delete_history);
			imageClear.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					TrafficSharepreferenceUtil.saveData(context, "BUS_TRANSACTION_STRING", "");
					transactionHistory.removeFooterView(imageClear);
					isShowTransactionFooter = false;
					showTransactionHistory();
				}
			});
			transactionHistory.addFooterView(imageClear);
		}

	}

	@Override
	public void onClick(View v) {
		// One listener serves every page, and the clicked view's id decides the action.
		switch (v.getId()) {
		case R.id.edittext_query_station: // 站点选择
			TrafficUtils.OpenActivity(context, ChooceStationAcitivity.class);

			break;
		case R.id.edittext_query_line: // 路线选择
			TrafficUtils.OpenActivity(context, ChooceLineAcitivity.class);
			break;

		case R.id.imageview_reverse_location: // 起点和终点倒换位置
			// Both texts are trimmed before the swap, so surrounding spaces are dropped.
			String begin = locationStart.getText().toString().trim();
			String target = locationStop.getText().toString().trim();
			locationStop.setText(begin);
			locationStart.setText(target);

			break;

		case R.id.button_transaction_query: // 换乘查询
			// The Intent is made once and reused, and each query overwrites both extras.
			if (result == null) {
				result = new Intent(context, TransactionResultAcitivty.class);
			}

			begin = locationStart.getText().toString().trim();
			// With no start typed, the last located address is used. If that is also empty, a
			// toast is shown and the query does not go ahead.
			if(TextUtils.isEmpty(begin)&&TextUtils.isEmpty(address))
			{
								Toast.makeText(context, "没有获得当前的位置信息,请检查网络连接!", Toast.LENGTH_SHORT)
								.show();
								return;
			}
			// Example: with a blank start field and address "X Road", begin becomes "X Road"; a
			// typed start always wins.
			begin = TextUtils.isEmpty(begin) ? address : begin;
			result.putExtra("BEGIN_LOCATION", begin);
			target = locationStop.getText().toString().trim();

			// begin is already in the Intent at this point, but nothing is started without a
			// target.
			if (TextUtils.isEmpty(target)) {
				Toast.makeText(context, "请输入终点后进行查询", Toast.LENGTH_SHORT).show();
				return;
			}
			result.putExtra("TARGET_LOCATION", target);
			// History grows by appending "+begin-target"; with stored "+A-B", a query from C to D
			// makes the value "+A-B+C-D", the same "+"-separated form that LineAdapter splits for
			// lines.
			String histroyString = TrafficSharepreferenceUtil.getData(context, "BUS_TRANSACTION_STRING");
			TrafficSharepreferenceUtil.saveData(context, "BUS_TRANSACTION_STRING",
					histroyString+"+" + begin + "-" + target);
			context.startActivity(result);
			break;
		}
	}

	/**
	 * Created lazily by the first transfer query.
	 */
	private Intent result;

	public void setNumber(String busNumber) {

		this.busNumber.setText(busNumber);
	}

	/*
	 * 站点的设置
	 *
	 * @param busStation
	 */
	public void setStation(String busStation) {

		// Needs page 1 to have been instantiated, since queryStation is assigned in getView.
		queryStation.setText(busStation);
	}

	public void setLine(String line) {
		queryLine.setText(line);
	}

	public void setCollectBus(List<BusAtentionBean.Station> mData) {

	}

	public void setCurrentLocation(String location) {
		// Needs page 3 to have been instantiated, since locationStart is assigned in getView.
		locationStart.setText(location);
	}
	
	private String address;
	@Override
	public void onReceiveLocation(BDLocation location) {
		// The address is stored even when it is empty; only a non-empty address stops further
		// requests.
		address = location.getAddrStr();
        if(!TextUtils.isEmpty(address)){
		client.stop();
        }
	}
}
