/*
 * Shows a camera preview on a SurfaceView and scans its frames for barcodes. When the surface
 * changes and no preview runs, the fragment checks the camera permission, then opens and
 * configures the camera and registers a one-shot preview callback. From then on
 * FramePreviewCallback and BarcodeDecodeTask request frames one at a time and report decoded
 * values to the ScanListener. The package-private fields are shared with those two classes.
 * Destroying the surface releases the camera, which stops the frame loop.
 */
package com.prirero.android.modules.qrscanner;

import android.Manifest;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.prirero.copaa17.R;

import java.util.HashMap;
import java.util.List;

import common.CameraLog;
import o.Injection;
import common.OrientationPolicy;
import common.PermissionHelper;
import common.PermissionStatus;
import common.RuntimePermissions;

public class ScannerCameraFragment extends Fragment {
    private static final long SCANNING_TIME_SAMPLE_MILLIS = 1000;

    /**
     * shouldAcceptResult is asked before each delivery, so returning false drops decoded values
     * without stopping the scan.
     */
    public interface ScanListener{
        void onBarcodeScanned(String rawValue);
        boolean shouldAcceptResult();
    }

    private int cameraId = 0;
    private final Camera.CameraInfo cameraInfo = new Camera.CameraInfo();

    BarcodeDetector barcodeDetector;

    private Camera camera;
    private View contentView;
    private FrameLayout cameraFrame;
    private SurfaceView cameraSurface;
    private Camera.Parameters cameraParameters;
    private Display display;

    ScanListener listener;
    /**
     * True only after the preview starts without error. It is cleared by a failed start and by
     * releaseCamera, and it gates both surfaceChanged and the decode task's rearm.
     */
    boolean previewStarted;
    /**
     * Used to turn raw frame bytes into a bitmap, so it has to match the size the camera actually
     * delivers.
     */
    Camera.Size previewSize;

    final Camera.PreviewCallback previewCallback  = new FramePreviewCallback(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        barcodeDetector = new BarcodeDetector.Builder(requireContext()).build();
        display = ((WindowManager)getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }

    /**
     * On a grant the preview starts at once. On decline only a toast is shown, and a later surface
     * change asks again.
     */
    private void requestCameraPermission() {
        PermissionHelper.requestPermission(getActivity(),
                new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        startCameraPreview();
                    }

                    @Override
                    public void onDeclined(HashMap<Boolean, List<String>> grantResults) {
                        Toast.makeText(getActivity(), Injection.INSTANCE.translator().translate("camera_nav.no_access"), Toast.LENGTH_SHORT).show();
                    }
                }, Manifest.permission.CAMERA);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView  = inflater.inflate(R.layout.fragment_camera_barcode, container, false);
        cameraFrame = contentView.findViewById(R.id.cameraSurfaceFrame);
        cameraSurface = contentView.findViewById(R.id.cameraSurfaceView);
        cameraSurface.getHolder().addCallback(cameraCallback);
        return contentView;
    }

    /**
     * The camera is opened and configured before the display is attached and the preview started.
     * The first frame is requested before previewStarted is set. If no camera is open,
     * setPreviewDisplay throws and the catch leaves previewStarted false.
     */
    private void startCameraPreview() {
        openCamera(cameraId);
        setCameraParameters();
        try {
            camera.setPreviewDisplay(cameraSurface.getHolder());
            camera.startPreview();
            startScanning();

            previewStarted = true;
        } catch (Exception e) {
            previewStarted = false;
            CameraLog.log("Unable to start camera preview: " + e.getMessage());
        }
    }

    private void openCamera(int cameraId) {
        // A camera with the same id that is already previewing is kept rather than opened again.
        if (camera != null && previewStarted && this.cameraId == cameraId) {
            return;
        }

        this.cameraId = cameraId;
        try {
            camera = Camera.open(cameraId);

            Camera.getCameraInfo(cameraId, cameraInfo);
            cameraParameters = camera.getParameters();
        } catch (RuntimeException e) {
            CameraLog.log("Error while creating camera: " + e.getMessage());
        }
    }

    private void setCameraParameters() {
        if (camera == null || cameraParameters == null) {
            return;
        }

        int rotationAngle = getRotationAngle();
        boolean isPortrait;

        CameraLog.log("rotation angle: " + rotationAngle);

        camera.setDisplayOrientation(rotationAngle);
        cameraParameters.setRotation(rotationAngle);

        cameraParameters.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_AUTO);
        cameraParameters.setPreviewFrameRate(30);

        cameraParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);

        Point size = new Point();
        display.getSize(size);

        // Rotation angles 0 and 180 are treated as portrait.
        if (rotationAngle == 0  || rotationAngle == 180) {
            isPortrait = true;
        } else {
            isPortrait = false;
        }

        // Example: a 1080x1920 display at angle 90 is not portrait, giving 1920/1080 ≈ 1.78. A
        // supported 1920x1080 size matches exactly, so the frame gets MATCH_PARENT width and a
        // height of contentView width × 1.78.
        float deviceAspectRatio;
        if (isPortrait) {
            deviceAspectRatio = (float)size.x / size.y;
        } else {
            deviceAspectRatio = (float)size.y / size.x;
        }

        previewSize = getOptimalPreviewSize(deviceAspectRatio);
        cameraParameters.setPreviewSize(previewSize.width, previewSize.height);
        double cameraAspectRatio = (double) previewSize.width / previewSize.height;

        // Layout params read from the surface are resized and then set on the enclosing frame.
        ViewGroup.LayoutParams lp = cameraSurface.getLayoutParams();
        if (isPortrait) {
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.width = (int) (contentView.getHeight() * cameraAspectRatio);
        } else {
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = (int) (contentView.getWidth() * cameraAspectRatio);
        }
        cameraFrame.setLayoutParams(lp);

        // If the camera rejects the parameters, previewSize is re-read from the camera so decoding
        // uses the real frame size.
        try {
            camera.setParameters(cameraParameters);
        } catch (RuntimeException e) {
            CameraLog.logError(e, "ScannerCameraFragment CameraParameters issue");
            previewSize = camera.getParameters().getPreviewSize();
        }
    }

    /**
     * Returns the supported size whose width/height ratio is nearest deviceAspectRatio, stopping
     * at an exact float match. On ties the earlier size wins because the comparison is strict, and
     * an empty list yields null.
     */
    private Camera.Size getOptimalPreviewSize(float deviceAspectRatio) {
        float minDiff = Float.MAX_VALUE;
        Camera.Size optimalSize = null;

        List<Camera.Size> previewSizes = cameraParameters.getSupportedPreviewSizes();
        if( previewSizes != null ) {
            for( Camera.Size size : previewSizes ) {
                float selectedAspectRatio = (float)size.width / size.height;

                if (selectedAspectRatio == deviceAspectRatio) {
                    return size;
                }
                if (Math.abs(deviceAspectRatio -selectedAspectRatio) < minDiff){
                    optimalSize = size;
                    minDiff = Math.abs(deviceAspectRatio - selectedAspectRatio);
                }
            }
        } else {
            throw new RuntimeException("According to docs at least one size must be provided");
        }

        return optimalSize;
    }
    
    /**
     * The frame callback is cleared first so no frame arrives during release. The finally block
     * nulls the camera and clears previewStarted even when release throws.
     */
    private void releaseCamera() {
        if (this.camera != null) {
            try {
                this.camera.setOneShotPreviewCallback(null);
                this.camera.setPreviewDisplay(null);
                this.camera.release();
            } catch (Exception e) {
                CameraLog.log(e);
            } finally {
                this.camera = null;
                this.previewStarted = false;
            }
        }
    }

    /**
     * Asks for a single frame. Each later frame is requested by BarcodeDecodeTask after it
     * finishes.
     */
    private void startScanning() {
        camera.setOneShotPreviewCallback(previewCallback);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            // While resumed, orientation is locked if rotation is allowed and forced to portrait
            // otherwise, and the screen stays on. onPause undoes both.
            getActivity().setRequestedOrientation(OrientationPolicy.INSTANCE.isRotationAllowed() ? ActivityInfo.SCREEN_ORIENTATION_LOCKED : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getActivity() != null) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * @return the camera display orientation for the current screen rotation
     */
    private int getRotationAngle() {
        // degrees stays 0 for any rotation value not listed.
        int degrees = 0;
        switch (display.getRotation()) {
            case Surface.ROTATION_0: {
                degrees = 0;
                break; // Natural orientation
            }
            case Surface.ROTATION_90: {
                degrees = 90;
                break; // Landscape left
            }
            case Surface.ROTATION_180: {
                degrees = 180;
                break;// Upside down
            }
            case Surface.ROTATION_270: {
                degrees = 270;
                break;// Landscape right
            }
        }

        int result;

        // Example: a back camera with orientation 90 at ROTATION_0 gives (90 − 0 + 360) % 360 =
        // 90. A front camera with orientation 270 at ROTATION_90 gives (270 + 90) % 360 = 0, then
        // (360 − 0) % 360 = 0.
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (cameraInfo.orientation + degrees) % 360;
            result = (360 - result) % 360;  // compensate the mirror
        } else {  // back-facing
            result = (cameraInfo.orientation - degrees + 360) % 360;
        }
        return result;
    }

    SurfaceHolder.Callback cameraCallback = new SurfaceHolder.Callback() {

        @Override
        public final void surfaceCreated(SurfaceHolder holder) {
        }

        @Override
        public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            if (holder.getSurface() == null) {
                // preview surface does not exist
                return;
            }

            // Surface changes during a running preview do nothing. Without the runtime grant, the
            // permission is requested and the preview starts from its callback.
            if (!previewStarted) {
                if (RuntimePermissions.isRuntimePermissionRequired() && !PermissionStatus.INSTANCE.isGranted(Manifest.permission.CAMERA)) {
                    requestCameraPermission();
                    return;
                }
                startCameraPreview();
            }
        }

        @Override
        public final void surfaceDestroyed(SurfaceHolder surfaceHolder) {
            // This clears previewStarted, so the next surfaceChanged opens the camera again.
            releaseCamera();
        }
    };

    public void setListener(ScanListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the callback so the destroyed view's surface no longer drives the camera.
        cameraSurface.getHolder().removeCallback(cameraCallback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        barcodeDetector.release();
    }
}
