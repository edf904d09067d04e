/*
 * Wraps a stream subject so that signals arriving from several threads reach it one at a time. The
 * thread that sets emitting under the lock delivers its signal directly. Any other thread stores
 * its signal in notification form in a shared queue and returns. The emitting thread then drains
 * that queue before it clears the flag. Once done is set, later signals are dropped, and a late
 * error goes to the global error reporter. Subscription and state queries pass straight through to
 * the wrapped subject.
 */
package o;

import common.ErrorReporter;
import io.reactivex.internal.util.NotificationLite;

final class SerializedObserver<T> extends StreamSubject<T> implements LinkedArrayQueue.ItemPredicate<Object> {
  /**
   * Volatile so that the unlocked fast-path check sees termination from other threads; each path
   * re-reads it inside the lock before acting.
   */
  private volatile boolean done;
  private boolean emitting;
  private LinkedArrayQueue<Object> queue;
  private StreamSubject<T> downstream;

  SerializedObserver(StreamSubject<T> downstream) {
    this.downstream = downstream;
  }

  @Override
  public final void subscribeActual(StreamObserver<? super T> observer) {
    this.downstream.subscribe(observer);
  }

  @Override
  public final void onSubscribe(DisposableHandle d) {
    // A handle that arrives after termination is disposed instead of forwarded. While another
    // thread is emitting, the handle is queued so that the emitting thread delivers it in order.
    boolean alreadyDone = this.done;
    if (!alreadyDone) {
      synchronized (this) {
        alreadyDone = this.done;
        if (!alreadyDone) {
          if (this.emitting) {
            LinkedArrayQueue<Object> queue = this.queue;
            if (queue == null) {
              queue = new LinkedArrayQueue<>();
              this.queue = queue;
            }

            queue.add(NotificationLite.AudioAttributesCompatParcelizer(d));
            return;
          }

          this.emitting = true;
        }
      }
    }

    if (alreadyDone) {
      d.dispose();
      return;
    }

    this.downstream.onSubscribe(d);
    drain();
  }

  @Override
  public final void onNext(T t) {
    // The lock is taken only after the unlocked check. The check is repeated inside the lock
    // because another thread may have terminated the stream between the two reads.
    if (!this.done) {
      synchronized (this) {
        if (this.done) {
          return;
        }

        if (this.emitting) {
          LinkedArrayQueue<Object> queue = this.queue;
          if (queue == null) {
            queue = new LinkedArrayQueue<>();
            this.queue = queue;
          }

          queue.add(NotificationLite.write(t));
          return;
        }

        this.emitting = true;
      }

      this.downstream.onNext(t);
      drain();
    }
  }

  @Override
  public final void onError(Throwable t) {
    // A second terminal error never reaches downstream; it is reported globally so that it is not
    // lost.
    boolean alreadyDone = this.done;
    if (alreadyDone) {
      ErrorReporter.report(t);
    } else {
      synchronized (this) {
        alreadyDone = this.done;
        if (!alreadyDone) {
          this.done = true;
          if (this.emitting) {
            LinkedArrayQueue<Object> queue = this.queue;
            if (queue == null) {
              queue = new LinkedArrayQueue<>();
              this.queue = queue;
            }

            // the error goes into the queue's first slot
            Object obj = NotificationLite.write(t);
            queue.head[0] = obj;
            return;
          }

          this.emitting = true;
        }
      }

      if (alreadyDone) {
        ErrorReporter.report(t);
      } else {
        this.downstream.onError(t);
      }

    }
  }

  @Override
  public final void onComplete() {
    if (!this.done) {
      synchronized (this) {
        if (this.done) {
          return;
        }

        this.done = true;
        if (this.emitting) {
          LinkedArrayQueue<Object> queue = this.queue;
          if (queue == null) {
            queue = new LinkedArrayQueue<>();
            this.queue = queue;
          }

          // Completion is queued as a marker so that it is delivered after the signals already
          // waiting.
          queue.add(NotificationLite.read());
          return;
        }

        this.emitting = true;
      }

      this.downstream.onComplete();
    }
  }

  /**
   * Each pass detaches the whole queue under the lock and replays it outside the lock, so
   * producers can keep queuing meanwhile. emitting is cleared only when the lock shows no queue,
   * so no queued item is left without a thread to deliver it.
   */
  private void drain() {
    while (true) {
      LinkedArrayQueue<Object> queue;
      synchronized (this) {
        queue = this.queue;
        if (queue == null) {
          this.emitting = false;
          return;
        }

        this.queue = null;
      }

      // Each stored notification is passed to test, which dispatches it to the wrapped subject.
      queue.forEachWhile(this);
    }
  }

  @Override
  public final boolean test(Object item) {
    // Forwards the queued item and the wrapped subject to
    // NotificationLite.AudioAttributesCompatParcelizer and returns its result to the queue
    // traversal.
    return NotificationLite.AudioAttributesCompatParcelizer(item, downstream);
  }

  @Override
  public final boolean hasObservers() {
    return downstream.hasObservers();
  }

  @Override
  public final boolean hasThrowable() {
    return downstream.hasThrowable();
  }

  @Override
  public final Throwable getThrowable() {
    return downstream.getThrowable();
  }

  @Override
  public final boolean hasComplete() {
    return downstream.hasComplete();
  }
}
