/*
 * Implements OpenCameraInterface by returning the result of Camera.open() unchanged.
 */
package com.bririvio.main.personalcenter.twodimensioncode.camera;

import android.hardware.Camera;

final class DefaultOpenCameraInterface implements OpenCameraInterface {
    
    @Override
    public Camera open() {
      return Camera.open();
    }
    
}
