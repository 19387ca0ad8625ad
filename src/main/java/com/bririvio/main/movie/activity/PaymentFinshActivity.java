/*
 * Shows the payment-complete screen with a grid of suggested goods, which GetRandomTask fetches as
 * soon as initView runs. A click on a grid item hands the chosen goodsId to WebIndexActivity
 * through static AppContext fields rather than intent extras. Three buttons lead home, open this
 * order in MyConsumptionActivity, or simply close the screen.
 */
package com.bririvio.main.movie.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.iss.app.IssActivity;
import com.iss.httpclient.core.HttpRequestException;
import com.iss.imageloader.core.DisplayImageOptions;
import com.iss.imageloader.core.ImageLoader;
import com.iss.view.common.ToastAlone;
import com.bririvio.main.AppContext;
import com.bririvio.main.R;
import net.gartalia.activity.NewMainActivity;
import com.bririvio.main.common.activity.WebIndexActivity;
import com.bririvio.main.movie.adapter.GetRandomAdapter;
import com.bririvio.main.net.IssAsyncTask;
import com.bririvio.main.net.IssNetLib;
import com.bririvio.main.personalcenter.bean.RandomCommodityBean;
import com.bririvio.main.tools.PixelSwitchUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class PaymentFinshActivity extends IssActivity implements View.OnClickListener {

	private GridView gridView;
	private List<RandomCommodityBean.RandomCommodity> list;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	private String orderIdStr = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payment_finsh);
	}

	@Override
	protected void initView() {
		// The orderId extra is kept only to pass on when the user asks to see the order.
		orderIdStr = getIntent().getStringExtra("orderId");
		TextView tittlecontent = (TextView) findViewById(R.id.tv_tittle_content);
		tittlecontent.setText(getResources().getString(R.string.status));

		list = new ArrayList<RandomCommodityBean.RandomCommodity>();
		gridView = (GridView) findViewById(R.id.gridview);
		options = PixelSwitchUtil.setImageOption();
		imageLoader = ImageLoader.getInstance();

		// The request starts in initView, so the grid fills asynchronously and stays empty until
		// the reply arrives.
		new GetRandomTask(this).execute();
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void setListener() {
		findViewById(R.id.tv_back).setOnClickListener(this);
		findViewById(R.id.tv_examine_ticket).setOnClickListener(this);
		findViewById(R.id.iv_action_back).setOnClickListener(this);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// WebIndexActivity is handed the item through AppContext.type and
				// AppContext.activityID, so both are set before it starts.
				AppContext.type = "2";
				// onPostExecute replaces list with the same list the adapter is built from, so the
				// tapped position maps to the right item.
				String goodsId = list.get(position).getGoodsId();
				AppContext.activityID = goodsId;
				Intent intent = new Intent(PaymentFinshActivity.this, WebIndexActivity.class);
				intent.putExtra("name", "1");
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			/* 跳首页 */
			if (OrderPaymentActivity.orderPaymentActivity != null) {
				OrderPaymentActivity.orderPaymentActivity.finish();
			}
			if (WebIndexActivity.wWebIndexActivity != null) {
				WebIndexActivity.wWebIndexActivity.finish();
			}
			// Closing the order and web index screens first keeps them off the back stack once
			// home opens.
			Intent aIntent = new Intent(this, NewMainActivity.class);
			aIntent.setFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
			startActivity(aIntent);
			finish();
			break;
		case R.id.tv_examine_ticket:
			/* 支付完成 查看订单 */
			Bundle bundle = new Bundle();
			// consumption 1 makes MyConsumptionActivity's back button finish it, and orderId
			// limits its list to this order.
			bundle.putInt("consumption", 1);
			bundle.putString("orderId", orderIdStr);
			PixelSwitchUtil.setIntent(this, MyConsumptionActivity.class, bundle, false);
			break;
		case R.id.iv_action_back:
			// Unlike tv_back, this only closes this screen and leaves the earlier screens in
			// place.
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * @ClassName: GetRandomTask
	 * @Description: 随机商品数据
	 **/
	class GetRandomTask extends IssAsyncTask<String, String, RandomCommodityBean> {
		private Activity activity;

		public GetRandomTask(Activity activity) {
			super(activity);
			this.activity = activity;
		}

		@Override
		protected RandomCommodityBean doInBackground(String... params) {
			RandomCommodityBean bean = null;
			try {
				Map<String, String> map = new HashMap<String, String>();

				// The request always sends the fixed goodsId "1", whatever was bought.
				map.put("goodsId", "1");
				Gson g = new Gson();
				bean = IssNetLib.getInstance(activity).getRandomData(g.toJson(map));
			} catch (HttpRequestException e) {
				// Each failure leaves bean null and stores a message in the inherited exception
				// field; JSON errors get their own message.
				exception = getResources().getString(R.string.exception_network);
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				exception = getResources().getString(R.string.exception_network);
			} catch (JSONException e) {
				e.printStackTrace();
				exception = getResources().getString(R.string.exception_json);
			} catch (Exception e) {
				e.printStackTrace();
				exception = getResources().getString(R.string.exception_network);
			}
			return bean;
		}

		@Override
		protected void onPostExecute(RandomCommodityBean result) {
			super.onPostExecute(result);
			// A null result shows a fixed failure toast, while a reply with a non-zero errcode
			// shows nothing and leaves the grid empty.
			if (result != null) {
				if (result.getErrcode() == 0) {
					list = result.getData();
					GetRandomAdapter adapter = new GetRandomAdapter(list, PaymentFinshActivity.this, options, imageLoader);
					gridView.setAdapter(adapter);

				}
			} else {
				ToastAlone.showToast(activity, "失败", Toast.LENGTH_SHORT);
			}
		}
	}
}
