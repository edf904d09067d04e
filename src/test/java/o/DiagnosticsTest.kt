package o

import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import keystore.AndroidKeyStoreStandIn
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The diagnostics screen, under the app's own Application: its rows run their commands through the view model. */
@RunWith(RobolectricTestRunner::class)
class DiagnosticsTest {

    private fun button(root: View, text: String): Button? = when {
        root is Button && root.text == text -> root
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { button(root.getChildAt(it), text) }
        else -> null
    }

    @Test
    fun creatingTheDeviceStatusDocumentIsAnnounced() {
        val activity = Robolectric.buildActivity(SignInActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        button(activity.window.decorView, "Create Device Status Doc")!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("Creating new DeviceStatus document...", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun appSettingsRowOpensTheSystemSettingsOfTheApp() {
        val activity = Robolectric.buildActivity(SignInActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        button(activity.window.decorView, "Open app settings")!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.action)
        assertEquals("package:" + activity.packageName, started.dataString)
    }

    companion object {
        @BeforeClass
        @JvmStatic
        fun installKeyStore() = AndroidKeyStoreStandIn.install()
    }
}
