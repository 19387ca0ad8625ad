/*
 * Shows a map with three fixed toilet markers, follows the device position, and plans a walking
 * route from that position to the first marker. initView gets the map, sets the zoom and the
 * location-dot style, creates the route search, adds the markers and starts the location client.
 * MyLocationListenner feeds each fix to the map and stores the first one in mCurrentLatLng.
 * Tapping marker A opens an info window whose icon calls searchRoute, and onGetWalkingRouteResult
 * draws the result with MyWalkingRouteOverlay. The lifecycle overrides forward pause, resume and
 * destroy to the map view and release the location client and the search.
 */
package com.bririvio.main.facilitatepeople.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.bririvio.main.R;

/**
 * 公共厕所
 *
 */
public class PublicToiletActivity extends FacilitateBaseActivity implements OnGetRoutePlanResultListener{

	private MapView mMapView;
	
	private BaiduMap mBaiduMap;
	
	private LocationClient mLocClient;
	/**
	 * Set from the first fix only. Later fixes move the dot but leave this value, so every route
	 * starts where the user was first located. It stays null until that fix arrives, and the route
	 * icon does nothing until then.
	 */
	private LatLng mCurrentLatLng; 
	
	BitmapDescriptor bdWc = BitmapDescriptorFactory.fromResource(R.drawable.icon_wc);
	/**
	 * The tap listener compares markers by reference with mMarkerA only, so marker A is the only
	 * one that opens the route window.
	 */
	Marker mMarkerA;
	Marker mMarkerB;
	Marker mMarkerC;
	
	private InfoWindow mInfoWindow;
	
	BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.icon_dian);
	MyLocationConfiguration.LocationMode mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
	public MyLocationListenner myListener = new MyLocationListenner();
	private boolean isFirstLoc = true; // 是否首次定位
	
	private RoutePlanSearch mSearch = null;   // 搜索模块
	/**
	 * Hold the latest walking route and its overlay; each successful result replaces both.
	 */
	RouteLine route = null;
	OverlayManager routeOverlay = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_public_toilet);
		
	}
	
	/**
	 * Enables the location layer and registers myListener before start, so no fix is missed. With
	 * a 1000 ms scan span, fixes keep arriving about once a second until onDestroy stops the
	 * client. bd09ll returns Baidu latitude and longitude, the same kind of LatLng the markers and
	 * route search use.
	 */
	private void startLocation() {
		mBaiduMap.setMyLocationEnabled(true); 
		mLocClient = new LocationClient(this);
		//注册监听函数
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		//打开GPS
		option.setOpenGps(true); 
		//设置坐标类型
		option.setCoorType("bd09ll"); 
		//设置扫描间隔，单位是毫秒
		option.setScanSpan(1000); 
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	@Override
	protected void initView() {
		initTitle(getString(R.string.public_toilet), R.drawable.icon_list);
		
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
        // Zoom 14 is applied before any fix. The first fix only recentres the map, so this zoom
        // level stays.
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(14.0f);
        
        mBaiduMap.setMapStatus(msu);
        
        // Draws the user's position with the icon_dian image in NORMAL mode, where the map does
        // not move with the user.
        mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(mCurrentMode, true, mCurrentMarker));
        
        mSearch = RoutePlanSearch.newInstance();
        
		// initOverlay and startLocation both use mBaiduMap, so they must run after it is fetched
		// above.
		initOverlay();
		
		startLocation();
	}
	

	@Override
	protected void initData() {
		
	}

	@Override
	protected void setListener() {
		imageview_next.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PublicToiletActivity.this, ToiletListActivity.class);
				startActivity(intent);
			}
		});
		
		// Each tap on marker A inflates a new info window. Taps on any other marker skip the block
		// and return false.
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			
			@Override
			public boolean onMarkerClick(Marker marker) {
				if(marker == mMarkerA){
					View view = View.inflate(PublicToiletActivity.this, R.layout.layout_toilet_address, null);
					ImageView imageview_zuobiao = (ImageView) view.findViewById(R.id.imageview_zuobiao);
					
					imageview_zuobiao.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// No fix has arrived, so there is no start point and the tap is
							// ignored.
							if (mCurrentLatLng == null) {
								return;
							}
							searchRoute(mCurrentLatLng,mMarkerA.getPosition());
							Toast.makeText(PublicToiletActivity.this, "路线", Toast.LENGTH_LONG).show();
							mBaiduMap.hideInfoWindow();
						}
					});
					
					LatLng ll = marker.getPosition();
					mInfoWindow = new InfoWindow(view, ll, -47);
					mBaiduMap.showInfoWindow(mInfoWindow);
				}
				return false;
			}
		});
		// Results of searchRoute come back to this activity's onGetWalkingRouteResult.
		mSearch.setOnGetRoutePlanResultListener(this);
	}
	
	/**
	 * Wraps both points as PlanNodes and starts the walking search. Nothing is returned here; the
	 * route is drawn when onGetWalkingRouteResult receives it.
	 */
	private void searchRoute(LatLng st , LatLng en){
		PlanNode stNode = PlanNode.withLocation(st);
		PlanNode enNode = PlanNode.withLocation(en);
		mSearch.walkingSearch((new WalkingRoutePlanOption())
			      .from(stNode).to(enNode));
	}
	
	/**
	 * Adds three markers at fixed coordinates with the shared toilet icon and keeps each returned
	 * Marker, so taps can be matched by reference. Only marker A gets z-index 9 and is draggable.
	 */
	public void initOverlay() {
		LatLng llA = new LatLng(40.052194, 116.290238);
		LatLng llB = new LatLng(40.053284, 116.291334);
		LatLng llC = new LatLng(40.049032, 116.290040);
		
		//声明OverlayOptions
		//将OverlayOptions添加到地图上
		OverlayOptions ooA = new MarkerOptions().position(llA).icon(bdWc).zIndex(9).draggable(true);
		mMarkerA = (Marker) (mBaiduMap.addOverlay(ooA));
		OverlayOptions ooB = new MarkerOptions().position(llB).icon(bdWc);
		mMarkerB = (Marker) (mBaiduMap.addOverlay(ooB));
		OverlayOptions ooC = new MarkerOptions().position(llC).icon(bdWc);
		mMarkerC = (Marker) (mBaiduMap.addOverlay(ooC));
		
	}
	
	/** 
     * 定位SDK监听函数
     */
	public class MyLocationListenner implements BDLocationListener {
		
		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null)
				return;
			// Every fix, not just the first, updates the dot's position and its accuracy radius.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 方向，顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			// Only the first fix recentres the map and stores the route start point, so later
			// fixes never move the camera.
			if (isFirstLoc) {
				isFirstLoc = false;
				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());
				mCurrentLatLng = ll;
				Log.d("baid", ll.toString());
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				mBaiduMap.animateMapStatus(u);
			}
		}
		
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
	
	/**
	 * Forwarding pause and resume keeps the map view in step with the activity lifecycle.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}
	@Override
	protected void onDestroy() {
		// The location client and search are released first. Setting mMapView to null afterwards
		// makes any late fix return early in onReceiveLocation.
		super.onDestroy();
		// 退出时销毁定位
		mLocClient.stop();
		mSearch.destroy();
		// 关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		mMapView = null;
	}


	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult arg0) {
		
	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult arg0) {
		
	}

	/**
	 * A null result or any error shows a toast and returns, so the drawing below runs only for
	 * NO_ERROR. It uses the first route line and zooms the map to fit it.
	 */
	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {
		//获取步行线路规划结果
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
			return;
		}
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {

		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			route = result.getRouteLines().get(0);
			WalkingRouteOverlay overlay = new MyWalkingRouteOverlay(mBaiduMap);
			// The map holds one marker-click listener, so once a route is drawn, taps on marker A
			// go to the overlay and no longer open the info window.
			mBaiduMap.setOnMarkerClickListener(overlay);
			routeOverlay = overlay;
			overlay.setData(result.getRouteLines().get(0));
			overlay.addToMap();
			overlay.zoomToSpan();
		}
		
	}
	
	//定制RouteOverly
    private class MyWalkingRouteOverlay extends WalkingRouteOverlay {

        public MyWalkingRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        /**
         * Only the end icons change: a green image at the route start and a red one at its end.
         * All other drawing comes from WalkingRouteOverlay.
         */
        @Override
        public BitmapDescriptor getStartMarker() {
         
            	return BitmapDescriptorFactory.fromResource(R.drawable.icon_greed);
          
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
           
                return BitmapDescriptorFactory.fromResource(R.drawable.icon_red);
           
        }
    }
    
	
}
