package com.prirero.android

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.fasterxml.jackson.databind.JsonNode
import com.prirero.android.helpers.Themer
import com.prirero.android.intents.AccountLoginPasswordRecoveryIntent
import com.prirero.android.intents.PrireRoIntent
import com.prirero.android.intents.ResetAppLockIntent
import com.prirero.copaa17.R
import o.AppLockManager
import o.EventLockManager
import o.LockCheckListener
import o.NavEventDispatcher

/**
 * The launcher activity: hosts the navigation graph (PrireRoNavHostFragment), the watermark and the loading
 * indicator. It carries out the navigation that other parts of the app hand it through intents
 * (NAV_DIRECTIONS_ID / NAV_DIRECTIONS_BUNDLE), the app-scheme deep links, and the gallery picks that the
 * feed asks for and the functions that banner rows run by local broadcast.
 */
class PrireRoActivity : AppCompatActivity() {

    val navController: NavController?
        get() = (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as? NavHostFragment)?.navController

    private val pickFromGallery = registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri: Uri? ->
        val result = Intent(PICK_FROM_GALLERY_RESULT)
        if (uri != null) {
            val isVideo = contentResolver.getType(uri)?.startsWith("video/") == true
            result.putExtra(if (isVideo) VIDEO_URI else IMAGE_URI, uri)
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(result)
    }

    private val galleryRequestReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            pickFromGallery.launch(arrayOf("image/*", "video/*"))
        }
    }

    /** A function handed over by local broadcast (a banner image's tap) runs on the screen on top, as a tap on a link does. */
    private val executeFunctionReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            NavEventDispatcher.run(listOf(intent.getStringExtra("target")), this@PrireRoActivity)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_prirero)
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(galleryRequestReceiver, IntentFilter(PICK_FROM_GALLERY))
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(executeFunctionReceiver, IntentFilter(EXECUTE_PRIRERO_FUNCTION))
        if (savedInstanceState == null) {
            handleIntent(intent)
        }
    }

    /** Each return to the app checks the app lock, then the active event's lock: their properties decide whether a lock (or setting one) shows. */
    override fun onResume() {
        super.onResume()
        // The manager's own copy of the properties, which its checks read ("did you init AppLockManager ?").
        AppLockManager.getInstance().loadProperties()
        AppLockManager.loadProperties(LockCheckListener(AppLockManager.getInstance(), supportFragmentManager))
        EventLockManager.checkAndShow(supportFragmentManager)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        handleIntent(intent)
    }

    override fun onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(galleryRequestReceiver)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(executeFunctionReceiver)
        super.onDestroy()
    }

    /** Runs the navigation an intent asks for: deferred directions first, else an app-scheme deep link
     * (an app lock reset, or a password recovery). */
    private fun handleIntent(intent: Intent?) {
        if (intent == null) return
        val controller = navController ?: return
        val navArgs = IntentNavArgs(intent)
        if (navArgs.navId() != -1) {
            controller.navigate(navArgs.navId(), navArgs.navBundle())
            return
        }
        val link = PrireRoIntent(intent)
        if (link.validScheme && link.type == PrireRoIntent.PrireRoIntentType.RESET_APP_LOCK) {
            AppLockManager.getInstance().handleResetIntent(ResetAppLockIntent(intent), supportFragmentManager)
        } else if (link.validScheme && link.type == PrireRoIntent.PrireRoIntentType.PASSWORD_RECOVERY) {
            val token = AccountLoginPasswordRecoveryIntent(intent).resetPasswordToken
            controller.navigate(R.id.to_fragment_password_reset, Bundle().apply { putString("token", token) })
        }
    }

    /** The lock screen was dismissed: the activity's own bars come back. */
    fun onLockDismissed() {
        restoreDefaultMode()
    }

    /** Takes a nav's theme: its navigation bar colour becomes the app's primary colour and the system bar's. */
    fun applyNav(nav: JsonNode) {
        Themer.applyTheme(nav.path("navigation_bar"))
        setNavigationBarColor(Themer.getColorPrimary())
    }

    fun setNavigationBarColor(color: Int) {
        window.navigationBarColor = color
    }

    fun setFullscreenMode(fullscreen: Boolean) {
        val controller = WindowCompat.getInsetsController(window, window.decorView)
        if (fullscreen) {
            supportActionBar?.hide()
            controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            controller.hide(WindowInsetsCompat.Type.systemBars())
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            controller.show(WindowInsetsCompat.Type.systemBars())
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    fun restoreDefaultMode() {
        setFullscreenMode(false)
        supportActionBar?.show()
    }

    fun setLoading(loading: Boolean) {
        findViewById<View>(R.id.loading_indicator).visibility = if (loading) View.VISIBLE else View.GONE
    }

    fun setLoadingIndicator(enabled: Boolean) = setLoading(enabled)

    companion object {
        const val PICK_FROM_GALLERY = "PrireRoActivity#PickFromGallery"
        const val PICK_FROM_GALLERY_RESULT = "PrireRoActivity#PickFromGalleryResult"
        const val IMAGE_URI = "PrireRoActivity#imageUri"
        const val VIDEO_URI = "PrireRoActivity#videoUri"
        const val EXECUTE_PRIRERO_FUNCTION = "com.prirero.android.EXECUTE_PRIRERO_FUNCTION"
    }
}
