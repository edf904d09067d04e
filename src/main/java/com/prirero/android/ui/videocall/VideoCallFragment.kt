/*
 * Runs a video call screen. It restores call credentials and toggle states from saved state or
 * arguments, reuses the coordinator's open Session when its id matches this call, or else builds
 * and connects a new one, and hands that session to the view model. Participant updates feed two
 * adapters joined in a ConcatAdapter inside a two-row horizontal grid, with the active speaker
 * page first. Taps slide the control buttons in and out together. In picture-in-picture the grid
 * loses its adapter and a small tile is rebound every three seconds instead.
 */
package com.prirero.android.ui.videocall

import android.app.ActivityOptions
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.transition.AutoTransition
import androidx.transition.ChangeBounds
import androidx.transition.Slide
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import com.opentok.android.Session
import com.prirero.android.databinding.FragmentVideoCallBinding
import com.prirero.android.fragments.CoreFragment
import com.prirero.copaa17.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import o.ActiveSpeakerAdapter
import o.App
import o.DotsIndicatorDecoration
import o.Injection
import o.VideoCallItem
import o.CallHost
import o.DeviceUtils
import o.VideoCallCoordinator
import o.VideoCallViewModel
import common.VideoPageAdapter
import common.VideoSnapHelper
import util.setVisibleOrGone
import util.setVisibleOrInvisible
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 * Button handlers and observers use this coordinator, which defaults to the shared instance, while
 * session setup in onViewCreated goes through the view model's coordinator.
 */
class VideoCallFragment(
    private val videoCallCoordinator: VideoCallCoordinator = VideoCallCoordinator.instance
) : CoreFragment(R.layout.fragment_video_call) {

    /**
     * Set in onViewCreated and cleared in onDestroyView, so reading binding outside that window
     * throws.
     */
    private var _binding: FragmentVideoCallBinding? = null
    private val binding: FragmentVideoCallBinding get() = _binding!!

    /**
     * Holds the picture-in-picture tile loop from updatePipView, so it can be cancelled before a
     * new loop starts or when picture-in-picture ends.
     */
    private var job: Job? = null
    /**
     * Holds the pending delayed re-attach from lateBindAdapter, which cancels it before each
     * relaunch so that only the latest request runs.
     */
    private var recyclerViewJob: Job? = null

    private var supportPictureInPicture = false

    /**
     * Assigned in onCreate before viewModel is first read, because the view-model factory needs
     * them; a missing value becomes an empty string.
     */
    private lateinit var token: String
    private lateinit var sessionId: String
    private lateinit var apiKey: String

    /**
     * Starts true, so the first time more than one participant has a subscriber the grid scrolls
     * one page past the active speaker. getAndSet(false) limits this to once per view, and
     * onDestroyView resets it.
     */
    private val forceScroll = AtomicBoolean(true)

    /**
     * Created lazily, so the factory reads token, apiKey and sessionId only after onCreate has set
     * them; touching viewModel before that would hit an uninitialised lateinit.
     */
    private val viewModel: VideoCallViewModel by viewModels {
        VideoCallViewModel.Factory(
            token = token,
            apiKey = apiKey,
            sessionId = sessionId
        )
    }

    /**
     * Both outlive the view: setupViews attaches them and onDestroyView detaches them, so each new
     * RecyclerView gets them once.
     */
    private val snapHelper = VideoSnapHelper()
    private val dotsDecorator = DotsIndicatorDecoration()

    /**
     * The adapters are created once and kept across view recreation; setupViews checks
     * isInitialized so a new view reuses them along with their lists and flags.
     */
    private lateinit var activeSpeakerAdapter: ActiveSpeakerAdapter

    private lateinit var videoPageAdapter: VideoPageAdapter

    private lateinit var adapter: ConcatAdapter

    /**
     * Publish states for microphone and camera. They are re-applied to the publisher on every
     * participants update and saved across recreation.
     */
    private var audioSelected = true
    private var videoSelected = true

    /**
     * Restored values for the adapters' atTop and onScreen flags, which setupViews pushes into the
     * adapters.
     */
    private var activeSpeakerOnScreen = true
    private var videoPageListOnScreen = false

    private var orientation = AtomicInteger(0)

    /**
     * Label for the picture-in-picture tile when the chosen participant has no subscriber.
     */
    private val you: String = trHelper.translate("conversation_nav.details.you")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hasToolbar = false

        // When there is no activity yet this is false, which hides the picture-in-picture button.
        supportPictureInPicture =
            activity?.packageManager?.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE) == true

        // Saved state wins over arguments. The session id key has a different prefix from the
        // other keys, and videoCallArgs and onSaveInstanceState must use the same literal.
        token = savedInstanceState?.getString(TOKEN_KEY)
            ?: (arguments?.getString(TOKEN_KEY).orEmpty())

        apiKey = savedInstanceState?.getString(API_KEY)
            ?: (arguments?.getString(API_KEY).orEmpty())

        sessionId = savedInstanceState?.getString("VideoCallActivity.SESSION_ID_KEY")
            ?: (arguments?.getString("VideoCallActivity.SESSION_ID_KEY").orEmpty())

        // Audio always starts on unless a saved state says otherwise.
        audioSelected = savedInstanceState?.getBoolean(AUDIO_SELECTED) ?: true

        // Bundle.getBoolean returns false for a missing key, so the true fallback applies only
        // when there are no arguments at all.
        videoSelected = savedInstanceState?.getBoolean(VIDEO_SELECTED)
            ?: (arguments?.getBoolean(START_WITH_VIDEO) ?: true)

        activeSpeakerOnScreen = savedInstanceState?.getBoolean(ACTIVE_SPEAKER_ON_SCREEN) ?: true
        videoPageListOnScreen = savedInstanceState?.getBoolean(VIDEO_PAGE_ON_SCREEN) ?: false

        orientation.set(activity?.requestedOrientation ?: 0)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = FragmentVideoCallBinding.bind(view)

        // setupViews must run before subscribe, because the participants observer calls the
        // adapters that setupViews creates.
        setupViews()
        subscribe()

        val model = viewModel
        val coordinator = model.videoCallCoordinator
        var session = coordinator.session
        // A session already held by the coordinator is kept only if its id equals this call's id;
        // a session for another call is dropped here.
        if (session != null && session.sessionId != model.sessionId) {
            // an open session belonging to another call is closed before connecting
            coordinator.disconnect()
            session = null
        }
        if (session == null) {
            // The new Session gets the coordinator's listener and is stored on the coordinator
            // before connecting finishes, so a recreated view for the same call finds it and
            // reuses it.
            session = Session.Builder(App.instance, model.apiKey, model.sessionId).build().also {
                it.setSessionListener(coordinator.sessionListener)
                it.connect(model.token)
                coordinator.session = it
            }
        }
        // The session reaches sessionState whichever path produced it.
        model.sessionState.value = session

        // Back never pops directly; it always opens the hang-up dialog. The callback is removed
        // with the view lifecycle.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                showHandUpDialog()
            }
        })
    }

    /**
     * Placement depends on orientation. In landscape the list is pinned to the parent top with 24
     * dp top padding. In portrait it drops that constraint, ends above the bottom buttons barrier
     * and gets 72 dp. Density comes from system resources: at density 3.0 the paddings are 72 px
     * and 216 px.
     */
    fun setupViews(): Unit = with(binding) {
        (videoCallRecyclerView.layoutParams as? ConstraintLayout.LayoutParams)?.let { params ->
            if (DeviceUtils.isLandscape()) {
                videoCallRecyclerView.setPadding(
                    videoCallRecyclerView.paddingLeft,
                    (Resources.getSystem().displayMetrics.density * 24f).toInt(),
                    videoCallRecyclerView.paddingRight,
                    videoCallRecyclerView.paddingBottom
                )
                params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                params.bottomToTop = ConstraintLayout.LayoutParams.UNSET
            } else {
                videoCallRecyclerView.setPadding(
                    videoCallRecyclerView.paddingLeft,
                    (Resources.getSystem().displayMetrics.density * 72f).toInt(),
                    videoCallRecyclerView.paddingRight,
                    videoCallRecyclerView.paddingBottom
                )
                params.topToTop = ConstraintLayout.LayoutParams.UNSET
                params.bottomToTop = binding.bottomButtonsBarrier.id
            }
        }

        // Taps on the background or on the list toggle the control buttons.
        root.setOnClickListener {
            toggleControls()
        }

        videoCallRecyclerView.setOnClickListener {
            toggleControls()
        }

        fabPip.setVisibleOrGone(supportPictureInPicture)
        fabPip.setOnClickListener {
            enterPictureInPicture()
        }

        // The selected state mirrors whether the camera stream is on; the mute button below
        // follows the same rule for audio.
        fabDisableCamera.isSelected = videoSelected
        // A tap reads the publisher's own flag rather than videoSelected, so each tap resyncs the
        // two. With no publisher the tap does nothing, and the stored choice is applied on the
        // next participants update.
        fabDisableCamera.setOnClickListener { view ->
            val publisher = videoCallCoordinator.publisherFlow.value
            if (publisher != null) {
                videoSelected = publisher.publishVideo.not()
                publisher.publishVideo = videoSelected
                view.isSelected = videoSelected
                // Every coordinator listener hears the new state only after the publisher has
                // changed.
                videoCallCoordinator.listeners.forEach { it.onVideoChanged(videoSelected) }
            }
        }
        fabSwitchCamera.setOnClickListener {
            // Does nothing while there is no publisher.
            videoCallCoordinator.publisherFlow.value?.cycleCamera()
        }

        fabMute.isSelected = audioSelected
        fabMute.setOnClickListener { view ->
            val publisher = videoCallCoordinator.publisherFlow.value
            if (publisher != null) {
                audioSelected = publisher.publishAudio.not()
                publisher.publishAudio = audioSelected
                view.isSelected = audioSelected
                videoCallCoordinator.listeners.forEach { it.onAudioChanged(audioSelected) }
            }
        }

        fabHangUp.setOnClickListener { showHandUpDialog() }

        fabPaxList.setOnClickListener { showPaxList() }

        videoCallRecyclerView.layoutManager = GridLayoutManager(
            requireContext(),
            2,
            GridLayoutManager.HORIZONTAL,
            false
        ).apply {
            // The active speaker's page (the first item) fills both rows; the tiles after it take one each.
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int) = if (position == 0) 2 else 1
            }
        }

        if (!::activeSpeakerAdapter.isInitialized) {
            activeSpeakerAdapter = ActiveSpeakerAdapter(viewModel = viewModel)
        }

        // The flags are set from the fragment's fields each time views are set up, including when
        // an existing adapter is reused.
        activeSpeakerAdapter.atTop.set(activeSpeakerOnScreen)

        if (!::videoPageAdapter.isInitialized) {
            videoPageAdapter = VideoPageAdapter(viewModel = viewModel)
        }

        videoPageAdapter.onScreen.set(videoPageListOnScreen)

        // Isolated view types keep the two adapters' type numbers from colliding.
        // SHARED_STABLE_IDS requires item ids to be unique across both adapters.
        if (!::adapter.isInitialized) {
            adapter =
                ConcatAdapter(
                    ConcatAdapter.Config.Builder()
                        .setIsolateViewTypes(true)
                        .setStableIdMode(ConcatAdapter.Config.StableIdMode.SHARED_STABLE_IDS)
                        .build(),
                    activeSpeakerAdapter, videoPageAdapter
                )
        }

        videoCallRecyclerView.adapter = adapter

        // Both are undone in onDestroyView.
        snapHelper.attachToRecyclerView(videoCallRecyclerView)
        videoCallRecyclerView.addItemDecoration(dotsDecorator)

        openEmbed.text = trHelper.translate("video_calls.embedded.button")
        openEmbed.setVisibleOrGone(videoCallCoordinator.isEmbedded)

        // The button gets a click handler only when the embedded URL is non-empty; otherwise it is
        // shown but inert.
        if (videoCallCoordinator.isEmbedded) {
            videoCallCoordinator.embeddedUrl
                ?.takeIf { it.isNotEmpty() }
                ?.let { embedUrl ->
                    with(binding) {
                        openEmbed.setOnClickListener {
                            requireContext().apply {
                                // Opens the URL in another app as a new task with a slide-in from
                                // the right, then moves the call into picture-in-picture.
                                startActivity(
                                    Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse(embedUrl)
                                    )
                                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                                    ActivityOptions.makeCustomAnimation(
                                        this,
                                        R.anim.slide_in_right,
                                        R.anim.slide_out_left
                                    ).toBundle()
                                )
                            }
                            enterPictureInPicture()
                        }
                    }
                }
        }

        // A horizontal weight of 1 is set only when the tile's container sits in a
        // ConstraintLayout; other layout param types are left alone.
        binding.containerPip.videoContainer.layoutParams.apply {
            if (this is ConstraintLayout.LayoutParams) {
                horizontalWeight = 1f
            }
        }

        // The tile's name uses 10 sp text and is cut with an ellipsis at the end.
        binding.containerPip.name.apply {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
            ellipsize = TextUtils.TruncateAt.END
        }
    }

    fun subscribe() {
        with(binding) {
            viewModel.participants.observe(viewLifecycleOwner) { participants ->
                videoCallCoordinator.setQuality(
                    if (isInPictureInPicture) {
                        VideoCallQuality.Low
                    } else {
                        VideoCallQuality.High
                    }
                )
                // Re-applying the local choices here is how a toggle made before the publisher
                // existed takes effect.
                videoCallCoordinator.publisherFlow.value?.publishVideo = videoSelected
                videoCallCoordinator.publisherFlow.value?.publishAudio = audioSelected

                val onCallPaxCount = participants.count { it.hasSubscriber }

                // Embedded calls show tile pages once any participant has a subscriber, while
                // other calls need at least two. Example: with 3 participants of whom 1 has a
                // subscriber, the embedded branch submits all 3 and the other branch submits an
                // empty list.
                if (videoCallCoordinator.isEmbedded) {
                    when {
                        onCallPaxCount == 0 -> {
                            // setPages runs in the differ's commit callback, so the active speaker
                            // page updates after the tile list has been applied.
                            videoPageAdapter.differ.submitList(emptyList()) {
                                activeSpeakerAdapter.setPages(participants)
                            }
                        }
                        else -> {
                            videoPageAdapter.differ.submitList(participants) {
                                activeSpeakerAdapter.setPages(participants)
                            }
                        }
                    }

                } else {
                    when {
                        onCallPaxCount > 1 -> {
                            videoPageAdapter.differ.submitList(participants) {
                                activeSpeakerAdapter.setPages(participants)
                                if (forceScroll.getAndSet(false)) {
                                    // A scroll by one list width moves exactly one page, from the
                                    // active speaker to the first tiles.
                                    binding.videoCallRecyclerView.smoothScrollBy(binding.videoCallRecyclerView.width, 0)
                                }
                            }
                        }
                        else -> {
                            videoPageAdapter.differ.submitList(emptyList()) {
                                activeSpeakerAdapter.setPages(participants)
                            }
                        }
                    }
                }
            }
        }
        // Every view-model event toggles the controls.
        viewModel.events.observe(viewLifecycleOwner) {
            toggleControls()
        }
    }

    private fun toggleControls() {
        // Ignored in picture-in-picture. The hang-up button's visibility decides the direction for
        // all buttons.
        if (activity?.isInPictureInPictureMode == true) return
        // hidden is true when the controls are currently showing, so hidden.not() is their new
        // visibility.
        val hidden = binding.fabHangUp.visibility == View.VISIBLE

        val changeBounds = ChangeBounds().addTarget(binding.openEmbed)

        val topSlide = Slide(Gravity.TOP)
            .addTarget(binding.fabPaxList)
            .addTarget(binding.fabSwitchCamera)
            .addTarget(binding.fabPip)

        val bottomSlide = Slide(Gravity.BOTTOM)
            .addTarget(binding.fabHangUp)
            .addTarget(binding.fabMute)
            .addTarget(binding.fabDisableCamera)

        // All three transitions run together over 250 ms. beginDelayedTransition must run before
        // the visibility changes below, or they would not animate.
        TransitionSet().apply {
            addTransition(topSlide)
            addTransition(bottomSlide)
            addTransition(changeBounds)
            duration = 250L
            ordering = TransitionSet.ORDERING_TOGETHER
        }.also {
            TransitionManager.beginDelayedTransition(binding.root as ViewGroup, it)
        }

        binding.run {
            // bottom
            fabHangUp.setVisibleOrGone(hidden.not())
            fabMute.setVisibleOrGone(hidden.not())
            fabDisableCamera.setVisibleOrInvisible(hidden.not())
            // top
            fabPaxList.setVisibleOrInvisible(hidden.not())
            fabSwitchCamera.setVisibleOrInvisible(hidden.not())
            fabPip.setVisibleOrInvisible(hidden.not() && supportPictureInPicture)
        }
    }

    private fun showHandUpDialog() {
        findNavController().navigate(R.id.to_dialog_hang_up)
    }

    private fun showPaxList() {
        findNavController().navigate(R.id.to_dialog_pax_list)
    }

    /**
     * Nothing happens when the activity isn't a CallHost.
     */
    private fun enterPictureInPicture() {
        (activity as? CallHost)?.enterPictureInPicture()
    }

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode)
        hideOrShowUI(isInPictureInPictureMode)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Outside picture-in-picture a configuration change re-attaches the adapter after the
        // lateBindAdapter delay.
        if (isInPictureInPicture.not()) {
            lateBindAdapter()
        }
    }

    /**
     * Entering picture-in-picture hides every control and the embed button, shows the tile, and
     * detaches the grid's adapter while the tile loop runs. Leaving it stops the loop, puts the
     * active speaker back at the top and re-attaches the adapter after a delay.
     */
    private fun hideOrShowUI(isInPictureInPictureMode: Boolean) {
        with(binding) {
            val transition = AutoTransition().addTarget(binding.containerPip.root)
            TransitionManager.beginDelayedTransition(binding.root as ViewGroup, transition)

            fabHangUp.setVisibleOrGone(isInPictureInPictureMode.not())
            fabMute.setVisibleOrGone(isInPictureInPictureMode.not())
            fabDisableCamera.setVisibleOrGone(isInPictureInPictureMode.not())

            fabPaxList.setVisibleOrGone(isInPictureInPictureMode.not())
            fabSwitchCamera.setVisibleOrGone(isInPictureInPictureMode.not())

            fabPip.setVisibleOrGone(isInPictureInPictureMode.not() && supportPictureInPicture)

            openEmbed.setVisibleOrGone(isInPictureInPictureMode.not() && videoCallCoordinator.isEmbedded)

            containerPip.root.setVisibleOrGone(isInPictureInPictureMode)
            if (isInPictureInPictureMode) {
                videoCallRecyclerView.adapter = null
                updatePipView()
            } else {
                job?.cancel()
                activeSpeakerAdapter.atTop.set(true)
                lateBindAdapter()
            }
        }
    }

    /**
     * Re-attaches the shared adapter after 300 ms in the view's lifecycle scope, so the re-attach
     * is dropped if the view is destroyed first.
     */
    private fun lateBindAdapter() {
        recyclerViewJob?.cancel()
        recyclerViewJob = viewLifecycleOwner.lifecycleScope.launch {
            delay(300)
            binding.videoCallRecyclerView.adapter = adapter
        }
    }

    /**
     * Each pass binds one participant to the tile, waits 3 seconds, then calls itself; the call
     * cancels the current job and launches the next. The loop ends when hideOrShowUI cancels job
     * or the view lifecycle ends.
     */
    private fun updatePipView() {
        job?.cancel()
        job = viewLifecycleOwner.lifecycleScope.launch {
            val participants = viewModel.participants.value.orEmpty()
            // Preference order: the first entry without a subscriber, then one whose subscriber is
            // in its coordinator's speakers, then any entry with a subscriber, then the first
            // entry. Example: for [A with subscriber, B without, C speaking], B wins. An empty
            // list binds nothing and just waits.
            val initalParticipant = participants.firstOrNull { !it.hasSubscriber }
                ?: participants.firstOrNull { param -> param.hasSubscriber && param.subscriber in param.coordinator.speakers }
                ?: participants.firstOrNull { it.hasSubscriber }
                ?: participants.firstOrNull()

            initalParticipant?.let { bindPipView(it) }
            delay(3000)
            updatePipView()
        }
    }

    private fun bindPipView(participant: VideoCallItem) {
        binding.containerPip.run {
            participant.renderInto(this.videoContainer)
            // With a subscriber the tile shows the user name; without one it shows the translated
            // label held in you.
            name.text = if (participant.hasSubscriber) {
                participant.userName
            } else {
                you
            }

            shortName.text = participant.sanitizedName

            // The short name is visible only while video is off, and the name gets a muted-mic
            // icon at its start while audio is off.
            shortName.videoStreamChanged(participant.isVideoEnabled)
            name.audioStreamChanged(participant.isAudioEnabled)
        }
    }

    private fun View.videoStreamChanged(hasVideo: Boolean) {
        setVisibleOrInvisible(hasVideo.not())
    }

    /**
     * A resource id of 0 clears that drawable slot, so the icon disappears when audio returns.
     */
    private fun TextView.audioStreamChanged(hasAudio: Boolean) {
        setCompoundDrawablesRelativeWithIntrinsicBounds(
            if (hasAudio) 0 else R.drawable.ic_mic_off_mini,
            0,
            0,
            0
        )
    }

    /**
     * Releases everything tied to this view but keeps the adapters for reuse. binding is nulled
     * last because the steps above still read it.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // Reset so that the next view scrolls once again.
        forceScroll.set(true)
        snapHelper.attachToRecyclerView(null)
        binding.videoCallRecyclerView.removeItemDecoration(dotsDecorator)
        binding.videoCallRecyclerView.adapter = null
        binding.root.setOnClickListener(null)
        binding.fabDisableCamera.setOnClickListener(null)
        binding.fabSwitchCamera.setOnClickListener(null)
        binding.fabMute.setOnClickListener(null)
        binding.fabHangUp.setOnClickListener(null)
        binding.fabPaxList.setOnClickListener(null)
        binding.fabPip.setOnClickListener(null)
        binding.openEmbed.setOnClickListener(null)
        _binding = null
    }

    /**
     * The adapter flags are read from the adapters rather than the fields, so their latest values
     * are saved. This needs setupViews to have created the adapters, or the lateinit access
     * throws.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(TOKEN_KEY, token)
        outState.putString(API_KEY, apiKey)
        outState.putString("VideoCallActivity.SESSION_ID_KEY", sessionId)
        outState.putBoolean(AUDIO_SELECTED, audioSelected)
        outState.putBoolean(VIDEO_SELECTED, videoSelected)
        outState.putBoolean(ACTIVE_SPEAKER_ON_SCREEN, this.activeSpeakerAdapter.atTop.get())
        outState.putBoolean(VIDEO_PAGE_ON_SCREEN, this.videoPageAdapter.onScreen.get())
    }

    companion object {
        const val TOKEN_KEY = "VideoCallFragment.TOKEN_KEY"
        const val API_KEY = "VideoCallFragment.API_KEY"
        const val START_WITH_VIDEO = "VideoCallFragment.START_WITH_VIDEO"

        private const val AUDIO_SELECTED = "VideoCallFragment.AUDIO_SELECTED"
        private const val VIDEO_SELECTED = "VideoCallFragment.VIDEO_SELECTED"
        private const val ACTIVE_SPEAKER_ON_SCREEN = "VideoCallFragment.ACTIVE_SPEAKER_ON_SCREEN"
        private const val VIDEO_PAGE_ON_SCREEN = "VideoCallFragment.VIDEO_PAX_ON_SCREEN"

        /**
         * Builds the arguments that onCreate reads. The session id entry must use the same key
         * literal as onCreate and onSaveInstanceState; the fullscreen entry is not read in this
         * class.
         */
        @JvmStatic
        fun videoCallArgs(token: String, apiKey: String, sessionId: String) = bundleOf(
            TOKEN_KEY to token,
            API_KEY to apiKey,
            "VideoCallActivity.SESSION_ID_KEY" to sessionId,
            "fullscreen" to true
        )
    }
}
