/*
 * Searches public transit routes within Beijing between the two place names passed in the Intent,
 * using the Baidu route planner, and lists them. init wires the views and builds the search,
 * option and start and end nodes in searchRound. It then checks the first radio button, whose
 * listener sends the first search; the other buttons resend it with another policy. Results arrive
 * in onGetTransitRouteResult, which stores them in routeLines and refreshes the inner Adapter.
 * Each row shows distance, time and an expandable step list, and its map icon puts its route in
 * the static result before opening the map screen.
 */
package com.bririvio.main.traffic.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.bririvio.main.R;

import java.util.List;

@TargetApi(Build.VERSION_CODES.FROYO)
public class TransactionResultAcitivty extends Activity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener, OnGetRoutePlanResultListener {
	private ProgressBar loading;
	private ListView showLine;
	private Context context;
	private BaseAdapter adapter;
	/**
	 * The step panel that is currently expanded, or null when none is; through this field at most
	 * one row is open at a time.
	 */
	private LinearLayout openLinearLayout;
	/**
	 * Overwritten with the steps of whichever row was built last.
	 */
	private List<TransitRouteLine.TransitStep> allStep;
	/**
	 * Route handed to other screens by class name. It is written just before the map screen opens
	 * and is read by TransactionLineDetailedActivity, so it holds whichever route was tapped last.
	 */
	public static TransitRouteLine result;

	private TransitRoutePlanOption option;
	private RoutePlanSearch search;
	private PlanNode beginNode;
	private PlanNode endNode;
	private List<TransitRouteLine> routeLines;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The SDK is initialized with the application context before the layout is inflated and
		// before searchRound creates the search.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_transaction_result);
		init();
	}

	private void init() {
		context = this;

		loading = (ProgressBar) findViewById(R.id.progressbar_loading);
		// 初始化返回按钮
		findViewById(R.id.imageview_back).setOnClickListener(this);

		RadioGroup transactionType = (RadioGroup) findViewById(R.id.radiogroup_transaction_type);
		showLine = (ListView) findViewById(R.id.listview_transaction_line);
		transactionType.setOnCheckedChangeListener(this);

		adapter = new Adapter();
		showLine.setAdapter(adapter);
		// Must run before the radio check, whose listener sends the first search through
		// getInitData with the search, option and the two nodes that are created here.
		searchRound();
		((RadioButton) transactionType.getChildAt(0)).setChecked(true);
	}

	/**
	 * Both extras, BEGIN_LOCATION and TARGET_LOCATION, must be present, since each is trimmed
	 * straight away. Registering this activity as the listener means every transitSearch call
	 * answers through onGetTransitRouteResult.
	 */
	private void searchRound() {
		// <----------------------------获得用户传过来的路线站点名------------------------->
		Intent intent = getIntent();
		// 起点名称
		String beginLocation = intent.getStringExtra("BEGIN_LOCATION").trim();
		// 终点名称
		String endLocation = intent.getStringExtra("TARGET_LOCATION").trim();
		// <----------------------------进行方案搜索------------------------->
		// 初始化搜索模块，注册事件监听
		search = RoutePlanSearch.newInstance();
		// 设置搜索监听
		search.setOnGetRoutePlanResultListener(this);
		option = new TransitRoutePlanOption();
		// 起点参数
		beginNode = PlanNode.withCityNameAndPlaceName("北京", beginLocation);
		// 终点参数
		endNode = PlanNode.withCityNameAndPlaceName("北京", endLocation);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageview_back:
			finish();
			break;

		default:
			break;
		}

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The policy follows the button's position in the group, not its id: index 0 is fewest
		// transfers, 1 is shortest time and 2 is least walking. The shared option is rewritten
		// each time, so only the last policy set is sent.
		switch (group.indexOfChild(group.findViewById(checkedId))) {
		case 0:
			getInitData();
			break;
		case 1:
			// 时间优先
			option.from(beginNode).city("北京").to(endNode)
					.policy(TransitRoutePlanOption.TransitPolicy.EBUS_TIME_FIRST);
			// 发起请求
			search.transitSearch(option);
			break;
		case 2:
			// 步行最少
			option.from(beginNode).city("北京").to(endNode)
					.policy(TransitRoutePlanOption.TransitPolicy.EBUS_WALK_FIRST);
			search.transitSearch(option);
			break;
		}

	}

	/**
	 * 默认数据为最少换乘
	 */
	private void getInitData() {

		// <----------------------------附带方案参数，发起请求------------------------->
		// 方案选型：有[时间优先]、[最少换乘]、[步行最少]。此处为最少换乘
		option.from(beginNode).city("北京").to(endNode)
				.policy(TransitRoutePlanOption.TransitPolicy.EBUS_TRANSFER_FIRST);
		// 发起请求
		search.transitSearch(option);

	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {

	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {
		System.out.println(result.error);
		// For an ambiguous address, the first suggestion for each end replaces that node with its
		// coordinates, and the search is sent again, answering back into this method. Because the
		// node fields are replaced, later policy switches also search with those coordinates.
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			// 起终点或途经点地址有岐义，通过以下接口获取建议查询信息
			List<PoiInfo> suggestEndNode = result.getSuggestAddrInfo()
					.getSuggestEndNode();
			List<PoiInfo> suggestStartNode = result.getSuggestAddrInfo()
					.getSuggestStartNode();
			if (suggestEndNode != null) {
				PoiInfo endPoint = suggestEndNode.get(0);
				endNode = PlanNode.withLocation(endPoint.location);
				option.to(endNode);
			}
			if (suggestStartNode != null) {
				PoiInfo startPoint = suggestStartNode.get(0);
				beginNode = PlanNode.withLocation(startPoint.location);
				option.from(beginNode);
			}
			search.transitSearch(option);
		}
		// Any error, including the ambiguous case, shows the not-found toast.
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
		}
		// Only success replaces the list and hides the progress bar. After a failure the bar keeps
		// spinning and the old routes stay.
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			routeLines = result.getRouteLines();
			adapter.notifyDataSetChanged();
			loading.setVisibility(View.GONE);
		}
	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onDestroy() {
		// Frees the search created in searchRound before the activity is torn down.
		search.destroy();
		super.onDestroy();
	}

	/**
	 * List rows come straight from routeLines. getItem and getItemId return fixed values, so
	 * callers must not rely on them.
	 */
	class Adapter extends BaseAdapter {

		@Override
		public int getCount() {
			return routeLines != null ? routeLines.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// 路线
			final TransitRouteLine routeLine = routeLines.get(position);
			View view = null;

			// A recycled row is reused only when its tag is this same route object. Otherwise a
			// new row is inflated and filled, and its tag records the route for the next
			// comparison.
			if (convertView == null || convertView.getTag() != routeLine) {
				view = View.inflate(context, R.layout.item_transaction_detailed,
						null);
				view.setTag(routeLine);
				// 路线步骤栏
				final LinearLayout transaction = (LinearLayout) view
						.findViewById(R.id.linearlayout_line_detailed);
				LinearLayout layout = (LinearLayout) view
						.findViewById(R.id.linearlayout_transaction_title);
				// 总公里数
				TextView distance = (TextView) view
						.findViewById(R.id.textview_total_distance);
				// 总时长
				TextView time = (TextView) view
						.findViewById(R.id.textview_time);
				// >--------------------路程距离处理------------------<
				int totalM = routeLine.getDistance();
				// For example, 12345 m gives 12 km and 345 m, shown as "12km345m".
				int km = totalM / 1000;
				int m = totalM % 1000;
				distance.setText(km + "km" + m + "m");
				// >--------------------时间处理------------------<

				int duration = routeLine.getDuration();

				// Hours appear only when the duration reaches 3600 s. For example, 5430 s gives
				// "1小30分钟".
				String timeStr = duration >= (3600) ? (duration / (3600) + "小")
						: "";
				// Leftover seconds are dropped, so 59 s shows as "0分钟".
				timeStr += duration % (3600) / 60 + "分钟";
				time.setText(timeStr);
				// >--------------------路线步骤填充
				// ------------------<
				transaction.removeAllViews();

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

				// One TextView per step instruction fills the row's step panel.
				allStep = routeLine.getAllStep();
				for (TransitRouteLine.TransitStep step : allStep) {
					TextView textView = new TextView(context);
					textView.setText(step.getInstructions());
					transaction.addView(textView, params);
				}
				view.findViewById(R.id.imageview_show_map).setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent(context,
										ShowTransactionInMapActivity.class);
								// Set just before starting the map screen so that screen reads
								// this row's route.
								result = routeLine;
								context.startActivity(intent);
							}
						});
				// The view found here must be an ImageButton, or the cast fails.
				final ImageView showDetail = (ImageButton) view
						.findViewById(R.id.imageview_show_detailed);
				showDetail.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// A tap first collapses whichever panel is open. If that was this row's
						// panel, it stays closed and the record is cleared; otherwise this panel
						// opens and becomes the recorded one.
						if (openLinearLayout != null) {
							// 关闭已经打开的界面
							openLinearLayout.setVisibility(View.GONE);
							showDetail
									.setBackgroundResource(R.drawable.arraw_right);
						}

						if (transaction == openLinearLayout) {
							// 隐藏详细信息
							openLinearLayout.setVisibility(View.GONE);
							showDetail
									.setBackgroundResource(R.drawable.arraw_right);
							// 清空显示控件
							openLinearLayout = null;
						} else {
							// 记录当前控件
							openLinearLayout = transaction;
							transaction.setVisibility(View.VISIBLE);
							showDetail
									.setBackgroundResource(R.drawable.arrow_up);
						}

					}
				});
			} else {
				view = convertView;
			}

			return view;
		}

	}

}
