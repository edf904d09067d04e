/*
 * Keeps the screen orientation fixed while a dialog fragment is shown, and tells subclasses by
 * what angle to rotate their content as the device turns. onCreate caches the default display.
 * onResume locks the activity orientation, creates the sensor listener once and enables it.
 * onPause unlocks the orientation and disables the listener. Each sensor reading is offset by the
 * display rotation, turned into a compensation angle and passed to onRotation.
 */
package com.prirero.android.fragments.dialogs;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

import o.OrientationHelper;

public abstract class OrientationAwareDialogFragment extends DialogFragment {

    public Display display;
    public OrientationHelper.OrientationListener orientationListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Locking holds the current screen rotation for as long as the dialog is resumed.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);

        // Built once per fragment and reused across pause and resume cycles.
        if (orientationListener == null) {
            orientationListener = new OrientationHelper.OrientationListener(getActivity()) {

                @Override
                public final void onOrientationUpdate(int orientation) {
                    // Shift the sensor orientation by the current display rotation
                    final int rotation = display.getRotation();
                    switch (rotation) {
                        case Surface.ROTATION_90: orientation += 90; break;
                        case Surface.ROTATION_180: orientation += 180; break;
                        case Surface.ROTATION_270: orientation += 270; break;
                    }
                    onRotation(getRotationCompensation(orientation));
                }
            };
        }

        orientationListener.enable();
    }

    @Override
    public void onPause() {
        super.onPause();
        // getActivity can be null by pause time, so the unlock is skipped in that case.
        if (getActivity() != null) getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        if (orientationListener != null) orientationListener.disable();
    }


    /**
     * Returns the angle that undoes the given orientation: 90 gives (360 − 90) % 360 = 270, which
     * becomes −90; 180 gives 180; 0 gives 360 % 360 = 0.
     */
    protected int getRotationCompensation(int orientation) {
        int result = (360 - orientation) % 360;

        // 270 and −90 are the same turn, and the negative form is the one returned.
        if (result == 270) {
            result = -90;
        }
        return result;
    }

    public abstract void onRotation(int rotation);

}
