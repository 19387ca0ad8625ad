/*
 * Lists the user's followed driving lines, loaded from the bundled asset selfdrive_atention.json.
 * init builds the adapter with a still-null list and attaches it. fillData then reads and parses
 * the file on a background thread and hands the lines to showAtention. showAtention swaps them
 * into the adapter on the UI thread and replaces the progress bar with the list. Entries tracked
 * in slidingViews are closed when the user starts a touch scroll.
 */
package com.bririvio.main.traffic.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.bririvio.main.R;
import com.bririvio.main.tools.TrafficUtils;
import com.bririvio.main.traffic.adapter.AtentionLineAdapter;
import com.bririvio.main.traffic.bean.DriveLineAtentionBean;
import com.bririvio.main.traffic.view.SlidingLayout;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class AtentionLineActivity extends Activity implements View.OnClickListener {
	/**
	 * Value of result.code in the parsed JSON that means the lines may be shown; any other code
	 * leaves the progress bar visible and the list unchanged.
	 */
	private static final int CODE_SUCCESS = 1;

	/**
	 * Nothing in this class adds to this list; closeAllLayout closes every entry it holds.
	 */
	public List<SlidingLayout> slidingViews;// 侧滑的容器
	private Context context;
	private ListView showLineListView;
	private BaseAdapter adapter;
	private List<DriveLineAtentionBean.Line> atentionList;
	private ProgressBar loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		slidingViews = new ArrayList<SlidingLayout>();
		setContentView(R.layout.activity_my_atention);
		init();
	}

	private void init() {
		context = this;
		showLineListView = (ListView) findViewById(R.id.listview_show_atentin_line);
		loading = (ProgressBar) findViewById(R.id.progressBar_loading);
		findViewById(R.id.textview_add_atention).setOnClickListener(this);
		findViewById(R.id.imageview_back).setOnClickListener(this);
		initListAdapter();
		showLineListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Only the start of a finger-driven scroll closes open layouts; flings and idle
				// states do not.
				if (scrollState == SCROLL_STATE_TOUCH_SCROLL
						&& slidingViews.size() > 0) {
					closeAllLayout();
				}
			}

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
		showLineListView.setAdapter(adapter);
		fillData();
	}

	public void closeAllLayout() {
		for (int i = 0; i < slidingViews.size(); i++) {
			slidingViews.get(i).close();
		}
	}

	private void initListAdapter() {
		if (adapter == null) {
			// atentionList is still null here; the real data arrives later through setData.
			adapter = new AtentionLineAdapter(context, atentionList);
		}
	}

	private void fillData() {
		new Thread() {
			public void run() {
				BufferedReader br = null;
				try {
					InputStream is = context.getAssets().open(
							"selfdrive_atention.json");
					br = new BufferedReader(
							new InputStreamReader(is));
					String str;
					StringBuffer sb = new StringBuffer();
					// Lines are joined without separators, which suits JSON because newlines
					// between tokens are only whitespace.
					while ((str = br.readLine()) != null) {
						sb.append(str);
					}
					Gson mGson = new Gson();
					DriveLineAtentionBean atentionBean = mGson.fromJson(
							sb.toString(), DriveLineAtentionBean.class);
					if (atentionBean.result.code == CODE_SUCCESS) {
						showAtention(atentionBean.lines);
					}
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					if (br != null) {
						try {
							br.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			};
		}.start();
	}

	protected void showAtention(final List<DriveLineAtentionBean.Line> lines) {
		// Views may only be touched on the UI thread, so the background loader posts this update
		// instead of applying it directly.
		runOnUiThread(new Runnable() {
			public void run() {
				showLineListView.setVisibility(View.VISIBLE);
				loading.setVisibility(View.GONE);
				((AtentionLineAdapter) adapter).setData(lines);
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.imageview_back:
			finish();
			break;

		case R.id.textview_add_atention:
			TrafficUtils.OpenActivity(AtentionLineActivity.this,
					AddAtentionLine.class);
			break;
		default:
			break;
		}
	}
}
