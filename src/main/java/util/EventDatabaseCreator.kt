/*
 * Collects helpers for views: visibility toggles, scale animators, debounced click and text
 * listeners, reparenting, a one-shot insets request and activity lookup through a context chain,
 * plus the creator of the event database schema. The animators feed each frame's float into a
 * private listener that writes the view's scale. Each debounce listener keeps its own last-fire
 * time, so one instance must stay attached to one view to debounce correctly.
 */
package util

import android.animation.ValueAnimator
import android.content.Context
import android.content.ContextWrapper
import android.database.sqlite.SQLiteDatabase
import android.os.SystemClock
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.prirero.android.PrireRoActivity

/**
 * A view with a null context yields null, through the nullable receiver of Context.findActivity.
 */
fun View.findActivity(): PrireRoActivity? = context?.findActivity()

// Only the first two values are used; missing ones become 0.
fun View.createScaleXAnimator(vararg values: Float): ValueAnimator =
    ValueAnimator.ofFloat(*values.copyOf(2)).apply {
        addUpdateListener(ScaleXUpdateListener(this@createScaleXAnimator))
    }

// Only the first two values are used; missing ones become 0.
fun View.createScaleYAnimator(vararg values: Float): ValueAnimator =
    ValueAnimator.ofFloat(*values.copyOf(2)).apply {
        addUpdateListener(ScaleYUpdateListener(this@createScaleYAnimator))
    }

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    visibility = View.GONE
}

fun View.setVisibleOrGone(b: Boolean) {
    visibility = if (b) View.VISIBLE else View.GONE
}

fun View.setVisibleOrInvisible(b: Boolean) {
    visibility = if (b) View.VISIBLE else View.INVISIBLE
}

fun View.setOnDebouncedClickListener(clickInterval: Long = 500, action: () -> Unit) {
    setOnClickListener(DebouncedClickListener(clickInterval, action))
}

fun View.setOnSlowDebouncedClickListener(clickInterval: Long = 2000, action: () -> Unit) {
    setOnClickListener(DebouncedClickListener(clickInterval, action))
}

fun EditText.addDebouncedTextListener(action: (String) -> Unit) {
    addTextChangedListener(DebouncedTextWatcher(500, action))
}

/**
 * Moves this view into [newParent], detaching it from its current parent first.
 */
fun View.attachTo(newParent: ViewGroup) {
    // Skipping a view already in newParent avoids removing and re-adding it; detaching first
    // matters because addView throws for a child that still has a parent.
    if (newParent != parent) {
        (parent as? ViewGroup)?.removeView(this)
        newParent.addView(this)
    }
}

class InsetsAttachListener : View.OnAttachStateChangeListener {

    override fun onViewDetachedFromWindow(v: View) {/* unused */
    }

    override fun onViewAttachedToWindow(v: View) {
        // Removing itself before requesting insets makes this a one-shot listener, so later
        // re-attaches do not request insets again.
        v.removeOnAttachStateChangeListener(this)
        v.requestApplyInsets()
    }
}

class DebouncedTextWatcher(private val interval: Long, private val action: (String) -> Unit) : TextWatcher {

    override fun afterTextChanged(s: Editable?) {
        // The time is stamped on every edit, even suppressed ones, so the action fires only on the
        // first edit after a quiet gap. With interval 500, edits at 1000, 1300, 1700 and 2300 fire
        // at 1000 and 2300, since 400 ms separates 1300 and 1700.
        if (SystemClock.elapsedRealtime() - lastClickTime > interval) {
            action(s.toString())
        }
        lastClickTime = SystemClock.elapsedRealtime()
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { /* unused */
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { /* unused */
    }

    private var lastClickTime: Long = 0
}

class DebouncedClickListener(
    private val clickInterval: Long,
    private val action: () -> Unit
) : View.OnClickListener {

    private var lastClickTime: Long = 0

    override fun onClick(v: View) {
        // Unlike the text watcher, only a click that runs the action resets the window. With
        // interval 500, clicks at 1000, 1200 and 1600 fire at 1000 and 1600. The stamp is taken
        // after action(), so a slow action lengthens the window.
        if (SystemClock.elapsedRealtime() - lastClickTime < clickInterval) {
            return
        }
        action()
        lastClickTime = SystemClock.elapsedRealtime()
    }
}

fun Context?.findActivity(): PrireRoActivity? {
    var ctx: Context? = this
    // Walks down the ContextWrapper chain until a PrireRoActivity is found. A null receiver, or
    // reaching a context that is not a wrapper, returns null.
    while (ctx !is PrireRoActivity) {
        ctx = (ctx as? ContextWrapper)?.baseContext ?: return null
    }
    return ctx
}

/**
 * Deleting a transport context cascades to its events and then to their metadata. The unique index
 * allows one context per backend_name and priority pair.
 */
object EventDatabaseCreator : DatabaseSchema.DatabaseCreator {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE events (_id INTEGER PRIMARY KEY, context_id INTEGER NOT NULL, transport_name TEXT NOT NULL, timestamp_ms INTEGER NOT NULL, uptime_ms INTEGER NOT NULL, payload BLOB NOT NULL, code INTEGER, num_attempts INTEGER NOT NULL,FOREIGN KEY (context_id) REFERENCES transport_contexts(_id) ON DELETE CASCADE)"
        )
        db.execSQL(
            "CREATE TABLE event_metadata (_id INTEGER PRIMARY KEY, event_id INTEGER NOT NULL, name TEXT NOT NULL, value TEXT NOT NULL,FOREIGN KEY (event_id) REFERENCES events(_id) ON DELETE CASCADE)"
        )
        db.execSQL(
            "CREATE TABLE transport_contexts (_id INTEGER PRIMARY KEY, backend_name TEXT NOT NULL, priority INTEGER NOT NULL, next_request_ms INTEGER NOT NULL)"
        )
        db.execSQL("CREATE INDEX events_backend_id on events(context_id)")
        db.execSQL("CREATE UNIQUE INDEX contexts_backend_priority on transport_contexts(backend_name, priority)")
    }
}

private class ScaleXUpdateListener(private val view: View,
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        // The cast holds because the animator was built with ValueAnimator.ofFloat.
        view.scaleX = animation.animatedValue as Float
    }

}

private class ScaleYUpdateListener(private val view: View) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        view.scaleY = animation.animatedValue as Float
    }
}
