package com.bririvio.main.personalcenter.twodimensioncode.camera;

import android.hardware.Camera;

/**
 * An abstraction of {@link Camera#open()}.
 */
public interface OpenCameraInterface {
  
  Camera open();
  
}
