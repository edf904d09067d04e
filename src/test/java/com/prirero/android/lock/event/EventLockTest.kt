/*
 * Exercises the per-event lock inside a running PrireRoActivity. A test joins the locked event,
 * through SyncFragment navigation or InstalledEvent.join, stores or omits a LockData through
 * EventLockManager, and marks LockSession as locked. It then pauses and resumes the activity so
 * its return puts a lock fragment under the tag "event_lock_fragment". Outcomes are read from
 * EventLockManager.loadUserData, LockSession.isUnlocked and "eventLeftAttempts" in the default
 * shared preferences; the fingerprint test calls EventLockManager.show directly instead.
 */
package com.prirero.android.lock.event

import app.ApiUrls
import com.prirero.android.InstalledEvent
import com.prirero.android.PrireRoActivity
import com.prirero.android.StartsItsServer
import android.hardware.fingerprint.FingerprintManager
import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout
import com.prirero.android.lock.data.LockCommand
import com.prirero.android.lock.event.fingerprint.FingerprintDialog
import com.prirero.android.lock.event.set.SetLockFragment
import com.prirero.android.lock.event.show.ShowLockFragment
import com.prirero.android.fragments.sync.SyncFragment
import com.prirero.copaa17.R
import o.EventLockManager
import o.LockData
import o.LockSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowFingerprintManager
import org.robolectric.shadows.ShadowLooper

/** From the start, the seed's locked event (its password lock: 4 characters at least, 3 attempts, fingerprint allowed) asks for a code when the app comes back. */
@RunWith(RobolectricTestRunner::class)
class EventLockTest : StartsItsServer() {

    @Test
    fun activatingALockedEventAsksForANewCodeOnTheAppsReturn() {
        // Set before the activity is built, so joining the event reaches this class's server.
        ApiUrls.setBaseUrl(server.url())
        Robolectric.buildActivity(PrireRoActivity::class.java).setup().use { controller ->
            val app = InstalledEvent(server, controller.get())
            // Navigating to SyncFragment with the event code joins the event as the app's own
            // navigation would; waitFor then blocks until that event is active.
            val directions = SyncFragment.toDirections(LOCKED_EVENT_CODE, null, null)
            app.host.navController.navigate(directions.actionId, directions.arguments)
            InstalledEvent.waitFor { InstalledEvent.activeEvent()?.eid == "ev-quay-board" }
            // a new run of the app starts locked
            LockSession.get().unlocked = false

            val fragments = app.activity.supportFragmentManager
            // Pausing and resuming mimics the app going to the background and back. With the
            // session locked and no code stored, this brings up SetLockFragment.
            controller.pause().resume()
            InstalledEvent.waitFor { fragments.findFragmentByTag("event_lock_fragment")?.view != null }
            val view = (fragments.findFragmentByTag("event_lock_fragment") as SetLockFragment).requireView()
            // Types both fields, presses ok and idles the looper once, so the outcome can be
            // asserted right after.
            fun enter(code: String, confirm: String) {
                view.findViewById<EditText>(R.id.password).setText(code)
                view.findViewById<EditText>(R.id.password_confirm).setText(confirm)
                view.findViewById<android.view.View>(R.id.ok_button).performClick()
                ShadowLooper.idleMainLooper()
            }

            // 4711 against 4712: the confirmation layout shows an error and no LockData is saved.
            enter("4711", "4712")
            assertTrue(view.findViewById<TextInputLayout>(R.id.passwordConfirmTextInputLayout).error!!.isNotEmpty())
            assertNull(EventLockManager.loadUserData())

            // Matching codes save 4711, unlock the session and remove the lock fragment.
            enter("4711", "4711")
            assertEquals("4711", EventLockManager.loadUserData()!!.lockPassword)
            assertTrue(LockSession.get().isUnlocked())
            assertNull(fragments.findFragmentByTag("event_lock_fragment"))
        }
    }

    @Test
    fun lockedEventOpensOnlyWithItsCode() {
        ApiUrls.setBaseUrl(server.url())
        Robolectric.buildActivity(PrireRoActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            InstalledEvent.join(LOCKED_EVENT_CODE)
            // saveUserData reports success as a boolean; asserting it stops the test here if the
            // save itself failed.
            assertTrue(EventLockManager.saveUserData(LockData("4711")))
            LockSession.get().unlocked = false

            // the app comes back: its return checks the active event's lock
            val fragments = activity.supportFragmentManager
            controller.pause().resume()
            InstalledEvent.waitFor { fragments.findFragmentByTag("event_lock_fragment")?.view != null }
            val lock = fragments.findFragmentByTag("event_lock_fragment") as ShowLockFragment
            val view = lock.requireView()
            val code = view.findViewById<EditText>(R.id.password)
            val layout = view.findViewById<TextInputLayout>(R.id.passwordTextInputLayout)

            // A wrong code keeps the session locked and, with 3 attempts allowed, leaves 2 in
            // eventLeftAttempts. waitFor is needed because the error appears only once the check
            // has run.
            code.setText("1234")
            view.findViewById<android.view.View>(R.id.ok_button).performClick()
            InstalledEvent.waitFor { layout.error != null }
            assertFalse(LockSession.get().isUnlocked())
            assertTrue(layout.error!!.isNotEmpty())
            assertEquals(2, android.preference.PreferenceManager.getDefaultSharedPreferences(activity).getInt("eventLeftAttempts", -1))

            // The right code unlocks the session and removes the fragment.
            code.setText("4711")
            view.findViewById<android.view.View>(R.id.ok_button).performClick()
            ShadowLooper.idleMainLooper()
            assertTrue(LockSession.get().isUnlocked())
            assertNull(fragments.findFragmentByTag("event_lock_fragment"))
        }
    }

    /**
     * All events share the eventLeftAttempts key, so this checks that an event lost to a lockout
     * does not leave the next lock with its used-up count.
     */
    @Test
    fun aLockedOutEventLeavesTheNextLockedEventItsAttempts() {
        ApiUrls.setBaseUrl(server.url())
        Robolectric.buildActivity(PrireRoActivity::class.java).setup().use { controller ->
            val fragments = controller.get().supportFragmentManager
            /** Joins the locked event with the code 4711 and brings the app back to its lock; enters [codes] there. */
            fun enterInTheLockedEvent(vararg codes: String): TextInputLayout {
                // Each call rejoins the event, saves 4711 again and locks the session, so it works
                // on a first join and after the event was removed.
                InstalledEvent.join(LOCKED_EVENT_CODE)
                assertTrue(EventLockManager.saveUserData(LockData("4711")))
                LockSession.get().unlocked = false
                controller.pause().resume()
                InstalledEvent.waitFor { fragments.findFragmentByTag("event_lock_fragment")?.view != null }
                val view = fragments.findFragmentByTag("event_lock_fragment")!!.requireView()
                // Each code is submitted and the looper idled before the next, so the attempts are
                // counted one by one.
                for (code in codes) {
                    view.findViewById<EditText>(R.id.password).setText(code)
                    view.findViewById<android.view.View>(R.id.ok_button).performClick()
                    ShadowLooper.idleMainLooper()
                }
                return view.findViewById(R.id.passwordTextInputLayout)
            }

            // three wrong codes remove the event
            enterInTheLockedEvent("1234", "1235", "1236")
            // Three wrong codes use up the 3 attempts; waitFor passes once the active event is no
            // longer ev-quay-board.
            InstalledEvent.waitFor { InstalledEvent.activeEvent()?.eid != "ev-quay-board" }

            // joined again, one wrong code leaves it two attempts
            val layout = enterInTheLockedEvent("1234")
            // After rejoining, one wrong code must show an error and leave 2, so the count started
            // again from 3 rather than continuing from 0.
            InstalledEvent.waitFor { layout.error != null }
            assertEquals("ev-quay-board", InstalledEvent.activeEvent()?.eid)
            assertEquals(2, android.preference.PreferenceManager.getDefaultSharedPreferences(controller.get()).getInt("eventLeftAttempts", -1))
        }
    }

    @Test
    fun anEnrolledFingerOpensTheLockedEvent() {
        // The shadowed sensor reports hardware and one enrolled finger before the app starts.
        val sensor = Shadow.extract<ShadowFingerprintManager>(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager::class.java))
        sensor.setIsHardwareDetected(true)
        sensor.setDefaultFingerprints(1)
        InstalledEvent.started(server, install = false) {
            InstalledEvent.join(LOCKED_EVENT_CODE)
            assertTrue(EventLockManager.saveUserData(LockData("4711").apply { useFingerprint = true }))
            LockSession.get().unlocked = false

            val fragments = activity.supportFragmentManager
            // The lock is shown directly with SHOW_LOCK, without a pause and resume. With
            // useFingerprint set, it opens FingerprintDialog as the child
            // "event_lock_fingerprint".
            EventLockManager.show(LockCommand.SHOW_LOCK, fragments)
            ShadowLooper.idleMainLooper()
            val lock = fragments.findFragmentByTag("event_lock_fragment") as ShowLockFragment
            assertTrue(lock.childFragmentManager.findFragmentByTag("event_lock_fingerprint") is FingerprintDialog)

            // A successful match unlocks the session and removes the lock fragment without any
            // code typed.
            sensor.authenticationSucceeds()
            ShadowLooper.idleMainLooper()
            assertTrue(LockSession.get().isUnlocked())
            assertNull(fragments.findFragmentByTag("event_lock_fragment"))
        }
    }

    private companion object {
        /** The code of the seed's locked event (ev-quay-board). */
        const val LOCKED_EVENT_CODE = "QAY5L8"
    }
}
