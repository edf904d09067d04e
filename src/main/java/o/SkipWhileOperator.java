/*
 * A Flowable operator that drops leading items while the predicate holds and, from the first item
 * that fails it, passes on every item without testing it again. Each dropped item is replaced by a
 * request for one more upstream item, so the skipping does not use up downstream demand. A
 * predicate that throws cancels upstream and ends the stream with that error.
 */
package o;

import io.reactivex.internal.subscriptions.SubscriptionHelper;

public final class SkipWhileOperator<T> extends UpstreamFlowable<T, T> {
    private ItemPredicate<? super T> predicate;

    public SkipWhileOperator(BaseFlowable<T> upstreamSource, ItemPredicate<? super T> predicate) {
        super(upstreamSource);
        this.predicate = predicate;
    }

    @Override // o.BaseFlowable
    public final void subscribeActual(StreamSubscriber<? super T> subscriber) {
        this.source.subscribe(new SkipWhileSubscriber(subscriber, this.predicate));
    }

    static final class SkipWhileSubscriber<T> implements FlowSubscriber<T>, StreamSubscription {
        private StreamSubscriber<? super T> downstream;
        /**
         * Starts false; it becomes true at the first item the predicate rejects and is never
         * cleared, so the predicate stops being called after that.
         */
        private boolean passing;
        private ItemPredicate<? super T> predicate;
        private StreamSubscription upstream;

        SkipWhileSubscriber(StreamSubscriber<? super T> subscriber, ItemPredicate<? super T> predicate) {
            this.downstream = subscriber;
            this.predicate = predicate;
        }

        @Override // o.FlowSubscriber
        public final void onSubscribe(StreamSubscription subscription) {
            if (SubscriptionHelper.validate(this.upstream, subscription)) {
                this.upstream = subscription;
                this.downstream.onSubscribe(this);
            }
        }

        @Override // o.FlowSubscriber
        public final void onNext(T t) {
            boolean skip;
            // Once passing, items skip the predicate entirely.
            if (this.passing) {
                this.downstream.onNext(t);
                return;
            }
            try {
                skip = this.predicate.test(t);
            } catch (Throwable error) {
                // Fatal errors go to throwIfFatal first; any other error cancels upstream before
                // it is sent downstream, so no further items arrive for a failed predicate.
                FatalErrors.throwIfFatal(error);
                this.upstream.cancel();
                this.downstream.onError(error);
                return;
            }
            if (skip) {
                // This replaces the dropped item's share of demand. Example: downstream requests 2
                // and the first 3 items are skipped; each skip requests 1 more, so downstream
                // still receives 2 items.
                this.upstream.request(1L);
                return;
            }
            // The first rejected item switches the flag and is itself delivered.
            this.passing = true;
            this.downstream.onNext(t);
        }

        @Override // o.FlowSubscriber
        public final void onError(Throwable error) {
            this.downstream.onError(error);
        }

        @Override // o.FlowSubscriber
        public final void onComplete() {
            this.downstream.onComplete();
        }

        @Override // o.StreamSubscription
        public final void request(long n) {
            // Downstream demand is passed straight upstream; replacement requests for dropped
            // items are made separately in onNext.
            this.upstream.request(n);
        }

        @Override // o.StreamSubscription
        public final void cancel() {
            this.upstream.cancel();
        }
    }
}
