/*
 * Vibrates the device for one second through the application-wide Vibrator service when executed,
 * without using the fragment. Any exception is logged and not rethrown.
 */
package com.prirero.android.functions;

import android.content.Context;
import android.os.Vibrator;

import androidx.fragment.app.Fragment;

import o.App;
import o.AppLogger;

class VibrateFunction extends PrireRoFunction {
    protected static final String TAG = VibrateFunction.class.getSimpleName();

    @Override
    public void execute(final Fragment fragment) {
        try {
            Vibrator vibrator = (Vibrator) App.instance.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(1000);
        } catch (Exception e){
            AppLogger.error(TAG, "Unable to perform action!", e);
        }
    }
}
