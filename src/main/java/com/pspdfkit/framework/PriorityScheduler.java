/*
 * Runs RxJava work on a fixed pool of daemon background threads that all take from one shared
 * priority queue. Each Scheduler from createWorkerScheduler passes its priority to the
 * PriorityWorkers it creates. Their schedule method wraps each Runnable in a PrioritizedTask and
 * offers it to the queue, either at once or after a delay. The loops started in the constructor
 * repeatedly take the head task, which is the highest priority and, among equal priorities, the
 * earliest created. They stop once shutdown clears the running flag and interrupts them.
 */
package com.pspdfkit.framework;

import android.os.Process;
import android.os.SystemClock;

import com.pspdfkit.utils.PdfLog;

import io.reactivex.disposables.ActionDisposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.internal.schedulers.ScheduledRunnable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;

import o.Action;
import o.CompositeDisposable;
import o.Disposable;
import o.ObjectHelper;
import o.Scheduler;

public class PriorityScheduler {
    private final ExecutorService executor;
    private boolean running = true;
    private Future[] workers;
    private final PriorityBlockingQueue<PrioritizedTask> taskQueue = new PriorityBlockingQueue<>();

    static class PrioritizedTask implements Runnable, Comparable {
        private final Runnable task;
        private final int priority;
        /**
         * Creation time, taken when schedule builds the task rather than when it enters the queue,
         * so a delayed task keeps its original place among tasks of equal priority.
         */
        private final long sequence = SystemClock.elapsedRealtimeNanos();

        PrioritizedTask(Runnable task, int priority) {
            this.task = task;
            this.priority = priority;
        }

        @Override
        public int compareTo(Object another) {
            final PrioritizedTask otherTask = (PrioritizedTask) another;
            if (otherTask.priority == priority) {
                final long delta = sequence - otherTask.sequence;
                if (delta <= Integer.MIN_VALUE) {
                    return Integer.MIN_VALUE;
                }
                return (delta >= Integer.MAX_VALUE) ? Integer.MAX_VALUE : (int) delta;
            }
            return otherTask.priority - priority;
        }

        @Override
        public void run() {
            task.run();
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof PrioritizedTask)) return false;

            PrioritizedTask that = (PrioritizedTask) o;

            return priority == that.priority && sequence == that.sequence && task.equals(that.task);
        }

        @Override
        public int hashCode() {
            // Leaves out sequence, which equals does compare, so tasks that are equal still always
            // share a hash.
            int result = task.hashCode();
            result = 31 * result + priority;
            return result;
        }
    }

    /**
     * Keeps each scheduled task's removal handle in one CompositeDisposable, so disposing the
     * worker withdraws all of them together.
     */
    static class PriorityWorker extends Scheduler.Worker {

        private final CompositeDisposable disposables;
        private final PriorityBlockingQueue<PrioritizedTask> taskQueue;
        private final int priority;

        public PriorityWorker(PriorityBlockingQueue<PrioritizedTask> taskQueue, int priority) {
            disposables = new CompositeDisposable();
            this.taskQueue = taskQueue;
            this.priority = priority;
        }

        @Override
        public void dispose() {
            disposables.dispose();
        }

        @Override
        public boolean isDisposed() {
            return disposables.isDisposed();
        }

        @Override
        public Disposable schedule(Runnable run, long delay, TimeUnit unit) {
            PrioritizedTask task = new PrioritizedTask(run, priority);
            ScheduledRunnable scheduled = new ScheduledRunnable(run, disposables);
            // A delayed task enters the queue only once the delay has passed, on the computation
            // scheduler.
            io.reactivex.disposables.Disposable entry = delay <= 0 ? Disposables.empty()
                    : Schedulers.computation().scheduleDirect(() -> taskQueue.offer(task), delay, unit);
            // Disposing the worker cancels a pending delay and removes its tasks that no thread
            // has taken yet.
            Action removeTask = () -> { entry.dispose(); taskQueue.remove(task); };
            ObjectHelper.requireNonNull(removeTask, "run is null");
            ActionDisposable removal = new ActionDisposable(removeTask);
            disposables.add(removal);
            // Without a delay the task enters the unbounded queue at once and can be taken
            // immediately.
            if (delay <= 0) taskQueue.offer(task);
            // Disposing this handle withdraws only this task, while disposing the worker withdraws
            // every task it scheduled.
            return removal;
        }
    }

    /**
     * An inner class, so every worker it creates shares the enclosing scheduler's single queue;
     * the priority is fixed for each Scheduler instance.
     */
    class WorkerScheduler extends Scheduler {

        private final int priority;

        public WorkerScheduler(int priority) {
            this.priority = priority;
        }

        @Override
        public Worker createWorker() {
            return new PriorityWorker(taskQueue, priority);
        }
    }


    /**
     * concurrentTasks sets both the thread count and the number of looping workers, with one loop
     * per thread, and every thread gets the same name.
     */
    public PriorityScheduler(final String name, int concurrentTasks) {
        executor = Executors.newFixedThreadPool(concurrentTasks, r -> {
            Thread t = new Thread(r, name);
            t.setDaemon(true);
            return t;
        });
        workers = new Future[concurrentTasks];

        for (int i = 0; i < concurrentTasks; i++) {
            workers[i] = executor.submit(() -> {
                while (running) {
                    // This is set on every iteration, so a task that changes the thread priority
                    // has it reset before the next task runs.
                    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                    try {
                        // take blocks until a task is available; an interrupt from shutdown ends
                        // the loop through the InterruptedException branch.
                        taskQueue.take().run();
                    } catch (InterruptedException e) {
                        break;
                    } catch (Exception e) {
                        PdfLog.e("PSPDFKit.PriorityScheduler", e, "Unhandled exception on priority scheduler");
                        // The worker keeps draining the queue after logging.
                    }
                }
            });
        }

    }

    public Scheduler createWorkerScheduler(int priority) {
        return new WorkerScheduler(priority);
    }

    public void shutdown() {
        // Stop the worker loops before interrupting their threads.
        running = false;
        for (final Future w : workers) {
            // cancel(true) interrupts a thread that is blocked in take, so it leaves its loop
            // instead of waiting for another task.
            w.cancel(true);
        }
        executor.shutdownNow();
    }

    public void shutdownAndAwait(long milliseconds) {
        shutdown();
        try {
            // Waits up to the given milliseconds for the pool to terminate; the result is not
            // checked, so the method returns the same way whether or not every thread has
            // finished.
            executor.awaitTermination(milliseconds, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            // Ignore.
        }
    }
}
