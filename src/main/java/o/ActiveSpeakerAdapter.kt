/*
 * Drives a one-row RecyclerView page for a video call that shows a large main tile and a small top
 * tile for participants. setPages stores the participant list, picks the entry without a
 * subscriber as the pinned one, and asks for row 0 to be rebound. bind then places participants
 * based on embedding, screen sharing and how many pages there are. With three or more pages, a
 * coroutine loop picks the main tile again every three seconds. A scroll listener and the attach
 * and detach callbacks share atTop, pages and focusJob to start or stop that work.
 */
package o

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prirero.android.databinding.RowVideoCallActiveSpeakerBinding
import com.prirero.copaa17.R
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import util.setVisibleOrGone
import util.setVisibleOrInvisible

/**
 * Dependencies come in through this private constructor. The public secondary constructor fills
 * them from VideoCallCoordinator.instance, Injection and DispatcherProvider.
 */
class ActiveSpeakerAdapter private constructor(
    private val viewModel: VideoCallViewModel,
    private val coordinator: VideoCallCoordinator,
    private val strings: Translator,
    private val scope: CoroutineScope,
    private val dispatcher: CoroutineDispatcher
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val youLabel: String = strings.translate("conversation_nav.details.you")
    /**
     * Set in setPages to the first page without a subscriber. It is null when every page has one,
     * and then the tile it would fill is left unbound.
     */
    private var pinnedPage: VideoCallItem? = null
    private val pages = mutableListOf<VideoCallItem>()

    /**
     * Handle of the latest scheduleFocus coroutine. It is cancelled before a rebind and on detach
     * so that an older loop does not keep rebinding the main tile.
     */
    private var focusJob: Job? = null

    /**
     * True only when row 0 was the first completely visible item after scrolling stopped, or when
     * setPages sees two or fewer pages. bind and scheduleFocus do nothing while it is false.
     */
    val atTop = AtomicBoolean(true)

    //region implemented methods
    init {
        // Together with the constant from getItemId, this gives the single row the same id every
        // time notifyItemChanged(0) rebinds it.
        setHasStableIds(true)
    }

    inner class ActiveSpeakerViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val binding = RowVideoCallActiveSpeakerBinding.bind(itemView)

        internal fun bind() {
            // Clears the click listener and removes both participant listeners from coordinator
            // before anything is registered again.
            detachListeners()

            itemView.setOnClickListener { viewModel.events.call() }

            if (atTop.get()) {
                focusJob?.cancel()
                detachListeners()
                itemView.setOnClickListener { viewModel.events.call() }

                // The top strip shows when the call is embedded or there are at least two pages.
                // For example, a non-embedded call with one page hides it.
                val embedded = coordinator.isEmbedded || pages.size > 1

                binding.wrapTopContainer.setVisibleOrGone(embedded)
                binding.embeddedLabel.setVisibleOrGone(coordinator.isEmbedded)
                binding.mainContainer.setVisibleOrGone(!coordinator.isEmbedded)
                binding.mainShortName.setVisibleOrGone(!coordinator.isEmbedded)
                binding.mainName.setVisibleOrGone(!coordinator.isEmbedded)

                // A screen-sharing page takes the main tile ahead of any speaker choice.
                val active = pages.firstOrNull { it.isScreenShare }

                if (coordinator.isEmbedded) {
                    pinnedPage?.let { bindTop(it) }
                    binding.embeddedLabel.text = strings.translate("video_calls.embedded.label")
                } else {
                    when {
                        active != null -> {
                            pinnedPage?.let { bindTop(it) }
                            touchCallbacks()
                            bindMain(active)
                        }
                        // With zero or one page, the pinned entry fills the main tile itself.
                        pages.size <= 1 -> {
                            pinnedPage?.let { bindMain(it) }
                        }
                        // With two pages, pinned goes on top and the first page with a subscriber
                        // goes in the main tile. first throws if neither page has a subscriber.
                        pages.size == 2 -> {
                            pinnedPage?.let { bindTop(it) }
                            val page = pages.first { it.hasSubscriber }
                            bindMain(page)
                            touchCallbacks()
                        }
                        else -> {
                            // Three or more pages hand the main tile to the repeating selection
                            // loop.
                            scheduleFocus()
                        }
                    }
                }
            }
        }

        /**
         * Fills the top tile. The name is the user name or the translated "you" string, the short
         * name shows only while video is off, and a mic-off icon shows while audio is off.
         * topListener is registered for this page's subscriber so later changes update the tile.
         */
        private fun bindTop(page: VideoCallItem) {
            page.renderInto(binding.topContainer, true)
            binding.topName.text = if (page.hasSubscriber) page.userName else youLabel
            binding.topShortName.text = page.sanitizedName
            page.coordinator.addListener(topListener, page.subscriber)
            binding.topShortName.setVisibleOrInvisible(!page.isVideoEnabled)
            binding.topName.setCompoundDrawablesRelativeWithIntrinsicBounds(
                if (page.isAudioEnabled) 0 else R.drawable.ic_mic_off_mini, 0, 0, 0
            )
        }

        /**
         * Same steps as bindTop, but for the main tile and with mainListener.
         */
        private fun bindMain(page: VideoCallItem) {
            page.renderInto(binding.mainContainer)
            binding.mainName.text = if (page.hasSubscriber) page.userName else youLabel
            binding.mainShortName.text = page.sanitizedName
            page.coordinator.addListener(mainListener, page.subscriber)
            binding.mainShortName.setVisibleOrInvisible(!page.isVideoEnabled)
            binding.mainName.setCompoundDrawablesRelativeWithIntrinsicBounds(
                if (page.isAudioEnabled) 0 else R.drawable.ic_mic_off_mini, 0, 0, 0
            )
        }

        // Picks the main speaker and re-evaluates the choice every 3 seconds
        private fun scheduleFocus() {
            detachListeners()
            itemView.setOnClickListener { viewModel.events.call() }

            if (atTop.get()) {
                pinnedPage?.let { bindTop(it) }
                focusJob = scope.launch {
                    // Order of choice: screen share first, then a non-pinned page whose subscriber
                    // is in its coordinator's speakers, then the first page with a subscriber. For
                    // example, pages [you, A, B] with B speaking put B in the main tile.
                    val page = pages.firstOrNull { it.isScreenShare } ?:
                        pages.firstOrNull { it != pinnedPage && it.coordinator.speakers.contains(it.subscriber) } ?:
                        pages.first { it.hasSubscriber }

                    touchDisplay()
                    touchCallbacks()
                    bindMain(page)

                    // The wait runs on the injected dispatcher.
                    withContext(dispatcher) {
                        delay(3000)
                    }
                    // The call re-enters from inside the running coroutine, which launches a new
                    // job and replaces focusJob. The loop ends once atTop is false or the job is
                    // cancelled.
                    scheduleFocus()
                }
            }
        }

        private val topListener: VideoCallCoordinator.ParticipantListener = object : VideoCallCoordinator.ParticipantListener {
            override fun onVideoChanged(value: Boolean) {
                setHidden(binding.topShortName, value)
            }

            override fun onAudioChanged(value: Boolean) {
                // Turning audio off hides the speaking indicator at once instead of waiting for a
                // zero level.
                if (!value) applyAlpha(binding.topActive, 0f)
                setMicIcon(binding.topName, value)
            }

            override fun onAudioLevel(level: Float) {
                applyAlpha(binding.topActive, level)
            }
        }

        private val mainListener: VideoCallCoordinator.ParticipantListener = object : VideoCallCoordinator.ParticipantListener {
            override fun onVideoChanged(value: Boolean) {
                setHidden(binding.mainShortName, value)
            }

            override fun onAudioChanged(value: Boolean) {
                setMicIcon(binding.mainName, value)
            }

            // The main tile has no level indicator, so levels are ignored.
            override fun onAudioLevel(level: Float) {
                // nothing
            }
        }

        fun detachListeners() {
            itemView.setOnClickListener(null)
            coordinator.removeListener(topListener)
            coordinator.removeListener(mainListener)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.row_video_call_active_speaker, parent, false)
        // The row takes the parent's full width and its height minus vertical padding. For
        // example, a parent 1000 tall with 24 and 16 padding gives 960.
        view.layoutParams.width = parent.width
        view.layoutParams.height = parent.height - parent.paddingTop - parent.paddingBottom
        return ActiveSpeakerViewHolder(view)
    }

    /**
     * The adapter always has exactly one row.
     */
    override fun getItemCount(): Int = 1

    override fun getItemId(position: Int): Long = -758367951L

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ActiveSpeakerViewHolder).bind()
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        (holder as ActiveSpeakerViewHolder)
        super.onViewDetachedFromWindow(holder)
        // Stops the loop and participant updates while the row is off the window.
        focusJob?.cancel()
        holder.detachListeners()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        recyclerView.addOnScrollListener(scrollListener)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        recyclerView.removeOnScrollListener(scrollListener)
        // After detach, atTop stays false, so a pending bind or loop pass does nothing until a
        // scroll or setPages sets it again.
        atTop.set(false)
        focusJob?.cancel()
    }

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            Logger.log("state: $newState")
            // Acts only once scrolling settles. atTop is recomputed, and the holder at that
            // position is rebound to start or stop the loop. Exceptions from the lookup or the
            // rebind are discarded.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                (recyclerView.layoutManager as? GridLayoutManager)?.let {
                    val firstVisible = it.findFirstCompletelyVisibleItemPosition()
                    atTop.set(firstVisible == 0)
                    Logger.log("first: $firstVisible")

                    try {
                        val holder = recyclerView.findViewHolderForLayoutPosition(firstVisible)
                        (holder as? ActiveSpeakerViewHolder)?.bind()
                    } catch (ignored: Exception) {
                    }
                }
            }
        }
    }
    //endregion

    //region public interface
    constructor(
        viewModel: VideoCallViewModel
    ) : this(
        viewModel,
        coordinator = VideoCallCoordinator.instance,
        strings = Injection.translator(),
        scope = Injection.scope,
        dispatcher = DispatcherProvider.dispatcher()
    )

    /**
     * Copies the caller's entries into pages and recomputes pinnedPage. With two or fewer pages,
     * atTop is forced true so the rebind below takes effect whatever the scroll position.
     */
    fun setPages(pages: List<VideoCallItem>) {
        this.pages.clear()
        this.pages.addAll(pages)
        pinnedPage = this.pages.firstOrNull { !it.hasSubscriber }
        if (this.pages.size <= 2) atTop.set(true)
        notifyItemChanged(0)
    }
    //endregion

    companion object {
        /**
         * Shows the view for any nonzero level and hides it, keeping its layout space, at exactly
         * 0f.
         */
        private fun applyAlpha(view: View, level: Float) {
            view.setVisibleOrInvisible(level != 0f)
        }

        /**
         * on true removes the start drawable, and false shows the mic-off icon.
         */
        private fun setMicIcon(view: TextView, on: Boolean) {
            view.setCompoundDrawablesRelativeWithIntrinsicBounds(if (on) 0 else R.drawable.ic_mic_off_mini, 0, 0, 0)
        }

        private fun touchCallbacks() {}

        private fun touchDisplay() {}

        private fun setHidden(view: View, value: Boolean) {
            // true makes the view invisible. For the short-name labels this means the initials
            // show only while video is off.
            view.setVisibleOrInvisible(!value)
        }

    }
}
