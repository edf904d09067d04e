/*
 * Builds a JSON payload holding a view's text for each view event. Unflagged events go straight to
 * the sink. Flagged events wait in a map keyed by view and event name, where a newer event
 * replaces an older one for the same key. A handler task then records entries older than one
 * second. The map is guarded by synchronizing on it, because events and the flush task can run on
 * different threads.
 */
package o;

import common.ErrorReporter;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class ViewTextLogger implements ViewEventHost.ItemReceiver {

    final ViewEventSink sink;
    final Map<ViewKey, PendingEvent> pending;
    final Handler handler;
    private final Runnable flushTask;

    public ViewTextLogger(ViewEventSink viewEventSink, Handler handler2) {
        this.sink = viewEventSink;
        this.pending = new HashMap<>();
        this.flushTask = new FlushTask();
        this.handler = handler2;
    }

    @Override
    public final void onItemEvent(View view, String str, boolean z) {
        // One timestamp serves two roles: the payload's time in whole seconds (12345 ms becomes
        // 12) and the age check during flushing.
        long currentTimeMillis = System.currentTimeMillis();
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("$text", extractText(view));
            jSONObject.put("$from_binding", true);
            jSONObject.put("time", currentTimeMillis / 1000);
        } catch (JSONException unused) {
            ErrorReporter.report(unused);
        }
        if (z) {
            ViewKey viewKey = new ViewKey(view, str);
            PendingEvent pendingEvent = new PendingEvent(str, jSONObject, currentTimeMillis);
            synchronized (this.pending) {
                // Emptiness is checked before the put, so only the first pending event schedules a
                // flush; later ones are picked up by the task already scheduled.
                boolean isEmpty = this.pending.isEmpty();
                this.pending.put(viewKey, pendingEvent);
                if (isEmpty) {
                    this.handler.postDelayed(this.flushTask, 1000);
                }
            }
            return;
        }
        this.sink.record(str, jSONObject);
    }

    /**
     * A TextView yields its own text. A ViewGroup yields its non-empty descendant texts,
     * depth-first and joined with ", " (children "Buy", "", "Now" give "Buy, Now"), cut to 128
     * characters. Other views, or groups with no text, give null.
     */
    private static String extractText(View view) {
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text == null) {
                return null;
            }
            return text.toString();
        } else if (view instanceof ViewGroup) {
            StringBuilder sb = new StringBuilder();
            ViewGroup viewGroup = (ViewGroup) view;
            int childCount = viewGroup.getChildCount();
            boolean z = false;
            // Children stop being visited once 128 characters are collected, though the last
            // append can overshoot; the check below trims it.
            for (int i = 0; i < childCount && sb.length() < 128; i++) {
                String extractText = extractText(viewGroup.getChildAt(i));
                if (extractText != null && extractText.length() > 0) {
                    if (z) {
                        sb.append(", ");
                    }
                    sb.append(extractText);
                    z = true;
                }
            }
            if (sb.length() > 128) {
                return sb.substring(0, 128);
            }
            if (z) {
                return sb.toString();
            }
        }
        return null;
    }

    final class FlushTask implements Runnable {
        private ViewTextLogger owner;

        private FlushTask() {
            this.owner = ViewTextLogger.this;
        }

        @Override
        public final void run() {
            long currentTimeMillis = System.currentTimeMillis();
            synchronized (this.owner.pending) {
                Iterator<Map.Entry<ViewKey, PendingEvent>> it = this.owner.pending.entrySet().iterator();
                while (it.hasNext()) {
                    PendingEvent value = it.next().getValue();
                    // The age test is strict: an event added at 0 and checked at 1000 stays
                    // pending, and is recorded on the next pass at 1500.
                    if (currentTimeMillis - value.timeMillis > 1000) {
                        this.owner.sink.record(value.eventName, value.payload);
                        it.remove();
                    }
                }
                // The task reschedules itself every 500 ms while entries remain. Once the map is
                // empty the chain stops, and the next flagged event starts it again.
                if (!this.owner.pending.isEmpty()) {
                    this.owner.handler.postDelayed(this, 500);
                }
            }
        }
    }

    static final class ViewKey {
        private final int hash;

        /**
         * The key keeps only a combined hash of the view and the event name, and equality compares
         * that value.
         */
        public ViewKey(View view, String str) {
            this.hash = view.hashCode() ^ str.hashCode();
        }

        @Override
        public final boolean equals(Object obj) {
            return (obj instanceof ViewKey) && this.hash == obj.hashCode();
        }

        @Override
        public final int hashCode() {
            return this.hash;
        }
    }

    static final class PendingEvent {
        public final String eventName;
        public final JSONObject payload;
        public final long timeMillis;

        public PendingEvent(String str, JSONObject jSONObject, long j) {
            this.eventName = str;
            this.payload = jSONObject;
            this.timeMillis = j;
        }
    }
}
