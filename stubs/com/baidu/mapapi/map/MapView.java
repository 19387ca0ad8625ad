/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi.map): the map view. The real view draws tiles
 * with a native renderer; this one is a plain FrameLayout that layouts can hold. It draws no map:
 * its BaiduMap keeps the camera and overlays in memory and the view shows only the info window
 * that the map is asked to show. The map counts as loaded after the view's first layout.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private final BaiduMap map = new BaiduMap(this);
    private boolean zoomControlsShown = true;
    private boolean scaleControlShown = true;
    private Point scaleControlPosition;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
    }

    public void showZoomControls(boolean show) {
        zoomControlsShown = show;
    }

    public void showScaleControl(boolean show) {
        scaleControlShown = show;
    }

    public void setScaleControlPosition(Point position) {
        scaleControlPosition = position;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        map.loaded();
    }
}
