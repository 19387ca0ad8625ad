/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi.map): the map controller. No renderer: it
 * keeps the camera (MapStatus), the zoom limits, the overlays, the "my location" data and the
 * flags in memory. An info window is shown by adding its view to the MapView. There is no touch
 * handling on a map that draws nothing, so marker click and drag listeners are only stored.
 */
package com.baidu.mapapi.map;

import android.view.ViewGroup;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);

        void onMarkerDragStart(Marker marker);
    }

    private final MapView mapView;
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private final UiSettings uiSettings = new UiSettings();
    private MapStatus mapStatus = new MapStatus(new LatLng(0, 0), 12f);
    private float minZoomLevel = 3f;
    private float maxZoomLevel = 21f;
    private boolean myLocationEnabled;
    private boolean trafficEnabled;
    private boolean loaded;
    private MyLocationData myLocationData;
    private MyLocationConfiguration myLocationConfiguration;
    private InfoWindow infoWindow;
    private OnMapLoadedCallback onMapLoadedCallback;
    private OnMarkerClickListener onMarkerClickListener;
    private OnMarkerDragListener onMarkerDragListener;

    BaiduMap(MapView mapView) {
        this.mapView = mapView;
    }

    void loaded() {
        if (!loaded) {
            loaded = true;
            if (onMapLoadedCallback != null) {
                onMapLoadedCallback.onMapLoaded();
            }
        }
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        onMapLoadedCallback = callback;
        if (loaded && callback != null) {
            callback.onMapLoaded();
        }
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
        onMarkerDragListener = listener;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.newOverlay();
        overlays.add(overlay);
        return overlay;
    }

    public void clear() {
        overlays.clear();
        hideInfoWindow();
    }

    public void showInfoWindow(InfoWindow window) {
        hideInfoWindow();
        infoWindow = window;
        if (window.view.getParent() != null) {
            ((ViewGroup) window.view.getParent()).removeView(window.view);
        }
        // Only the view is added, and position and yOffset are never read, whereas the real SDK
        // draws the window yOffset pixels above its map point.
        mapView.addView(window.view);
    }

    public void hideInfoWindow() {
        if (infoWindow != null) {
            mapView.removeView(infoWindow.view);
            infoWindow = null;
        }
    }

    public MapStatus getMapStatus() {
        return mapStatus;
    }

    public void setMapStatus(MapStatusUpdate update) {
        LatLng target = update.target != null ? update.target : mapStatus.target;
        float zoom = Float.isNaN(update.zoom) ? mapStatus.zoom : update.zoom;
        mapStatus = new MapStatus(target, Math.max(minZoomLevel, Math.min(maxZoomLevel, zoom)));
    }

    /** Without a renderer there is nothing to animate: the camera moves at once. */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public void setMaxAndMinZoomLevel(float max, float min) {
        maxZoomLevel = max;
        minZoomLevel = min;
        setMapStatus(new MapStatusUpdate(null, mapStatus.zoom));
    }

    public float getMaxZoomLevel() {
        return maxZoomLevel;
    }

    public float getMinZoomLevel() {
        return minZoomLevel;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    /**
     * Stored only: nothing draws this position, whereas the real SDK shows the user's location on
     * the map.
     */
    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
    }

    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        myLocationConfiguration = configuration;
    }

    /**
     * Stored only: no traffic layer is drawn, unlike the real SDK.
     */
    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }
}
