package o

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.prirero.copaa17.R

/** Device settings the screens and step tracking read. */
object AppSettings {
    /** Step counts come from Google Fit, which needs Google Play services on the device. */
    @JvmStatic
    fun isStepTrackingEnabled(): Boolean =
        GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(App.instance) == ConnectionResult.SUCCESS

    fun isTablet(): Boolean = App.instance.isTablet

    /** Where the activation screens' config is read; empty means the event server's own. */
    fun loginConfigUrl(): String = App.instance.getString(R.string.login_config_url)
}
