/*
 * Counts the items of an upstream source and, when it completes, emits that count as a single Long
 * and then completes. CountObserver sits between upstream and downstream: it hands itself
 * downstream as the Disposable, increments its counter for each item, passes errors through and
 * routes disposal to upstream.
 */
package o;

import io.reactivex.internal.disposables.DisposableHelper;

public final class CountObservable<T> extends AbstractUpstreamObservable<T, Long> {
    public CountObservable(ObservableSource<T> observableSource) {
        super(observableSource);
    }

    @Override
    public final void subscribeActual(Observer<? super Long> observer) {
        this.source.subscribe(new CountObserver(observer));
    }

    static final class CountObserver implements Observer<Object>, Disposable {
        private Observer<? super Long> downstream;
        private long count;
        private Disposable upstream;

        CountObserver(Observer<? super Long> observer) {
            this.downstream = observer;
        }

        @Override
        public final void onSubscribe(Disposable disposable) {
            // validate refuses a second onSubscribe while upstream is already set, so the first
            // subscription is kept.
            if (DisposableHelper.validate(this.upstream, disposable)) {
                this.upstream = disposable;
                this.downstream.onSubscribe(this);
            }
        }

        @Override
        public final void dispose() {
            this.upstream.dispose();
        }

        @Override
        public final boolean isDisposed() {
            return this.upstream.isDisposed();
        }

        @Override
        public final void onNext(Object obj) {
            this.count++;
        }

        @Override
        public final void onError(Throwable error) {
            this.downstream.onError(error);
        }

        @Override
        public final void onComplete() {
            // An empty source emits 0. After an error no count is emitted.
            this.downstream.onNext(Long.valueOf(this.count));
            this.downstream.onComplete();
        }
    }
}
