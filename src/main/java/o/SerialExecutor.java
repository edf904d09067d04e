/*
 * Queues each task wrapped so that, after the command finishes or throws, the next queued task is
 * handed to the executor. The active field marks a task in flight, so execute starts the chain
 * only when the executor is idle.
 */
package o;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

// Runs submitted tasks one after another on the wrapped executor.
public final class SerialExecutor implements Executor {
  private final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
  
  private final Executor executor;
  
  private Runnable active;
  
  public SerialExecutor(Executor executor) {
    this.executor = executor;
  }
  
  public final void execute(Runnable command) {
    synchronized (this) {
      this.tasks.offer(new Runnable() {
            public final void run() {
              try {
                command.run();
              } finally {
                SerialExecutor.this.scheduleNext();
              } 
            }
          });
      if (this.active == null)
        scheduleNext(); 
      return;
    } 
  }
  
  final void scheduleNext() {
    synchronized (this) {
      // Polling an empty deque sets active to null, so the next execute restarts the chain.
      Runnable runnable = this.tasks.poll();
      this.active = runnable;
      if (runnable != null)
        this.executor.execute(runnable); 
      return;
    } 
  }
}
