/*
 * Shows a dialog for choosing which modules appear on the home page. setData takes the server's
 * module list and marks as selected each module whose id matches the moduleId of a stored row with
 * client_show 1. Taps toggle selection, except that a module with isCanDelete 0 cannot be
 * deselected. save writes the choices to the LitePal table, inserting newly selected modules and
 * switching client_show on or off, then sets MainActivity.ifUpdateModel and closes. Close discards
 * the list instead.
 */
package com.bririvio.main.common.view;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.iss.app.AbsDialog;
import com.iss.view.common.ToastAlone;
import com.bririvio.main.AppContext;
import com.bririvio.main.R;
import com.bririvio.main.common.activity.MainActivity;
import com.bririvio.main.common.adapter.HomeAddDialogAdapter;
import com.bririvio.main.common.bean.ModuleBeanItem;
import com.bririvio.main.common.interfaces.AddModuleUnselectInterface;
import com.bririvio.main.common.interfaces.DownLoadFinishInterface;
import com.bririvio.main.tools.FileDownloadTask;
import com.bririvio.main.tools.FileUtil;
import com.bririvio.main.tools.ZipUtils;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 首页添加模块dialog
 */
public class HomeAddDialog extends AbsDialog implements View.OnClickListener {

	private Context mContext;

	/** 获取模块所有数据 */
	private List<ModuleBeanItem> list;

	/** 列表展示 */
	private ListView listview;

	/** 列表展示适配器 */
	private HomeAddDialogAdapter adapter;

	/** 关闭弹出窗口 */
	private TextView tv_colose;



	/** 数据库中选择的模块 */
	private ArrayList<ModuleBeanItem> sqlSelectedList = new ArrayList<ModuleBeanItem>();

	/** 数据库中需要取消选择的模块 */
	private List<String> cancelList = new ArrayList<String>();

	private Boolean flag = false;

	/** 保存 */
	private Button button_save;
	
	/** 缓存列表*/
	private ArrayList<Integer> cancheDownLoadList = new ArrayList<Integer>();
	
	/** 监听*/
	private DownLoadFinishInterface listener;
	
	private AddModuleUnselectInterface moduleCancelListener;

	public HomeAddDialog(Context context) {
		super(context, R.style.dialog_normal);
		this.mContext = context;
		setContentView(R.layout.dialog_home_add);
	}

	/**
	 * adapter is created in initView, so this must run after initView. The list is kept by
	 * reference, not copied, so later changes and the clear on close reach the caller's list too.
	 */
	public void setData(List<ModuleBeanItem> list) {
		this.list = list;
		
		/** 找出数据库中已经选择的模块 */
		List<ModuleBeanItem> mList =  DataSupport.where("client_show = '1'").order("sortId asc").find(ModuleBeanItem.class);
		// 遍历服务端，如果数据库选择的里面存在，设置为选中
		for (int i = 0; i < list.size(); i++) {
			// The id is copied into moduleId here so save can later select database rows by
			// moduleId.
			list.get(i).setModuleId(list.get(i).getId()); // 将id作为moduleid
			for (int j = 0; j < mList.size(); j++) {
				if (list.get(i).getId() == (mList.get(j).getModuleId())) {
					list.get(i).setSelect(true);
					break;
				}
			}
		}
		/** 添加到服务端数据到本地数据库已经选择了的模块 */
		sqlSelectedList.clear();
		// sqlSelectedList keeps the selection as it stood in the database when the data was set,
		// before any taps change it.
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).isSelect()) {
				sqlSelectedList.add(list.get(i));
			}
		}
		adapter.setData(list);
		Log.e("cc", list.size() + "");
	}

	@Override
	protected void initView() {
		listview = (ListView) findViewById(R.id.listview_list);
		tv_colose = (TextView) findViewById(R.id.tv_colose);
		button_save = (Button) findViewById(R.id.button_save);
		adapter = new HomeAddDialogAdapter(mContext);
		listview.setAdapter(adapter);
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void setListener() {
		tv_colose.setOnClickListener(this);
		button_save.setOnClickListener(this);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ModuleBeanItem moduleItem = list.get(position);
				if (moduleItem.isSelect()) {
					// A selected module with isCanDelete 0 is a default module: it stays selected
					// and a toast explains why.
					if (moduleItem.getIsCanDelete() == 0) {
						Toast.makeText(mContext, "该模块为默认模块不能取消", Toast.LENGTH_SHORT).show();
					} else {
						list.get(position).setSelect(false);
					}
				} else {
					moduleItem.setSelect(true);
				}
				// Setting the adapter's data again redraws the rows so the new selection shows.
				adapter.setData(list);
			}
		});
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_colose:
			if (list != null) {
				// Clearing drops the in-memory selection without writing anything to the database.
				list.clear();
			}
			dismiss();
			break;
		case R.id.button_save:
			save();
			break;
		}
	}

	private boolean isHas(ModuleBeanItem bean) {
		boolean flag = false;
		for (int i = 0; i < sqlSelectedList.size(); i++) {
			if (sqlSelectedList.get(i).getModuleId() == bean.getId()) {
				System.out.println(bean.getName() + "----"
						+ sqlSelectedList.get(i).getModuleId() + "-------"
						+ bean.getId());
				flag = true;
				break;
			}
		}
		return flag;
	}

	private void save() {
		/** 数据库中所有数据 */
		List<ModuleBeanItem> mList = DataSupport.order("sortId asc").find(ModuleBeanItem.class);
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).isSelect()) {
				// Existence is tested by module name, while the update that follows matches on
				// moduleId, so a stored row changes only when both agree with the server item.
				if(isHaveInDB(mList, list.get(i))){
					/** 存在就去更新(将客户端显示状态修改) */
					ContentValues value = new ContentValues();
					value.put("client_show", 1); // 将模块显示在客户端首页
					value.put("isShow", 1); // 将模块是否被选择显示为被选择
					DataSupport.updateAll(ModuleBeanItem.class, value, "moduleId = ?", list.get(i).getModuleId() + "");
				}else{
					/** 不存在就添加进数据库 */
					/** 设置默认顺序跟住id一样 */
					list.get(i).setSortId(list.get(i).getId());
					list.get(i).setClient_show(1); // 在客户端显示
					list.get(i).setModuleId(list.get(i).getId()); // 将id 存
																	// 为moudleid
					list.get(i).setVersion(1);// 服务端默认版本都是1
					list.get(i).save();
					/** 存在就去更新(将客户端显示状态修改) */
					ContentValues value = new ContentValues();
					value.put("client_show", 1); // 将模块显示在客户端首页
					value.put("isShow", 1); // 将模块是否被选择显示为被选择
					// The same update runs after the insert, so the new row also ends with isShow
					// 1 and client_show 1, matching the existing-row branch.
					DataSupport.updateAll(ModuleBeanItem.class, value, "moduleId = ?", list.get(i).getModuleId() + "");
				}
			} else {
				/** 没有选择该模块就不显示在首页 */
					ContentValues value = new ContentValues();
					value.put("client_show", 0); // 不在客户端首页显示
					// Deselected modules keep their row; only client_show drops to 0, so the
					// stored sortId and version survive a later reselection.
					DataSupport.updateAll(ModuleBeanItem.class, value, "moduleId = ?", list.get(i).getModuleId() + "");
			}
		}
		MainActivity.ifUpdateModel = true; // 刷新首页
		dismiss();
	}

	public void setOnDownLoadFinishInterface(DownLoadFinishInterface l) {
		listener = l;
	}
	
	public void setmoduleCancelListener(AddModuleUnselectInterface listener){
		this.moduleCancelListener = listener;
	}
	
    private void downLoad(final ModuleBeanItem result){
		FileUtil.downloadFile(result.getFilePath(), new FileDownloadTask.DownloadCompleteCallBack() {
			
			@Override
			public void onAudioFileDownloadComplete(String audioPath, int statusCode) {
				if(statusCode == 200){		// 下载成功
					ZipUtils.unZip(audioPath, AppContext.htmlCachePath, 1);
				}else{		//下载失败
					if(statusCode == 300){
						/** 不是自驾模块 */
						if(!result.getName().equals("自驾")){
							result.delete();
							ToastAlone.showToast((MainActivity)mContext,result.getName()+"模块下载失败",0);
						}
					}
				}
				cancheDownLoadList.remove(0);
				if(cancheDownLoadList.size() == 0){		//下载完成
					if(listener != null)
						listener.onDownLoadFinishListener();
				}
			}
		});
    }
	
	/**
	 * 判断一个模块是否已经在数据库中
	 */
	public boolean isHaveInDB(List<ModuleBeanItem> mList,ModuleBeanItem item){
		// Performs a linear search by name. An empty list gives false, and a null name on item
		// would throw.
		for(int i=0;i<mList.size();i++){
			if(item.getName().equals(mList.get(i).getName())){
				return true;
			}
		}
		return false;
	}

}
