/*
 * Shows an AMap map in one of three modes picked by the "mapType" extra. In "intelligent" mode the
 * map follows the device, keeps the screen on and offers traffic, camera and illegal-road toggles
 * plus road-condition reports. It also looks up a voice alert for each location fix. "video" and
 * "illegal" modes open at zoom 12 and show only their own marker layer and panel. onCreate calls
 * setUpMap, which starts location, navigation, speech and the sensor helper, then a background
 * thread adds markers. Each fix flows through onLocationChanged into drawLocMarker. Gesture
 * callbacks share isNeedFollow and lastTouchTime, and two timers refresh the camera photo and
 * count down the report panel.
 */
package com.bririvio.main.common.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.AMapGestureListener;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.navi.AMapNavi;
import com.bririvio.main.R;
import com.bririvio.main.common.bean.Broadcast;
import com.bririvio.main.common.bean.Facility;
import com.bririvio.main.common.bean.IllegalRoad;
import com.bririvio.main.common.service.BroadcastService;
import com.bririvio.main.common.service.FacilityService;
import com.bririvio.main.common.service.IllegalRoadService;
import com.bririvio.main.common.service.ReportService;
import com.bririvio.main.personalcenter.utils.SensorEventHelper;
import com.bririvio.main.personalcenter.utils.TTSController;
import com.bririvio.main.tools.AppManager;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapCommonUtils;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class AMapIntelligentActivity extends Activity implements AMapLocationListener,
		AMapGestureListener , AMap.OnMarkerClickListener , View.OnClickListener {
	
	/**
	 * Title given to the device-location marker; Facility and IllegalRoad markers are recognised
	 * by their attached object instead.
	 */
	public static final String LOCATION_MARKER_FLAG = "mylocation";
	
	private TextView tv_title;
	private TextView tv_video_list;	//视频列表（仅视频模式下才有）
	private ImageView img_facility;
	private RelativeLayout v_img_facility;	//视频显示区域
	private ImageView img_traffic;	//交通流量开关
	private ImageView img_video;	//视频显示开关
	private ImageView img_illegal;	//违章记录显示开关
	private ImageView img_report;	//上报开关（交通状况）
	private ImageView img_back;
	private ImageView img_locate;
	private LinearLayout v_illegal_road_panel;
	
	private MapView mAMapView;
	private AMap aMap;
	private BitmapUtils bitmapUtils;
	
	private LatLng currentPosition;
	private AMapLocationClient mlocationClient;
	private SensorEventHelper mSensorHelper;
	private Circle mCircle;
	private Marker mLocMarker;
	/**
	 * Set at the end of every onMapStable; drawLocMarker will not move the camera within
	 * DELAY_TIME milliseconds of it.
	 */
	private Date lastTouchTime;
	
	/**
	 * Zoom at which the marker layers were last drawn; onMapStable compares it with the camera
	 * zoom to decide whether to rebuild them.
	 */
	private float zoomLevel = 17;
	/**
	 * Cleared by a fling and, outside intelligent mode, after the first drawn fix; set again by
	 * onMapStable only in intelligent mode.
	 */
	private boolean isNeedFollow = true;
	private long DELAY_TIME = 500;
	private static final int STROKE_COLOR = Color.argb(180, 3, 145, 255);
	private static final int FILL_COLOR = Color.argb(10, 0, 0, 180);
	
	private String userId;
	private String mapType;
	/**
	 * Facility marker whose photo is shown; videoTimerTask reads its object, so it is set before
	 * the photo panel is made visible.
	 */
	private Marker currentMarker;
	
	private AMapNavi aMapNavi;
	private TTSController ttsManager;
	private boolean showTraffic = true;
	private boolean showVideo = true;
	private boolean showIllegal = true;
	private Timer timer;
	private Timer reportTimer;
	/**
	 * Set on the back button so onMapStable runnables still queued after finish() return at once.
	 */
	private boolean finished = false;
	/**
	 * Seconds left before the report-success panel closes; reportTimerTask lowers it once a second
	 * and report() and closeReportSuccess() put it back to 10.
	 */
	private Integer reportTime = 10;		//提交成功显示时间（秒）
	/**
	 * Only created in intelligent mode, and onResume and onPause acquire and release it under the
	 * same mode check.
	 */
	PowerManager.WakeLock mWakeLock;
	
	private void initBitmapUtils() {
		// Loader for the camera photos shown in img_facility via displayBitmap.
		bitmapUtils = new BitmapUtils(this);
		// 设置线程池最大线程数
		bitmapUtils.configThreadPoolSize(6);
		bitmapUtils.configMemoryCacheEnabled(true);
		// 设置磁盘缓存
		bitmapUtils.configDiskCacheEnabled(true);
		// RGB_565 stores 2 bytes per pixel instead of 4, halving memory for decoded photos, which
		// carry no transparency.
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		// Decoded bitmaps are capped at half the screen size, e.g. a 1080x1920 screen gives at
		// most 540x960.
		bitmapUtils.configDefaultBitmapMaxSize(BitmapCommonUtils.getScreenSize(this).scaleDown(2));
	}
	
	@SuppressLint("Wakelock")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The launching intent must carry extras with "userId" and "mapType"; mapType is read
		// before setUpMap because setUpMap picks its zoom from it.
		userId = this.getIntent().getExtras().getString("userId");
		mapType = this.getIntent().getExtras().getString("mapType");
		AppManager.getAppManager().addActivity(this);
		
	    // Allows every operation on the main thread, so the code in this class that runs there is
	    // not stopped by the thread policy; older platform levels skip the call.
	    if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}	    
		setContentView(R.layout.activity_amap_intelligent);
		mAMapView = (MapView) findViewById(R.id.map);
		mAMapView.onCreate(savedInstanceState);// 此方法必须重写
		aMap = mAMapView.getMap();
		// setUpMap needs aMap from the line above and mapType from the extras; the views are found
		// only afterwards.
		setUpMap();
		initBitmapUtils();
		if (mapType.equals("intelligent")) {
			PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
			mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "My Tag");
		}
		// Adds the facility and illegal-road markers off the main thread so map creation does not
		// wait for them.
		new Thread(networkTask).start();
		//各个状态显示
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_video_list = (TextView) findViewById(R.id.tv_video_list);
		tv_video_list.setOnClickListener(this);
		img_facility = (ImageView) findViewById(R.id.img_facility);
		v_img_facility = (RelativeLayout) findViewById(R.id.v_img_facility);
		img_traffic = (ImageView) findViewById(R.id.img_traffic);
		img_traffic.setOnClickListener(this);
		img_video = (ImageView) findViewById(R.id.img_video);
		img_video.setOnClickListener(this);
		img_illegal = (ImageView) findViewById(R.id.img_illegal);
		img_illegal.setOnClickListener(this);
		img_report = (ImageView) findViewById(R.id.img_report);
		img_report.setOnClickListener(this);
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(this);
		img_locate = (ImageView) findViewById(R.id.img_locate);
		img_locate.setOnClickListener(this);		
		v_illegal_road_panel = (LinearLayout) findViewById(R.id.v_illegal_road_panel);
		
		//判断网络状态
		if(!isNetworkConnected()) {
			Toast.makeText(this, "网络异常，请检查网络状态", Toast.LENGTH_SHORT).show();
		}
		timer = new Timer();
		// First photo refresh after 1 s, then every 60 s; the task does nothing while the photo
		// panel is hidden.
		timer.schedule(videoTimerTask, 1000, 60000);
		reportTimer = new Timer();
		// Ticks every second for the life of the screen; the report countdown only changes while
		// its success panel is visible.
		reportTimer.schedule(reportTimerTask, 1000, 1000);
		
		//根据不同的地图显示模式,调整页面的元素
		if (!mapType.equals("intelligent")) {
			img_traffic.setVisibility(View.GONE);
			img_video.setVisibility(View.GONE);
			img_illegal.setVisibility(View.GONE);
			img_report.setVisibility(View.GONE);
		}
		if (mapType.equals("video")) {
			tv_title.setText("视频快拍");
			tv_video_list.setVisibility(View.VISIBLE);
		} else if (mapType.equals("illegal")) {
			tv_title.setText("违法高发地");
			findViewById(R.id.v_illegal_road).setVisibility(View.GONE);
		}
		if (mapType.equals("intelligent")) {
			final SharedPreferences mySharedPreferences= getSharedPreferences("AMapIntelligentActivity",Activity.MODE_PRIVATE);
			// The auto-detect hint reappears on each visit until the user confirms it once, which
			// stores true under "autoDetect_hint".
			if (!mySharedPreferences.getBoolean("autoDetect_hint", false)){
				new AlertDialog.Builder(this).setTitle("系统提示")
					.setMessage("将为你自动探测前方路况\r\n探头违法拥堵早知道")
					.setPositiveButton("确定", 
					new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {						 
						mySharedPreferences.edit().putBoolean("autoDetect_hint", true).commit();
					}
				}).show();
			}
		}
	}
	
	/**
	 * 设置一些amap的属性
	 */
	private void setUpMap() {
		// Configures the map, navigation, speech and location in one place; it must run after aMap
		// and mapType are set.
		aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
		aMap.setAMapGestureListener(this);
		// Navigation runs in aimless mode with the speech controller as its listener, so voice
		// guidance plays without a set route.
		aMapNavi = AMapNavi.getInstance(this);
		if (null != aMapNavi) {	
			aMapNavi.startAimlessMode(3);
		}
		ttsManager = TTSController.getInstance(this);
		ttsManager.init();
		if (null != aMapNavi) {	
			aMapNavi.addAMapNaviListener(ttsManager);
		}		
		if (null != aMapNavi) {
			aMapNavi.startGPS();
		}
		// Creates the location client here; the later call from onResume finds it non-null and
		// does nothing.
		startLocation();
		mSensorHelper = new SensorEventHelper(this);
		mSensorHelper.registerSensorListener();
		aMap.setTrafficEnabled(true);
		// Fixed starting centre; it lies inside the box checked by checkLatlng, e.g. latitude
		// 31.389303 is between 31.314824 and 31.437787.
		LatLng mapCenter = new LatLng(31.389303,120.97406);
		aMap.moveCamera(CameraUpdateFactory.changeLatLng(mapCenter));
		if (mapType.equals("video")) {
			aMap.moveCamera(CameraUpdateFactory.zoomTo(12));
		} else if (mapType.equals("illegal")) {
			aMap.moveCamera(CameraUpdateFactory.zoomTo(12));
		} else {
			aMap.moveCamera(CameraUpdateFactory.zoomTo(zoomLevel));
		}
		// Until the first fix arrives, reports and the locate button use this starting centre.
		currentPosition = mapCenter;
		aMap.setOnMarkerClickListener(this);
		UiSettings settings = aMap.getUiSettings();
		settings.setZoomControlsEnabled(true);		
		// Rotation stays off so the map remains north-up.
		settings.setRotateGesturesEnabled(false);
	}
	
	/**
	 * Returns true only when latlng lies inside a fixed latitude/longitude box, bounds included;
	 * onMapStable uses it just to log a camera outside the box.
	 */
	public boolean checkLatlng(LatLng latlng) {
		if (latlng.latitude < 31.314824) return false;
		if (latlng.latitude > 31.437787) return false;
		if (latlng.longitude < 120.872961) return false;
		if (latlng.longitude > 121.082216) return false;
		return true;
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Timers are cancelled before the map and navigation objects are destroyed so no scheduled
		// task touches them afterwards.
		this.timer.cancel();
		this.reportTimer.cancel();
		mAMapView.onDestroy();
		this.ttsManager.destroy();
		if (null != aMapNavi) {	
			aMapNavi.stopAimlessMode();
		}
		if (null != aMapNavi) {
			aMapNavi.destroy();
		}
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mAMapView.onResume();
		// Recreates the location client that onPause destroyed, so fixes resume after returning to
		// the screen.
		startLocation();
		if (mapType.equals("intelligent")) {
			mWakeLock.acquire();
		}		
		// onPause drops the sensor helper, so a new one is built here and given the existing
		// location marker to update.
		if (mSensorHelper == null) {
			mSensorHelper = new SensorEventHelper(this);
			mSensorHelper.setCurrentMarker(mLocMarker);
			mSensorHelper.registerSensorListener();
		}
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mAMapView.onPause();
		stopLocation();// 停止定位
		if (mapType.equals("intelligent")) {
			mWakeLock.release();
		}		
		if (this.mSensorHelper != null) {
			mSensorHelper.unRegisterSensorListener();
			mSensorHelper.setCurrentMarker(null);
			mSensorHelper = null;
		}		
		// Removing the accuracy circle makes the next fix take the creation branch of
		// drawLocMarker, which rebuilds both circle and marker.
		if (mCircle != null) mCircle.remove();
		mCircle = null;
	}
	
	/**
	 * Idempotent: a client is only built and started when none exists, so repeated calls never
	 * stack listeners.
	 */
	public void startLocation() {
		if(mlocationClient == null){
			mlocationClient = new AMapLocationClient(this);
			// 设置定位监听
			mlocationClient.setLocationListener(this);
			// 设置定位参数
			mlocationClient.setLocationOption(getDefaultOption());
			// 启动定位
			mlocationClient.startLocation();
		}
	}

	/**
	 * 定位回调函数
	 */
	@Override
	public void onLocationChanged(AMapLocation location) {
		// An error code of 0 marks a valid fix; other codes are only logged and leave the marker
		// and currentPosition unchanged.
		if (location != null) {
			if (location.getErrorCode() == 0) {
				LatLng latLng = new LatLng(location.getLatitude(),location.getLongitude());
				drawLocMarker(latLng, location.getAccuracy());
				currentPosition = latLng;				
				// With the 1000 ms interval from getDefaultOption, a thread looking for a
				// broadcast near the new position starts up to once a second.
				if (this.mapType.equals("intelligent")) {
					//播放导航信息
					new Thread(new Runnable() {
						@Override
						public void run() {
							BroadcastService service = BroadcastService.getInstance();
							// Types 1 to 5 match the report codes sent by onClick (jam,
							// construction, accident, water, road closure); 6 and 7 warn of a
							// high-violation area or a road where the user has past violations.
							// Any other type stays silent.
							Broadcast broadcast = service.findBroadcast(userId,latLng);
							if (broadcast != null) {
								if (broadcast.getType() == 6) {
									ttsManager.startSpeaking("前方为违法高发区域，请安全驾驶");
								} else if (broadcast.getType() == 7) {
									ttsManager.startSpeaking("前方道路您曾有违法记录，请小心哦");
								} else if (broadcast.getType() == 1) {
									ttsManager.startSpeaking("前方有拥堵路段，请谨慎驾驶");
								} else if (broadcast.getType() == 2) {
									ttsManager.startSpeaking("前方有施工路段，请谨慎驾驶");
								} else if (broadcast.getType() == 3) {
									ttsManager.startSpeaking("前方有交通事故，请谨慎驾驶");
								} else if (broadcast.getType() == 4) {
									ttsManager.startSpeaking("前方有积水，请注意行车安全");
								} else if (broadcast.getType() == 5) {
									ttsManager.startSpeaking("前方有交通管制，请按指示同行");
								}
							}
						}
					}).start();
				}
			} else {
				Log.e("AmapErr","定位失败," + location.getErrorCode()+ ": " + location.getErrorInfo());
			}
		}
	}
	
	/**
	 * 绘制定位点标记及精度圈
	 */
	public void drawLocMarker(LatLng latLng, Float accuracy) {
	    System.out.println("drawLocMarker");
		// First fix, or first after onPause or a zoom change removed the circle: build the circle
		// and a marker from the location icon scaled to half size.
		if (mCircle == null) {
			CircleOptions options = new CircleOptions();
			options.strokeWidth(1f);
			options.fillColor(FILL_COLOR);
			options.strokeColor(STROKE_COLOR);
			options.center(latLng);
			options.radius(accuracy);
			mCircle = aMap.addCircle(options);
			Matrix m = new Matrix();			
			m.postScale(0.5f, 0.5f);
			Bitmap b = BitmapFactory.decodeResource(this.getResources(),R.drawable.amap_icon_location);			
			BitmapDescriptor des = BitmapDescriptorFactory.fromBitmap(Bitmap.createBitmap(b, 0, 0,b.getWidth(), b.getHeight(), m, true));
			MarkerOptions markerOptions = new MarkerOptions();
			markerOptions.icon(des);
			markerOptions.anchor(0.5f,0.5f);
			markerOptions.position(latLng);
			// A marker left from before the circle was removed is dropped so only one location
			// marker exists.
			if (mLocMarker != null) {
				mLocMarker.remove();
			}
			mLocMarker = aMap.addMarker(markerOptions);
			mLocMarker.setTitle(LOCATION_MARKER_FLAG);
			// The sensor helper gets the new marker so it updates that one rather than a removed
			// one.
			this.mSensorHelper.setCurrentMarker(mLocMarker);
			System.out.println("new marker");
		} else {
			// Circle and marker are only updated when the position really changed; accuracy alone
			// changing does not resize the circle.
			if (mLocMarker.getPosition().latitude != latLng.latitude ||
			    mLocMarker.getPosition().longitude != latLng.longitude) {
				mCircle.setCenter(latLng);
				mCircle.setRadius(accuracy);
				mLocMarker.setPosition(latLng);
			}
		}
		if (this.isNeedFollow) {
			Date current = new Date();
			//触屏后停留DELAY_TIME毫秒继续跟踪
			if (lastTouchTime == null || current.getTime() - lastTouchTime.getTime() > DELAY_TIME) {
				// The camera is held still while a camera photo is open, and only intelligent mode
				// follows at all.
				if (v_img_facility.getVisibility() != View.VISIBLE && mapType.equals("intelligent")) {
					aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
				}
			}
		}
		// Outside intelligent mode the first fix ends following, so the map stays where the user
		// pans it.
		if (!mapType.equals("intelligent")) {
			this.isNeedFollow = false;
		}
	}
	
	/**
	 * 默认的定位参数
	 */
	private AMapLocationClientOption getDefaultOption(){
		// Builds the options for the location client: high accuracy, a fix every 1000 ms and a 30
		// s network timeout.
		AMapLocationClientOption mOption = new AMapLocationClientOption();
		mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为高精度模式
		mOption.setGpsFirst(false);//设置是否gps优先
		mOption.setHttpTimeOut(30000);//设置网络请求超时时间
		mOption.setInterval(1000);//设置定位间隔
		mOption.setNeedAddress(true);//设置是否返回逆地理地址信息
		mOption.setOnceLocation(false);//设置是否单次定位
		mOption.setOnceLocationLatest(false);//设置是否等待wifi刷新
		// Set through a static method, so the protocol applies to all location clients in the
		// process, not only this option.
		AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//设置网络请求的协议
		return mOption;
	}
	
	
	/**
	 * 停止定位
	 */
	public void stopLocation(){
		// 停止定位
		if( null != mlocationClient ){
			mlocationClient.stopLocation();
			// 销毁定位客户端
			mlocationClient.onDestroy();
		}
		// Nulling the client lets the next startLocation build a fresh one.
		mlocationClient = null;
	}


	@Override
	public void onDown(float x, float y) {
		v_img_facility.setVisibility(View.GONE);
		findViewById(R.id.v_report).setVisibility(View.GONE);
		v_illegal_road_panel.setVisibility(View.GONE);
	}

	@Override
	public void onUp(float arg0, float arg1) {}

	@Override
	public void onSingleTap(float arg0, float arg1) {}

	@Override
	public void onDoubleTap(float arg0, float arg1) {}

	@Override
	public void onScroll(float arg0, float arg1) {}

	/**
	 * 地图滚动事件
	 */
	@Override
	public void onFling(float arg0, float arg1) {
		// A fling stops camera following until the next onMapStable turns it back on in
		// intelligent mode.
		this.isNeedFollow = false;
	}

	@Override
	public void onLongPress(float arg0, float arg1) {}

	/**
	 * 地图滚动完成之后事件重绘地图上的摄像头
	 */
	@Override
	public void onMapStable() {
		// Runs on the UI thread because it clears and adds map markers and reads view state.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {			
				if (finished) return;
				//判断zoomLevel是否超出前面地图缓存的级别,如果超出则清空
				if (zoomLevel != aMap.getCameraPosition().zoom) {
					if (!mapType.equals("video") && showIllegal) {
						IllegalRoadService illegalRoadService = IllegalRoadService.getInstance();
						illegalRoadService.clearMarkers(AMapIntelligentActivity.this,aMap);
						//重新设置当前级别的摄像头
						illegalRoadService.addIllegalRoadMarkers(AMapIntelligentActivity.this,aMap);
						zoomLevel = aMap.getCameraPosition().zoom;
					}
					if (!mapType.equals("illegal") && showVideo) {
						FacilityService service = FacilityService.getInstance();						
						service.clearMarkers(AMapIntelligentActivity.this,aMap);
						//重新设置当前级别的摄像头
						service.addFacilityMarkers(AMapIntelligentActivity.this,aMap);
						zoomLevel = aMap.getCameraPosition().zoom;
					}
					// Removing the circle forces drawLocMarker to recreate circle and marker on
					// the next fix.
					if (mCircle != null) mCircle.remove();
					mCircle = null;
				}
				if (mapType.equals("intelligent")) {
					isNeedFollow = true;
				}
				lastTouchTime = new Date();
				if (!checkLatlng(aMap.getCameraPosition().target)) {
					System.out.println("超出地图范围");
				}
			}
		});
	}
	
	/**
	 * 定时刷新当前摄像头的图片
	 */
	TimerTask videoTimerTask = new TimerTask() {
		// Rebuilds the photo URL with the current time as a query value so each refresh gets a new
		// image instead of a cached one.
		@Override
		public void run() {
			if (v_img_facility.getVisibility() == View.VISIBLE) {
				final String url = "https://agent.traffic.example/traffic_videoPic/videoPic/" +
	    				((Facility)currentMarker.getObject()).getIp()  + 
	    				".jpg?time=" + new Date().getTime();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						displayBitmap(img_facility,url,R.drawable.amap_img_nobg);
					}});
			}
		}};

	/**
	 * 图片显示处理
	 * @param imageView
	 * @param url
	 * @param picId 加载中及加载失败时显示的图片
	 */
	public void displayBitmap(View imageView, String url, int picId) {
		if (url != null && !url.equals("")) {
			// These are defaults on the shared loader, so the placeholder also applies to later
			// loads until changed.
			this.bitmapUtils.configDefaultLoadingImage(picId);
			this.bitmapUtils.configDefaultLoadFailedImage(picId);
			this.bitmapUtils.display(imageView, url);
		} else {
			if (imageView instanceof ImageView) {
				((ImageView)imageView).setImageResource(picId);
			} else {
				imageView.setBackgroundResource(picId);
			}
		}
	}

    @Override  
    public boolean onMarkerClick(final Marker marker)       
    {  
    	// Facility markers open the photo panel; IllegalRoad markers open the statistics panel.
    	// Any other marker, such as the location marker, falls through to false.
    	if (marker.getObject() instanceof Facility) {
    		Facility facility = (Facility)marker.getObject();
    		this.currentMarker = marker;
    		v_img_facility.setVisibility(View.VISIBLE);
    		String url = "https://agent.traffic.example/traffic_videoPic/videoPic/" +
    				facility.getIp() + 
    				".jpg?time=" + new Date().getTime();
    		displayBitmap(img_facility,url,R.drawable.amap_img_nobg);
    		//移动摄像头
    		LatLng position = currentMarker.getPosition();
    		// Centres the camera 0.025 degrees of latitude north of the camera, so the marker sits
    		// below screen centre.
    		LatLng syncedPosition = new LatLng(position.latitude + 0.025,position.longitude);
    		aMap.moveCamera(CameraUpdateFactory.changeLatLng(syncedPosition));
			aMap.moveCamera(CameraUpdateFactory.zoomTo(12));
			// True marks the click as handled by this method; the illegal-road and other branches
			// return false.
			return true;
    	} else if (marker.getObject() instanceof IllegalRoad) {
    		IllegalRoad illegalRoad = (IllegalRoad)marker.getObject();
    		v_illegal_road_panel.setVisibility(View.VISIBLE);
    		// Sum of the three counts; each percentage and bar width is that count's share of it.
    		float illegalCount = illegalRoad.getIllegalNum1() + illegalRoad.getIllegalNum2() + illegalRoad.getIllegalNum3();
    		//设置违法路段信息
    		//屏幕密度
    		float fDensity = getResources().getDisplayMetrics().density;
    		//最多有3个进度条
    		int maxProgressLength = this.getWindowManager().getDefaultDisplay().getWidth() - (int) (43 * fDensity + 0.5f);
    		// 13 dp rounded to pixels, e.g. 39 px at density 3.
    		final int progressHeight = (int) (13 * fDensity + 0.5f);
    		DecimalFormat df = new DecimalFormat("####0.0");
    		//设置可能性最大前三位
    		if (illegalRoad.getIllegalType1() != null) {
    			//第一
        		((TextView)findViewById(R.id.tv_illegal_num1)).setText(df.format(illegalRoad.getIllegalNum1() / illegalCount * 100) + "%");        		
        		// Counts 6, 3 and 1 (total 10) give 60.0% and a width of round(6 * 951 / 10) = 571
        		// px for the first bar on that screen.
        		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Math.round(illegalRoad.getIllegalNum1() * maxProgressLength / illegalCount), progressHeight);
        		((TextView)findViewById(R.id.tv_progress_num1)).setLayoutParams(lp);
        		((TextView)findViewById(R.id.tv_illegal_type1)).setText(illegalRoad.getIllegalType1());
        		findViewById(R.id.v_illegal1).setVisibility(View.VISIBLE);
        		findViewById(R.id.v_illegal_progress1).setVisibility(View.VISIBLE);
    		} else {
    			findViewById(R.id.v_illegal1).setVisibility(View.GONE);
        		findViewById(R.id.v_illegal_progress1).setVisibility(View.GONE);
    		}
    		// A null type hides its row and bar, so a road with fewer than three types shows only
    		// the types it has.
    		if (illegalRoad.getIllegalType2() != null) {
    			//第二
        		findViewById(R.id.v_illegal2).setVisibility(View.VISIBLE);
        		findViewById(R.id.v_illegal_progress2).setVisibility(View.VISIBLE);
        		((TextView)findViewById(R.id.tv_illegal_num2)).setText(df.format(illegalRoad.getIllegalNum2() / illegalCount * 100) + "%");
        		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Math.round(illegalRoad.getIllegalNum2() * maxProgressLength / illegalCount), progressHeight);
        		((TextView)findViewById(R.id.tv_progress_num2)).setLayoutParams(lp);
        		((TextView)findViewById(R.id.tv_illegal_type2)).setText(illegalRoad.getIllegalType2());
    		} else {
    			findViewById(R.id.v_illegal2).setVisibility(View.GONE);
        		findViewById(R.id.v_illegal_progress2).setVisibility(View.GONE);
    		}
    		if (illegalRoad.getIllegalType3() != null) {
    			//第三
        		findViewById(R.id.v_illegal3).setVisibility(View.VISIBLE);
        		findViewById(R.id.v_illegal_progress3).setVisibility(View.VISIBLE);
        		((TextView)findViewById(R.id.tv_illegal_num3)).setText(df.format(illegalRoad.getIllegalNum3() / illegalCount * 100) + "%");
        		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Math.round(illegalRoad.getIllegalNum3() * maxProgressLength / illegalCount), progressHeight);
        		((TextView)findViewById(R.id.tv_progress_num3)).setLayoutParams(lp);
        		((TextView)findViewById(R.id.tv_illegal_type3)).setText(illegalRoad.getIllegalType3());
    		} else {
    			findViewById(R.id.v_illegal3).setVisibility(View.GONE);
        		findViewById(R.id.v_illegal_progress3).setVisibility(View.GONE);
    		}
    	}    	
		return false;
    }
    
	/* 判断是否有网络连接 */
	public boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		// A network still connecting already counts as connected.
		if(networkInfo != null && networkInfo.isConnectedOrConnecting()) return true;
		return false;
	}

	Runnable networkTask = new Runnable() {
		@Override
		public void run() {
			// Runs on the thread started in onCreate; each layer is skipped in the mode that does
			// not use it.
			if (!mapType.equals("illegal") && showIllegal) {
				FacilityService.getInstance().addFacilityMarkers(AMapIntelligentActivity.this,aMap);
			}
			if (!mapType.equals("video") && showVideo) {
				IllegalRoadService.getInstance().addIllegalRoadMarkers(AMapIntelligentActivity.this,aMap);
			}
		}
	};	

	@Override
	public void onClick(View v) {
		// Handles every clickable view by id; the report buttons send codes "1" to "5" to
		// report().
		if (v.getId() == R.id.img_traffic) {
			showTraffic = !showTraffic;
			if (showTraffic) {
				img_traffic.setImageResource(R.drawable.amap_icon_traffic_selected);
			} else {
				img_traffic.setImageResource(R.drawable.amap_icon_traffic);
			}
			aMap.setTrafficEnabled(showTraffic);
		} else if (v.getId() == R.id.img_video) {
			showVideo = !showVideo;
			// Marker layers are cleared before being re-added so toggling on never doubles the
			// markers.
			this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (showVideo) {
						FacilityService service = FacilityService.getInstance();
						service.clearMarkers(AMapIntelligentActivity.this,aMap);
						service.addFacilityMarkers(AMapIntelligentActivity.this,aMap);
						img_video.setImageResource(R.drawable.amap_icon_video_selected);
					} else {
						FacilityService service = FacilityService.getInstance();
						service.clearMarkers(AMapIntelligentActivity.this,aMap);
						img_video.setImageResource(R.drawable.amap_icon_video);
					}
				}
			});
		} else if (v.getId() == R.id.img_illegal) {
			showIllegal = !showIllegal;
			this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (showIllegal) {
						IllegalRoadService service = IllegalRoadService.getInstance();						
						service.clearMarkers(AMapIntelligentActivity.this,aMap);
						service.addIllegalRoadMarkers(AMapIntelligentActivity.this,aMap);
						img_illegal.setImageResource(R.drawable.amap_icon_illegal_selected);
					} else {
						IllegalRoadService service = IllegalRoadService.getInstance();
						service.clearMarkers(AMapIntelligentActivity.this,aMap);
						img_illegal.setImageResource(R.drawable.amap_icon_illegal);
					}
				}
			});
		} else if (v.getId() == R.id.img_report) {
			closeReportSuccess();
			findViewById(R.id.v_report).setVisibility(View.VISIBLE);
		} else if (v.getId() == R.id.txt_report_success_close) {
			closeReportSuccess();
		} else if (v.getId() == R.id.report_traffic_jam) {
			report("1");
		} else if (v.getId() == R.id.report_construction) {
			report("2");
		} else if (v.getId() == R.id.report_accident) {
			report("3");
		} else if (v.getId() == R.id.report_water) {
			report("4");
		} else if (v.getId() == R.id.report_road_closure) {
			report("5");
		} else if (v.getId() == R.id.img_back) {
			// Timers stop and finished is set before finish() so no task or queued map callback
			// runs against the closing screen.
			this.timer.cancel();
			this.reportTimer.cancel();
			this.videoTimerTask.cancel();
			this.finished = true;
			this.finish();
		} else if (v.getId() == R.id.tv_video_list) {
    		Intent i = new Intent(this,AMapVideoListActivity.class);
			// Request code 100 is the one onActivityResult checks for the chosen camera.
			this.startActivityForResult(i, 100);
		} else if (v.getId() == R.id.img_locate) {
			// Jumps back to the last known position at street zoom 17, whatever the mode.
			aMap.moveCamera(CameraUpdateFactory.changeLatLng(currentPosition));
			aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
		}
	}
	
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Only a successful return from the camera list carries an "ip" extra to select.
    	if(requestCode == 100 && resultCode == Activity.RESULT_OK) {
    		final String ip = data.getExtras().getString("ip");
			// The 1000 ms delay gives the facility markers time to exist before they are searched.
			new Handler().postDelayed(new Runnable() {
			    public void run() {
			    	//设置当前使用的摄像头
			    	for (Marker marker : FacilityService.getInstance().getMarkers()) {
			    		if (((Facility)marker.getObject()).getIp().equals(ip)) {
			    			LatLng position = marker.getPosition();
							LatLng syncedPosition = new LatLng(position.latitude + 0.025,position.longitude);
							aMap.moveCamera(CameraUpdateFactory.changeLatLng(syncedPosition));
			    			onMarkerClick(marker);
			    		}
			    	}
			    }
			}, 1000);
    	}
    }
    
    /**
     * Sends the report in the background with the last known position, then swaps the report panel
     * for the success panel and restarts its 10 s countdown.
     */
    public void report(final String type) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				ReportService.getInstance().report(userId,currentPosition,type);
			}
		}).start();
		findViewById(R.id.v_report).setVisibility(View.GONE);
		findViewById(R.id.v_report_success).setVisibility(View.VISIBLE);
		//设置自动关闭倒计时
		reportTime = 10;
    }

	/**
	 * Lowers reportTime once a second while the success panel shows: from 10 the label reads 9S,
	 * 8S and so on, and the tenth tick closes the panel.
	 */
	TimerTask reportTimerTask = new TimerTask() {
		@Override
		public void run() {
			runOnUiThread(new Runnable() {
				public void run() {
					// Hidden panel means no countdown, so reportTime stays at its reset value
					// until the next report.
					if (findViewById(R.id.v_report_success).getVisibility() == View.GONE) return;
					reportTime -= 1;
					if (reportTime <= 0) {
						closeReportSuccess();
						return;
					}
					((TextView)findViewById(R.id.txt_report_success_time)).setText(String.valueOf(reportTime) + "S");
				}
			});
		}
    };
    
    /**
     * Hides the success panel and puts the counter and its label back to 10 s, so the next report
     * starts a full countdown.
     */
    public void closeReportSuccess() {
		findViewById(R.id.v_report_success).setVisibility(View.GONE);
		//设置自动关闭倒计时
		reportTime = 10;
		((TextView)findViewById(R.id.txt_report_success_time)).setText(reportTime + "S");
    }
	
}
