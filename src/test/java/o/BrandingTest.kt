package o

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LiveData
import com.prirero.android.PrireRoActivity
import com.prirero.android.StartsItsServer
import com.prirero.android.lock.app.set.SetLockFragment
import com.prirero.copaa17.R
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import server.LockLegalRoutes
import java.util.concurrent.TimeUnit

/** The brand's branding tree from the server: downloaded at the app's start, and switched to another brand code from diagnostics. */
@RunWith(RobolectricTestRunner::class)
class BrandingTest : StartsItsServer() {

    private fun waitFor(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition()) {
            if (System.currentTimeMillis() > deadline) throw AssertionError("timed out waiting for $what")
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
    }

    private fun view(root: View, test: (View) -> Boolean): View? = when {
        test(root) -> root
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { view(root.getChildAt(it), test) }
        else -> null
    }

    /**
     * Every start posts the tree to Branding's cache, a LiveData of the process; a post whose delivery an earlier
     * test's looper reset dropped keeps it from posting again, so that delivery is run here. This start's own post,
     * still on its way, is let arrive first: run twice, its delivery would empty the cache.
     */
    @Before
    fun deliverAStuckPost() {
        val cache = Branding::class.java.getDeclaredField("cache").apply { isAccessible = true }.get(null)
        val pending = LiveData::class.java.getDeclaredField("mPendingData").apply { isAccessible = true }
        val notSet = LiveData::class.java.getDeclaredField("NOT_SET").apply { isAccessible = true }.get(null)
        ShadowLooper.idleMainLooper()
        Thread.sleep(50)
        ShadowLooper.idleMainLooper()
        if (pending.get(cache) !== notSet) {
            (LiveData::class.java.getDeclaredField("mPostValueRunnable").apply { isAccessible = true }.get(cache) as Runnable).run()
        }
    }

    @Test
    fun startDownloadsTheBrandsTreeWhoseAppLockAsksForACode() {
        // The app's start fetched the brand's tree, whose lock entry the lock check reads.
        waitFor("the brand's tree") { Branding.cachedMap.containsKey("app_lock") }
        Robolectric.buildActivity(PrireRoActivity::class.java).setup().use { controller ->
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            assertTrue(controller.get().supportFragmentManager.findFragmentByTag("app_lock_fragment") is SetLockFragment)
        }
    }

    @Test
    fun diagnosticsBrandRowSwitchesToAKnownBrandCode() {
        Robolectric.buildActivity(SignInActivity::class.java).setup().use { controller -> switchBrand(controller.get()) }
    }

    private fun switchBrand(activity: SignInActivity) {
        ShadowLooper.idleMainLooper()
        view(activity.window.decorView) { it is TextView && it.text.startsWith("App Branding:") }!!.performClick()
        ShadowLooper.idleMainLooper()
        val dialog = activity.supportFragmentManager.findFragmentByTag("set_branding_dialog") as DialogFragment
        val code = dialog.requireView().findViewById<EditText>(R.id.brandingTextInputEditText)

        code.setText("nowhere")
        dialog.requireView().findViewById<View>(R.id.ok).performClick()
        waitFor("the unknown brand's message") { ShadowToast.shownToastCount() == 1 }
        assertTrue(dialog.isAdded)

        code.setText("harbor")
        dialog.requireView().findViewById<View>(R.id.ok).performClick()
        waitFor("the dialog to close") { !dialog.isAdded }
        assertEquals("harbor", BrandingPrefs.branding)
        assertEquals("harbor", BrandingManager.rebranding)
    }

    /** The downloaded tree and the lock it turned on outlive the test in this process's singletons. */
    @After
    fun forgetTheBrand() {
        // Each start downloads the tree: it is let arrive before it is forgotten.
        waitFor("the brand's tree") { Branding.cachedMap.containsKey("app_lock") }
        @Suppress("UNCHECKED_CAST")
        (Branding::class.java.getDeclaredField("cache").apply { isAccessible = true }.get(null) as BooleanState<Map<String, Any>>).set(emptyMap())
        ShadowLooper.idleMainLooper()
        AppLockManager::class.java.getDeclaredField("properties").apply { isAccessible = true }.set(AppLockManager.getInstance(), null)
        AppLockManager.getInstance().active = false
        LockPropertiesCache::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        assertFalse(Branding.cachedMap.containsKey("app_lock"))
    }

    companion object {
        /** Before any start of the app: the server (as its first address) with the app's and another brand's trees. */
        @BeforeClass
        @JvmStatic
        fun putBrands() {
            val server = StartsItsServer.server
            System.setProperty("prirero.server.url", server.url())
            val lock = mapOf(
                "enabled" to true, "lock_type" to "pin", "title" to "app_lock.label.set_title", "subtitle" to "",
                "min_length" to 4, "max_failed_attempts" to 3, "expiration_time" to 0, "fingerprint" to false
            )
            LockLegalRoutes.of(server).putBranding("APP_ID_PLACEHOLDER", mapOf("app_lock" to lock))
            LockLegalRoutes.of(server).putBranding("harbor", mapOf("app_name" to "Harbor"))
        }

        @AfterClass
        @JvmStatic
        fun clearServerUrl() {
            System.clearProperty("prirero.server.url")
        }
    }
}
