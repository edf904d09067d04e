package o

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

/** Device settings the screens and step tracking read. */
object AppSettings {
    /** Step counts come from Google Fit, which needs Google Play services on the device. */
    @JvmStatic
    fun isStepTrackingEnabled(): Boolean =
        GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(App.instance) == ConnectionResult.SUCCESS

    fun isTablet(): Boolean = App.instance.isTablet
}
