/*
 * Lets the user pick seats for a show and forwards the title to the order screen. initView binds
 * the views, builds the seat type configuration and creates the lists. initData starts a
 * background request, and its onPostExecute turns each returned seat into a SeatSelect numbered by
 * position, then hands the list to the seat view. Taps on the seat view come back through
 * isEnableSeatSelect and isEnableCancelSeat, which add or remove that SeatSelect in the adapter
 * behind the selected-seat grid. The confirm button opens OrderInfoActivity with the title text,
 * and the back icon finishes.
 */
package com.bririvio.main.movie.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.iss.httpclient.core.HttpRequestException;
import com.iss.view.common.ToastAlone;
import com.bririvio.main.R;
import com.bririvio.main.TitleActivity;
import com.bririvio.main.movie.adapter.MovieSelectedAdapter;
import com.bririvio.main.movie.bean.Seat;
import com.bririvio.main.movie.bean.SucSeatInfo;
import com.bririvio.main.movie.view.seat.SeatSelect;
import com.bririvio.main.movie.view.seat.SeatSelectConfiguration;
import com.bririvio.main.movie.view.seat.SeatSelectThumbView;
import com.bririvio.main.movie.view.seat.SeatSelectView;
import com.bririvio.main.net.IssAsyncTask;
import com.bririvio.main.net.IssNetLib;
import com.bririvio.main.tools.PixelSwitchUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class SelectSeatActivity extends TitleActivity implements SeatSelectView.OnSeatSelectClickListener,
		SeatSelectView.OnSeatSelectZoomDetector, View.OnClickListener, SeatSelectView.OnSeatSelectZoomStateListener {

	private SeatSelectView mSeatSelectView;
	private TextView tittle_content;
	/**
	 * Seats in server order; index i holds the seat whose pos was set to i, which is how the seat
	 * view's pos argument is looked up here.
	 */
	private ArrayList<SeatSelect> mSeatSelectList;
	private SeatSelectConfiguration mConfiguration;
	private SeatSelectThumbView mThumbView;
	/** 座位信息列表 */
	private ArrayList<SucSeatInfo.SeatInfo> mSeatList;
	private MovieSelectedAdapter adapter;
	private GridView gridview_selected;
	public ArrayList<String> mSeatStatusList;
	/** 已选择的座位 */
	public List<SeatSelect> mSelectedArray;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selectseat);
	}
	@Override
	protected void initView()
	{
		Bundle bundle = getIntent().getExtras();
		tittle_content = (TextView) findViewById(R.id.tv_tittle_content);
		if (bundle != null)
		{
			String name = (String) bundle.get("name");
			tittle_content.setText(name);
		}
		mSeatSelectView = (SeatSelectView) findViewById(R.id.select_seat_view);
		mThumbView = (SeatSelectThumbView) findViewById(R.id.thumb_view);
		gridview_selected = (GridView) findViewById(R.id.gridview_selected);
		// Must follow the thumb view lookup, since the configuration stores mThumbView.
		initSeatConfiguration();
		mSeatSelectView.setConfiguation(mConfiguration);
		mSeatSelectView.setOnSeatSelectClickListener(this);
		mSeatSelectView.setOnSeatSelectZoomDetector(this);
		mSeatSelectView.setOnSeatSelectZoomStateListener(this);
		// Created here so the lists exist before the task started in initData appends to
		// mSeatSelectList.
		mSeatList = new ArrayList<SucSeatInfo.SeatInfo>();
		mSeatSelectList = new ArrayList<SeatSelect>();
		mSelectedArray = new ArrayList<SeatSelect>();
		adapter = new MovieSelectedAdapter(this.getApplicationContext());
		gridview_selected.setAdapter(adapter);
	}
	private void initSeatConfiguration()
	{
		mConfiguration = new SeatSelectConfiguration();
		// Only "F" is registered with true and a separate checked drawable; R, B, T and H all
		// share the locked drawable with false.
		mConfiguration.addSeatType("F", R.drawable.seat_normal, true)
				.setSeatSelecedResourceId(R.drawable.seat_checked).setThumbView(mThumbView);
		mConfiguration.addSeatType("R", R.drawable.seat_lock, false);
		mConfiguration.addSeatType("B", R.drawable.seat_lock, false);
		mConfiguration.addSeatType("T", R.drawable.seat_lock, false);
		mConfiguration.addSeatType("H", R.drawable.seat_lock, false);
	}
	/**
	 * 获取座位
	 */
	@Override
    protected void initData() {
		// The false argument reaches IssAsyncTask as its showDialog flag.
		new GetSucSeatInfoTask(this, false).execute();
	}
	@Override
	protected void setListener()
	{
		findViewById(R.id.bt_selectseat_confirm).setOnClickListener(this);
		findViewById(R.id.iv_action_back).setOnClickListener(this);
	}
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.bt_selectseat_confirm:
			Bundle bundle = new Bundle();
			// The title text travels as "name"; OrderInfoActivity sends it back under the same key
			// when the user returns.
			bundle.putString("name", tittle_content.getText().toString());
			PixelSwitchUtil.setIntent(SelectSeatActivity.this, OrderInfoActivity.class, bundle, true);
			break;
		case R.id.iv_action_back:
			finish();
			break;
		default:
			break;
		}
	}
	@Override
	public void onCurrentZoomState(SeatSelectView.OnSeatSelectZoomStateListener.ZoomState zoomState)
	{
	}
	@Override
	public void onZoomEnable(boolean isMinZoomIn, boolean isMaxZoomOut)
	{
	}
 
	/**
	 * Always allows the pick; pos indexes mSeatSelectList, so it must come from a seat built by
	 * the task.
	 */
	@Override
	public boolean isEnableSeatSelect(int pos)
	{
		adapter.addData(mSeatSelectList.get(pos));
		return true;
	}
	@Override
	public boolean isEnableCancelSeat(int pos)
	{
		// Always allows the cancel and drops the same SeatSelect from the grid adapter.
		adapter.removeData(mSeatSelectList.get(pos));
		return true;
	}
	/**
	 * 获取座位信息列表
	 * 
	 */
	class GetSucSeatInfoTask extends IssAsyncTask<String, String, SucSeatInfo>
	{
		public GetSucSeatInfoTask(Activity activity, boolean showDialog)
		{
			super(activity, showDialog);
		}
		@Override
		protected SucSeatInfo doInBackground(String... params)
		{
			SucSeatInfo mSucSeatInfo = null;
			try
			{
				// On a network or JSON failure the result stays null and exception carries a
				// message. Any other exception prints its trace and also sets the JSON error
				// message.
				mSucSeatInfo = IssNetLib.getInstance(getApplicationContext()).getSucSeatInfo();
			} catch (HttpRequestException e)
			{
				// exception is set in every catch branch, and onPostExecute checks it before it
				// looks at the result.
				exception = getResources().getString(R.string.exception_network);
				e.printStackTrace();
			} catch (IOException e)
			{
				exception = getResources().getString(R.string.exception_network);
			} catch (JSONException e)
			{
				exception = getResources().getString(R.string.exception_json);
			} catch (Exception e)
			{
				exception = getResources().getString(R.string.exception_json);
				e.printStackTrace();
			}
			return mSucSeatInfo;
		}
		@Override
		protected void onPostExecute(SucSeatInfo bean)
		{
			super.onPostExecute(bean);
			// A caught exception ends in a toast of its message, with no seat update.
			if (exception != null)
			{
				ToastAlone.showToast(SelectSeatActivity.this, exception, Toast.LENGTH_SHORT);
			} else
			{// 查询数据请求成功

				if (bean != null)
				{
					if (bean.result != null)
					{
						// Only result code "1" builds seats; a null bean, a null result or any
						// other code leaves the view unchanged and shows no message.
						if (bean.result.code.equals("1"))
						{
							int count = bean.data.size();
							// mSeatList now refers to the server's own list.
							mSeatList = bean.data;
							for(int i =0 ;i<count;i++){
								Seat seat = bean.data.get(i).seat;
								SeatSelect seatSelect =new SeatSelect(seat);
								seatSelect.setPos(i);
								// Unavailable seats are forced to "T", one of the locked types;
								// available seats use their status string as the type code, so a
								// status of "F" gets the type registered with true.
								if (!seatSelect.isAvailable()) {
									seatSelect.setType("T");
								} else {
									seatSelect.setType(seat.getSeatStatus());
								}
								mSeatSelectList.add(seatSelect);
							}
							
							// The view receives the whole list once, after every seat has its type
							// and position.
							mSeatSelectView.setSeatList(mSeatSelectList);
						}
					}
				}
			}
		}
	}
}
