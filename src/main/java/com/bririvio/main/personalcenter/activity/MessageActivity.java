/*
 * Shows the list of messages for the user saved under userId. The list is fetched once, as one
 * page of up to 500 entries, and the user can open, mark read and delete messages. initData builds
 * the adapter over messageList and starts GetMessageTask, whose onPostExecute appends parsed
 * MessageBeans to that same list. Item clicks and the adapter's deleOrder callback then change the
 * list in place and notify the adapter. A homePage/index.html link fetches picture data on a
 * worker thread and hands it to handle, which launches the web page through getFileName and
 * startHtml5.
 */
package com.bririvio.main.personalcenter.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.iss.httpclient.core.HttpRequestException;
import com.iss.view.common.ToastAlone;
import com.bririvio.main.AppContext;
import com.bririvio.main.R;
import com.bririvio.main.TitleActivity;
import com.bririvio.main.common.activity.WebIndexActivity;
import com.bririvio.main.common.bean.IssBaseBean;
import com.bririvio.main.common.bean.ModuleBeanItem;
import com.bririvio.main.common.bean.PictureBean;
import com.bririvio.main.common.plugin.SkipPlugin;
import com.bririvio.main.net.IssAsyncTask;
import com.bririvio.main.net.IssNetLib;
import com.bririvio.main.personalcenter.adapter.MessageAdapter;
import com.bririvio.main.personalcenter.bean.MessageBean;
import com.bririvio.main.tools.DialogManager;
import com.bririvio.main.tools.SharedPreferencesUtil;
import com.bririvio.main.traffic.view.ListViewCompat;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class MessageActivity extends TitleActivity implements View.OnClickListener,MessageAdapter.deleOrderInfo{

	private ListViewCompat listView;
	/**
	 * Backing list shared with MessageAdapter. GetMessageTask only appends to it and deleOrder
	 * only removes from it, so the positions from clicks and from the adapter index straight into
	 * it.
	 */
	private List<MessageBean> messageList = new ArrayList<MessageBean>();
	private MessageAdapter adapter;
	/**
	 * Never changed in this class, so the only request made is pageNo 1 with pageSize 500.
	 */
	private int pageNum = 1;//第几页
	private final int pageSize = 500;//每页多少条
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);
	}

	@Override
	protected void initView() {
		findViewById(R.id.bt_message).setVisibility(View.GONE);
		TextView title = (TextView)findViewById(R.id.tv_middle_content);
		title.setText(getResources().getString(R.string.message));
		
		listView = (ListViewCompat) findViewById(R.id.consume_list);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// Marks the message read on the server first, then routes by URL. An empty URL opens
			// MessageDetailsActivity, a homePage/index.html URL is handled in this screen, and any
			// other URL goes to SkipPlugin. The local isRead flag and the row's red dot change
			// without waiting for the server reply.
			@Override
			public void onItemClick(AdapterView<?> arg0, final View arg1,
					int arg2, long arg3) {
				//消息标记已读
				new setMessageRead(MessageActivity.this, messageList.get(arg2).getMessageId()).execute();
				if(!TextUtils.isEmpty(messageList.get(arg2).getUrl())){
					if(messageList.get(arg2).getUrl().contains("homePage/index.html")){
						String url = messageList.get(arg2).getUrl();
						//获取id
						int eq = url.indexOf('=');
						// The id is the text between the first '=' and the next '&'. For example
						// "…/homePage/index.html?id=12&x=3" gives "12", and a URL with no '='
						// gives "".
						imgId = eq < 0 ? "" : url.substring(eq + 1).split("&")[0];
						//点击html中的活动跳转
						new Thread(new Runnable() {
							@Override
							public void run() {
								// The picture request carries only platform 1; imgId selects the
								// matching entry later, in handle.
								Map<String, String> map = new HashMap<String, String>();
								map.put("platform","1");
								Gson g = new Gson();
								try {
									// bean is written on this worker thread and read by handle on
									// the main thread, so it has to be assigned before the message
									// is posted.
									bean = IssNetLib.getInstance(MessageActivity.this).getPictureBean(g.toJson(map));
									handle.sendEmptyMessage(1);
								} catch (IOException e) {
									// On any failure no message is sent, so the click only marks
									// the message read.
									e.printStackTrace();
								} catch (JSONException e) {
									e.printStackTrace();
								} catch (HttpRequestException e) {
									e.printStackTrace();
								}
							}
						}).start();
						// Returning here skips the local isRead update below, so it is done here.
						messageList.get(arg2).setIsRead("1");
						arg1.findViewById(R.id.iv_sys_red_point).setVisibility(View.GONE);
						return;
					}else{
						new SkipPlugin().startActivity(messageList.get(arg2).getUrl(), MessageActivity.this);
					}
				}else{
					//如果url为空，跳转到详情页面
					Intent intentMessage = new Intent(MessageActivity.this,MessageDetailsActivity.class);
					// Passed under the MessageDetails key, which MessageDetailsActivity reads.
					intentMessage.putExtra("MessageDetails", messageList.get(arg2));
					startActivity(intentMessage);
				}
				
				messageList.get(arg2).setIsRead("1");
				arg1.findViewById(R.id.iv_sys_red_point).setVisibility(View.GONE);
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Redraws the rows so that read flags changed by clicks show up. adapter must already
		// exist here, so initData has to have run before the first onResume.
		adapter.notifyDataSetChanged();
		MobclickAgent.onPageStart("MessageActivity"); //统计页面
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MessageActivity");
	}

	@Override
	protected void initData() {
		//设置消息列表数据
		adapter = new MessageAdapter(this, messageList);
		adapter.setDeleOrder(this);
		// This dialog is closed by GetMessageTask, either in onPostExecute or when the request
		// throws.
		DialogManager.getInstance().createLoadingDialog(this, "").show();
		listView.setAdapter(adapter);
		GetMessageData(pageNum);
	}

	@Override
	protected void setListener() {
		findViewById(R.id.bt_back_arrow).setOnClickListener(this);
	}

	/**
	 * 各控件点击事件监听
	 *
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			//返回键的点击事件
			case R.id.bt_back_arrow:
				finish();
				break;
		}
	}
	
	public void GetMessageData(int pageNum){
		// Each call starts a new task whose rows are appended to messageList, not put in place of
		// earlier ones.
		new GetMessageTask(MessageActivity.this, pageNum).execute();
	}

	/**
	 * Fetches one page of messages off the main thread, then parses the reply into messageList and
	 * refreshes the adapter on the main thread.
	 */
	class GetMessageTask extends IssAsyncTask<String, String, String>{
		private Activity activity;
		private int pageNum;
		public GetMessageTask(Activity activity,int pageNum) {
			super(activity);
			this.activity = activity;
			this.pageNum = pageNum;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			String object = null;
			try {
				Map<String, String> map = new HashMap<String, String>();
				map.put("userId", SharedPreferencesUtil.getInstance().getUserInfoId(
						"userId"));
				map.put("pageSize",pageSize+"");
				map.put("pageNo",pageNum+"");
				map.put("type", "QB");
				Gson g = new Gson();
				// The request body is JSON holding userId, pageSize "500", pageNo and type "QB",
				// all as strings.
				object = IssNetLib.getInstance(activity).getMessageBean(g.toJson(map));
			} catch (IOException e) {
				DialogManager.getInstance().cancelDialog();
				DialogManager.getInstance().cancelDialog();
				e.printStackTrace();
				// Any failure leaves object null and stores a readable message in the task's
				// exception field for onPostExecute to show.
				exception = getResources().getString(R.string.exception_network);
			} catch (JSONException e) {
				DialogManager.getInstance().cancelDialog();
				DialogManager.getInstance().cancelDialog();
				e.printStackTrace();
				exception = getResources().getString(R.string.exception_json);
			} catch (HttpRequestException e) {
				DialogManager.getInstance().cancelDialog();
				DialogManager.getInstance().cancelDialog();
				e.printStackTrace();
				exception = getResources().getString(R.string.exception_network);
			} catch (Exception e) {
				DialogManager.getInstance().cancelDialog();
				DialogManager.getInstance().cancelDialog();
				e.printStackTrace();
				exception = getResources().getString(R.string.exception_network);
			}
			return object;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			DialogManager.getInstance().cancelDialog();
			//请求失败时没有返回内容
			if (result == null) {
				if (exception != null) {
					ToastAlone.showToast(MessageActivity.this,exception,Toast.LENGTH_SHORT);
				}
				return;
			}
			try {
				JSONObject resultObject = new JSONObject(result);
				JSONObject object = resultObject.optJSONObject("data");
				// A reply without a data object is treated as having no messages.
				if (object == null) {
					ToastAlone.showToast(MessageActivity.this,"没有消息",Toast.LENGTH_SHORT);
					return;
				}
				JSONArray msgArray = object.optJSONArray("list");
				// An empty list only shows a notice; the loop below then adds nothing.
				if(msgArray.length()<1){
					ToastAlone.showToast(MessageActivity.this,"没有更多了",Toast.LENGTH_SHORT);
				}
				for (int i = 0; i < msgArray.length(); i++) {
					JSONObject item = msgArray.getJSONObject(i);
					MessageBean message = new MessageBean();
					message.setContent(item.optString("content"));
					message.setTitle(item.optString("title"));
					message.setUrl(item.optString("url"));
					message.setIsRead(item.optString("isRead"));
					// A missing notiType becomes 0 through optInt and is stored as "0"; the
					// missing string fields become empty strings through optString.
					message.setNotiType(item.optInt("notiType") + "");
					message.setMessageId(item.optString("messageId"));
					message.setTime(item.optString("time"));
					message.setPush_time(item.optString("pushTime"));
					messageList.add(message);
				}

				adapter.notifyDataSetChanged();
			} catch (JSONException e) {
				exception = getResources().getString(R.string.exception_json);
				ToastAlone.showToast(MessageActivity.this,exception,Toast.LENGTH_SHORT);
				e.printStackTrace();
			}
			if (exception != null) {
				DialogManager.getInstance().cancelDialog();
				DialogManager.getInstance().cancelDialog();
				ToastAlone.showToast(MessageActivity.this,exception,Toast.LENGTH_SHORT);
			}
		}
	}

	/**
	 * Called by MessageAdapter, through setDeleOrder, with the row's position. The messageId is
	 * read before remove because removing shifts the later positions down. The row disappears at
	 * once, and the server's reply is not checked.
	 */
	@Override
	public void deleOrder(int position) {
		
		//删除消息
		new DeleteMessage(MessageActivity.this, messageList.get(position).getMessageId()).execute();
		  //移除该选中条
          messageList.remove(position);
          //刷新数据列表
          adapter.notifyDataSetChanged();
	}
	
	/**
	 * Sends userId and messageId to the delete endpoint.
	 */
	class DeleteMessage extends IssAsyncTask<String, String, String>{
		private Activity activity;
		private String messageId;
		public DeleteMessage(Activity activity,String messageId) {
			super(activity);
			this.activity = activity;
			this.messageId = messageId;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			String object = null;
			try {
				Map<String, String> map = new HashMap<String, String>();
				map.put("userId", SharedPreferencesUtil.getInstance().getUserInfoId("userId"));
				map.put("messageId",messageId);
				Gson g = new Gson();
				object = IssNetLib.getInstance(activity).deleteMessageReaded(g.toJson(map));
			} catch (IOException e) {
				DialogManager.getInstance().cancelDialog();
				DialogManager.getInstance().cancelDialog();
				e.printStackTrace();
				exception = getResources().getString(R.string.exception_network);
			} catch (JSONException e) {
				DialogManager.getInstance().cancelDialog();
				DialogManager.getInstance().cancelDialog();
				e.printStackTrace();
				exception = getResources().getString(R.string.exception_json);
			} catch (HttpRequestException e) {
				DialogManager.getInstance().cancelDialog();
				DialogManager.getInstance().cancelDialog();
				e.printStackTrace();
				exception = getResources().getString(R.string.exception_network);
			} catch (Exception e) {
				DialogManager.getInstance().cancelDialog();
				DialogManager.getInstance().cancelDialog();
				e.printStackTrace();
				exception = getResources().getString(R.string.exception_network);
			}
			return object;
		}

		@Override
		protected void onPostExecute(String result) {
			// The server reply is not used.
			super.onPostExecute(result);
		}
	}
	
	/**
	 * Sends userId and messageId to mark one message read. object is never assigned here, so
	 * doInBackground always returns null.
	 */
	class setMessageRead extends IssAsyncTask<String, String, String>{
		private Activity activity;
		private String messageId;
		public setMessageRead(Activity activity,String messageId) {
			super(activity);
			this.activity = activity;
			this.messageId = messageId;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			String object = null;
			try {
				Map<String, String> map = new HashMap<String, String>();
				map.put("userId", SharedPreferencesUtil.getInstance().getUserInfoId("userId"));
				map.put("messageId",messageId);
				Gson g = new Gson();
				IssNetLib.getInstance(activity).setMessageReaded(g.toJson(map));
			} catch (IOException e) {
				DialogManager.getInstance().cancelDialog();
				DialogManager.getInstance().cancelDialog();
				e.printStackTrace();
				exception = getResources().getString(R.string.exception_network);
			} catch (JSONException e) {
				DialogManager.getInstance().cancelDialog();
				DialogManager.getInstance().cancelDialog();
				e.printStackTrace();
				exception = getResources().getString(R.string.exception_json);
			} catch (HttpRequestException e) {
				DialogManager.getInstance().cancelDialog();
				DialogManager.getInstance().cancelDialog();
				e.printStackTrace();
				exception = getResources().getString(R.string.exception_network);
			} catch (Exception e) {
				DialogManager.getInstance().cancelDialog();
				DialogManager.getInstance().cancelDialog();
				e.printStackTrace();
				exception = getResources().getString(R.string.exception_network);
			}
			return object;
		}
	}
	
	/**
	 * Set by the click's worker thread and read by handle.
	 */
	IssBaseBean<PictureBean> bean=null;
	/**
	 * Set on the main thread from the clicked URL before the worker starts.
	 */
	String imgId;
	/**
	 * Created as a field on the main thread, so handleMessage runs there and can start activities.
	 * It acts on any message it receives; the click sends 1.
	 */
	private Handler handle = new Handler(){
        public void handleMessage(android.os.Message msg) {
        	if(bean.data==null||bean.errcode!=0){
        		return;
        	}
        	int target;
        	try {
        		// An empty imgId, or any non-numeric text, makes parseInt throw, and the click
        		// stops here.
        		target = Integer.parseInt(imgId);
        	} catch (NumberFormatException e) {
        		return;
        	}
        	// Only the first picture whose id equals target is opened. Its type must be numeric
        	// text, or parseInt throws.
        	for(int i=0; i<bean.data.size(); i++){
        		if(bean.data.get(i).getId() == target){
        			int types = Integer.parseInt(bean.data.get(i).getType());
        			String id = Integer.toString(bean.data.get(i).getId());
        			AppContext.type = "1";
        			startHtml5(getFileName(), types, id, MessageActivity.this);
        			break;
        		}
        	}
        	
        	
        };
	};
	
	/**
	 * Loads every ModuleBeanItem row from the LitePal database, sorted by sortId ascending. It
	 * returns the oldFileName of the last row named 活动, because the loop never stops early, and
	 * null when no row matches.
	 */
	private String getFileName(){
		String fileName = null;
		List<ModuleBeanItem> mList = DataSupport.order(
				"sortId asc").find(ModuleBeanItem.class);
		for(ModuleBeanItem item:mList){
			if(item.getName().equals("活动")){
				fileName = item.getOldFileName();
			}
		}
		return fileName;
	}
	
	/**
	 * Saves the activity id and type to preferences even when fileName is null, but starts
	 * WebIndexActivity only when there is a file name. For type 3 the page is "index.html?type=3".
	 * CLEAR_TOP clears any activities above an existing WebIndexActivity in the task.
	 */
	private void startHtml5(String fileName, int type,String id,Context context){
		SharedPreferencesUtil.getInstance().setString("activityId", id + "");
		SharedPreferencesUtil.getInstance().setString("activityType", type + "");
		if(fileName != null){
			AppContext.fileName = fileName;
			Intent h5Intent = new Intent(context, WebIndexActivity.class);
			h5Intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			h5Intent.putExtra("html", "index.html?type=" + type);
			context.startActivity(h5Intent);
		}
		
	}
}
