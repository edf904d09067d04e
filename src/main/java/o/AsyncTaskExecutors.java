/*
 * Provides one shared thread pool and a serial executor that feeds tasks to it one at a time. The
 * static block creates the serial executor first and then the pool. The pool keeps up to 256
 * waiting tasks in a queue. When that queue is full, the rejection handler drains it, shuts the
 * pool down, builds a new pool and tells the serial executor about every task it dropped. All
 * pools this class builds use the same queue, thread factory and thread numbering.
 */
package o;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class AsyncTaskExecutors {
   /**
    * Core threads are the processor count but at least 3, so 2 processors give 3 and 8 give 8.
    */
   private static final int CORE_POOL_SIZE = Math.max(Runtime.getRuntime().availableProcessors(), 3);
   /**
    * The maximum is twice the processor count but at least 5, so 2 processors give 5 and 8 give
    * 16.
    */
   private static final int MAXIMUM_POOL_SIZE = Math.max(Runtime.getRuntime().availableProcessors() << 1, 5);
   private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
      private final AtomicInteger threadNumber = new AtomicInteger(1);

      @Override
      public final Thread newThread(Runnable runnable) {
         StringBuilder stats = new StringBuilder();
         stats.append("Threads: actives: ");
         // Reads the static pool field at the moment a thread is created and logs its active count
         // and size.
         stats.append(AsyncTaskExecutors.threadPoolExecutor.getActiveCount());
         stats.append(", pool size: ");
         stats.append(AsyncTaskExecutors.threadPoolExecutor.getPoolSize());
         AppLogger.log(stats.toString());
         StringBuilder threadName = new StringBuilder();
         threadName.append("AsyncTask #");
         // The counter lives in the static factory, so names keep counting across recreated pools
         // ("AsyncTask #1", "#2", ...).
         threadName.append(this.threadNumber.getAndIncrement());
         return new Thread(runnable, threadName.toString());
      }
   };
   /**
    * The bound of 256 decides when the rejection handler fires.
    */
   private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue(256);
   private static final Executor SERIAL_EXECUTOR;
   /**
    * Volatile so that callers see a recreated pool without taking the class lock.
    */
   private static volatile ThreadPoolExecutor threadPoolExecutor;

   public static Executor getThreadPoolExecutor() {
      return threadPoolExecutor;
   }

   public static Executor getSerialExecutor() {
      return SERIAL_EXECUTOR;
   }

   /**
    * Holds the class lock, which is the same lock the rejection handler takes, so only one
    * replacement pool is built.
    */
   public static synchronized void ensureThreadPoolExecutor() {
      ThreadPoolExecutor executor = threadPoolExecutor;
      if (executor == null || executor.isShutdown()) {
         // Threads above the core count stop after 1 second idle.
         threadPoolExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, 1L, TimeUnit.SECONDS, workQueue, THREAD_FACTORY, new AsyncTaskExecutors.RejectedHandler("App", (byte)0));
      }

   }

   public static void shutdownThreadPool() throws InterruptedException {
      // shutdownNow interrupts running tasks, and the unstarted tasks it returns are thrown away
      // here. The wait for termination is capped at 1 second.
      threadPoolExecutor.shutdownNow();
      threadPoolExecutor.awaitTermination(1L, TimeUnit.SECONDS);
   }

   static {
      // Assigned before the pool exists because the rejection handler casts and calls this
      // executor.
      SERIAL_EXECUTOR = new AsyncTaskExecutors.SerialExecutor();
      ensureThreadPoolExecutor();
   }

   static final class RejectedHandler implements RejectedExecutionHandler {
      private String name;

      RejectedHandler(String name, byte unused) {
         this(name);
      }

      private RejectedHandler(String name) {
         this.name = name;
      }

      // Drops the queued work and recreates the pool.
      @Override
      public final void rejectedExecution(Runnable runnable, ThreadPoolExecutor executor) {
         List<Runnable> dropped = new ArrayList<>();
         dropped.add(runnable);
         synchronized(AsyncTaskExecutors.class) {
            // Only a rejection from the current pool causes a restart. A stale pool's rejection
            // only reports its task as dropped.
            if (executor == AsyncTaskExecutors.threadPoolExecutor) {
               StringBuilder message = new StringBuilder();
               message.append(this.name);
               message.append(" executor's work queue is full. Re-starting event");
               AppLogger.warn(message.toString());
               // Drains before the shutdown, so these tasks reach onDropped instead of being lost
               // with shutdownNow's return value.
               AsyncTaskExecutors.workQueue.drainTo(dropped);

               try {
                  AsyncTaskExecutors.shutdownThreadPool();
               } catch (InterruptedException e) {
                  AppLogger.error(e, "Unable to shutdown executors");
               }

               AsyncTaskExecutors.ensureThreadPoolExecutor();
            }
         }

         // Runs outside the class lock. Each dropped task is checked against the serial executor's
         // active task.
         for (Runnable task : dropped) {
            ((AsyncTaskExecutors.SerialExecutor) AsyncTaskExecutors.SERIAL_EXECUTOR).onDropped(task);
         }
      }
   }

   // Runs tasks one at a time on the shared thread pool.
   static final class SerialExecutor implements Executor {
      /**
       * The wrapped task now handed to the pool, or null when the serial chain is idle.
       */
      private Runnable active;
      private ArrayDeque<Runnable> tasks;

      private SerialExecutor() {
         this.tasks = new ArrayDeque();
      }

      SerialExecutor(byte unused) {
         this();
      }

      @Override
      public final void execute(Runnable task) {
         synchronized(this) {
            // The wrapper calls scheduleNext in a finally block, so the next task starts even if
            // this one throws.
            this.tasks.offer(new Runnable() {
               @Override
               public final void run() {
                  try {
                     task.run();
                  } finally {
                     SerialExecutor.this.scheduleNext();
                  }

               }
            });
            // Starts the chain only when idle; otherwise the running wrapper picks this task up
            // when it finishes.
            if (this.active == null) {
               this.scheduleNext();
            }
         }

      }

      protected final void scheduleNext() {
         synchronized(this) {
            // An empty deque makes active null, so the next execute restarts the chain.
            this.active = this.tasks.poll();
            Runnable next = this.active;
            if (next != null) {
               AsyncTaskExecutors.threadPoolExecutor.execute(next);
            }
         }

      }

      private void onDropped(Runnable runnable) {
         synchronized(this) {
            // A dropped wrapper never runs its finally block, so without this the chain would wait
            // forever.
            if (runnable == this.active) {
               this.scheduleNext();
            }
         }
      }
   }
}
