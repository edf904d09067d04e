/*
 * Hosts a video call in its own task. onCreate restores the session and conversation ids, starts
 * the navigation graph with them, ends the session once the picture-in-picture activity changes
 * report VideoCall, and opens the full call on coordinator requests. Leaving through the home hint
 * enters picture-in-picture, which lowers the coordinator's quality, and leaving it raises the
 * quality again. stoppedInBackground and callActive carry lifecycle state between callbacks: a
 * stop that is not a configuration change ends an active call, and so does a PiP mode change after
 * a stop.
 */
package o

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout

import android.app.PictureInPictureParams
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Bundle
import android.util.Rational
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import com.prirero.android.di.PictureInPictureActivities
import com.prirero.android.ui.videocall.OnBoardingDialogFragment
import com.prirero.android.ui.videocall.VideoCallQuality
import com.prirero.copaa17.R

class VideoCallActivity : AppCompatActivity(), CallHost {

    private lateinit var navController: NavController
    private lateinit var rootView: ConstraintLayout
    /**
     * Set in onStop and cleared in onResume, so it is true only between a stop and the next
     * resume.
     */
    private var stoppedInBackground = false
    private lateinit var sessionId: String
    private lateinit var conversationId: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_call_container)
        PictureInPictureController.register(PictureInPictureActivities.VirtualSession)

        // Saved state wins over the launching intent; if neither holds the key, the id becomes an
        // empty string, as it also does for a null sessionId passed to newIntent.
        sessionId = savedInstanceState?.getString("VideoCallActivity.SESSION_ID_KEY") ?: intent.extras?.getString("VideoCallActivity.SESSION_ID_KEY") ?: ""
        conversationId = savedInstanceState?.getString("VideoCallActivity.CONVERSATION_ID_KEY") ?: intent.extras?.getString("VideoCallActivity.CONVERSATION_ID_KEY") ?: ""

        rootView = findViewById(R.id.video_call_container)

        val navHostFragment = findViewById<FragmentContainerView>(R.id.video_call_nav_host_fragment)
        navController = navHostFragment.getFragment<NavHostFragment>().navController
        navController.setGraph(
            R.xml.video_call_nav_graph,
            OnBoardingDialogFragment.dialogArgs(sessionId, conversationId)
        )

        // End the session when a VideoCall event is emitted
        VideoCallFlow(PictureInPictureController.activityChanges).onEach {
            endSession()
        }.launchIn(lifecycleScope)

        // Open the full call when the video call manager requests it
        VideoCallCoordinator.instance.fullCallRequests
            .observe(this) {
                navigateToFullCall(this)
            }
    }

    override fun onResume() {
        super.onResume()
        // Cleared here so that a PiP mode change after the user returns does not end the session.
        stoppedInBackground = false
    }

    /**
     * Starts true; endSession sets it false, which keeps onStop from ending the session a second
     * time.
     */
    override var callActive = true

    override fun enterPictureInPicture() = enterPipMode()

    override fun leaveVideoCall() = endSession()

    fun enterPipMode() {
        val sourceRectHint = Rect()
        // The root's global visible bounds serve as the source rect hint for the PiP transition.
        rootView.getGlobalVisibleRect(sourceRectHint)

        // The window's aspect ratio follows the root view, so a 1080x1920 root gives a ratio of
        // 1080:1920.
        val params = PictureInPictureParams.Builder()
            .setAspectRatio(Rational(rootView.width, rootView.height))
            .setSourceRectHint(sourceRectHint)
            .build()

        // The params are also stored as the activity's PiP params, not only passed to the mode
        // switch.
        setPictureInPictureParams(params)
        enterPictureInPictureMode(params)
    }

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean, newConfig: Configuration) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)

        // If we enter the PIP then set the quality to low
        VideoCallCoordinator.instance.setQuality(
            if (isInPictureInPictureMode) {
                VideoCallQuality.Low
            } else {
                VideoCallQuality.High
            }
        )

        // If the activity has been stopped, end the session
        if (stoppedInBackground) {
            // Reached only when onStop has run since the last resume.
            endSession()
        }
    }

    override fun onUserLeaveHint() {
        super.onUserLeaveHint()

        // Pressing home or switching apps moves the call into PiP instead of leaving it in the
        // background.
        enterPipMode()
    }

    override fun onStop() {
        super.onStop()
        // Set before the check below so that a later PiP mode change can tell that the activity
        // was stopped.
        stoppedInBackground = true

        // A configuration change recreates the activity, so the call is kept. Any other stop ends
        // the session, unless it has already been ended.
        if (!isChangingConfigurations && callActive) {
            endSession()
        }
    }

    fun endSession() {
        // Cleared first so that the onStop caused by finishAndRemoveTask does not call endSession
        // again.
        callActive = false

        // Run the teardown on the manager's scope with the default start mode
        val args = VideoCallCoordinator.instance
        // Teardown runs on the coordinator's scope, not lifecycleScope, so finishing this activity
        // does not cancel it through lifecycleScope.
        args.scope.launch(args.dispatcher) { args.teardown() }

        // This also removes the task, so the call does not stay in recents.
        finishAndRemoveTask()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // These are the same keys newIntent uses, so onCreate finds restored ids with the same
        // lookup.
        outState.putString("VideoCallActivity.SESSION_ID_KEY", sessionId)
        outState.putString("VideoCallActivity.CONVERSATION_ID_KEY", conversationId)
    }

    companion object {
        @JvmStatic
        fun newIntent(context: Context, sessionId: String?, conversationId: String): Intent {
            // Both ids go in as extras under the keys that onCreate reads.
            return Intent(context, VideoCallActivity::class.java)
                .putExtras(
                    bundleOf(
                        "VideoCallActivity.SESSION_ID_KEY" to sessionId,
                        "VideoCallActivity.CONVERSATION_ID_KEY" to conversationId
                    )
                )
        }

        @JvmStatic
        fun navigateToFullCall(activity: VideoCallActivity) {
            // navController is set in onCreate, so this works only after onCreate has run, as it
            // has for the observer that calls it.
            activity.navController.navigate(R.id.to_dialog_video_call_full, null, null, null)
        }
    }
}
