/*
 * Order confirmation screen: it reads a product price and name from the launching Intent, fills
 * the delivery list with fixed sample options, and lets the user step a quantity between 0 and 10
 * while the total (quantity times price) updates. initView must run before initData and
 * setListener, since both use the views and adapter it creates. Delivery choices are
 * single-select: picking a row clears the flag on every option and marks just that one.
 */
package com.bririvio.main.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bririvio.main.R;
import com.bririvio.main.TitleActivity;
import com.bririvio.main.common.adapter.OrderConfirmWayAdapter;
import com.bririvio.main.common.bean.OrderConfirmPayBean;
import com.bririvio.main.common.bean.OrderConfirmWayBean;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class OrderConfirmActivity extends TitleActivity {
	private ImageView imageview_back;
	private ImageView imageview_product,imageview_minus,imageview_plus;
	private TextView textview_product_name,textview_product_price,textview_num,textview_sum;
	private ListView listview_way;
	private OrderConfirmWayAdapter adapter_way;
	private Button button_ok;
	/**
	 * Unit price parsed from the "price" extra; every total shown is num * price.
	 */
	private float price;
	/**
	 * Quantity; starts at 0, and the click handlers keep it within 0..10.
	 */
	private int num;
	/**
	 * Delivery options; their isSelect flags are handed to the adapter through setData.
	 */
	ArrayList<OrderConfirmWayBean>wayList=new ArrayList<OrderConfirmWayBean>();
	ArrayList<OrderConfirmPayBean>payList=new ArrayList<OrderConfirmPayBean>();
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderconfirm);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// 友盟统计SDK调用
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// 友盟统计SDK调用
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void initView() {
		imageview_back = (ImageView) findViewById(R.id.imageview_back);
		listview_way = (ListView) findViewById(R.id.listview_way);
		adapter_way = new OrderConfirmWayAdapter(this);
		listview_way.setAdapter(adapter_way);
		imageview_product = (ImageView) findViewById(R.id.imageview_product);
		textview_product_name = (TextView) findViewById(R.id.textview_product_name);
		imageview_minus = (ImageView) findViewById(R.id.imageview_minus);
		imageview_plus = (ImageView) findViewById(R.id.imageview_plus);
		textview_num = (TextView) findViewById(R.id.textview_num);
		textview_product_price = (TextView) findViewById(R.id.textview_product_price);
		textview_sum = (TextView) findViewById(R.id.textview_sum);
		button_ok = (Button) findViewById(R.id.button_ok);

	}

	@Override
	protected void initData() {
		Intent in=getIntent();
		String name=null;
		if(in!=null){
			// parseFloat throws on a missing or non-numeric "price" extra, so the screen cannot
			// fill in.
			price=Float.parseFloat(in.getStringExtra("price"));
			name=in.getStringExtra("name");
		}
		//测试数据==================
		//测试数据==================
		OrderConfirmWayBean obean=new OrderConfirmWayBean();
		obean.name="快速配送";
		obean.price="￥10.00";
		obean.isSelect=true;
		wayList.add(obean);
		obean=new OrderConfirmWayBean();
		obean.name="EMS配送";
		obean.price="￥25.00";
		obean.isSelect=false;
		wayList.add(obean);
		adapter_way.setData(wayList);
		// Called after setData so the height is measured from the two rows just supplied.
		setListViewHeightBasedOnChildren(listview_way);
		//测试数据==================
		//测试数据==================
		OrderConfirmPayBean pbean=new OrderConfirmPayBean();
		pbean.name="银行卡支付";
		pbean.discount="（9.5折）";
		pbean.info="支付储蓄卡信用卡，无需开通网银";
		pbean.url="";
		pbean.isSelect=true;
		payList.add(pbean);
		pbean=new OrderConfirmPayBean();
		pbean.name="支付宝客户端支付";
		pbean.discount="（9折）";
		pbean.info="推荐有支付宝账户的用户使用";
		pbean.url="";
		pbean.isSelect=false;
		payList.add(pbean);
		pbean=new OrderConfirmPayBean();
		pbean.name="财付通支付";
		pbean.discount="";
		pbean.info="支持银行卡和财付通账户支付";
		pbean.url="";
		pbean.isSelect=false;
		payList.add(pbean);
		//测试数据==================
		//测试数据==================
		
		//显示内容==============
		textview_product_price.setText(price+"");
		// With num still 0 the total starts at zero; e.g. price 12.5 shows "12.5" and the sum
		// "0.0".
		textview_sum.setText(num*price+"");
		textview_num.setText(num+"");
		textview_product_name.setText(name);
		imageview_product.setBackgroundResource(R.drawable.viewpager_bk);
	}

	@Override
	protected void setListener() {
		imageview_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listview_way.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Clearing every flag before setting the tapped row leaves exactly one option
				// selected; setData passes the updated list back to the adapter.
				for (int i = 0; i < wayList.size(); i++) {
					wayList.get(i).isSelect = false;
				}
				wayList.get(position).isSelect = true;
				adapter_way.setData(wayList);
				
			}
		});

		imageview_minus.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The >= 1 guard keeps num from dropping below 0; e.g. 1 -> 0 shows a total of
				// 0.0.
				if(num>=1){
					num--;
					textview_num.setText(num+"");
					textview_sum.setText(num*price+"");
				}
				
			}
		});
		imageview_plus.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// num <= 9 lets the count reach 10 but not pass it; e.g. price 12.5 at num 3 shows
				// 37.5.
				if(num<=9){
					num++;
					textview_num.setText(num+"");
					textview_sum.setText(num*price+"");
				}
			}
		});
		button_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});

	}
	Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {};
	};
    /**
     * Sizes a ListView to the full height of all its rows so it shows every item without scrolling
     * itself; the adapter must already hold its data.
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {  
        // 获取ListView对应的Adapter  
        ListAdapter listAdapter = listView.getAdapter();  
        if (listAdapter == null) {  
            return;  
        }  
  
        int totalHeight = 0;  
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目  
            // Each row is built fresh and measured with measure(0, 0), i.e. unspecified width and
            // height, so it reports its natural height.
            View listItem = listAdapter.getView(i, null, listView);  
            listItem.measure(0, 0); // 计算子项View 的宽高  
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度  
        }  
  
        ViewGroup.LayoutParams params = listView.getLayoutParams();  
        // Adds one divider between each pair of rows; e.g. two 60 px rows with a 1 px divider give
        // 60 + 60 + 1 × (2 - 1) = 121 px.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));  
        // listView.getDividerHeight()获取子项间分隔符占用的高度  
        // params.height最后得到整个ListView完整显示需要的高度  
        listView.setLayoutParams(params);  
    }  
}
