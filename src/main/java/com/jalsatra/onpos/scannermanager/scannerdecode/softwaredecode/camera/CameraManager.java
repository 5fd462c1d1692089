package com.jalsatra.onpos.scannermanager.scannerdecode.softwaredecode.camera;

import android.content.Context;

import com.alleza.cameradecode.softwaredecodeface.cameraface.CameraManagerFace;

/**
 * The camera scanner's camera: opened by id (-1 for the default camera) as CameraManagerFace
 * opens it.
 */
public class CameraManager extends CameraManagerFace {

    public CameraManager(Context context) {
        super(context);
    }
}
