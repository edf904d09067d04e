/*
 * Camera preview callback that wraps each received frame and its camera in a new BarcodeDecodeTask
 * and starts it.
 */
package com.prirero.android.modules.qrscanner;

import android.hardware.Camera;

final class FramePreviewCallback implements Camera.PreviewCallback {
    final ScannerCameraFragment fragment;

    FramePreviewCallback(ScannerCameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPreviewFrame(byte[] data, Camera camera) {
        BarcodeDecodeTask barcodeDecodeTask = new BarcodeDecodeTask(this, data, camera);
        barcodeDecodeTask.execute();
    }
}
