/*
 * Base for subscribers that push items downstream under backpressure, serializing emission with a
 * work-in-progress counter and a request count inherited from DrainCounters. Each item goes
 * through drain: the caller that moves wip from 0 to 1 may emit directly, any other caller queues
 * the item and leaves it for the active drainer. Queued items are then handed to
 * QueueDrainLoop.drain, which works with this object through the QueueDrainer methods. Subclasses
 * supply emit; the base version emits nothing and returns false.
 */
package o;

import io.reactivex.exceptions.MissingBackpressureException;

public abstract class DrainingSubscriber<T, U, V> extends DrainCounters implements ValueSubscriber<T>, QueueDrainer<U, V>
{
    public volatile boolean cancelled;
    public volatile boolean done;
    public Throwable error;
    public final DownstreamSubscriber<? super V> subscriber;
    public final DrainQueue<U> queue;
    
    public DrainingSubscriber(final DownstreamSubscriber<? super V> subscriber, final DrainQueue<U> queue) {
        this.subscriber = subscriber;
        this.queue = queue;
    }
    
    @Override
    public final boolean isCancelled() {
        return this.cancelled;
    }
    
    @Override
    public boolean emit(final DownstreamSubscriber<? super V> subscriber, final U item) {
        return false;
    }
    
    @Override
    public final boolean isDone() {
        return this.done;
    }
    
    @Override
    public final Throwable getError() {
        return this.error;
    }
    
    /**
     * Adds n to wip and returns the updated count, letting the drain loop see whether more work
     * arrived while it ran.
     */
    @Override
    public final int leave(final int n) {
        return this.wip.addAndGet(n);
    }
    
    @Override
    public final long getRequested() {
        return this.requested.get();
    }
    
    @Override
    public final long decrementRequested() {
        // Takes one request off the outstanding demand and returns what remains.
        return this.requested.addAndGet(-1L);
    }
    
    // Emits directly when no other drain is in progress, otherwise queues the item and lets the drain loop pick it up.
    protected final void drain(final U item, final DisposableResource resource) {
        int shouldDrain = 1;
        final DownstreamSubscriber<? super V> subscriber = this.subscriber;
        final DrainQueue<U> queue = this.queue;
        boolean fastPath;
        // The plain get avoids a compare-and-set when someone is already draining; only the caller
        // that wins 0 to 1 emits directly.
        if (this.wip.get() == 0 && this.wip.compareAndSet(0, 1)) {
            fastPath = true;
        }
        else {
            fastPath = false;
        }
        if (fastPath) {
            final long value = this.requested.get();
            // With no outstanding request the item is not emitted: the resource is disposed and
            // the subscriber receives a MissingBackpressureException.
            if (value == 0L) {
                resource.dispose();
                subscriber.onError(new MissingBackpressureException("Could not emit buffer due to lack of requests"));
                return;
            }
            // Long.MAX_VALUE stands for unbounded demand, so it is never decremented; otherwise a
            // successful emit lowers it by one, for example 3 becomes 2.
            if (this.emit(subscriber, item) && value != Long.MAX_VALUE) {
                this.requested.addAndGet(-1L);
            }
            // A nonzero result means another caller queued items during the emit, so this caller
            // goes on to drain the queue.
            if (this.wip.addAndGet(-1) == 0) {
                return;
            }
        }
        else {
            queue.offer(item);
            // A nonzero previous count means another caller is draining and will pick up the
            // queued item, so this one returns.
            if (this.wip.getAndIncrement() != 0) {
                shouldDrain = 0;
            }
            if (shouldDrain == 0) {
                return;
            }
        }
        QueueDrainLoop.drain(queue, subscriber, false, resource, this);
    }
    
    // Like drain(item, resource), but keeps order by emitting directly only while the queue is empty.
    public final void drain(final U item, final boolean flag, final DisposableResource resource) {
        boolean shouldDrain = true;
        final DownstreamSubscriber<? super V> subscriber = this.subscriber;
        final DrainQueue<U> queue = this.queue;
        int fastPath;
        if (this.wip.get() == 0 && this.wip.compareAndSet(0, 1)) {
            fastPath = 1;
        }
        else {
            fastPath = 0;
        }
        if (fastPath != 0) {
            final long value = this.requested.get();
            if (value == 0L) {
                // This overload also marks the subscriber cancelled before signalling the error.
                this.cancelled = true;
                resource.dispose();
                subscriber.onError(new MissingBackpressureException("Could not emit buffer due to lack of requests"));
                return;
            }
            // Emitting directly while items are queued would let this item overtake them, so it is
            // queued behind them and drained in order.
            if (queue.isEmpty()) {
                if (this.emit(subscriber, item) && value != Long.MAX_VALUE) {
                    this.requested.addAndGet(-1L);
                }
                if (this.wip.addAndGet(-1) == 0) {
                    return;
                }
            }
            else {
                queue.offer(item);
            }
        }
        else {
            queue.offer(item);
            if (this.wip.getAndIncrement() != 0) {
                shouldDrain = false;
            }
            if (!shouldDrain) {
                return;
            }
        }
        QueueDrainLoop.drain(queue, subscriber, false, resource, this);
    }
}
