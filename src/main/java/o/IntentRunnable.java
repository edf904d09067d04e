/*
 * Runs an intent through an IntentHandler on whatever thread executes it. Afterwards it completes
 * a TaskCompletionSource so that waiters on the task are released.
 */
package o;

import android.content.Intent;

import com.google.android.gms.tasks.TaskCompletionSource;

final class IntentRunnable implements Runnable {

    private final IntentHandler dispatcher;
    private final Intent intent;
    private final TaskCompletionSource taskCompletionSource;

    IntentRunnable(IntentHandler dispatcher, Intent intent, TaskCompletionSource taskCompletionSource) {
        this.dispatcher = dispatcher;
        this.intent = intent;
        this.taskCompletionSource = taskCompletionSource;
    }

    @Override
    public final void run() {
        IntentHandler dispatcher = this.dispatcher;
        Intent intent = this.intent;
        TaskCompletionSource task = this.taskCompletionSource;

        try {
            dispatcher.handleIntent(intent);
        } finally {
            // Runs in finally, so the task completes with null even if handleIntent throws. That
            // exception still propagates out of run.
            task.setResult(null);
        }
    }
}
