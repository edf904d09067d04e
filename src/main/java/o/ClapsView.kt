/*
 * Shows a clap button and animates rising clap icons whenever the known clap total grows. Local
 * clicks raise the shown total at once, are throttled to 20 per minute, and are collected in
 * pendingClaps, which a repeating coroutine posts every 10 seconds once startListening runs.
 * Totals from other viewers arrive as WebSocket interaction signals or as playback metadata,
 * depending on the session's isPublished flag. Both paths feed updateShownClaps, which only ever
 * moves the total upward. setVirtualSession must be called before startListening, and
 * stopListening removes the listeners, resets the throttle and flushes any remaining claps.
 */
package o

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.os.Handler
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast
import com.google.android.material.button.MaterialButton
import com.google.firebase.components.ComponentRegistrar
import com.prirero.android.models.result.NetworkResult
import com.prirero.android.ui.virtualsessions.model.Interaction
import com.prirero.android.ui.virtualsessions.model.VirtualSession
import com.prirero.android.utils.ObjectMapperFactory
import com.prirero.copaa17.R
import androidx.core.content.ContextCompat
import com.google.firebase.inject.Provider as InstanceProvider
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.atomic.AtomicInteger

class ClapsView : FrameLayout {

    /**
     * Icon edge length in pixels: 30 dp scaled by the system density, e.g. 60 px at density 2.0.
     */
    private val iconSize = (30 * Resources.getSystem().displayMetrics.density).toInt()

    private val clapButton: MaterialButton

    /**
     * Highest clap total shown so far; updateShownClaps spawns one icon per unit it grows by.
     */
    private val shownClaps = AtomicInteger(0)
    /**
     * Number of icon animations that have started and not yet ended, kept by ClapAnimationListener
     * and capped at 18 in spawnClapIcons.
     */
    internal val visibleIcons = AtomicInteger(0)

    /**
     * Clicks left in the current one-minute window; the click that brings it to 0 disables the
     * button.
     */
    private val remainingClaps = AtomicInteger(20)
    /**
     * Non-null only while a throttle window is open, so only the first click of a window starts
     * the 60-second timer.
     */
    private var resetHandler: Handler? = null

    /**
     * Local clicks not yet posted; sendClaps drains it to 0.
     */
    private val pendingClaps = AtomicInteger(0)

    /**
     * Handle on the newest coroutine of the send loop; scheduleReset replaces it on each round, so
     * cancelling it stops the chain.
     */
    private var reactionJob: Job? = null

    private var virtualSession: VirtualSession? = null

    private var signalListener: WebSocketManager.SignalListener? = null
    private var metadataListener: PlaybackListener? = null

    fun setVirtualSession(virtualSession: VirtualSession?) {
        this.virtualSession = virtualSession
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val size = (48 * Resources.getSystem().displayMetrics.density).toInt()
        // Inflated without a parent, so the layout params below are set by hand: a 48 dp square
        // pinned to the bottom-end corner.
        clapButton = LayoutInflater.from(context).inflate(R.layout.claps_button_layout, null, false) as MaterialButton
        clapButton.id = View.generateViewId()
        val lp = FrameLayout.LayoutParams(size, size, Gravity.BOTTOM or Gravity.END)
        clapButton.layoutParams = lp

        // ColorStateList picks the first matching state set: enabled gets the enabled color, and
        // the empty set matches everything else, i.e. the disabled state after throttling.
        val containerColorStates: Array<IntArray> =
                arrayOf(intArrayOf(android.R.attr.state_enabled), intArrayOf())
        val containerColors = intArrayOf(
                ContextCompat.getColor(context, R.color.claps_button_color_enabled),
                ContextCompat.getColor(context, R.color.claps_button_color_disabled)
        )

        clapButton.backgroundTintList = ColorStateList(containerColorStates, containerColors)
        addView(clapButton)

        clapButton.setOnClickListener {
            // Claps are throttled: the button is re-enabled one minute after the first clap
            if (resetHandler == null) {
                resetHandler = Handler()
                resetHandler?.postDelayed({
                    resetHandler = null
                    remainingClaps.set(20)
                    clapButton.isEnabled = true
                }, 60_000L)
            }
            // Counted for the server and also shown locally at once, so the icon appears before
            // any total comes back.
            pendingClaps.incrementAndGet()

            updateShownClaps(shownClaps.get() + 1)

            // Starting from 20, the 20th click reaches 0 here; no more clicks get through until
            // the reset above restores 20 and re-enables the button.
            if (remainingClaps.decrementAndGet() == 0) {
                clapButton.isEnabled = false
                val translator = Injection.translator()
                val message = translator.translate("reactions.throttling.claps")
                Toast.makeText(
                        this.context,
                        message,
                        Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    /**
     * Keeps the button's visibility in step with the view; icons are only spawned while the view
     * is VISIBLE.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        clapButton.visibility = visibility
    }

    /**
     * Only moves the total up: with shownClaps at 10, a value of 13 spawns 3 icons and stores 13,
     * while 8 or 10 does nothing.
     */
    private fun updateShownClaps(newShownClaps: Int) = if (newShownClaps > shownClaps.get()) {
        spawnClapIcons(newShownClaps - shownClaps.get())
        shownClaps.set(newShownClaps)
    } else {
        Unit
    }

    private fun spawnClapIcons(count: Int) {
        if (visibility == View.VISIBLE) {
            // Icons cycle through three horizontal lanes, starting from the total before this
            // update, e.g. a total of 4 starts in lane 1.
            var iconIndex = shownClaps.get() % 3
            for (i in 0..(count - 1)) {
                // Icons over the cap are dropped, not deferred; shownClaps still advances to the
                // full new total.
                if (visibleIcons.get() < 18) {
                    val maxWidth = measuredWidth
                    val widthOffset = maxWidth / 3

                    val icon = ImageView(context)
                    icon.id = View.generateViewId()
                    addView(icon)

                    icon.setImageResource(R.drawable.ic_clap)
                    icon.layoutParams = FrameLayout.LayoutParams(iconSize, iconSize)

                    val marginRight = (clapButton.layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin
                            ?: 0
                    // Lanes run right to left: with width 300, no margin and 60 px icons, lane 0
                    // lands at x 230, lane 1 at 130 and lane 2 at 30.
                    icon.x = (maxWidth - marginRight - widthOffset * (iconIndex + 1) + iconSize / 2)
                            .toFloat()
                    // Starts one icon height above the button's top edge.
                    icon.y = clapButton.y - iconSize - ((clapButton.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin
                            ?: 0)

                    icon.scaleX = 0f
                    icon.scaleY = 0f

                    val growAnimation = AnimatorSet()
                    growAnimation.playTogether(ObjectAnimator.ofFloat(icon, View.SCALE_X, 0f, 1.25f), ObjectAnimator.ofFloat(icon, View.SCALE_Y, 0f, 1.25f))
                    growAnimation.duration = 250L

                    val settleAnimation = AnimatorSet()
                    settleAnimation.playTogether(ObjectAnimator.ofFloat(icon, View.SCALE_X, 1.25f, 1f), ObjectAnimator.ofFloat(icon, View.SCALE_Y, 1.25f, 1f))
                    settleAnimation.duration = 50L

                    val flyAwayAnimation = AnimatorSet()
                    flyAwayAnimation.playTogether(
                            ObjectAnimator.ofFloat(icon, View.SCALE_X, 1f, 0f),
                            ObjectAnimator.ofFloat(icon, View.SCALE_Y, 1f, 0f),
                            ValueAnimator.ofFloat(icon.y, 0f).apply {
                                addUpdateListener { icon.y = it.animatedValue as Float }
                            },
                            ValueAnimator.ofFloat(1f, 0f).apply {
                                addUpdateListener { icon.scaleY = it.animatedValue as Float }
                            }
                    )
                    flyAwayAnimation.duration = 1200L

                    val clapAnimation = AnimatorSet()
                    // Each icon runs 250 + 50 + 1200 = 1500 ms: pop to 125%, settle to 100%, then
                    // fly up and vanish.
                    clapAnimation.playSequentially(growAnimation, settleAnimation, flyAwayAnimation)
                    // Staggers the icons of one burst 300 ms apart, so three icons start at 0, 300
                    // and 600 ms.
                    clapAnimation.startDelay = 300L * i
                    clapAnimation.addListener(ClapAnimationListener(this, icon))
                    clapAnimation.start()

                    iconIndex = (iconIndex + 1) % 3
                }
            }
        }
    }

    fun startListening() {
        // Drops listeners from an earlier call first, so calling this again does not register them
        // twice.
        signalListener?.let { WebSocketManager.instance.removeListener(it) }
        metadataListener?.let { Repository.controller().listeners.remove(it) }
        var started = false

        virtualSession?.id?.let { roomId ->
            if (virtualSession?.isPublished == false) {
                Injection.scope.launch {
                    val t = virtualSession ?: return@launch
                    val id = t.id ?: return@launch

                    // no claps of its own: the answer is the session's total
                    val reactions = Injection.liveStreamRepository().postReactions(id, 0)

                    if (reactions is NetworkResult.Success) {
                        try {
                            // Set directly rather than through updateShownClaps, so the starting
                            // total appears without a burst of icons.
                            shownClaps.set(reactions.data.claps)
                        } catch (e: Exception) {
                            Logger.error(e)
                        }
                    }
                }
            }

            // Restarts the send loop: the first send comes after 10 seconds, and scheduleReset
            // keeps it going after that.
            reactionJob?.cancel()
            reactionJob = Injection.scope.launch {
                delay(10_000)
                sendClaps()
                scheduleReset()
            }

            // isPublished false or null listens on the WebSocket channel, and true or null listens
            // to player metadata, so null gets both.
            if (virtualSession?.isPublished != true) {
                val channel = "cv_interactions_$roomId"
                val path = "liveStream/$roomId/interactions"

                signalListener = object : WebSocketManager.SignalListener(channel, path) {
                    override fun onSignalReceived(signal: Map<String, Any>) {
                        super.onSignalReceived(signal)
                        handleSignal(signal)
                    }
                }
                WebSocketManager.instance.addListener(signalListener!!)
            }

            if (virtualSession?.isPublished != false) {
                metadataListener = object : PlaybackListener {
                    override fun onMutedStateChanged(muted: Boolean) {}
                    override fun onRenderedFirstFrame() {}
                    override fun onLoadingChanged(loading: Boolean) {}
                    override fun onMetaData(metadata: Map<String, Any?>?) {
                        handleMetadata(metadata)
                    }
                }
                Repository.controller().listeners.add(metadataListener!!)
            }

            started = true
        }

        // Without a session id nothing is registered and the send loop does not start.
        if (!started) {
            Logger.error("No live stream id set")
        }
    }

    fun stopListening() {
        signalListener?.let { WebSocketManager.instance.removeListener(it) }
        metadataListener?.let { Repository.controller().listeners.remove(it) }
        reactionJob?.cancel()
        reactionJob = null

        // Cancels the pending throttle reset and reopens the window at once, so the button is
        // usable on the next start.
        resetHandler?.removeCallbacksAndMessages(null)
        resetHandler = null
        remainingClaps.set(20)
        clapButton.isEnabled = true

        // Flushes claps made since the last 10-second send.
        Injection.scope.launch {
            sendClaps()
        }
    }

    private fun handleMetadata(metadata: Map<String, Any?>?) {
        try {
            // Expects metadata shaped like {claps: {totalCount: 42}}; a missing key or a count
            // that is not an Int returns without change.
            val claps = ((metadata?.get("claps") as? Map<*, *>)?.get(
                    "totalCount"
            ) as? Int) ?: return

            updateShownClaps(claps)
        } catch (e: Exception) {
            Logger.error(e)
        }
    }

    private fun handleSignal(incoming: Map<String, Any>) {
        Logger.info("handle signal: $incoming")
        // Parsing runs in a coroutine on Injection.scope; a failure is logged and the signal is
        // ignored.
        Injection.scope.launch {
            try {
                val parsed: Interaction? =
                        ObjectMapperFactory.getObjectMapper()
                                .convertValue(incoming, ClapsInteractionType())
                if (parsed != null) {
                    // A signal without claps yields 0, which never exceeds the shown total, so
                    // nothing changes.
                    updateShownClaps(parsed.reactions?.claps ?: 0)
                }
            } catch (e: Exception) {
                Logger.error(e)
            }
        }
    }

    private suspend fun sendClaps() {
        val roomId = virtualSession?.id
        if (roomId != null && pendingClaps.get() != 0) {
            // getAndSet takes the count and clears it in one step, so clicks that land during the
            // post stay for the next round.
            val count = pendingClaps.getAndSet(0)
            Injection.liveStreamRepository().postReactions(roomId, count)
        }
    }

    // Sends the pending claps every 10 seconds until the job is cancelled
    private fun scheduleReset() {
        // Each round launches a new coroutine and returns, so the chain does not deepen the stack;
        // reassigning reactionJob lets stopListening cancel the current round.
        reactionJob = Injection.scope.launch {
            delay(10_000)
            sendClaps()
            scheduleReset()
        }
    }

    /**
     * Firebase Provider that hands back the registrar it was built with; the private no-argument
     * constructor builds one that returns null.
     */
    class RegistrarProvider(private val registrar: ComponentRegistrar?) : InstanceProvider<Any?> {
        private constructor() : this(null)

        override fun get(): Any? = registrar
    }
}
