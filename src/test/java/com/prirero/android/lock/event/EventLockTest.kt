package com.prirero.android.lock.event

import app.ApiUrls
import com.prirero.android.InstalledEvent
import com.prirero.android.PrireRoActivity
import com.prirero.android.StartsItsServer
import android.hardware.fingerprint.FingerprintManager
import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.domain.data.model.node.NodeInfo
import com.prirero.android.lock.data.LockCommand
import com.prirero.android.lock.event.fingerprint.FingerprintDialog
import com.prirero.android.lock.event.show.ShowLockFragment
import com.prirero.copaa17.R
import keystore.AndroidKeyStoreStandIn
import kotlinx.coroutines.runBlocking
import o.EventLockManager
import o.Injection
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
import server.EventServer

/** From the start, a locked event opens only with its stored code when the app comes back; a wrong code counts down. */
@RunWith(RobolectricTestRunner::class)
class EventLockTest : StartsItsServer() {

    @Test
    fun lockedEventOpensOnlyWithItsCode() {
        ApiUrls.setBaseUrl(server.url())
        Robolectric.buildActivity(PrireRoActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            saveLockedEvent(fingerprint = false)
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

            code.setText("1234")
            view.findViewById<android.view.View>(R.id.ok_button).performClick()
            InstalledEvent.waitFor { layout.error != null }
            assertFalse(LockSession.get().isUnlocked())
            assertTrue(layout.error!!.isNotEmpty())
            assertEquals(2, android.preference.PreferenceManager.getDefaultSharedPreferences(activity).getInt("eventLeftAttempts", -1))

            code.setText("4711")
            view.findViewById<android.view.View>(R.id.ok_button).performClick()
            ShadowLooper.idleMainLooper()
            assertTrue(LockSession.get().isUnlocked())
            assertNull(fragments.findFragmentByTag("event_lock_fragment"))
        }
    }

    @Test
    fun anEnrolledFingerOpensTheLockedEvent() {
        val sensor = Shadow.extract<ShadowFingerprintManager>(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager::class.java))
        sensor.setIsHardwareDetected(true)
        sensor.setDefaultFingerprints(1)
        InstalledEvent.started(server, install = false) {
            saveLockedEvent(fingerprint = true)
            assertTrue(EventLockManager.saveUserData(LockData("4711").apply { useFingerprint = true }))
            LockSession.get().unlocked = false

            val fragments = activity.supportFragmentManager
            EventLockManager.show(LockCommand.SHOW_LOCK, fragments)
            ShadowLooper.idleMainLooper()
            val lock = fragments.findFragmentByTag("event_lock_fragment") as ShowLockFragment
            assertTrue(lock.childFragmentManager.findFragmentByTag("event_lock_fingerprint") is FingerprintDialog)

            sensor.authenticationSucceeds()
            ShadowLooper.idleMainLooper()
            assertTrue(LockSession.get().isUnlocked())
            assertNull(fragments.findFragmentByTag("event_lock_fragment"))
        }
    }

    /** Stores an event whose password lock (4 characters at least, 3 attempts) may offer the fingerprint. */
    private fun saveLockedEvent(fingerprint: Boolean) {
        val event = PrireRoEvent(
            eid = "ev-lock", pid = "p-1", actCode = "HBR7Q2",
            eventLock = mapOf(
                "enabled" to true, "lock_type" to "password", "title" to "event_lock.label.unlock_event",
                "subtitle" to "", "min_length" to 4, "max_failed_attempts" to 3,
                "expiration_time" to 0, "fingerprint" to fingerprint
            )
        )
        runBlocking { Injection.repository().saveEvent(event, NodeInfo(nodeUrl = server.url(), eventId = "ev-lock")) }
    }
}
