/*
 * Bridges a task completion callback to an intent handler: once any task finishes, the stored
 * intent is passed to the handler.
 */
package o;

import android.content.Intent;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

final class IntentCompleteListener implements OnCompleteListener {
  private final IntentHandler callback;
  private final Intent intent;

  @Override
  public final void onComplete(Task unused) {
    // The task argument is never read, so success, failure and cancellation all trigger the same
    // call.
    callback.handle(intent);
  }

  IntentCompleteListener(IntentHandler callback, Intent intent) {
    this.callback = callback;
    this.intent = intent;
  }
}
