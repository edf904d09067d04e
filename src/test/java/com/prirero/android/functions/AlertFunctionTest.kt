package com.prirero.android.functions

import android.app.Dialog
import android.content.DialogInterface
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.prirero.android.InstalledEvent
import com.prirero.android.StartsTheApp
import com.prirero.android.fragments.AlertDialogFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import server.EventServer
import java.net.URLEncoder

/** prirero://alert in an installed event, run on the screen the app shows: a dialog with the rendered texts and buttons. */
@RunWith(RobolectricTestRunner::class)
class AlertFunctionTest : StartsTheApp() {
    private val server = EventServer.start(0)

    @After
    fun stopServer() = server.stop()

    /** The event is installed with an activation code of the stand-in, as an activation does. */
    private fun startWithEvent(test: InstalledEvent.() -> Unit) = InstalledEvent.started(server, install = false) { InstalledEvent.join("HBR7Q2"); test() }

    @Test
    fun alertShowsItsRenderedMessageAndButtons() = startWithEvent {
        // {{missing}} names no value, so it renders to nothing and the message comes out as "Hall
        // B".
        val params = """{"title":"Room change","message":"Hall {{missing}}B","buttons":[{"title":"Later"},{"title":"Go"}]}"""
        run("prirero://alert?" + URLEncoder.encode(params, "UTF-8"))

        val alert = shown().childFragmentManager.findFragmentByTag("alert_dialog") as AlertDialogFragment
        val dialog = alert.dialog as AlertDialog
        assertTrue(dialog.isShowing)
        assertEquals("Hall B", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // With two buttons, the first takes the negative slot and the second the positive slot.
        assertEquals("Later", dialog.getButton(Dialog.BUTTON_NEGATIVE).text.toString())
        assertEquals("Go", dialog.getButton(Dialog.BUTTON_POSITIVE).text.toString())
    }

    @Test
    fun alertWithoutParametersShowsNothing() = startWithEvent {
        run("prirero://alert")
        // With no query the function adds no dialog fragment at all.
        assertNull(shown().childFragmentManager.findFragmentByTag("alert_dialog"))
    }

    /** A dialog whose subclass listens to its buttons. */
    class HookedAlert : AlertDialogFragment() {
        /**
         * Each hook appends its name, so the list records which hooks ran and in what order.
         */
        val tapped = mutableListOf<String>()
        override fun onPositiveButtonClick(dialog: DialogInterface) { tapped.add("positive") }
        override fun onNeutralButtonClick(dialog: DialogInterface) { tapped.add("neutral") }
    }

    @Test
    fun aTappedButtonRunsItsOwnHook() = startWithEvent {
        val alert = HookedAlert()
        alert.setButtons(listOf(mapOf("title" to "Later"), mapOf("title" to "Go"), mapOf("title" to "Ask me")))
        alert.show(shown().childFragmentManager, "hooked_alert")
        // show commits the fragment transaction asynchronously, so the main looper is idled to
        // create the dialog before its buttons are read.
        ShadowLooper.idleMainLooper()

        (alert.dialog as AlertDialog).getButton(Dialog.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        // The neutral hook was not called, so a tap reaches only the hook of its own button.
        assertEquals(listOf("positive"), alert.tapped)
    }
}
