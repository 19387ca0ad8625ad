/*
 * Listens to the orientation sensor and turns the current map marker to match the phone's heading.
 * Registration happens only when the device has that sensor. Each reading is compared with the
 * last heading applied and ignored if it is within 3 degrees. The marker can be swapped at any
 * time and is skipped while null.
 */
package com.bririvio.main.personalcenter.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.amap.api.maps.model.Marker;

/**
 * 方向传感器：定位标记随手机朝向旋转
 */
public class SensorEventHelper implements SensorEventListener {

    private SensorManager mSensorManager;
    private Sensor mSensor;
    private Marker mMarker;
    private float mAngle;

    public SensorEventHelper(Context context) {
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
    }

    public void registerSensorListener() {
        if (mSensor != null) {
            mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void unRegisterSensorListener() {
        mSensorManager.unregisterListener(this, mSensor);
    }

    public void setCurrentMarker(Marker marker) {
        mMarker = marker;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float angle = event.values[0];
        // 变化小于 3 度不旋转
        if (Math.abs(angle - mAngle) < 3.0f) {
            return;
        }
        // Only applied headings are stored, so a slow drift is applied once it adds up to 3
        // degrees from the last applied value.
        mAngle = angle;
        if (mMarker != null) {
            // values[0] is the heading in degrees clockwise from north; the marker turns the
            // opposite way, e.g. 90 gives 270.
            mMarker.setRotateAngle(360 - angle);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
