/*
 * Splits the source stream into windows that the downstream receives as FlowStream values. Each
 * item from openings opens a new UnicastProcessor window. The closingSelector maps that item to a
 * publisher, and the window closes on that publisher's first item or on its completion. The main,
 * boundary and window-end subscribers never touch the windows list directly. They put items on one
 * shared queue, and the wip counter makes sure only one thread at a time runs drain. The windows
 * counter holds one slot for the main sequence plus one per live closer; when it reaches zero,
 * closers and the boundary subscription are disposed.
 */
package o;

import io.reactivex.exceptions.MissingBackpressureException;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.queue.MpscLinkedQueue;
import io.reactivex.internal.subscriptions.SubscriptionHelper;
import io.reactivex.internal.util.NotificationLite;
import io.reactivex.processors.UnicastProcessor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

public final class BoundaryWindowFlowable<T, B, V> extends UpstreamFlowStream<T, FlowStream<T>> {
    private StreamPublisher<B> openings;
    private ThrowingFunction<? super B, ? extends StreamPublisher<V>> closingSelector;
    private int capacityHint;

    public BoundaryWindowFlowable(FlowStream<T> source, StreamPublisher<B> openings, ThrowingFunction<? super B, ? extends StreamPublisher<V>> closingSelector, int capacityHint) {
        super(source);
        this.openings = openings;
        this.closingSelector = closingSelector;
        this.capacityHint = capacityHint;
    }

    @Override
    public final void subscribeActual(StreamSubscriber<? super FlowStream<T>> subscriber) {
        source.subscribe(new MainSubscriber(new WrappingSubscriber<>(subscriber), this.openings, this.closingSelector, this.capacityHint));
    }

    /**
     * Watches the closing publisher of one window and asks the parent to close that window once
     * the publisher emits or completes.
     */
    static final class WindowEndSubscriber<T, V> extends DisposableStreamSubscriber<V> {
        private MainSubscriber<T, ?, V> parent;
        private boolean done;
        private UnicastProcessor<T> window;

        WindowEndSubscriber(MainSubscriber<T, ?, V> parent, UnicastProcessor<T> window) {
            this.parent = parent;
            this.window = window;
        }

        @Override
        public final void onNext(V value) {
            // The first item ends the closing publisher, so its subscription is cancelled and the
            // window is closed as if the publisher had completed.
            cancel();
            onComplete();
        }

        @Override
        public final void onError(Throwable th) {
            // A signal after done is routed to ErrorHooks rather than failing the parent twice.
            if (this.done) {
                ErrorHooks.onError(th);
                return;
            }
            this.done = true;
            this.parent.fail(th);
        }

        @Override
        public final void onComplete() {
            if (!this.done) {
                this.done = true;
                MainSubscriber mainSubscriber = this.parent;
                // Removes itself from closers first, so the set no longer disposes a subscriber
                // that has already finished.
                mainSubscriber.closers.delete(this);
                // A BoundaryItem with a window and no boundary value tells drain to close that
                // window.
                mainSubscriber.queue.offer(new BoundaryItem(this.window, null));
                boolean shouldDrain;
                // A move of wip from 0 makes this thread the drainer; any other value means a
                // running drain will find the queued item.
                if (mainSubscriber.wip.getAndIncrement() == 0) {
                    shouldDrain = true;
                } else {
                    shouldDrain = false;
                }
                if (shouldDrain) {
                    mainSubscriber.drain();
                }
            }
        }
    }

    static final class BoundarySubscriber<T, B> extends DisposableStreamSubscriber<B> {
        private MainSubscriber<T, B, ?> parent;

        BoundarySubscriber(MainSubscriber<T, B, ?> parent) {
            this.parent = parent;
        }

        @Override
        public final void onNext(B b) {
            boolean shouldDrain;
            MainSubscriber mainSubscriber = this.parent;
            // A BoundaryItem with no window carries the opening value and tells drain to open a
            // new window.
            mainSubscriber.queue.offer(new BoundaryItem(null, b));
            if (mainSubscriber.wip.getAndIncrement() == 0) {
                shouldDrain = true;
            } else {
                shouldDrain = false;
            }
            if (shouldDrain) {
                mainSubscriber.drain();
            }
        }

        @Override
        public final void onError(Throwable th) {
            this.parent.fail(th);
        }

        @Override
        public final void onComplete() {
            // Completion of openings completes the whole operator, not only the opening of new
            // windows.
            this.parent.onComplete();
        }
    }

    /** A null window asks for a new window to be opened; otherwise the given window is closed. */
    static final class BoundaryItem<T, B> {
        final UnicastProcessor<T> window;
        final B boundary;

        BoundaryItem(UnicastProcessor<T> window, B boundary) {
            this.window = window;
            this.boundary = boundary;
        }
    }

    static final class MainSubscriber<T, B, V> extends QueueDrainStreamSubscriber<T, Object, FlowStream<T>> implements StreamSubscription {
        /**
         * compareAndSet from null lets openings be subscribed at most once, even if onSubscribe
         * runs again.
         */
        private AtomicReference<DisposableResource> boundary = new AtomicReference<>();
        private ThrowingFunction<? super B, ? extends StreamPublisher<V>> closingSelector;
        /** Open windows plus one for the main sequence. */
        private AtomicLong windows = new AtomicLong();
        /**
         * Read and changed only by the thread that holds wip: the onNext fast path or drain.
         */
        private List<UnicastProcessor<T>> openWindows;
        private int capacityHint;
        /**
         * Set once by cancel; after that, drain ignores open requests.
         */
        private AtomicBoolean stopWindows = new AtomicBoolean();
        private StreamSubscription upstream;
        private StreamPublisher<B> openings;
        /**
         * Holds the live WindowEndSubscribers, so that termination or fail can dispose them all at
         * once.
         */
        final DisposableSet closers;

        MainSubscriber(StreamSubscriber<? super FlowStream<T>> subscriber, StreamPublisher<B> openings, ThrowingFunction<? super B, ? extends StreamPublisher<V>> closingSelector, int capacityHint) {
            super(subscriber, new MpscLinkedQueue<>());
            this.openings = openings;
            this.closingSelector = closingSelector;
            this.capacityHint = capacityHint;
            this.closers = new DisposableSet();
            this.openWindows = new ArrayList<>();
            // The initial 1 is the main sequence's slot. For example, two opened windows raise it
            // to 3, cancel lowers it to 2, and when both windows close it reaches 0, which
            // disposes closers and the boundary.
            this.windows.lazySet(1L);
        }

        @Override
        public final void onSubscribe(StreamSubscription subscription) {
            if (SubscriptionHelper.validate(this.upstream, subscription)) {
                this.upstream = subscription;
                // The downstream gets the subscription before openings is subscribed, so a cancel
                // made during onSubscribe sets stopWindows and no boundary is subscribed.
                downstream.onSubscribe(this);
                if (!this.stopWindows.get()) {
                    BoundarySubscriber<T, B> boundarySubscriber = new BoundarySubscriber<>(this);
                    if (this.boundary.compareAndSet(null, boundarySubscriber)) {
                        // The source is requested without limit, because each value is handed to
                        // unicast windows that buffer it.
                        subscription.request(Long.MAX_VALUE);
                        this.openings.subscribe(boundarySubscriber);
                    }
                }
            }
        }

        @Override
        public final void onNext(T t) {
            if (!this.done) {
                boolean fastPath;
                // When no drain is running, this thread takes wip from 0 to 1 and feeds the open
                // windows directly, without using the queue.
                if (wip.get() == 0 && wip.compareAndSet(0, 1)) {
                    fastPath = true;
                } else {
                    fastPath = false;
                }
                if (fastPath) {
                    for (UnicastProcessor<T> window : this.openWindows) {
                        window.onNext(t);
                    }
                    // A result other than zero means other signals were queued during the fast
                    // path, so this thread drains them.
                    if (wip.addAndGet(-1) == 0) {
                        return;
                    }
                } else {
                    // Values are wrapped with NotificationLite so that drain can tell them apart
                    // from BoundaryItem entries.
                    this.queue.offer(NotificationLite.next(t));
                    if (wip.getAndIncrement() != 0) {
                        return;
                    }
                }
                drain();
            }
        }

        @Override
        public final void onError(Throwable th) {
            if (this.done) {
                ErrorHooks.onError(th);
                return;
            }
            // The error is stored before done is set, because drain checks done and then reads
            // error when it ends the windows.
            this.error = th;
            this.done = true;
            boolean shouldDrain = false;
            if (wip.getAndIncrement() == 0) {
                shouldDrain = true;
            }
            if (shouldDrain) {
                drain();
            }
            // Releases the main sequence's slot; closers are disposed only when no window slot is
            // left.
            if (this.windows.decrementAndGet() == 0L) {
                this.closers.dispose();
            }
            downstream.onError(th);
        }

        @Override
        public final void onComplete() {
            if (!this.done) {
                this.done = true;
                boolean shouldDrain = false;
                if (wip.getAndIncrement() == 0) {
                    shouldDrain = true;
                }
                if (shouldDrain) {
                    drain();
                }
                if (this.windows.decrementAndGet() == 0L) {
                    this.closers.dispose();
                }
                downstream.onComplete();
            }
        }

        /**
         * Ends everything at once outside the queue: the source, every closer, the boundary
         * subscription, then the downstream.
         */
        final void fail(Throwable th) {
            this.upstream.cancel();
            this.closers.dispose();
            DisposableHelper.dispose(this.boundary);
            downstream.onError(th);
        }

        @Override
        public final void cancel() {
            // Only the first call acts. Upstream is cancelled only when this release brings the
            // windows counter to zero, so windows already emitted keep receiving values while
            // their closers are live.
            if (this.stopWindows.compareAndSet(false, true)) {
                DisposableHelper.dispose(this.boundary);
                if (this.windows.decrementAndGet() == 0L) {
                    this.upstream.cancel();
                }
            }
        }

        @Override
        public final boolean accept(StreamSubscriber<? super FlowStream<T>> subscriber, Object value) {
            // Never emits anything; drain delivers windows to the subscriber itself.
            return false;
        }

        final void drain() {
            PlainQueue<Object> plainQueue = this.queue;
            StreamSubscriber subscriber = this.downstream;
            List<UnicastProcessor<T>> list = this.openWindows;
            // missed counts the wip increments this loop still owes; it starts at 1 for the
            // increment that started the drain.
            int missed = 1;
            while (true) {
                // done is read before polling, so "done and empty" means that no later item can
                // still be on the queue.
                boolean isDone = this.done;
                Object item = plainQueue.poll();
                boolean empty = item == null;
                if (isDone && empty) {
                    // Ends all open windows with the stored error, or completes them, and clears
                    // the list so later close requests find nothing.
                    this.closers.dispose();
                    DisposableHelper.dispose(this.boundary);
                    Throwable error = this.error;
                    if (error != null) {
                        for (UnicastProcessor<T> window : list) {
                            window.onError(error);
                        }
                    } else {
                        for (UnicastProcessor<T> window : list) {
                            window.onComplete();
                        }
                    }
                    list.clear();
                    return;
                } else if (empty) {
                    // Subtracts the signals already handled; a result other than zero means more
                    // arrived, so the loop runs again.
                    missed = wip.addAndGet(-missed);
                    if (missed == 0) {
                        return;
                    }
                } else if (item instanceof BoundaryItem) {
                    BoundaryItem boundaryItem = (BoundaryItem) item;
                    if (boundaryItem.window != null) {
                        // remove returns false when the window is already gone, for example after
                        // the terminal clear, and the close is then skipped.
                        if (list.remove(boundaryItem.window)) {
                            boundaryItem.window.onComplete();
                            // Zero here means the main slot was already released and this was the
                            // last window, so the subscriptions are disposed and drain stops.
                            if (this.windows.decrementAndGet() == 0L) {
                                this.closers.dispose();
                                DisposableHelper.dispose(this.boundary);
                                return;
                            }
                        }
                    } else if (!this.stopWindows.get()) {
                        UnicastProcessor window = UnicastProcessor.create(this.capacityHint);
                        // A window is emitted only when the downstream has a request outstanding;
                        // with zero requested, the operator cancels and signals
                        // MissingBackpressureException.
                        long requestedCount = this.requested.get();
                        if (requestedCount != 0L) {
                            list.add(window);
                            subscriber.onNext(window);
                            // Long.MAX_VALUE means an unbounded request, so it is not lowered.
                            if (requestedCount != Long.MAX_VALUE) {
                                this.requested.addAndGet(-1L);
                            }
                            StreamPublisher publisher;
                            try {
                                // NullChecks turns a null publisher from closingSelector into an
                                // exception, which the catch below handles.
                                publisher = NullChecks.requireNonNull(this.closingSelector.apply((B) boundaryItem.boundary), "The publisher supplied is null");
                            } catch (Throwable th) {
                                cancel();
                                subscriber.onError(th);
                                // After cancel and the error, the loop keeps draining the queue.
                                continue;
                            }
                            WindowEndSubscriber windowEndSubscriber = new WindowEndSubscriber<>(this, window);
                            // The counter is raised and the closing publisher is subscribed only
                            // if closers accepts the new subscriber.
                            if (this.closers.add(windowEndSubscriber)) {
                                this.windows.getAndIncrement();
                                publisher.subscribe(windowEndSubscriber);
                            }
                        } else {
                            cancel();
                            subscriber.onError(new MissingBackpressureException("Could not deliver new window due to lack of requests"));
                        }
                    }
                } else {
                    for (UnicastProcessor<T> window : list) {
                        // Each plain value is unwrapped and sent to every open window in list
                        // order.
                        window.onNext(NotificationLite.getValue(item));
                    }
                }
            }
        }

        @Override
        public final void request(long n) {
            // Requests that do not pass validation are dropped; each window that drain emits uses
            // up one of the requests added here.
            if (SubscriptionHelper.validate(n)) {
                RequestMath.add(this.requested, n);
            }
        }
    }
}
