/*
 * Decodes one camera preview frame and passes the first barcode found to the fragment's listener.
 * The task reaches the fragment's detector, preview size, listener and preview flag through the
 * callback. onSuccess and onError both call rearm, which registers the one-shot preview callback
 * again. Each finished task therefore leads to the next frame being captured, and the loop ends
 * once previewStarted is false.
 */
package com.prirero.android.modules.qrscanner;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.util.SparseArray;

import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.barcode.Barcode;

import common.BackgroundTask;
import common.FrameConverter;

final class BarcodeDecodeTask extends BackgroundTask {
    private FramePreviewCallback callback;
    private byte[] frameData;
    private Camera camera;

    BarcodeDecodeTask(FramePreviewCallback callback, byte[] frameData, Camera camera) {
        super();
        this.callback = callback;
        this.frameData = frameData;
        this.camera = camera;
    }

    @Override
    public final void doInBackground() {
        // sample the preview at most once per second
        try {
            Thread.sleep(1000L);
        } catch (InterruptedException ex) {
            // Restores the interrupt flag so the thread still reports the interruption after the
            // wait ends early.
            Thread.currentThread().interrupt();
        }

        // Frames are skipped while the activity lacks window focus. A null activity does not stop
        // decoding.
        if (callback.fragment.getActivity() != null && !callback.fragment.getActivity().hasWindowFocus()) {
            return;
        }

        Bitmap bitmap = FrameConverter.DEFAULT.toBitmap(frameData, callback.fragment.previewSize.width, callback.fragment.previewSize.height);
        Frame frame = new Frame.Builder().setBitmap(bitmap).build();
        SparseArray<Barcode> barcodes = callback.fragment.barcodeDetector.detect(frame);

        if (barcodes.size() > 0) {
            // Only the first detected barcode is reported, and only when a listener is set and
            // currently accepts results.
            Barcode barcode = barcodes.valueAt(0);
            String barcodeValue = barcode.rawValue;
            if (callback.fragment.listener != null && callback.fragment.listener.shouldAcceptResult()) {
                callback.fragment.listener.onBarcodeScanned(barcodeValue);
            }
        }
        bitmap.recycle();
    }

    @Override
    public final void onSuccess() {
        super.onSuccess();
        rearm();
    }

    @Override
    public final void onError(Throwable e) {
        super.onError(e);
        rearm();
    }

    private void rearm() {
        // After releaseCamera clears previewStarted, nothing is registered and scanning stops.
        if (callback.fragment.previewStarted) {
            try {
                camera.setOneShotPreviewCallback(callback.fragment.previewCallback);
            } catch (RuntimeException ex) {
                // this camera was released and replaced while the frame was being decoded
            }
        }
    }
}
