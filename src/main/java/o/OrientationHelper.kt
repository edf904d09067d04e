package o

import android.content.Context

object OrientationHelper {

    /**
     * The device orientation in 90-degree steps, kept by OrientationUtils.RotationListener;
     * capturedOrientation holds the one read when a shot is taken.
     */
    abstract class OrientationListener(context: Context) : OrientationUtils.RotationListener(context) {
        @JvmField
        var capturedOrientation = 0

        val orientation: Int
            get() = lastRotation

        override fun onRotationChanged(rotation: Int) {
            onOrientationUpdate(rotation)
        }

        abstract fun onOrientationUpdate(orientation: Int)
    }
}
