/*
 * Stand-in for Huawei's face recognition system API (com.huawei.facerecognition): gives the
 * device's FaceManager (one without face hardware, see FaceManager).
 */
package com.huawei.facerecognition;

import android.content.Context;

public class HwFaceManagerFactory {

    public static FaceManager getFaceManager(Context context) {
        return new FaceManager();
    }
}
