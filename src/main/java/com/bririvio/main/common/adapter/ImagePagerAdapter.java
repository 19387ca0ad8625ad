/*
 * Supplies banner pages for a ViewPager, one full-size ImageView per picture, loaded through
 * ImageLoader or a local drawable when the path is empty. Tapping a page looks up the file name of
 * the module named 活动 in LitePal and reloads the first stored user. It then sends analytics
 * events, stores the picture's id and type in shared preferences, and opens WebIndexActivity on
 * index.html with that type. Pages are created in instantiateItem and removed in destroyItem, and
 * each page is keyed by its ImageView.
 */
package com.bririvio.main.common.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iss.imageloader.core.ImageLoader;
import com.iss.view.common.ToastAlone;
import com.bririvio.main.AppContext;
import com.bririvio.main.R;
import com.bririvio.main.common.activity.WebIndexActivity;
import com.bririvio.main.common.bean.ModuleBeanItem;
import com.bririvio.main.common.bean.PictureBean;
import com.bririvio.main.common.bean.UserInfoBean;
import com.bririvio.main.personalcenter.activity.PersonageInfoActivity;
import com.bririvio.main.tools.FileDownloadTask;
import com.bririvio.main.tools.FileUtil;
import com.bririvio.main.tools.SharedPreferencesUtil;
import com.bririvio.main.tools.ZipUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

public class ImagePagerAdapter extends PagerAdapter {
	private Context myContext;
	private List<PictureBean> list;
	private SharedPreferencesUtil preferencesUtil;
	private String fileName;
	private AlertDialog alertDialog;
	private UserInfoBean userInfoBean;
	private String telphone;
	private String nickname;
	/**
	 * User info is read once here so telphone and nickname are set before the first click; each
	 * click reads it again.
	 */
	public ImagePagerAdapter(Context context){
		this.myContext = context;
		preferencesUtil = SharedPreferencesUtil.getInstance();
		getUserInfo();
	}
	
	public List<PictureBean> getList() {
		return list;
	}

	/**
	 * The list is held by reference, and a null list yields a count of zero.
	 */
	public void setData(List<PictureBean> list){
		this.list = list;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public void startUpdate(View container) {
		
	}

	@Override
	public Object instantiateItem(View container, final int position) {
		final PictureBean bean = list.get(position);
		ImageView imageView = new ImageView(myContext);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		imageView.setLayoutParams(params);
		//判断 如果没有传入图片就显示本地的图片,否则加载网络图片
		if(null==bean.getImgPath()||"".equals(bean.getImgPath())){
			imageView.setBackground(myContext.getResources().getDrawable(R.drawable.pay_zhifubao));
		}else{
			ImageLoader.getInstance().displayImage(bean.getImgPath(),imageView);
		}
		imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getFileName();
				getUserInfo();
				MobclickAgent.onEvent(myContext,"clickedAdvertising");
				// The picture type must be a numeric string, or parsing throws before any event is
				// sent or page opened.
				int type = Integer.parseInt(bean.getType());
				String id = Integer.toString(bean.getId());
				onEvent(myContext,"clickAdvertisingUser",telphone,nickname);
				AppContext.type = "1";
				startHtml5(fileName,type,id);
			}
		});
		((ViewPager) container).addView(imageView);
		return imageView;
	}
	@Override
	public void destroyItem(View container, int position, Object object) {
		// The object returned from instantiateItem is the ImageView, so it can be cast back and
		// removed directly.
		ImageView imageView = (ImageView) object;
		((ViewPager) container).removeView(imageView);
	}
	@Override
	public void finishUpdate(View container) {
	}
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return (view == (ImageView) object);
	}
	@Override
	public Parcelable saveState() {
		return null;
	}
	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}
	//自定义获取filename
	private void getFileName() {
		List<ModuleBeanItem> mList = DataSupport.order("sortId asc").find(
				ModuleBeanItem.class);

		for (ModuleBeanItem item : mList) {
			if (item.getName().equals("活动")) {
				fileName = item.getOldFileName();
			}
		}
		
	}
	//获取用户信息
	public void getUserInfo() {
		List<UserInfoBean> userInfoItme = DataSupport.findAll(UserInfoBean.class);
		if (userInfoItme.size() != 0) {
			userInfoBean = userInfoItme.get(0);
			telphone = userInfoBean.getTelphone();
			nickname = userInfoBean.getNickname();
		}
	}
	
	/**
	 * The id and type are saved before the null check, so they are stored even when opening fails.
	 * A null fileName shows an open-failed toast, which requires the context to be an Activity.
	 */
	private void startHtml5(final String fileName,final int type, final String id) {
		preferencesUtil.setString("activityId", id + "");
		preferencesUtil.setString("activityType", type + "");
		if (fileName != null) {
			
			AppContext.fileName = fileName;
			Intent h5Intent = new Intent(myContext,WebIndexActivity.class);
			h5Intent.putExtra("html", "index.html?type="+ type);
			myContext.startActivity(h5Intent);
		} else {
			ToastAlone.showToast((Activity) myContext, "打开失败", Toast.LENGTH_SHORT);
		}
	}
	
	private void downLoad(final ModuleBeanItem result) {
		
		FileUtil.downloadFile(result.getFilePath(), new FileDownloadTask.DownloadCompleteCallBack() {
			
			@Override
			public void onAudioFileDownloadComplete(String sdcardPath, int status) {
				
				if(status == 200){
					ZipUtils.unZip(sdcardPath,
						AppContext.htmlCachePath, 1);
				}else if(status == 300){
					result.delete();
					ToastAlone.showToast((Activity) myContext, result.getName() + "模块下载失败", Toast.LENGTH_SHORT);
				}
			}
		});
	}

	private void showUpdateDialog(String headline ,String versionsIntroduce) {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(myContext);
		builder.setCancelable(false);
		alertDialog = builder.create();
		alertDialog.show();
		Window window = alertDialog.getWindow();

		window.setContentView(R.layout.layout_dialog_alertplugin);
		TextView nmessage = (TextView) window.findViewById(R.id.title);
		nmessage.setText(headline);
		TextView tmessage = (TextView) window.findViewById(R.id.message);
		tmessage.setText(versionsIntroduce);

		window.findViewById(R.id.bt_cancle).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						alertDialog.dismiss();
						
					}
				});
		
		window.findViewById(R.id.bt_config).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				alertDialog.dismiss();
				Intent intents= new Intent(myContext,PersonageInfoActivity.class);
				intents.putExtra("headimg", userInfoBean.getHeadImg());
				myContext.startActivity(intents);
			}
		});


	}
	
	/**
	 * Sends a custom analytics event whose attribute map carries the phone and user name, and
	 * either may be null when no user is stored.
	 */
	public static void onEvent(Context context, String id, String phone, String username) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("phone", phone);
		map.put("username", username);
		MobclickAgent.onEvent(context, id, map);
	}
}
