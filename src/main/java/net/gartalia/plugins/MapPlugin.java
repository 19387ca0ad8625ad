/*
 * Provides two Cordova actions. "getCurrentLocation" asks for location permissions, configures and
 * starts a location client, and returns one address fix as JSON. "openMapApp" checks which of
 * three map apps is installed and shows a bottom dialog; each choice opens a route in the chosen
 * app through its URI scheme. On a location fix, MyLocationListener packs the fix into a Message
 * for AddressHandler. The handler stops the client and replies on Cordova's thread pool. The
 * listener and handler capture the callback and client when they are constructed, so the order of
 * the setup statements in execute matters.
 */
package net.gartalia.plugins;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.google.gson.Gson;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.gartalia.utils.DateUtils;
import net.gartalia.utils.DialogsUtils;
import net.gartalia.utils.PluginCallBackUtils;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONException;
import org.json.JSONObject;

public class MapPlugin extends CordovaPlugin {

    /**
     * Read by the permission callback, the dialog listeners and the outer catch. The location
     * reply instead uses the copy AddressHandler took when it was built.
     */
    private CallbackContext callbackContext;
    private AddressHandler addressHandler;
    /**
     * Coarse and fine location are requested together in one permission prompt.
     */
    private static final String [] PERMISSIONS_CONTACT = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    LocationClient mLocationClient = null;
    /**
     * Shared by the four dialog listeners. It is assigned from create() before the dialog is
     * shown, so a click always sees the dialog to dismiss.
     */
    AlertDialog dialog;

    @Override
    public boolean execute(String action, CordovaArgs args, CallbackContext callbackContext) {
        // These run for every action, including "openMapApp" and unknown ones. Each call replaces
        // the stored callback, handler and location client, and the listener and handler keep
        // the ones from the call that created them.
        this.callbackContext = callbackContext;
        mLocationClient = new LocationClient(cordova.getActivity());
        // Must run after the two lines above and before the listener is built. AddressHandler
        // copies callbackContext and mLocationClient in its field initialisers, and
        // MyLocationListener copies addressHandler in its own. Reordering would leave them holding
        // values from an earlier call, or null on the first call.
        addressHandler =this.new AddressHandler();
        MyLocationListener myListener = this.new MyLocationListener();
        mLocationClient.registerLocationListener(myListener);
        // A final local copy, so the permission callback starts the client created in this call
        // even if a later execute replaces the field.
        final LocationClient client = mLocationClient;
        try {
            if("getCurrentLocation".equals(action)){
                // If permission is granted, the options are applied before start(), because the
                // client starts with whatever options it holds. If permission is denied, the reply
                // is a bare ERROR result with no message.
                AndPermission.with(cordova.getActivity())
                        .permission(PERMISSIONS_CONTACT)
                        .callback(new PermissionListener() {
                            @Override
                            public void onSucceed(int requestCode, List<String> grantPermissions) {
                                InitLocation(client);
                                client.start();
                            }

                            @Override
                            public void onFailed(int requestCode, List<String> deniedPermissions) {
                                callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR));
                            }
                        }).start();
                // Returned before any fix arrives; the result comes later from AddressHandler.
                return true;
            }else if("openMapApp".equals(action)){
                final boolean isBaiduHave = DateUtils.checkApkExist(cordova.getActivity(),"com.baidu.BaiduMap");
                final boolean isGaodeHave = DateUtils.checkApkExist(cordova.getActivity(),"com.autonavi.minimap");
                final boolean isTencentHave = DateUtils.checkApkExist(cordova.getActivity(),"com.tencent.map");

                // With none of the three packages installed, the call fails with code "wk_0015"
                // and a message saying no map app is installed, and no dialog is shown.
                if (!isBaiduHave && !isGaodeHave && !isTencentHave){
                    PluginCallBackUtils.getInstence().setPluginErrorBack(callbackContext,"wk_0015","","用户未安装地图应用");
                }else {
                    try {
                        // optJSONObject gives null when there is no object at index 0. openMap
                        // then throws on its first optString call, and its catch only logs the
                        // exception, so no app opens.
                        final JSONObject jsonObject = args.optJSONObject(0);
                        // The first three listeners open map types 1, 2 and 3. The fourth
                        // dismisses the dialog and replies with error code "wk_0016", meaning the
                        // user cancelled.
                        dialog = DialogsUtils.getInstance().showMapDialog(cordova.getActivity(), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openMap(1,jsonObject);
                                if (dialog != null){
                                    dialog.dismiss();
                                }
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openMap(2,jsonObject);
                                if (dialog != null){
                                    dialog.dismiss();
                                }
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openMap(3, jsonObject);
                                if (dialog != null){
                                    dialog.dismiss();
                                }
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (dialog != null){
                                    dialog.dismiss();
                                }
                                PluginCallBackUtils.getInstence().setPluginErrorBack(callbackContext,"wk_0016", "","用户取消了弹出框");

                            }
                        }).create();

                        // Without cancel by back key or outside touch, the dialog can only close
                        // through one of its four buttons.
                        dialog.setCancelable(false);
                        dialog.show();
                        Window window = dialog.getWindow();
                        window.setGravity(Gravity.BOTTOM); //此处可以设置dialog显示的位置
                        // The window is pinned to the bottom and stretched to the full display
                        // width in pixels. These attributes are set after show(), on the window
                        // the dialog is using.
                        Display display = window.getWindowManager().getDefaultDisplay();
                        WindowManager.LayoutParams lp = window.getAttributes();
                        lp.width = display.getWidth();
                        window.setAttributes(lp);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                return true;
            }else {
                // Returning false lets Cordova report an invalid action to the JavaScript caller.
                return false;
            }
        }catch (Exception e){
            // Reached if setup inside the try throws. The reply is sent from the thread pool with
            // JSON_EXCEPTION status and a fixed message.
            cordova.getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    new PluginResult(PluginResult.Status.OK,"");
                    PluginResult result = new PluginResult(PluginResult.Status.JSON_EXCEPTION, "JSON Exception");
                    callbackContext.sendPluginResult(result);
                }
            });
            return true;
        }
    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) throws JSONException {
        // Only delegates to the base implementation; permission results are delivered through the
        // AndPermission callback above.
        super.onRequestPermissionResult(requestCode, permissions, grantResults);

    }

    /**
     * 打开地图应用
     */
    private void openMap(int type, JSONObject jsonObject){
        try{
            // optString yields "" for missing keys, so absent fields leave empty parts in the URI.
            // Names are URL-encoded; the other values are inserted verbatim.
            String mode = jsonObject.optString("mode");
            String slat = jsonObject.optString("slat");
            String slon = jsonObject.optString("slon");
            String sname = Uri.encode(jsonObject.optString("sname"));
            String dlat = jsonObject.optString("dlat");
            String dlon = jsonObject.optString("dlon");
            String dname = Uri.encode(jsonObject.optString("dname"));
            Intent intent = new Intent();
            switch (type) {
                case 1://baidu map
                    // Coordinates are joined as "lat,lon". For example, slat 39.9 and slon 116.4
                    // give origin=39.9,116.4. coord_type declares them as gcj02, the same type the
                    // location client reports.
                    String baiduMap = "baidumap://map/direction?origin="+slat+","+slon
                            +"&destination="+dlat+","+dlon
                            +"&coord_type=gcj02" +
                            "&mode="+mode+"&src=andr.ExampleCompany.ExampleApp";
                    intent.setData(Uri.parse(baiduMap));
                    break;
                case 2://gaode map
                    // t: 0 驾车, 1 公交, 2 步行
                    String t = null;
                    // Maps the mode text to the amapuri code, e.g. "walk" gives t=2. Any other
                    // mode leaves t null, which the concatenation writes as "&t=null".
                    if ("bus".equals(mode)){
                        t = "1";
                    }else if ("drive".equals(mode)){
                        t = "0";
                    }else if ("walk".equals(mode)){
                        t="2";
                    }
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    String gaodeMap = "amapuri://route/plan/?slat="+slat+
                            "&slon="+slon+"&sname="+sname+"&dlat="+dlat
                            +"&dlon="+dlon+"&dname="+dname
                            +"&dev="+0+"&t="+t;
                    intent.setData(Uri.parse(gaodeMap));
                    break;
                case 3://tencent map
                    // Here the mode text goes in unchanged as the type parameter, and the encoded
                    // start and destination names are sent as from and to.
                    intent.setData(Uri.parse("qqmap://map/routeplan?type="+mode+
                            "&from="+sname+"&fromcoord="+slat+","+slon+
                            "&to="+dname+"&tocoord="+dlat+","+dlon+
                            "&referer=YOUR_TENCENT_MAP_KEY"));
                    break;
            }
            // Only types 1 to 3 are passed by the dialog listeners, so the switch always sets data
            // on the Intent.
            cordova.getActivity().startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 初始化定位参数
     */
    private void InitLocation(LocationClient client){
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式为高精度
        option.setCoorType("gcj02");//设置坐标类型为gcj02
        // With a 1000 ms scan span the client keeps producing fixes; AddressHandler stops it on
        // the first message it handles.
        option.setScanSpan(1000);//设置发起定位请求的间隔，单位ms
        option.setOpenGps(true);//设置使用gps
        option.setLocationNotify(true);//设置当GPS有效时按照1S/1次频率输出GPS结果
        option.setIgnoreKillProcess(false);//设置stop时是否忽略杀死定位进程
        option.SetIgnoreCacheException(false);//设置是否忽略收集Crash信息
        // 5 * 60 * 1000 = 300000 ms, i.e. five minutes.
        option.setWifiCacheTimeOut(5*60*1000);//设置wifi缓存的有效期
        option.setIsNeedAddress(true);//设置需要地址信息
        option.setIsNeedLocationDescribe(true);//设置需要地址描述
        option.setEnableSimulateGps(false);//设置不允许模拟GPS结果
        client.setLocOption(option);
    }

    /**
     * Turns each location callback into a Message for AddressHandler. what 0 carries the converted
     * coordinates and address fields; what 1 carries only the location type as text.
     */
    public class MyLocationListener extends BDAbstractLocationListener {
        /**
         * Captured when the listener is constructed in execute, so it refers to the handler
         * created just before it in the same call.
         */
        private final AddressHandler requestHandler = addressHandler;

        @Override
        public void onReceiveLocation(BDLocation location) {
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            int errorCode = location.getLocType();
            String decrip = "";
            Bundle bundle = new Bundle();
            Message msg = new Message();
            // Only GPS, network and offline fixes count as success. Any other location type n is
            // reported as the string "n" under errorDescrip.
            if (errorCode == BDLocation.TypeGpsLocation || errorCode == BDLocation.TypeNetWorkLocation
                    || errorCode == BDLocation.TypeOffLineLocation){
                //由火星坐标(gcj02)转为百度坐标(bd09ll)
                bundle.putString("errorDescrip",decrip);
                // Converts the fix into bd09ll coordinates for the bdll_* keys. The amap_* keys
                // below keep the raw gcj02 values from the client.
                CoordinateConverter cc = new CoordinateConverter();
                cc.from(CoordinateConverter.CoordType.COMMON);
                cc.coord(new LatLng(latitude,longitude));
                LatLng latLng = cc.convert();
                double bdll_latitude = latLng.latitude;
                double bdll_longitude = latLng.longitude;

                // Doubles are concatenated into decimal text, e.g. 39.915 becomes "39.915".
                bundle.putString("bdll_latitude",bdll_latitude+"");
                bundle.putString("bdll_longitude",bdll_longitude+"");
                bundle.putString("amap_latitude",location.getLatitude()+"");
                bundle.putString("amap_longitude",location.getLongitude()+"");
                bundle.putString("altitude",location.getAltitude()+"");//海拔
                bundle.putString("country",location.getCountry());//国家信息
                bundle.putString("countryCode",location.getCountryCode());//国家码
                bundle.putString("province",location.getProvince());//省信息
                bundle.putString("city",location.getCity());//城市信息
                bundle.putString("cityCode",location.getCityCode());//城市码
                bundle.putString("district",location.getDistrict());//区县信息
                bundle.putString("street",location.getStreet());//街道信息
                bundle.putString("streetNumber",location.getStreetNumber());//街道门牌号
                bundle.putString("adCode",location.getAdCode());//地址编码

                bundle.putString("locationDescribe",location.getLocationDescribe());//当前位置描述
                msg.setData(bundle);
                msg.what = 0;
                requestHandler.sendMessage(msg);
            }else {
                bundle.putString("errorDescrip",""+errorCode);
                msg.setData(bundle);
                msg.what = 1;
                requestHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Runs on the Looper of the thread that created it and answers the request that created it.
     * Both message kinds stop the location client first and then reply on the thread pool. On
     * success it replies with a JSON object of sixteen string fields; on failure, with only
     * errorDescrip.
     */
    class  AddressHandler extends Handler{
        /**
         * Copied once at construction, so a later execute replacing the plugin fields does not
         * redirect this handler's reply.
         */
        private final CallbackContext requestCallback = callbackContext;
        private final LocationClient requestClient = mLocationClient;
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Map<String,String> map_address = new HashMap<>();
            Gson gson = new Gson();
            // 判断是否获取到地址信息
            switch (msg.what){
                case 0:
                    if (requestClient != null){
                        // Stops further fixes so the repeating scan does not keep sending new
                        // messages after this reply.
                        requestClient.stop();
                    }

                    Bundle data = msg.getData();
                    String errorDescrip = data.getString("errorDescrip");
                    String bdll_latitude = data.getString("bdll_latitude");
                    String bdll_longitude = data.getString("bdll_longitude");
                    String amap_latitude = data.getString("amap_latitude");
                    String amap_longitude = data.getString("amap_longitude");
                    String altitude = data.getString("altitude");
                    String country = data.getString("country");
                    String countryCode = data.getString("countryCode");
                    String province = data.getString("province");
                    String city = data.getString("city");
                    String cityCode = data.getString("cityCode");
                    String district = data.getString("district");
                    String street = data.getString("street");
                    String streetNumber = data.getString("streetNumber");
                    String adCode = data.getString("adCode");
                    String locationDescribe = data.getString("locationDescribe");
                    // On success errorDescrip is the empty string that the listener stored.
                    map_address.put("errorDescrip",errorDescrip);
                    map_address.put("bdll_latitude",bdll_latitude);
                    map_address.put("bdll_longitude",bdll_longitude);
                    map_address.put("amap_latitude",amap_latitude);
                    map_address.put("amap_longitude",amap_longitude);
                    map_address.put("altitude",altitude);
                    map_address.put("country",country);
                    map_address.put("countryCode",countryCode);
                    map_address.put("province",province);
                    map_address.put("city",city);
                    map_address.put("cityCode",cityCode);
                    map_address.put("district",district);
                    map_address.put("street",street);
                    map_address.put("streetNumber",streetNumber);
                    map_address.put("adCode",adCode);
                    map_address.put("locationDescribe",locationDescribe);

                    // Gson leaves out map entries whose value is null by default, so address parts
                    // the location SDK returned as null are absent from the JSON.
                    final String json = gson.toJson(map_address);
                    Log.i("baidu",json);
                    cordova.getThreadPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            requestCallback.success(json);
                        }
                    });
                    break;
                case 1:
                    if(requestClient != null){
                        requestClient.stop();
                    }
                    Bundle bundle1 = msg.getData();
                    String error = bundle1.getString("errorDescrip");
                    map_address.put("errorDescrip",error);
                    // The failure JSON has a single key, e.g. {"errorDescrip":"n"} for location
                    // type n.
                    final String jsons = gson.toJson(map_address);
                    cordova.getThreadPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            requestCallback.error(jsons);
                        }
                    });
                    break;
            }
        }
    }
}
