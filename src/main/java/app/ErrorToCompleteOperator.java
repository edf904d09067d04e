/*
 * Wraps a result source so that an error accepted by the predicate reaches the subscriber as
 * completion. Success values and completion pass through unchanged. On subscribe, the downstream
 * observer is wrapped in PredicateObserver, which then stands between the source and the
 * subscriber. If the predicate throws, the subscriber gets a CompositeException holding both
 * errors, unless the thrown error is fatal. Dispose and isDisposed act on the upstream handle
 * stored in onSubscribe.
 */
package app;

import io.reactivex.exceptions.CompositeException;
import io.reactivex.internal.disposables.DisposableHelper;

/**
 * Signals completion instead of an error when the error matches the given predicate;
 * other errors are passed on.
 *
 * @param <T> the value type
 */
public final class ErrorToCompleteOperator<T> extends SourceOperator<T, T> {

    private Condition<? super Throwable> predicate;

    public ErrorToCompleteOperator(ResultSource<T> source, Condition<? super Throwable> predicate) {
        super(source);
        this.predicate = predicate;
    }
    
    @Override
    public final void subscribeActual(ResultObserver<? super T> s) {
        source.subscribe(new PredicateObserver<T>(s, predicate));
    }
    
    static final class PredicateObserver<T> implements ResultObserver<T>, DisposableHandle {

        private ResultObserver<? super T> downstreamPlaceholder;
        private Condition<? super Throwable> predicate;
        private DisposableHandle upstream;

        PredicateObserver(ResultObserver<? super T> observer, Condition<? super Throwable> predicate) {
            this.downstreamPlaceholder = observer;
            this.predicate = predicate;
        }

        @Override
        public final void onSubscribe(DisposableHandle disposable) {
            // validate refuses a null handle or a second one once upstream is set, so only the
            // first handle is stored and passed on.
            if (DisposableHelper.validate(this.upstream, disposable)) {
                this.upstream = disposable;
                // Downstream receives this wrapper, not the raw upstream handle, so its disposal
                // goes through dispose below.
                this.downstreamPlaceholder.onSubscribe(this);
            }
        }

        @Override
        public final void onSuccess(T value) {
            this.downstreamPlaceholder.onSuccess(value);
        }

        @Override
        public final void onError(Throwable error) {
            boolean test;
            try {
                test = this.predicate.test(error);
            } catch (Throwable predicateError) {
                // Fatal errors are rethrown here instead of being wrapped.
                FatalErrors.throwIfFatal(predicateError);
                // The source error comes first and the predicate's failure second.
                this.downstreamPlaceholder.onError(new CompositeException(error, predicateError));
                return;
            }
            // If the predicate accepts only NoSuchElementException, that error ends in onComplete,
            // while an IOException reaches onError unchanged.
            if (test) {
                this.downstreamPlaceholder.onComplete();
            } else {
                this.downstreamPlaceholder.onError(error);
            }
        }

        @Override
        public final void onComplete() {
            this.downstreamPlaceholder.onComplete();
        }

        @Override
        public final void dispose() {
            this.upstream.dispose();
        }

        @Override
        public final boolean isDisposed() {
            return this.upstream.isDisposed();
        }
    }
}
