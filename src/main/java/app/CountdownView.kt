/*
 * Shows a full-size overlay that counts down to a virtual session's start and then reports whether
 * it has started or finished. The constructor adds three text views and stacks them as a packed
 * vertical chain. setSession stores the session, drops any pending update and calls
 * updateCountdown. updateCountdown picks one of four display states from the start time and the
 * finished flag, then posts itself again through the view's handler every 250 ms. The handler is
 * null while the view is detached, so no repeat is scheduled then.
 */
package app

import android.content.Context
import android.content.res.Resources
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.prirero.copaa17.R
import com.prirero.android.ui.virtualsessions.model.VirtualSession
import org.joda.time.Days
import org.joda.time.LocalDateTime
import kotlin.math.absoluteValue
import o.Injection

class CountdownView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    /**
     * Null makes updateCountdown do nothing, which also ends the repeating updates.
     */
    private var session: VirtualSession? = null
    /**
     * These labels are translated once, when the view is built, and are reused on every update.
     */
    private val statusMessage = Injection.translator().translate("live-stream.countdown.status_message")
    private val introMessage = Injection.translator().translate("live-stream.countdown.intro_message")
    private val countdownEndedMessage = Injection.translator().translate("live-stream.countdown.countdown_ended")
    private val replayPendingMessage = Injection.translator().translate("live-stream.countdown.replay_pending_message")

    /**
     * Holds the intro, started or replay message, depending on the state.
     */
    val messageView = TextView(context, attrs, defStyle).apply {
        id = View.generateViewId()
        gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12F)
        setTextColor(ContextCompat.getColor(context, android.R.color.white))
        layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            .apply { setMargins(dp(8), topMargin, dp(8), bottomMargin) }
    }

    /**
     * Holds either a day count or an HH:MM:SS countdown.
     */
    private val timerView = TextView(context, attrs, defStyle).apply {
        id = View.generateViewId()
        gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 32F)
        setTypeface(typeface, Typeface.BOLD)
        setTextColor(ContextCompat.getColor(context, android.R.color.white))
        layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            .apply { setMargins(dp(8), topMargin, dp(8), bottomMargin) }
    }

    val statusView = TextView(context, attrs, defStyle).apply {
        id = View.generateViewId()
        gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F)
        setTypeface(typeface, Typeface.BOLD)
        setTextColor(ContextCompat.getColor(context, android.R.color.white))
        layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            .apply { setMargins(dp(8), topMargin, dp(8), bottomMargin) }
    }

    /**
     * The children must be added before clone, so that the ConstraintSet knows their ids.
     */
    init {
        setBackgroundResource(R.drawable.loading_overlay_background)
        addView(messageView)
        addView(statusView)
        addView(timerView)

        ConstraintSet().apply {
            clone(this@CountdownView)
            // The chain runs status, then message, then timer, packed together and centred
            // vertically in the parent.
            createVerticalChain(
                ConstraintSet.PARENT_ID, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM,
                intArrayOf(statusView.id, messageView.id, timerView.id), null, ConstraintSet.CHAIN_PACKED
            )
            setMargin(statusView.id, ConstraintSet.BOTTOM, dp(8))
            setMargin(timerView.id, ConstraintSet.TOP, dp(8))
            applyTo(this@CountdownView)
        }
    }

    fun setSession(s: VirtualSession?) {
        this.session = s
        // Removes any earlier posted update so that only one update loop runs after a session
        // change.
        handler?.removeCallbacksAndMessages(null)
        updateCountdown()
    }

    private fun updateCountdown() {
        session?.let { s ->
            val beginning = 1000L * (s.startTime?.toLong() ?: 0L)
            val now = System.currentTimeMillis()
            // The start time is in seconds and is turned into ms. A missing start time becomes 0,
            // so that session counts as already started.
            if (now < beginning) {
                val countdown = beginning - now
                val totalHours = countdown / (1000L * 60 * 60)
                val totalMinutes = countdown / (1000L * 60)
                val totalSeconds = countdown / (1000L)
                // For example, a start tomorrow at 10:00 seen today at 15:00 gives 1, which shows
                // "1 day". A start today at 20:00 gives 0, so the clock shows instead. With a
                // countdown of 3,725,000 ms the clock reads 01:02:05.
                val daysUntil = daysUntil(beginning)
                val translations = Injection.translator()
                timerView.text = if (daysUntil == 1) {
                    "$daysUntil " + translations.translate("live-stream.countdown.day")
                } else if (daysUntil > 1) {
                    "$daysUntil " + translations.translate("live-stream.countdown.days")
                } else {
                    String.format("%02d:%02d:%02d", totalHours, totalMinutes % 60, totalSeconds % 60)
                }
                timerView.isVisible = true
                statusView.text = statusMessage
                statusView.isVisible = true
                messageView.text = introMessage
                messageView.isVisible = true
            } else if (now > beginning && !s.isFinished) {
                // The session has started but is not finished. Only the ended message is shown.
                timerView.isVisible = false
                statusView.isVisible = false
                messageView.text = countdownEndedMessage
                messageView.isVisible = true
            } else if (s.isFinished) {
                // This branch is reached only after the start, because a finished session before
                // its start time still shows the countdown.
                timerView.isVisible = false
                statusView.isVisible = false
                messageView.text = replayPendingMessage
                messageView.isVisible = true
            } else {
                // This branch is reached only when now equals the start exactly and the session is
                // not finished. Everything is hidden.
                timerView.isVisible = false
                messageView.isVisible = false
                statusView.isVisible = false
            }

            // The repeat runs only while a session is set and a handler exists.
            handler?.postDelayed({ updateCountdown() }, 250)
        }
    }

    // Whole days between the midnight following the given time and now
    private fun daysUntil(millis: Long): Int =
        Days.daysBetween(
            LocalDateTime(millis).plusDays(1).withTime(0, 0, 0, 0),
            LocalDateTime()
        ).days.absoluteValue

    /**
     * Uses the system display density. For example, 8 at density 2.75 gives 22 px.
     */
    private fun dp(value: Int): Int = (value * Resources.getSystem().displayMetrics.density).toInt()
}
