/*
 * Task listener that cancels a scheduled future once the task finishes, whatever its outcome.
 */
package o;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.ScheduledFuture;

final class CancelFutureOnComplete
  implements OnCompleteListener
{
  private final ScheduledFuture<?> future;
  
  CancelFutureOnComplete(ScheduledFuture<?> paramScheduledFuture)
  {
    future = paramScheduledFuture;
  }
  
  public final void onComplete(Task paramTask)
  {
    // Passing false lets a run already in progress finish and stops only a pending one.
    future.cancel(false);
  }
}
