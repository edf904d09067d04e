/*
 * Stream operator that pairs each upstream item with the time since the previous item, read from
 * the given scheduler in the given unit. For the first item, the time is measured from
 * subscription. Each subscriber gets its own TimeIntervalObserver. That observer passes itself
 * downstream as the subscription, forwarding requests upstream and passing errors and completion
 * straight through.
 */
package o;

import io.reactivex.internal.subscriptions.SubscriptionHelper;

import java.util.concurrent.TimeUnit;

public final class TimeIntervalOperator<T> extends StreamOperator<T, TimedValue<T>> {
    private TimeScheduler scheduler;
    private TimeUnit unit;

    static final class TimeIntervalObserver<T> implements UpstreamSubscriber<T>, StreamSubscription {
        private long lastTime;
        private StreamSubscriber<? super TimedValue<T>> downstream;
        private TimeScheduler scheduler;
        private TimeUnit unit;
        private StreamSubscription upstream;

        TimeIntervalObserver(StreamSubscriber<? super TimedValue<T>> subscriber, TimeUnit timeUnit, TimeScheduler scheduler) {
            this.downstream = subscriber;
            this.scheduler = scheduler;
            this.unit = timeUnit;
        }

        @Override
        public final void onSubscribe(StreamSubscription subscription) {
            // The start time is recorded only when SubscriptionHelper.RemoteActionCompatParcelizer
            // accepts the subscription, just before downstream sees it. The first interval
            // therefore counts from subscription.
            if (SubscriptionHelper.RemoteActionCompatParcelizer(this.upstream, subscription)) {
                this.lastTime = this.scheduler.now(this.unit);
                this.upstream = subscription;
                this.downstream.onSubscribe(this);
            }
        }

        @Override
        public final void onNext(T t) {
            // Example: subscribed at 100 ms, with items at 130 and 180, the items carry intervals
            // of 30 and 50. lastTime moves forward before emitting, so each interval is relative
            // to the item before it.
            long now = this.scheduler.now(this.unit);
            long j = this.lastTime;
            this.lastTime = now;
            this.downstream.onNext(new TimedValue<>(t, now - j, this.unit));
        }

        @Override
        public final void onError(Throwable th) {
            this.downstream.onError(th);
        }

        @Override
        public final void onComplete() {
            this.downstream.onComplete();
        }

        /**
         * Both demand calls go straight to the stored upstream, which exists only after
         * onSubscribe accepted it.
         */
        @Override
        public final void read(long j) {
            this.upstream.read(j);
        }

        @Override
        public final void read() {
            this.upstream.read();
        }
    }

    public TimeIntervalOperator(StreamSource<T> source, TimeUnit timeUnit, TimeScheduler scheduler) {
        super(source);
        this.scheduler = scheduler;
        this.unit = timeUnit;
    }

    @Override
    public final void subscribeActual(StreamSubscriber<? super TimedValue<T>> subscriber) {
        // A new observer per subscriber keeps each subscriber's lastTime separate.
        source.subscribe(new TimeIntervalObserver<>(subscriber, this.unit, this.scheduler));
    }
}
