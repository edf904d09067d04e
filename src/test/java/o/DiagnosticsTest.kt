package o

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import com.prirero.android.PrireRoActivity
import com.prirero.android.StartsTheApp
import com.prirero.copaa17.R
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import android.content.DialogInterface
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.prirero.android.ui.elements.DiagnosticSignInDialogFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.prirero.android.InstalledEvent
import com.prirero.android.views

/** The diagnostics screen, under the app's own Application: its rows run their commands through the view model. */
@RunWith(RobolectricTestRunner::class)
class DiagnosticsTest : StartsTheApp() {

    private fun button(root: View, text: String): Button? = when {
        root is Button && root.text == text -> root
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { button(root.getChildAt(it), text) }
        else -> null
    }

    /** Three quick two-finger taps that the start screen's root intercepts from its children. */
    private fun gesture(activity: PrireRoActivity) {
        val root = activity.findViewById<ViewGroup>(R.id.activity_root)
        val props = Array(2) { MotionEvent.PointerProperties().apply { id = it } }
        val coords = Array(2) { MotionEvent.PointerCoords().apply { x = 100f + it * 50; y = 200f } }

        repeat(3) {
            val now = SystemClock.uptimeMillis()
            root.onInterceptTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_POINTER_UP, 2, props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0))
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Enters [password] in the diagnostics password prompt and confirms it. */
    private fun signIn(activity: PrireRoActivity, password: String) {
        val prompt = activity.supportFragmentManager.findFragmentByTag("diagnostic_sign_in_dialog") as DiagnosticSignInDialogFragment
        val dialog = prompt.dialog as AlertDialog
        editText(dialog.window!!.decorView)!!.setText(password)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun editText(root: View): EditText? = when (root) {
        is EditText -> root
        is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { editText(root.getChildAt(it)) }
        else -> null
    }

    /** The gesture asks for the diagnostics password: a wrong one opens nothing; one of the prompt's own opens diagnostics, and from then on the gesture opens them at once. */
    @Test
    fun hiddenGestureAsksForThePasswordThatOpensDiagnostics() {
        val activity = Robolectric.buildActivity(PrireRoActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        gesture(activity)
        signIn(activity, "not-the-password")
        assertNull(shadowOf(activity).nextStartedActivity)

        gesture(activity)
        // The accepted passwords are the prompt's own list (placeholders in this tree).
        val prompt = activity.supportFragmentManager.findFragmentByTag("diagnostic_sign_in_dialog")!!
        @Suppress("UNCHECKED_CAST")
        val accepted = DiagnosticSignInDialogFragment::class.java.getDeclaredField("passwords").apply { isAccessible = true }.get(prompt) as List<String>
        signIn(activity, accepted.first())
        assertEquals(SignInActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        gesture(activity)
        assertEquals(SignInActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    /** With the seed event installed, the command sends this device's status document to the event's server and the screen says so. */
    @Test
    fun creatingTheDeviceStatusDocumentSendsItAndIsAnnounced() = InstalledEvent.started(install = false) {
        val statuses = { synchronized(server.state) { server.state.events["ev-harbor-2027"]!!.collections["device_status"].orEmpty().toList() } }
        val before = statuses().size
        install()
        // the activation and the event's load each send one
        InstalledEvent.waitFor { statuses().size == before + 2 }
        val activity = Robolectric.buildActivity(SignInActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        button(activity.window.decorView, "Create Device Status Doc")!!.performClick()
        // the snackbar comes with the screen's next frames
        InstalledEvent.waitFor(frames = true) {
            statuses().size > before + 2 && "Creating new DeviceStatus document..." in composeTexts(activity.window.decorView)
        }

        assertEquals(listOf("android", "p-ada"), statuses().last().let { listOf(it["platform"], it["pid"]) })
    }

    /** The texts a Compose view under [root] shows. */
    private fun composeTexts(root: View): List<String> {
        fun texts(node: SemanticsNode): List<String> =
            node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap { texts(it) }
        return views(root).filterIsInstance<ViewRootForTest>().flatMap { texts(it.semanticsOwner.rootSemanticsNode) }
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
}
