/*
 * Shows the questions of one live stream in a list, with an empty-state message and an animated
 * "answering now" panel above it. onCreate reads the stream id and gets a LiveStreamViewModel from
 * the activity's store, keyed by that id. onViewCreated binds the view and then runs initUI, the
 * contrast theming and subscribe in that order; the observers set up in subscribe touch the
 * binding, so they must start after it exists. The questions LiveData feeds the adapter, and the
 * question LiveData drives the panel, which is shown only for STREAMLESS sessions. onDestroyView
 * drops the binding again.
 */
package com.prirero.android.ui.virtualsessions.qna

import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.transition.ChangeBounds
import androidx.transition.Slide
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import com.prirero.android.databinding.FragmentQnaBinding
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ContrastModeHelper
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.ui.virtualsessions.model.Question
import com.prirero.android.ui.virtualsessions.model.VirtualSession
import com.prirero.android.utils.ObjectMapperFactory
import com.prirero.copaa17.R
import o.AvatarHelper
import androidx.core.content.ContextCompat
import o.Injection
import androidx.lifecycle.LifecycleObserver as LifecycleEventListener
import o.QnaAdapter
import o.LiveStreamViewModel
import app.MustacheHelper
import util.setVisibleOrGone
import java.text.DateFormat
import java.util.Date

class QnaFragment : Fragment(R.layout.fragment_qna), LifecycleEventListener {

    companion object {
        const val LIVE_STREAM_ID_KEY = "QnaFragment.LIVE_STREAM_ID_KEY"

        const val QNA_EMPTY_KEY = "qna.empty"

        fun newInstance(liveStreamId: String) = QnaFragment().apply {
            arguments = bundleOf(LIVE_STREAM_ID_KEY to liveStreamId)
        }
    }

    private var _binding: FragmentQnaBinding? = null
    /**
     * Throws if read before onViewCreated or after onDestroyView, because _binding is only
     * non-null between those two calls.
     */
    private val binding get() = _binding!!

    private val contrastModeHelper = Injection.contrastModeHelper
    /**
     * Lazy and held by the fragment, so the adapter outlives each view; onDestroyView detaches it
     * from the RecyclerView.
     */
    private val adapter by lazy { QnaAdapter() }
    private lateinit var liveStreamId: String
    private lateinit var viewModel: LiveStreamViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state is checked first, then the arguments from newInstance; if neither holds the
        // key, an empty id is used.
        liveStreamId = savedInstanceState?.getString(LIVE_STREAM_ID_KEY)
            ?: arguments?.getString(LIVE_STREAM_ID_KEY) ?: ""
        // Keying get by the stream id gives each stream its own view model in the activity's
        // store, shared by every fragment that asks with the same id.
        viewModel = ViewModelProvider(
            requireActivity(),
            LiveStreamViewModel.Factory(liveStreamId)
        )
            .get(liveStreamId, LiveStreamViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = FragmentQnaBinding.bind(view)
        initUI()
        themeUIForContrastMode()
        subscribe()
    }

    private fun themeUIForContrastMode() {
        // Default appearance keeps the layout's own colours, so only the other appearances
        // recolour the empty view.
        if (contrastModeHelper.appearance == ContrastModeHelper.Appearance.Default) {
            return
        }

        with(binding) {
            emptyView.setTextColor(
                contrastModeHelper.getColor(
                    ContrastModeColor.Foreground1
                )
            )
        }
    }

    private fun initUI() = with(binding) {
        recyclerView.adapter = adapter
        // The empty-state text is a translated template rendered with the active event's user
        // fields.
        emptyView.text = generateEmptyViewText(Injection.repository().activeEvent)

        // Keeps a single divider if initUI runs again on the same RecyclerView, since each
        // addItemDecoration call stacks another one.
        if (recyclerView.itemDecorationCount == 0) {
            val itemDecoration = DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
            ContextCompat.getDrawable(requireContext(), R.drawable.divider_line_agenda)?.let {
                itemDecoration.setDrawable(it)
            }
            recyclerView.addItemDecoration(itemDecoration)
        }

        answeringNow.run {
            // Converts 8dp to pixels and truncates to a whole pixel; for example, density 2.75
            // gives 22 rather than 22.0 after toFloat.
            root.elevation = (8f * Resources.getSystem().displayMetrics.density).toInt().toFloat()
            answeringNowText.visibility = View.VISIBLE
            answeringNowText.text = Injection.translator().translate("qna.answering_now")

            // The "answering now" badge uses the contrast palette in contrast mode, otherwise the navigation bar colours of the default theme.
            val themeHelper = ThemeHelper.getInstance()
            val contrastModeHelper = Injection.contrastModeHelper
            val isContrastMode = contrastModeHelper.appearance != ContrastModeHelper.Appearance.Default
            val defaultThemeSelector = themeHelper.getTheme().default.path("navigation_bar")

            val backgroundColor = defaultThemeSelector.path("background_color").asText()
            answeringNowText.backgroundTintList = ColorStateList.valueOf(
                if (isContrastMode) contrastModeHelper.getColor(ContrastModeColor.Background3, Color.WHITE) else themeHelper.colorOf(backgroundColor, Color.WHITE)
            )

            val fontColor = defaultThemeSelector.path("title").path("font_color").asText()
            answeringNowText.setTextColor(
                if (isContrastMode) contrastModeHelper.getColor(ContrastModeColor.Primary, Color.BLACK) else themeHelper.colorOf(fontColor, Color.WHITE)
            )

            if (isContrastMode) {
                root.setBackgroundColor(contrastModeHelper.getColor(ContrastModeColor.Background2))
                participantName.setTextColor(contrastModeHelper.getColor(ContrastModeColor.Foreground1))
                questionText.setTextColor(contrastModeHelper.getColor(ContrastModeColor.Foreground1))
                questionTime.setTextColor(contrastModeHelper.getColor(ContrastModeColor.Foreground2))
            }
        }
    }

    private fun generateEmptyViewText(event: PrireRoEvent): String {
        val original = Injection.translator().translate(QNA_EMPTY_KEY)
        val objectMapper = ObjectMapperFactory.getObjectMapper()
        // Jackson turns the user object into a String-to-value map, so each Mustache placeholder
        // resolves against one of the user's properties.
        val context = objectMapper.convertValue(event.user, UserMapTypeReference())
        val output = MustacheHelper.render(original, context)
        return output
    }

    private fun subscribe() {
        viewModel.questions.observe(viewLifecycleOwner) { questions ->
            binding.recyclerView.setVisibleOrGone(questions.isNotEmpty())
            binding.emptyView.setVisibleOrGone(questions.isEmpty())
            // The session is read once per emission, so a later provider change only takes effect
            // when questions emits again.
            val streamless = viewModel.session.value?.provider == VirtualSession.Provider.STREAMLESS
            adapter.submitList(
                if (streamless) questions.filter { question ->
                    question.status != Question.Status.highlighted
                } else questions
            )
        }
        viewModel.question.observe(viewLifecycleOwner) { question ->
            val transition = TransitionSet()
                .addTransition(Slide(Gravity.TOP))
                .addTransition(ChangeBounds())
                .setOrdering(TransitionSet.ORDERING_TOGETHER)
                .addTarget(binding.answeringNow.root)
            // Slides the panel in from the top and resizes it while the list's bounds animate at
            // the same time.
            val animation = TransitionSet()
                .addTransition(transition)
                .addTransition(ChangeBounds().addTarget(binding.recyclerView))
                .setOrdering(TransitionSet.ORDERING_TOGETHER)
            // Must run before the visibility change below, because only changes made after this
            // call are animated.
            TransitionManager.beginDelayedTransition(binding.root as ViewGroup, animation)
            // The panel stays hidden for a null question or a session that is not STREAMLESS;
            // otherwise its fields are filled and it is shown.
            binding.answeringNow.root.setVisibleOrGone(
                if (question == null
                    || viewModel.session.value?.provider != VirtualSession.Provider.STREAMLESS
                ) false else {
                    binding.answeringNow.participantImage.background =
                        AvatarHelper.drawableFor(question)
                    binding.answeringNow.participantName.text = question.participant
                        ?: Injection.translator().translate("qna.input.anonymous")
                    binding.answeringNow.questionText.text = question.question
                    // sent is taken as seconds and multiplied by a Long to get milliseconds, for
                    // example 90 becomes 90000; the Long keeps the product from overflowing Int.
                    val date = Date(question.sent * 1000L)
                    binding.answeringNow.questionTime.text = DateFormat.getDateTimeInstance()
                        .format(date)
                    true
                }
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the adapter before the binding is released, so the view is not held through the
        // adapter the fragment keeps.
        binding.recyclerView.adapter = null
        _binding = null
    }
}
