/*
 * Joins the locked event, saves the code 4711 with the session unlocked, opens the app settings
 * through the openappsettings deep link and clicks the first preference. The EditLockCodeDialog it
 * adds under "event_lock_settings" in the settings' parent fragment manager wraps an AlertDialog,
 * whose fields are filled and whose positive button submits. After a change, the activity is
 * paused and resumed with the session locked, so ShowLockFragment checks the new code.
 */
package com.prirero.android.lock.event.edit

import android.content.DialogInterface
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import app.ApiUrls
import com.google.android.material.textfield.TextInputLayout
import com.prirero.android.InstalledEvent
import com.prirero.android.PrireRoActivity
import com.prirero.android.StartsItsServer
import com.prirero.android.fragments.SettingsFragment
import com.prirero.android.lock.event.show.ShowLockFragment
import com.prirero.copaa17.R
import o.EventLockManager
import o.LockData
import o.LockSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** From the start, the settings' Event lock preference changes the event lock's code; a wrong old code is refused. */
@RunWith(RobolectricTestRunner::class)
class EditLockCodePreferenceTest : StartsItsServer() {

    @Test
    fun settingsChangeTheEventLockCode() {
        ApiUrls.setBaseUrl(server.url())
        Robolectric.buildActivity(PrireRoActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            // the seed's locked event (ev-quay-board: a password of 4 characters at least)
            InstalledEvent.join("QAY5L8")
            assertTrue(EventLockManager.saveUserData(LockData("4711")))
            // The session starts unlocked, so no lock fragment covers the settings.
            LockSession.get().unlocked = true

            val app = InstalledEvent(server, activity)
            app.run("prirero://openappsettings")
            val settings = app.shown() as SettingsFragment
            (settings.preferenceScreen.getPreference(0) as EditLockCodePreference).performClick()
            ShadowLooper.idleMainLooper()
            val dialog = settings.parentFragmentManager.findFragmentByTag("event_lock_settings") as EditLockCodeDialog
            val alert = dialog.dialog as AlertDialog
            // Looks the fields up in the AlertDialog each time, clicks the positive button, then
            // idles so the validation runs.
            fun enter(old: String, new: String, confirm: String) {
                alert.findViewById<EditText>(R.id.oldPasswordTextInputEditText)!!.setText(old)
                alert.findViewById<EditText>(R.id.newPasswordTextInputEditText)!!.setText(new)
                alert.findViewById<EditText>(R.id.newPasswordConfirmTextInputEditText)!!.setText(confirm)
                alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
                ShadowLooper.idleMainLooper()
            }

            // a wrong old code and a mismatched confirmation: the fields show their errors, the dialog comes back and the code stays
            enter("1111", "2468", "2469")
            // Both errors are reported from one submit, and the dialog is still showing for
            // another try.
            assertTrue(alert.isShowing)
            assertTrue(alert.findViewById<TextInputLayout>(R.id.oldPasswordTextInputLayout)!!.error!!.isNotEmpty())
            assertTrue(alert.findViewById<TextInputLayout>(R.id.newPasswordConfirmTextInputLayout)!!.error!!.isNotEmpty())
            assertEquals("4711", EventLockManager.loadUserData()!!.lockPassword)

            // With 4711 as the old code and matching new ones, the stored code becomes 2468.
            enter("4711", "2468", "2468")
            assertEquals("2468", EventLockManager.loadUserData()!!.lockPassword)

            // the app comes back locked: the new code opens it
            LockSession.get().unlocked = false
            val fragments = activity.supportFragmentManager
            // Pausing and resuming brings the lock back, and it must accept 2468 and unlock the
            // session.
            controller.pause().resume()
            InstalledEvent.waitFor { fragments.findFragmentByTag("event_lock_fragment")?.view != null }
            val lock = (fragments.findFragmentByTag("event_lock_fragment") as ShowLockFragment).requireView()
            lock.findViewById<EditText>(R.id.password).setText("2468")
            lock.findViewById<android.view.View>(R.id.ok_button).performClick()
            ShadowLooper.idleMainLooper()
            assertTrue(LockSession.get().isUnlocked())
        }
    }
}
