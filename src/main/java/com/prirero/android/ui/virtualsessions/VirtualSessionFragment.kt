/*
 * Hosts a live virtual session: it plays the stream in the player view and shows Q&A input,
 * clapping, the viewer count, polls and a pager of tabs, switching layouts for orientation and
 * picture-in-picture. onCreate resolves liveStreamId and gets an activity-scoped view model keyed
 * by it. onViewCreated binds the views, applies constraints, wires listeners and contrast colors,
 * then subscribes to the view model's LiveData, whose session updates drive visibility, playback
 * and the tab list. Back press and toolbar navigation enter picture-in-picture, or finish the task
 * for streamless and third-party sessions. onStop detaches the player controller and listener, and
 * onStart and onResume re-attach them.
 */
package com.prirero.android.ui.virtualsessions

import android.app.PictureInPictureParams
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.util.Rational
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import androidx.activity.addCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.transition.TransitionManager
import com.google.android.material.snackbar.Snackbar
import com.prirero.android.databinding.FragmentVirtualSessionBinding
import com.prirero.android.di.PictureInPictureActivities
import com.prirero.android.fragments.CoreFragment
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ContrastModeHelper
import com.prirero.android.models.navdoc.WebViewNavDoc
import com.prirero.android.ui.virtualsessions.model.Poll
import com.prirero.android.ui.virtualsessions.model.VirtualSession
import com.prirero.copaa17.R
import java.util.concurrent.atomic.AtomicBoolean
import o.Injection
import o.PictureInPictureController
import common.KeyboardUtils
import androidx.lifecycle.LifecycleObserver as LifecycleEventListener
import o.PlaybackManager
import o.PollDialog
import o.LiveStreamViewModel
import o.postQuestion
import shared.CustomTabArgs
import shared.livePlayerController
import util.setVisibleOrInvisible
import shared.visible

class VirtualSessionFragment : CoreFragment(R.layout.fragment_virtual_session), LifecycleEventListener {

    /**
     * Non-null only between onViewCreated and onDestroyView; reading binding outside that window
     * throws.
     */
    private var _binding: FragmentVirtualSessionBinding? = null
    private val binding get() = _binding!!

    private var navDoc: WebViewNavDoc? = null
    private lateinit var viewModel: LiveStreamViewModel
    private var pollDialog: PollDialog? = null
    private var snackbar: Snackbar? = null
    /**
     * Set in onCreate and read by VirtualSessionPlayerListener when it navigates to fullscreen; it
     * falls back to an empty string when no source supplies an id.
     */
    lateinit var liveStreamId: String
    private val contrastModeHelper = Injection.contrastModeHelper
    /**
     * Lazy, so childFragmentManager is first touched when the session observer attaches the
     * adapter.
     */
    private val adapter by lazy { VirtualSessionFragmentAdapter(childFragmentManager) }
    /**
     * Makes the custom tab for an unsupported url open at most once per fragment instance,
     * although play runs on every session update and every onResume.
     */
    private val thirdPartyOpened = AtomicBoolean()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        PictureInPictureController.register(PictureInPictureActivities.VideoCall)
        hasToolbar = false
        // Saved state is checked before arguments, so a recreated fragment keeps what
        // onSaveInstanceState wrote.
        navDoc = savedInstanceState?.getSerializable("nav_doc") as? WebViewNavDoc
            ?: arguments?.getSerializable("nav_doc") as? WebViewNavDoc
        // The first non-null string ends the chain. Arguments made by buildArgs always hold this
        // key, so the nav doc fallback is reached only when the arguments lack it.
        liveStreamId = savedInstanceState?.getString(LIVE_STREAM_ID_KEY)
            ?: arguments?.getString(LIVE_STREAM_ID_KEY)
            ?: navDoc?.liveStreamId
            ?: ""
        // Scoped to the activity and keyed by the id, so fragments for the same stream in this
        // activity share one view model and different streams get separate ones.
        viewModel = ViewModelProvider(requireActivity(), LiveStreamViewModel.Factory(liveStreamId))
            .get(liveStreamId, LiveStreamViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = FragmentVirtualSessionBinding.bind(view)
        // Runs before setupViews because it replaces the root's constraints with those of the
        // portrait or landscape layout.
        applyOrientation(resources.configuration.orientation)
        setupViews()
        themeViewsForContrastMode()
        subscribe()
    }

    private fun setupViews() {
        // Bound to the view lifecycle and always enabled, so back never pops this screen; it
        // enters picture-in-picture or finishes the task instead.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, true) {
            enterPipMode()
        }

        with(binding) {
            livePlayerView.setListener(VirtualSessionPlayerListener(binding, this@VirtualSessionFragment))
            livePlayerView.setShowControls(true)

            tabLayout.setupWithViewPager(viewPager)

            // While typing with clapping on, the clapping view is hidden and the send button
            // shown; on blur, clapping returns (unless in picture-in-picture) and send goes
            // invisible but keeps its space. The anonymous box appears only while focused and when
            // the session allows it.
            textInput.setOnFocusChangeListener { _, hasFocus ->
                viewModel.session.value?.let { session ->
                    clappingView.visible = !isInPictureInPicture && !hasFocus && session.clapping
                    buttonSendQuestion.setVisibleOrInvisible(hasFocus || !session.clapping)

                    checkBoxAnonymous.visible = hasFocus && session.anonymousEnabled
                }
            }
            buttonSendQuestion.setOnClickListener {
                val questionText = textInput.text.toString()
                // Blank input is not posted, but the keyboard is still hidden and the field
                // cleared.
                if (questionText.isNotBlank()) {
                    val anonymous = checkBoxAnonymous.isChecked
                    // Runs in the view lifecycle scope, so the post is cancelled if the view is
                    // destroyed first; the text and the anonymous flag are captured before the
                    // field is cleared.
                    viewLifecycleOwner.lifecycleScope.launch { viewModel.postQuestion(questionText, anonymous) }
                }
                KeyboardUtils.hide(activity)
                textInput.text.clear()
            }
            checkBoxAnonymous.text = trHelper.translate("qna.input.anonymous")
            textInput.hint = trHelper.translate("qna.input.hint")

            toolbar.setNavigationOnClickListener {
                KeyboardUtils.hideKeyboardFrom(activity, it)
                enterPipMode()
            }

            // 8 dp converted with the system density, for example density 2.0 gives 16 px.
            viewPager.pageMargin = (Resources.getSystem().displayMetrics.density * 8.0f).toInt()
            // The dismissal flag lives on the view model, so it outlasts view recreation.
            tapToUnmute.visible = !viewModel.tapToUnmuteDismissed
            tapToUnmute.text = trHelper.translate("player.controls.tap_to_unmute")
            tapToUnmute.setOnClickListener {
                viewModel.tapToUnmuteDismissed = true
                livePlayerController.setMuted(false)
                it.visibility = View.GONE
            }
        }
    }

    private fun themeViewsForContrastMode() {
        // The default appearance keeps the layout's own colors; only other appearances override
        // them.
        if (contrastModeHelper.appearance == ContrastModeHelper.Appearance.Default) {
            return
        }

        with(binding) {
            tabLayout.setSelectedTabIndicatorColor(contrastModeHelper.getColor(ContrastModeColor.Primary))
            // Unselected tabs use Foreground2 and the selected tab uses Foreground1.
            tabLayout.setTabTextColors(
                contrastModeHelper.getColor(ContrastModeColor.Foreground2),
                contrastModeHelper.getColor(ContrastModeColor.Foreground1))
            tabLayout.setBackgroundColor(contrastModeHelper.getColor(ContrastModeColor.Background2))
            tapToUnmute.setBackgroundColor(contrastModeHelper.getColor(ContrastModeColor.Background2))
            tapToUnmute.setTextColor(contrastModeHelper.getColor(ContrastModeColor.Foreground1))
            viewPager.setBackgroundColor(contrastModeHelper.getColor(ContrastModeColor.Background3))
            bottomBar.setBackgroundColor(contrastModeHelper.getColor(ContrastModeColor.Background3))
            val cardBackground = contrastModeHelper.getColor(ContrastModeColor.Background2)
            val cardTextColor = contrastModeHelper.getColor(ContrastModeColor.Foreground1)
            with(highlightedQuestionCard.binding) {
                root.setBackgroundColor(cardBackground)
                participantName.setTextColor(cardTextColor)
                questionText.setTextColor(cardTextColor)
                answeringNowText.setTextColor(cardTextColor)
            }
            checkBoxAnonymous.setTextColor(contrastModeHelper.getColor(ContrastModeColor.Foreground2))
            textInput.background.setTint(contrastModeHelper.getColor(ContrastModeColor.Background2))
            textInput.setTextColor(contrastModeHelper.getColor(ContrastModeColor.Foreground1))
            textInput.setHintTextColor(contrastModeHelper.getColor(ContrastModeColor.Foreground2))
        }
    }

    private fun subscribe() {
        // A null session is ignored, and views keep their last state.
        viewModel.session.observe(viewLifecycleOwner) { session ->
            session ?: return@observe
            with(binding) {
                textInput.visible = session.qna
                clappingView.visible = !isInPictureInPicture && session.clapping
                whoIsWatchingTv.visible = !isInPictureInPicture && session.whoIsWatching
                // URLs the in-app player cannot play have no in-app audio to unmute.
                if (!PlaybackManager.isSupportedUrl(session.url)) {
                    tapToUnmute.visibility = View.GONE
                }

                // Listening follows the same condition as the clapping view's visibility.
                if (!isInPictureInPicture && session.clapping) {
                    clappingView.setVirtualSession(session)
                    clappingView.startListening()
                } else {
                    clappingView.stopListening()
                }

                buttonSendQuestion.setVisibleOrInvisible(!session.clapping)

                bottomBar.visible = session.qna

                // The adapter is attached once, on the first non-null session.
                if (viewPager.adapter == null) {
                    viewPager.adapter = adapter
                }

                // Later steps can override this: for third-party sessions visibility follows
                // !isLive, and a finished third-party session shows the countdown again and resets
                // the player.
                if (session.alreadyStarted || session.isPublished) {
                    countdownTimerView.visibility = View.GONE
                }
                play(session)
                countdownTimerView.setSession(session)
                if (session.is3rdParty()) {
                    countdownTimerView.visible = !session.isLive
                }
                if (session.is3rdParty() && session.isFinished()) {
                    countdownTimerView.visibility = View.VISIBLE
                    livePlayerController.reset()
                }
                // Reads the session from the view model's current value, not from this observer's
                // parameter.
                setupStreamLessQna()

                // Without a nav doc, an unsupported stream url leaves the tabs untouched
                if (navDoc == null && !session.url.isNullOrBlank() && !PlaybackManager.isSupportedUrl(session.url)) {
                    return@observe
                }
                (viewPager.adapter as VirtualSessionFragmentAdapter).apply {
                    this.doc = navDoc
                    this.session = session
                    // tabs is lateinit and created on first use
                    try {
                        tabs.clear()
                    } catch (e: UninitializedPropertyAccessException) {
                        tabs = ArrayList(3)
                    }
                    if (navDoc != null) {
                        tabs.add(VirtualSessionFragmentAdapter.Tabs.WEB_VIEW)
                    }
                    if (session.qna) {
                        tabs.add(VirtualSessionFragmentAdapter.Tabs.QNA)
                    }
                    if (session.whoIsWatching) {
                        tabs.add(VirtualSessionFragmentAdapter.Tabs.VIEWERS)
                    }
                    notifyDataSetChanged()
                }

                // The tab strip appears only when there is more than one page; one page hides it.
                tabLayout.visible = viewPager.adapter!!.count > 1
            }
        }

        // The countdown is hidden when the value is true and shown for false or null.
        viewModel.isLive.observe(viewLifecycleOwner) { hidden ->
            binding.countdownTimerView.visible = hidden != true
        }

        viewModel.sessionFinishedEvent.observe(viewLifecycleOwner) { _ ->
            livePlayerController.reset()

            // inPip is set in onPictureInPictureModeChanged; in picture-in-picture the task is
            // finished and removed from recents instead of showing the countdown.
            if (livePlayerController.inPip) {
                activity?.finishAndRemoveTask()
            } else {
                livePlayerController.reset()
                binding.countdownTimerView.visibility = View.VISIBLE
            }
        }

        // The card shows only outside picture-in-picture, with a question present, while the
        // session is live.
        viewModel.question.observe(viewLifecycleOwner) { highlighted ->
            binding.highlightedQuestionCard.visible =
                !isInPictureInPicture && highlighted != null && viewModel.session.value?.isLive == true
            highlighted?.let {
                binding.highlightedQuestionCard.setQuestion(it)
            }
        }
        viewModel.qnaMessage.observe(viewLifecycleOwner) {
            Snackbar.make(binding.textInput, it, Snackbar.LENGTH_SHORT).show()
        }
        viewModel.interaction.observe(viewLifecycleOwner) { interaction ->
            binding.whoIsWatchingTv.text = interaction.viewers?.length?.toString() ?: interaction.viewers?.count?.toString()
        }

        viewModel.documentEvent.observe(viewLifecycleOwner) {
            enterPipMode()
        }

        subscribeToPolling()
    }

    /**
     * With no dialog the result is false; with voted false it is true; with voted true it is true
     * only once results are released, for example voted with resultsReleased false gives false.
     */
    private fun shouldShowPoll(poll: Poll?) = pollDialog?.voted?.let { resultsOnly ->
        !resultsOnly || poll?.pollExecution?.resultsReleased == true
    } ?: false

    private fun subscribeToPolling() {
        viewModel.poll.observe(viewLifecycleOwner) { poll ->
            if (poll == null) return@observe

            // A new dialog is made when none exists or the poll execution id changed, and the old
            // one is released first.
            if (pollDialog == null || poll.pollExecution?.id != pollDialog?.poll?.pollExecution?.id) {
                pollDialog?.release()
                pollDialog = PollDialog(requireContext())
            }

            // Binds even in picture-in-picture, so the dialog is current when the mode ends and
            // onPictureInPictureModeChanged shows it.
            pollDialog?.bind(viewModel, poll)

            if (isInPictureInPicture) return@observe

            if (shouldShowPoll(poll)) {
                // The vote-loading snackbar is dismissed before the dialog shows.
                snackbar?.dismiss()
                snackbar = null
                pollDialog?.show()
            }
        }

        viewModel.pollVoteEvent.observe(viewLifecycleOwner) {
            // Shown for 10000 ms and kept in a field, so showing a poll or onDestroyView can
            // dismiss it early.
            snackbar = Snackbar.make(binding.root, trHelper.translate("live-stream.polling.loading"), 10000)
            snackbar?.show()
        }

        viewModel.pollClearedEvent.observe(viewLifecycleOwner) {
            pollDialog?.release()
            pollDialog = null
        }
    }

    private fun play(session: VirtualSession) {
        // Plays only with a url and only while the session is live or published.
        if (session.url == null || (!session.isLive && !session.isPublished)) return
        if (PlaybackManager.isSupportedUrl(session.url)) {
            val controller = livePlayerController
            val headers = buildHeaders(session)
            // Starts playback only when the controller is not already on this uri, so onResume and
            // repeated updates don't restart the stream; the controller is re-attached each time
            // because onStop detaches it.
            if (!controller.isCurrentUri(Uri.parse(session.url))) {
                controller.play(session.url, null, headers)
                controller.resume()
            }
            binding.livePlayerView.setController(controller)
        } else if (!thirdPartyOpened.getAndSet(true)) {
            NavHostFragment.findNavController(this).navigate(R.id.to_custom_tab, CustomTabArgs.fromUrl(session.url))
        }
    }

    private fun setupStreamLessQna() {
        val session = viewModel.session.value ?: return
        with(binding) {
            // A streamless session has no player, so player-related views are hidden and the
            // interactive container is anchored directly below the toolbar.
            if (VirtualSession.Provider.STREAMLESS == session.provider) {
                tapToUnmute.visibility = View.GONE
                countdownTimerView.visibility = View.GONE
                livePlayerView.visibility = View.GONE

                (interactiveContainer.layoutParams as? ConstraintLayout.LayoutParams)?.topToBottom = toolbar.id
                toolbar.title = trHelper.translate("qna.title")
                setupToolbarColor(toolbar)
            }
        }
    }

    /**
     * Joins the cookies as "key=value; " pairs with a trailing separator, so {a=1, b=2} gives
     * "a=1; b=2; " under "cookie". Null cookies or an empty map give null.
     */
    fun buildHeaders(session: VirtualSession): Map<String, String>? =
        session.cookies?.entries?.fold(StringBuilder()) { acc, entry ->
            acc.append(entry.key)
            acc.append("=")
            acc.append(entry.value)
            acc.append("; ")
        }?.toString()
            ?.let { if (it.isNotEmpty()) mapOf("cookie" to it) else null }

    override fun onStart() {
        super.onStart()
        // Runs on every start, including on return from the background.
        viewModel.fetchInitialState(0L)
        // joins the session's viewers
        viewModel.fetchInteraction()
        // Re-attaches the listener that onStop detached.
        binding.livePlayerView.setListener(VirtualSessionPlayerListener(binding, this))
    }

    override fun onResume() {
        super.onResume()
        // Replays the current session; play's uri check keeps an already-playing stream from
        // restarting.
        viewModel.session.value?.let {
            play(it)
        }
    }

    override fun onStop() {
        super.onStop()
        // These undo what play and onStart set; onStart restores the listener and onResume's play
        // restores the controller.
        with(binding) {
            clappingView.stopListening()
            livePlayerView.setController(null)
            livePlayerView.setListener(null)
        }
    }

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode)

        // Animates the visibility changes below.
        TransitionManager.beginDelayedTransition(binding.root as ViewGroup)

        // The sessionFinishedEvent observer reads this flag to decide whether to finish the task.
        livePlayerController.inPip = isInPictureInPictureMode
        // The countdown's message and status views show only in picture-in-picture.
        with(binding.countdownTimerView) {
            messageView.visible = isInPictureInPictureMode
            statusView.visible = isInPictureInPictureMode
        }
        // A published session hides the countdown in both modes.
        if (viewModel.session.value?.isPublished == true) {
            binding.countdownTimerView.visibility = View.GONE
        }
        binding.livePlayerView.setShowControls(!isInPictureInPictureMode)
        binding.toolbar.visible = !isInPictureInPictureMode
        binding.tapToUnmute.visible = !isInPictureInPictureMode && !viewModel.tapToUnmuteDismissed
        binding.interactiveContainer.visible = !isInPictureInPictureMode
        // Picture-in-picture hides every interactive overlay and the poll dialog; leaving it
        // restores them from the current session flags.
        if (isInPictureInPictureMode) {
            binding.clappingView.stopListening()
            binding.clappingView.visibility = View.GONE
            binding.highlightedQuestionCard.visibility = View.GONE
            binding.whoIsWatchingTv.visibility = View.GONE
            pollDialog?.hide()
        } else {
            // Re-shows the dialog under the same rule the poll observer uses.
            if (shouldShowPoll(viewModel.poll.value)) {
                pollDialog?.show()
            }
            binding.highlightedQuestionCard.visible =
                viewModel.question.value != null && viewModel.session.value?.isLive == true
            if (viewModel.session.value?.whoIsWatching == true) {
                binding.whoIsWatchingTv.visibility = View.VISIBLE
            }
            if (viewModel.session.value?.clapping == true) {
                binding.clappingView.startListening()
                binding.clappingView.visibility = View.VISIBLE
            }
        }
    }

    /**
     * These are the keys onCreate reads first when restoring.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        navDoc?.let { outState.putSerializable("nav_doc", it) }
        outState.putString(LIVE_STREAM_ID_KEY, liveStreamId)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        applyOrientation(newConfig.orientation)
    }

    /**
     * Copies the constraints of an inflated portrait or landscape layout onto the live root;
     * picture-in-picture always uses portrait and skips the animation.
     */
    private fun applyOrientation(orientation: Int) {
        if (!isInPictureInPicture) {
            TransitionManager.beginDelayedTransition(binding.root as ViewGroup)
        }
        val layoutId = if (isInPictureInPicture || orientation == Configuration.ORIENTATION_PORTRAIT)
            R.layout.fragment_virtual_session_portrait
        else
            R.layout.fragment_virtual_session_land
        ConstraintSet().apply {
            // The layout is inflated only to read its constraints, so its view ids must match
            // those under the bound root.
            clone(LayoutInflater.from(requireContext()).inflate(layoutId, null) as ConstraintLayout)
            applyTo(binding.root as ConstraintLayout)
        }
    }

    private fun enterPipMode() {
        // Streamless and third-party sessions have no in-app stream to shrink, so the task is
        // finished instead.
        if (is3rdPartyOrNullStream()) activity?.finishAndRemoveTask() else activity?.enterPictureInPictureMode(updatePictureInPictureParams())
    }

    /**
     * The aspect ratio is the player's size, for example 1920x1080 gives 16:9, and the source hint
     * is its on-screen rect; the params are also set on the activity before being returned.
     */
    fun updatePictureInPictureParams(): PictureInPictureParams {
        val bounds = Rect()
        binding.livePlayerView.getGlobalVisibleRect(bounds)
        val pipParams = PictureInPictureParams.Builder()
            .setAspectRatio(Rational(binding.livePlayerView.width, binding.livePlayerView.height))
            .setSourceRectHint(bounds)
            .build()
        activity?.setPictureInPictureParams(pipParams)
        return pipParams
    }

    fun is3rdPartyOrNullStream(): Boolean {
        // A null session gives false, since null is not in the list.
        return viewModel.session.value?.provider in listOf(VirtualSession.Provider.STREAMLESS, VirtualSession.Provider.THIRD_PARTY)
    }

    /**
     * Releases dialogs and listeners while the binding still exists, then clears it.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        pollDialog?.release()
        pollDialog = null
        snackbar?.dismiss()
        snackbar = null
        with(binding) {
            clappingView.stopListening()
            tabLayout.setupWithViewPager(null)
            viewPager.adapter = null
            textInput.onFocusChangeListener = null
            buttonSendQuestion.setOnClickListener(null)
            tapToUnmute.setOnClickListener(null)
            toolbar.setNavigationOnClickListener(null)
            livePlayerView.setListener(null)
        }
        _binding = null
    }

    companion object {
        const val LIVE_STREAM_ID_KEY = "VirtualSessionNavFragment.LIVE_STREAM_ID_KEY"

        @JvmStatic
        internal fun virtualSessionArgs(
            webViewNavDoc: WebViewNavDoc?
        ) = buildArgs(doc = webViewNavDoc)

        @JvmStatic
        internal fun virtualSessionArgs(webViewNavDoc: WebViewNavDoc?, liveStreamId: String?) =
            buildArgs(doc = webViewNavDoc, liveStreamId = liveStreamId)

        /**
         * The nav doc's id wins over the explicit one; for example no doc and id "abc" stores
         * "abc". The "fullscreen" flag is always true.
         */
        private fun buildArgs(doc: WebViewNavDoc?, liveStreamId: String? = null) = bundleOf(
            LIVE_STREAM_ID_KEY to (doc?.liveStreamId ?: liveStreamId ?: ""),
            "nav_doc" to doc,
            "fullscreen" to true
        )
    }
}
