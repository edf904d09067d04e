/*
 * Shows a virtual session by reading a nav doc and live stream id and navigating the NavHost to
 * the session fragment with them. The values come from saved state or intent extras, and a new
 * intent with different values navigates again in place. Leaving the app enters picture-in-picture
 * when the shown fragment allows it. Stopping records the stream id and resets the shared live
 * player. The task is removed when a picture-in-picture mode change comes after stop, or when the
 * activity-change flow reports a virtual session.
 */
package o

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.prirero.android.di.PictureInPictureActivities
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ContrastModeHelper
import com.prirero.android.models.navdoc.WebViewNavDoc
import com.prirero.android.ui.virtualsessions.VirtualSessionFragment
import com.prirero.copaa17.R
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import shared.livePlayerController

class VirtualSessionActivity : AppCompatActivity() {
    private val contrastModeHelper = Injection.contrastModeHelper

    private var analyticsParams: HashMap<String, Any>? = null
    private var navDoc: WebViewNavDoc? = null
    private lateinit var liveStreamId: String
    private lateinit var mainContainer: ConstraintLayout

    private lateinit var navController: NavController

    /**
     * Set in onStop and cleared in onResume, it tells onPictureInPictureModeChanged whether the
     * activity was stopped.
     */
    private var isStopped: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.common_empty_activity)

        PictureInPictureController.register(PictureInPictureActivities.VideoCall)

        with(intent.extras) {
            // navDoc must be assigned before findLiveStreamId runs, because that method falls back
            // to the navDoc field's own stream id.
            navDoc = findNavDoc(this, savedInstanceState)
            liveStreamId = findLiveStreamId(this, savedInstanceState)
        }

        mainContainer = findViewById(R.id.virtual_session_container)

        val navHost = findViewById<FragmentContainerView>(R.id.virtual_session_nav_host_fragment)
        navController = navHost.getFragment<NavHostFragment>().navController

        // Only non-default contrast appearances override the layout's background.
        if (contrastModeHelper.appearance != ContrastModeHelper.Appearance.Default) {
            mainContainer.setBackgroundColor(contrastModeHelper.getColor(ContrastModeColor.Background2))
        }

        showVirtualSession()
        // Ends this screen once the activity filter reports a virtual session
        VirtualSessionFlow(PictureInPictureController.activityChanges)
            .onEach { finishSession(true) }
            .launchIn(lifecycleScope)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val extras = intent.extras ?: return
        val newNavDoc = findNavDoc(extras)
        val newStreamId = findLiveStreamId(extras)

        // The same nav doc and stream id means this session is already shown, so navigating again
        // is skipped.
        if (navDoc == newNavDoc && liveStreamId == newStreamId) {
            return
        }

        navDoc = newNavDoc
        liveStreamId = newStreamId
        showVirtualSession()
    }

    /**
     * Looks in saved state first, then the intent bundle, then the current navDoc's stream id, and
     * otherwise returns an empty string. Because saved state comes first, a recreated activity
     * keeps the id it had.
     */
    private fun findLiveStreamId(bundle: Bundle?, savedInstanceState: Bundle? = null): String {
        return savedInstanceState?.getString("VirtualSessionNavFragment.LIVE_STREAM_ID_KEY")
            ?: bundle?.getString("VirtualSessionNavFragment.LIVE_STREAM_ID_KEY")
            ?: navDoc?.liveStreamId
            ?: ""
    }

    private fun showVirtualSession() {
        navController.navigate(
            R.id.virtual_session_fragment,
            VirtualSessionFragment.virtualSessionArgs(navDoc, liveStreamId)
        )
    }

    override fun onResume() {
        super.onResume()
        isStopped = false
    }

    override fun onPictureInPictureModeChanged(
        isInPictureInPictureMode: Boolean,
        newConfig: Configuration
    ) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        // A mode change after onStop means the picture-in-picture window was dismissed
        if (isStopped) {
            finishSession(true)
        }
    }

    override fun onUserLeaveHint() {
        super.onUserLeaveHint()

        val navHostFragment = supportFragmentManager.findFragmentById(R.id.virtual_session_nav_host_fragment)
        val fragment = navHostFragment?.childFragmentManager?.primaryNavigationFragment as? VirtualSessionFragment

        // Picture-in-picture is entered only when the primary navigation fragment is a
        // VirtualSessionFragment whose stream isn't third-party or null. The params are built by
        // that fragment.
        if (fragment != null && !fragment.is3rdPartyOrNullStream()) {
            enterPictureInPictureMode(fragment.updatePictureInPictureParams())
        }
    }

    override fun onStop() {
        super.onStop()
        isStopped = true
        // A configuration change keeps the session. Otherwise the id is stored and the player
        // reset without finishing, so a later picture-in-picture dismissal can still end the task.
        if (!isChangingConfigurations) {
            finishSession(false)
        }
    }

    private fun finishSession(finishActivity: Boolean) {
        // Stores the current stream id in the shared app state params under liveStreamId.
        LayoutStateHolder.get().appState.params["liveStreamId"] = liveStreamId

        // the session's player stops with it
        livePlayerController.reset()

        if (finishActivity) {
            finishAndRemoveTask()
        }
    }

    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        super.onSaveInstanceState(savedInstanceState)
        with(savedInstanceState) {
            // These keys match the ones read by findLiveStreamId and findNavDoc, which check saved
            // state before the intent.
            putString("VirtualSessionNavFragment.LIVE_STREAM_ID_KEY", liveStreamId)
            navDoc?.let { putSerializable("nav_doc", it) }
            analyticsParams?.let {
                putSerializable("PrireRoActivity#analyticsParams", it)
            }
            putLong("PrireRoActivity#latestPipEventTimestamp", 0)
        }
    }

    companion object {
        @JvmStatic
        @JvmOverloads
        fun createIntent(context: Context, navDoc: WebViewNavDoc?, liveStreamId: String? = null) : Intent {
            return Intent(context, VirtualSessionActivity::class.java).putExtras(bundleFor(navDoc, liveStreamId))
        }

        @JvmStatic
        private fun findNavDoc(bundle: Bundle?, savedInstanceState: Bundle? = null): WebViewNavDoc? {
            return savedInstanceState?.getSerializable("nav_doc") as? WebViewNavDoc
                ?: bundle?.getSerializable("nav_doc") as? WebViewNavDoc
        }

        @JvmStatic
        private fun bundleFor(navDoc: WebViewNavDoc?, liveStreamId: String?): Bundle {
            // The nav doc's own stream id wins over the argument. A nav doc with id "a" and
            // argument "b" stores "a", and with no nav doc and a null argument the key holds an
            // empty string.
            return bundleOf(
                "VirtualSessionNavFragment.LIVE_STREAM_ID_KEY" to (navDoc?.liveStreamId ?: liveStreamId ?: ""),
                "nav_doc" to navDoc,
                "fullscreen" to true
            )
        }
    }
}
