/*
 * Routes an incoming deep-link URI to a detail, web or main screen, or else chooses between a
 * two-page swipe guide and going straight to the main screen. onCreate branches on
 * intent.getData(): with a URI it Base64-decodes query values and starts the matching activity;
 * without one it compares the stored "fristboot" value with the current app version. A matching
 * version skips the guide unless the intent carries the extra "boot" equal to "boot". A different
 * version shows the privacy dialog, resets cached module keys and builds the guide with boot(). A
 * left fling on the last guide page, seen by GestureListener through TouhListener, stores the
 * version so later launches skip the guide.
 */
package net.gartalia.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bririvio.main.R;
import com.bririvio.main.TitleActivity;
import com.bririvio.main.tools.FileUtil;
import com.bririvio.main.tools.SharedPreferencesUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import net.gartalia.AppContext;
import net.gartalia.Interfaces.InfoInterfaces;
import net.gartalia.Interfaces.TeacherInterface;
import net.gartalia.bean.UserInfoBeanItem;
import net.gartalia.utils.CacheUtils;
import net.gartalia.utils.DialogsUtils;
import net.gartalia.utils.ShortCutUtils;
import net.gartalia.utils.SkipUtil;
import net.gartalia.utils.StatusBarUtil;
import net.gartalia.utils.UserIdUtils;

import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class BootstrapPageActivity extends TitleActivity {
	/**
	 * Runtime permissions covering location, camera and external storage, listed as one array.
	 */
	private static final String[] PERMISSIONS_CONTACT = {
			Manifest.permission.ACCESS_COARSE_LOCATION,
			Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.CAMERA,
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_EXTERNAL_STORAGE,
	};
	// 创建手势检测器

	private GestureDetector detector;

	/**
	 * Created in boot(), so it is null on launch paths that never build the guide.
	 */
	private ViewPager viewpager;

	// 水平滑动时，最少相距的点距离
	private int verticalMinDistance = 180;
	// The minimum velocity 最小的滑动速度
	private int minVelocity = 0;
	// Spread across the View 铺在ViewPage中的View
	private List<View> pageViews;
	/**
	 * Holds the "boot" intent extra, read only on the path where the stored version matches.
	 * onFling uses it to decide between simply finishing and opening the main screen.
	 */
	private String stringExtra;
	/**
	 * One background drawable per guide page; GuidePageAdapter indexes it by position, so its
	 * length must match pageViews.
	 */
	protected int[] mResids = new int[] {
			R.drawable.parent_space, R.drawable.teacher_space,
	};
	LinearLayout viewGroup;
	ImageView mImageView;
	/**
	 * One page indicator per entry in mResids, all added to viewGroup, which boot() keeps hidden
	 * with GONE.
	 */
	ImageView[] mImageViews;

	@Override
	protected void initView() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bootstrappage);

		// Sets the status bar to the gray theme color before any routing, so every branch shares
		// it.
		StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.color_gray));

		try {
			// Only API 25 and above attempt the shortcut setup; any exception it throws is printed
			// and startup carries on.
			if (Build.VERSION.SDK_INT > 24) {
				ShortCutUtils.getInstance().initShortsCut(BootstrapPageActivity.this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A cached token refresh starts only when an open id exists; its callbacks are empty, so
		// this screen never waits for the result.
		if (UserIdUtils.getInstence().getOpenId()!=null) {
			CacheUtils.getInstence().getCacheEduToken(false, BootstrapPageActivity.this, new InfoInterfaces() {
				@Override
				public void fail(String result) {

				}
				@Override
				public void success(String result) {

				}
			});
		}
		Intent intent = getIntent();
		Uri uri = intent.getData();
		// A non-null URI means the activity was opened by a link rather than from the launcher,
		// and the guide and version check are skipped.
		if (uri != null) {
			try {
				String string1 = uri.getQueryParameter("typeId");
				String string2 = uri.getQueryParameter("type");
				String scheme = uri.getScheme();
				String authority = uri.getAuthority();
				String title = uri.getQueryParameter("title");
				String shareUrl = uri.getQueryParameter("shareUrl");
				String shareDes = uri.getQueryParameter("shareDescrib");

				// The app's own scheme with authority "view" carries a single Base64 JSON "params"
				// value and is handed to SkipUtil.openShare; any other link uses the typeId switch
				// below.
				if ("bririvio".equals(scheme)&&"view".equals(authority)) {
					String params = uri.getQueryParameter("params");
					if (params!=null) {
						// Uri.getQueryParameter turns '+' into a space, so spaces are restored to
						// '+' before Base64 decoding. For example "ab c=" becomes "ab+c=".
						String replace = params.replace(" ", "+");
						params = new String(Base64.decode(replace, Base64.NO_WRAP));
					}

					JSONObject json_params=new JSONObject(params);
					SkipUtil skipUtil=new SkipUtil();
					// The last openShare argument is true only when AppContext.findActivity finds
					// a NewMainActivity instance.
					if (AppContext.findActivity(NewMainActivity.class)!=null) {
						skipUtil.openShare(string2,json_params,BootstrapPageActivity.this,true);
					}else {
						skipUtil.openShare(string2,json_params,BootstrapPageActivity.this,false);
					}
				}else {
					// Each share field is decoded only when present, so a missing title,
					// description, icon or URL reaches the extras as null.
					if (title!=null) {
						String replace = title.replace(" ", "+");
						title = new String(Base64.decode(replace, Base64.NO_WRAP));
					}
					if (shareDes!=null) {
						String replace = shareDes.replace(" ", "+");
						shareDes = new String(Base64.decode(replace, Base64.NO_WRAP));
					}
					String shareIcon = uri.getQueryParameter("shareIcon");
					if (shareIcon!=null) {
						shareIcon=new String(Base64.decode(shareIcon.replace(" ", "+"), Base64.NO_WRAP));
					}
					if (shareUrl != null) {
						shareUrl = new String(Base64.decode(shareUrl.replace(" ", "+"), Base64.NO_WRAP));
					}

					// typeId "1" opens PostDetailsActivity as a news item, with the typeId string
					// itself passed as "type" and newsId and newsTag taken from the query.
					if ("1".equals(string1)) {
						String newsId = uri.getQueryParameter("newsId");
						String canComment = uri.getQueryParameter("canComment");
						String newsTag = uri.getQueryParameter("newsTag");//新闻栏目
						Intent intent1 = new Intent(BootstrapPageActivity.this, PostDetailsActivity.class);
						intent1.putExtra("imgUrl", shareIcon);
						intent1.putExtra("titles", title);
						intent1.putExtra("type", string1);
						intent1.putExtra("newsId", newsId);
						intent1.putExtra("describe", shareDes);
						intent1.putExtra("shareUrl", shareUrl);
						intent1.putExtra("newsTag", newsTag);
						intent1.putExtra("canComment",canComment);
						startActivity(intent1);
					} else if ("2".equals(string1)) {
						String addrss = uri.getQueryParameter("addr");
						// Type "2" requires a Base64 "addr" parameter, which is decoded and loaded
						// as "WebHtml" in WebIndexActivity. Any exception while decoding lands in
						// the catch below and opens the main screen.
						String addr = new String(Base64.decode(addrss.replace(" ", "+"), Base64.NO_WRAP));
						Intent intent1 = new Intent(BootstrapPageActivity.this, WebIndexActivity.class);
						intent1.putExtra("WebHtml", addr);
						intent1.putExtra("imgUrl", shareIcon);
						intent1.putExtra("close", 1);
						intent1.putExtra("title", title);
						intent1.putExtra("describe", shareDes);
						intent1.putExtra("shareUrl", shareUrl);
						startActivity(intent1);
					} else if ("3".equals(string1)) {
						String lbId = uri.getQueryParameter("lbId");
						Intent intent1 = new Intent(BootstrapPageActivity.this, PostDetailsActivity.class);
						intent1.putExtra("picId", lbId);
						// Type "3" passes "type" as the int 3 and "picId" from lbId, with comments
						// fixed off as the string "0".
						intent1.putExtra("type", 3);
						intent1.putExtra("imgUrl", shareIcon);
						intent1.putExtra("titles", title);
						intent1.putExtra("canComment", "0");
						intent1.putExtra("describe", shareDes);
						intent1.putExtra("shareUrl", shareUrl);
						startActivity(intent1);
					} else if ("4".equals(string1)) {
						//通知公告
						String notificationId = uri.getQueryParameter("nId");
						Intent intent1 = new Intent(BootstrapPageActivity.this, PostDetailsActivity.class);
						intent1.putExtra("imgUrl", shareIcon);
						intent1.putExtra("titles", title);
						// Type "4" reuses the news-detail screen with the int type 2 and the
						// notification id passed as "newsId".
						intent1.putExtra("type", 2);
						intent1.putExtra("newsId", notificationId);
						intent1.putExtra("canComment", 0);
						intent1.putExtra("describe", shareDes);
						intent1.putExtra("shareUrl", shareUrl);
						startActivity(intent1);
					} else {
						Intent intent1 = new Intent(BootstrapPageActivity.this, NewMainActivity.class);
						intent1.putExtra("main", true);
						// An unknown typeId clears the task and makes the main screen its root, so
						// Back does not return to this activity.
						intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(intent1);
					}
					// Reached after any of the typeId branches, so this routing activity leaves
					// the back stack once the target starts.
					finish();
				}
			} catch (Exception e) {
				//跳转至首页
				startMain(0);
			}
		} else {
			// The stored "fristboot" value is written only in onFling. Equal to the current app
			// version means the guide was already swiped through for this version.
			if (SharedPreferencesUtil.getInstance(BootstrapPageActivity.this).getString("fristboot").equals(FileUtil.getappVersion(BootstrapPageActivity.this))) {
				stringExtra = getIntent().getStringExtra("boot");
				// An explicit "boot" extra shows the guide again even after it has been seen.
				if (stringExtra != null && stringExtra.equals("boot")) {
					boot();
				} else {
					Intent intent6 = new Intent(BootstrapPageActivity.this, NewMainActivity.class);
					Intent intent7 = new Intent(BootstrapPageActivity.this, SplashActivity.class);
					// startActivities puts SplashActivity on top and NewMainActivity beneath it,
					// so leaving the splash reveals the main screen.
					startActivities(new Intent[]{intent6, intent7});
					finish();
				}
			}else {
				//隐私协议弹框 并清除缓存数据
				showPrivacyDialog();

				// On a new version the cached bind, module and feature entries are reset: the
				// plain keys are set to "" and the gartalia_* keys to "1000".
				SharedPreferencesUtil.getInstance().setString("eduBindInfo", "");
				SharedPreferencesUtil.getInstance().setString("gartalia_uc_bindList", "1000");
				SharedPreferencesUtil.getInstance().setString("home_module", "");
				SharedPreferencesUtil.getInstance().setString("gartalia_main_module", "1000");
				SharedPreferencesUtil.getInstance().setString("feature", "");
				SharedPreferencesUtil.getInstance().setString("gartalia_main_feature", "1000");

				// For a signed-in user, the first locally stored UserInfoBeanItem is used to
				// re-check teacher status; the callback result is ignored here.
				if (UserIdUtils.getInstence().getOpenId()!=null) {
					List<UserInfoBeanItem> userInfoItemS = DataSupport.findAll(UserInfoBeanItem.class);
					if (!"".equals(userInfoItemS) && userInfoItemS.size() > 0) {
						UserInfoBeanItem info = userInfoItemS.get(0);
						CacheUtils.getInstence().IsTeacher(BootstrapPageActivity.this, info, new TeacherInterface() {
							@Override
							public void teacherBack(boolean isteacher) {

							}
						});
					}
				}
				// The guide is built while the privacy dialog is still showing over it.
				boot();
			}
		}
	}

	/**
	 * Fallback used when link handling throws. It clears the task, opens NewMainActivity with the
	 * given tab index (0 from the catch) and finishes.
	 */
	private void startMain(int index) {
		Intent intent = new Intent(BootstrapPageActivity.this, NewMainActivity.class);
		intent.putExtra("main", true);
		intent.putExtra("index", index);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		finish();
	}

	/**
	 * Builds the two-page guide: blank ImageViews whose backgrounds the adapter sets, a hidden
	 * indicator row, and gesture handling for leaving.
	 */
	private void boot() {
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		pageViews = new ArrayList<View>();
		// Pages are plain ImageViews; their images come from mResids in instantiateItem, not from
		// here.
		ImageView first = new ImageView(this);
		ImageView second = new ImageView(this);
		pageViews.add(first);
		pageViews.add(second);
		viewGroup = (LinearLayout) findViewById(R.id.ll_boot);
		// Clearing first keeps indicators from piling up if boot() runs more than once on the same
		// layout.
		viewGroup.removeAllViews();
		viewGroup.setVisibility(View.GONE);
		mImageViews = new ImageView[mResids.length];
		for (int i = 0; i < mResids.length; i++) {
			mImageView = new ImageView(BootstrapPageActivity.this);
			// Each indicator is dp_2 square with 8px side margins.
			LinearLayout.LayoutParams imgParam = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.dp_2), getResources().getDimensionPixelSize(R.dimen.dp_2));//创建布局管理
			imgParam.setMargins(8,0,8,0);
			mImageView.setLayoutParams(imgParam);
			mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
			//将ImageView存入ImageView数组
			mImageViews[i] = mImageView;
			//初始化第一屏的分页图标
			if (i == 0) {
				mImageViews[i].setBackgroundResource(R.drawable.icon_blue);
			} else {
				mImageViews[i].setBackgroundResource(R.drawable.icon_blue);
			}
			//将imageView加入到ViewGroup
			viewGroup.addView(mImageViews[i]);
		}
		// 为ViewPager设置适配器
		viewpager.setAdapter(new GuidePageAdapter(pageViews));
		// 设置viewpager滑动监听事件
		viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		// 以下初始化手势检测器
		detector = new GestureDetector(new GestureListener());
		viewpager.setOnTouchListener(new TouhListener());
	}

	protected void initData() {

	}

	protected void setListener() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Analytics session tracking is paired with the onPause call below.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Assigned in showPrivacyDialog after the builder's click listeners are created; the listeners
	 * read it only when clicked, by which time it has been set.
	 */
	private AlertDialog alertDialog;

	/**
	 * Only onFling does work; every callback here returns false, so TouhListener reports touches
	 * as unhandled and the ViewPager keeps its own paging.
	 */
	class GestureListener implements GestureDetector.OnGestureListener {
		@Override
		public boolean onDown(MotionEvent e) {
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {

		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}

		// fling 手势在触摸屏上迅速移动,并松开的动作
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
							   float velocityY) {

			// Any fling records the current app version as "fristboot", even a short one, so the
			// next launch of this version skips the guide.
			SharedPreferencesUtil.getInstance(BootstrapPageActivity.this)
					.setString("fristboot", FileUtil.getappVersion(BootstrapPageActivity.this));
			// Fling left
			if (e1.getX() - e2.getX() > verticalMinDistance
					&& Math.abs(velocityX) > minVelocity) {
				// A left fling leaves the guide only on the last page. A fling counts as left when
				// the start X is more than 180px right of the end, e.g. 600 to 400 gives 200. With
				// minVelocity 0, any non-zero horizontal speed passes.
				if (viewpager.getCurrentItem() == pageViews.size() - 1) {
					// A guide opened again via the "boot" extra just closes, returning to whatever
					// started it.
					if (stringExtra!=null&&stringExtra.equals("boot")) {
						finish();
					}else {
						// firstskip stops a second fling from starting the main and splash screens
						// twice before finish takes effect.
						if (firstskip) {
							firstskip =false;
							Intent intent6 = new Intent(BootstrapPageActivity.this, NewMainActivity.class);
							Intent intent7 = new Intent(BootstrapPageActivity.this, SplashActivity.class);
							startActivities(new Intent[]{intent6, intent7});
							finish();
						}

					}
				}
				Log.d("wh","向左滑动");
			} else if (e2.getX() - e1.getX() > verticalMinDistance
					&& Math.abs(velocityX) > minVelocity) {
				Log.d("wh","向右滑动");
			}
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {

		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
								float distanceX, float distanceY) {
			return false;
		}
	}
	/**
	 * Starts true and is cleared on the first exit from the last page; it is never reset.
	 */
	boolean firstskip = true;
	class TouhListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Passes every ViewPager touch to the gesture detector and returns its result, which
			// here is false.
			return detector.onTouchEvent(event);
		}
	}


	/**
	 * 显示弹框
	 */
	private void showPrivacyDialog() {
		// The first listener only dismisses the dialog. The second dismisses it and finishes the
		// activity, leaving the guide built underneath.
		AlertDialog.Builder builder = DialogsUtils.getInstance().showPrivacyDialog(BootstrapPageActivity.this,
				new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				finish();
			}
		});
		alertDialog = builder.create();
		// Not cancelable, so Back or an outside touch cannot close it; only the two buttons can.
		alertDialog.setCancelable(false);
		alertDialog.show();
		Window dialogWindow = alertDialog.getWindow();
		dialogWindow.setGravity(Gravity.CENTER);
		// 获取屏幕尺寸
		Display d = dialogWindow.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams p = dialogWindow.getAttributes();
		// Sizes the dialog to the full display width and half its height, centered.
		p.width = d.getWidth();
		p.height = d.getHeight() / 2;
		dialogWindow.setAttributes(p);
	}

	/**
	 * Serves the fixed pageViews list; each page gets its background from mResids at bind time.
	 */
	class GuidePageAdapter extends PagerAdapter {
		protected List<View> views;

		public GuidePageAdapter(List<View> views) {
			this.views = views;
		}

		// Destroy View objects
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(views.get(position));
		}

		// Get the View object
		@Override
		public Object instantiateItem(View container, int position) {
			// Reuses the same View instance for a position rather than inflating a new one, so
			// destroyItem and instantiateItem must stay paired.
			View v = views.get(position);
			final int count = getCount();
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			// position % count keeps the index inside mResids when both hold two entries. For
			// example, position 1 gives 1 % 2 = 1, the teacher_space drawable.
			v.setBackgroundResource(mResids[position % count]);
			v.setLayoutParams(params);
			((ViewPager) container).addView(v, 0);
			// Returns the page View itself as its key, which isViewFromObject compares by
			// identity.
			return views.get(position);
		}

		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		// Get views of the page
		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == (arg1);
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			// Returning null means the pager has no adapter state to restore.
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}

	}

}
