/*
 * Drives the app's own lock through a launched PrireRoActivity. Each test writes the app_lock
 * branding aimed at this class's server, optionally stores a LockData, builds the activity and
 * finds the lock fragment by the tag "app_lock_fragment" to type codes, press menu items or fake a
 * fingerprint. Results are read back from the manager returned by Injection.appLock() and from the
 * encrypted "appLockPreferences" store, which holds the remaining attempts and the reset code.
 * Every UI step is followed by idling the main looper, so posted fragment transactions and
 * callbacks run before the asserts.
 */
package com.prirero.android.lock.app

import com.prirero.android.StartsItsServer
import android.content.Intent
import android.hardware.fingerprint.FingerprintManager
import android.net.Uri
import com.prirero.android.InstalledEvent
import com.prirero.android.domain.db.dto.DBAccount
import com.prirero.android.lock.app.fingerprint.FingerprintDialog
import com.prirero.android.lock.app.reset.ResetLockDialog
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowFingerprintManager
import server.LockLegalRoutes
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import app.ApiUrls
import com.prirero.android.PrireRoActivity
import com.google.android.material.textfield.TextInputLayout
import com.prirero.android.lock.app.set.SetLockFragment
import com.prirero.android.lock.app.show.ShowLockFragment
import com.prirero.copaa17.R
import o.AppLockManager
import o.BrandingPrefs
import o.Injection
import o.LockData
import o.LockPropertiesCache
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import server.EventServer
import java.util.concurrent.TimeUnit

/** The brand's app lock from the start: with no code stored the app asks for one, twice, and keeps it. */
@RunWith(RobolectricTestRunner::class)
class AppLockTest : StartsItsServer() {

    /** This server and the brand's lock. */
    private fun lockBranding(fingerprint: Boolean = false) {
        // The base URL is set before the branding is written, so calls made by the lock, such as
        // the resets counted in the last test, go to the server this class starts.
        ApiUrls.setBaseUrl(server.url())
        // One branding entry: a PIN of at least 4 characters, 3 failed attempts, expiration_time
        // 0, and fingerprint switched by the parameter. With 3 attempts, one wrong code leaves 2
        // in appLeftAttempts.
        BrandingPrefs.defaults.update(
            mapOf(
                "app_lock" to mapOf(
                    "enabled" to true, "lock_type" to "pin", "title" to "app_lock.label.set_title", "subtitle" to "",
                    "min_length" to 4, "max_failed_attempts" to 3, "expiration_time" to 0, "fingerprint" to fingerprint
                )
            )
        )
    }

    /**
     * With no LockData stored, the activity must show SetLockFragment; the cast fails the test if
     * ShowLockFragment or nothing is there instead.
     */
    @Test
    fun firstStartAsksForANewCodeAndKeepsIt() {
        lockBranding()
        val activity = Robolectric.buildActivity(PrireRoActivity::class.java).setup().get()
        // Idling lets the lock fragment be added after setup, before it is looked up by tag.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        val lock = activity.supportFragmentManager.findFragmentByTag("app_lock_fragment") as SetLockFragment
        val view = lock.requireView()
        val code = view.findViewById<EditText>(R.id.password)
        val confirm = view.findViewById<EditText>(R.id.password_confirm)

        // 2468 and 2469 differ in the last digit, so the DONE action on the confirmation field
        // must save nothing and lockData stays null.
        code.setText("2468")
        confirm.setText("2469")
        confirm.onEditorAction(EditorInfo.IME_ACTION_DONE)
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        assertNull(Injection.appLock().lockData)

        confirm.setText("2468")
        confirm.onEditorAction(EditorInfo.IME_ACTION_DONE)
        // The longer idle gives the save and the fragment's dismissal time to run before the
        // checks.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
        assertEquals("2468", Injection.appLock().lockData!!.lockPassword)
        // The lock counts as gone whether the tag finds nothing or finds a fragment no longer
        // added; the nullable cast compared with != true accepts both.
        assertTrue((activity.supportFragmentManager.findFragmentByTag("app_lock_fragment") as DialogFragment?)?.isAdded != true)
    }

    /**
     * A stored code makes the activity open ShowLockFragment, which checks an entered code against
     * it.
     */
    @Test
    fun storedCodeUnlocksOnReturnAndAWrongOneCountsDown() {
        lockBranding()
        // saveLockData takes a completion callback, left empty because the test reads the outcome
        // through the UI and the manager afterwards.
        Injection.appLock().saveLockData(LockData("1357")) {}
        val activity = Robolectric.buildActivity(PrireRoActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        val lock = activity.supportFragmentManager.findFragmentByTag("app_lock_fragment") as ShowLockFragment
        val code = lock.requireView().findViewById<EditText>(R.id.password)
        val layout = lock.requireView().findViewById<TextInputLayout>(R.id.passwordTextInputLayout)

        // 1358 is one off from 1357. The layout shows an error and the counter drops from 3 to 2.
        // The -1 default tells a missing key apart from a real count.
        code.setText("1358")
        code.onEditorAction(EditorInfo.IME_ACTION_DONE)
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        assertTrue(layout.error!!.isNotEmpty())
        assertEquals(2, Injection.encryptedPreferences("appLockPreferences").getInt("appLeftAttempts", -1))

        // The right code then dismisses the lock; the counter is not checked after success.
        code.setText("1357")
        code.onEditorAction(EditorInfo.IME_ACTION_DONE)
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
        assertTrue((activity.supportFragmentManager.findFragmentByTag("app_lock_fragment") as DialogFragment?)?.isAdded != true)
    }

    /**
     * The edit dialog is opened from the lock screen's toolbar menu and lives in the lock
     * fragment's child fragment manager under "app_lock_settings".
     */
    @Test
    fun editingTheCodeNeedsTheOldOneAndMatchingNewOnes() {
        lockBranding()
        Injection.appLock().saveLockData(LockData("1357")) {}
        val activity = Robolectric.buildActivity(PrireRoActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        val lock = activity.supportFragmentManager.findFragmentByTag("app_lock_fragment") as ShowLockFragment
        lock.requireView().findViewById<Toolbar>(R.id.header_layout).menu.performIdentifierAction(R.id.edit_menu, 0)
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        val edit = (lock.childFragmentManager.findFragmentByTag("app_lock_settings") as DialogFragment).requireView()
        // Fills the old, new and confirmation fields, presses ok and idles, so each call completes
        // one attempt.
        fun submit(old: String, new: String, confirm: String) {
            edit.findViewById<EditText>(R.id.oldPasswordTextInputEditText).setText(old)
            edit.findViewById<EditText>(R.id.newPasswordTextInputEditText).setText(new)
            edit.findViewById<EditText>(R.id.newPasswordConfirmTextInputEditText).setText(confirm)
            edit.findViewById<View>(R.id.ok).performClick()
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        }

        // The old code is right but the confirmation does not match, so the confirmation layout
        // shows an error and the stored code stays 1357.
        submit("1357", "8642", "8643")
        assertTrue(edit.findViewById<TextInputLayout>(R.id.newPasswordConfirmTextInputLayout).error!!.isNotEmpty())
        assertEquals("1357", Injection.appLock().lockData!!.lockPassword)

        // With all three fields right, the stored code is replaced.
        submit("1357", "8642", "8642")
        assertEquals("8642", Injection.appLock().lockData!!.lockPassword)
    }

    /** Once the edit's attempts are used up, another wrong old code does not give them back. */
    @Test
    fun aWrongOldCodeAfterTheLastAttemptKeepsTheCountAtZero() {
        lockBranding()
        Injection.appLock().saveLockData(LockData("1357")) {}
        val activity = Robolectric.buildActivity(PrireRoActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        val lock = activity.supportFragmentManager.findFragmentByTag("app_lock_fragment") as ShowLockFragment
        // Each call reopens the edit dialog from the menu, looks it up again by tag, and submits
        // 2468 as the old code, which never matches 1357, the given number of times.
        fun submitWrongOldCodes(times: Int) {
            lock.requireView().findViewById<Toolbar>(R.id.header_layout).menu.performIdentifierAction(R.id.edit_menu, 0)
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            val edit = (lock.childFragmentManager.findFragmentByTag("app_lock_settings") as DialogFragment).requireView()
            repeat(times) {
                edit.findViewById<EditText>(R.id.oldPasswordTextInputEditText).setText("2468")
                edit.findViewById<EditText>(R.id.newPasswordTextInputEditText).setText("8642")
                edit.findViewById<EditText>(R.id.newPasswordConfirmTextInputEditText).setText("8642")
                edit.findViewById<View>(R.id.ok).performClick()
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            }
        }

        // Three wrong old codes use up all 3 attempts and bring appLeftAttempts to 0. The fourth,
        // made in a freshly opened dialog, must leave it at 0 and not drop below, and the code
        // stays 1357.
        submitWrongOldCodes(3)
        assertEquals(0, Injection.encryptedPreferences("appLockPreferences").getInt("appLeftAttempts", -1))
        submitWrongOldCodes(1)
        assertEquals(0, Injection.encryptedPreferences("appLockPreferences").getInt("appLeftAttempts", -1))
        assertEquals("1357", Injection.appLock().lockData!!.lockPassword)
    }

    /**
     * Fingerprint is on in both the branding and the stored LockData.
     */
    @Test
    fun anEnrolledFingerUnlocksFromTheFingerprintDialog() {
        lockBranding(fingerprint = true)
        Injection.appLock().saveLockData(LockData("1357").apply { useFingerprint = true }) {}
        // The Robolectric shadow of FingerprintManager reports hardware and one enrolled finger
        // before the activity starts, so the lock opens its fingerprint dialog after the first
        // idle.
        val sensor = Shadow.extract<ShadowFingerprintManager>(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager::class.java))
        sensor.setIsHardwareDetected(true)
        sensor.setDefaultFingerprints(1)
        val activity = Robolectric.buildActivity(PrireRoActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        val lock = activity.supportFragmentManager.findFragmentByTag("app_lock_fragment") as ShowLockFragment
        assertTrue(lock.childFragmentManager.findFragmentByTag("fingerprint_dialog") is FingerprintDialog)

        // authenticationSucceeds reports a successful match to the pending authentication. The
        // lock then closes, and the stored fingerprint flag stays true.
        sensor.authenticationSucceeds()
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
        assertTrue((activity.supportFragmentManager.findFragmentByTag("app_lock_fragment") as DialogFragment?)?.isAdded != true)
        assertTrue(Injection.appLock().lockData!!.useFingerprint)
    }

    /**
     * With a stored code and two email accounts, the forgotten-password menu followed by ok in
     * ResetLockDialog must add two resets on the server and store a reset code.
     */
    @Test
    fun aForgottenCodeSendsAResetPerAccountAndItsLinkAsksForANewCode() {
        lockBranding()
        Injection.appLock().saveLockData(LockData("1357")) {}
        // The count is taken before anything is requested, so the wait below compares against
        // resets already on the server from earlier work.
        val resets = LockLegalRoutes.of(server).lockResets.size
        var activity = Robolectric.buildActivity(PrireRoActivity::class.java).setup().get()
        // The two accounts are inserted inside runBlocking, so both rows exist before the looper
        // is idled and the reset is requested.
        runBlocking {
            Injection.repository().database.getDao().insertAccount(DBAccount("ada@harbor.test", DBAccount.Type.Email, accessToken = "t-ada"))
            Injection.repository().database.getDao().insertAccount(DBAccount("ben@harbor.test", DBAccount.Type.Email, accessToken = "t-ben"))
        }
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        val lock = activity.supportFragmentManager.findFragmentByTag("app_lock_fragment") as ShowLockFragment
        lock.requireView().findViewById<Toolbar>(R.id.header_layout).menu.performIdentifierAction(R.id.forgotten_password_menu, 0)
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        (lock.childFragmentManager.findFragmentByTag("app_lock_forgotten_dialog") as ResetLockDialog).requireView().findViewById<View>(R.id.ok).performClick()
        // waitFor polls until exactly two more resets have arrived, one per inserted account.
        InstalledEvent.waitFor { LockLegalRoutes.of(server).lockResets.size == resets + 2 }
        val code = Injection.encryptedPreferences("appLockPreferences").getString("resetAppCode", "")!!
        assertTrue(code.isNotEmpty())

        // The mailed link with another code is refused; with the code it asks for a new app code.
        val link = { token: String -> Intent(Intent.ACTION_VIEW, Uri.parse("prirero://resetAppLock?token=$token")) }
        // Prefixing X gives a token that differs from the stored one, so the stored reset code
        // must stay unchanged.
        activity = Robolectric.buildActivity(PrireRoActivity::class.java, link("X" + code)).setup().get()
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        assertEquals(code, Injection.encryptedPreferences("appLockPreferences").getString("resetAppCode", ""))
        // With the right token, the reset code is cleared to an empty string and the activity
        // shows SetLockFragment for a new code. The null default makes a removed key fail the
        // equals check rather than pass.
        activity = Robolectric.buildActivity(PrireRoActivity::class.java, link(code)).setup().get()
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        assertEquals("", Injection.encryptedPreferences("appLockPreferences").getString("resetAppCode", null))
        assertTrue(activity.supportFragmentManager.findFragmentByTag("app_lock_fragment") is SetLockFragment)
    }

    /** The brand's lock outlives the test in this process's singletons: the next tests start without it. */
    @After
    fun unlockTheBrand() {
        // Disabling app_lock in the defaults keeps the next test's activity from showing a lock.
        BrandingPrefs.defaults.update(mapOf("app_lock" to mapOf("enabled" to false)))
        // Reflection sets the private properties field of the AppLockManager instance to null, and
        // active is set to false, so no lock settings from this test remain in it.
        AppLockManager::class.java.getDeclaredField("properties").apply { isAccessible = true }.set(AppLockManager.getInstance(), null)
        AppLockManager.getInstance().active = false
        // instance is a static field, hence the null receiver passed to set.
        LockPropertiesCache::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }
}
