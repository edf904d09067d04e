/*
 * Answers whether any item from an ItemSource passes a predicate, as a single Boolean. The inner
 * observer reports TRUE and disposes upstream on the first match. It reports FALSE if the source
 * completes with no match, or the predicate's exception if one is thrown. A done flag makes sure
 * the downstream gets at most one terminal signal. toObservable wraps the same source and
 * predicate in AnyMatchObservable instead.
 */
package o;

import io.reactivex.Observable;
import io.reactivex.internal.disposables.DisposableHelper;

public final class AnyMatchSingle<T> extends SingleBase<Boolean> implements ObservableConvertible<Boolean> {
    private ItemSource<T> source;
    private ItemPredicate<? super T> predicate;

    static final class AnyMatchObserver<T> implements ValueObserver<T>, DisposableResource {
        private boolean done;
        private DisposableResource upstream;
        private SingleResultObserver<? super Boolean> downstream;
        private ItemPredicate<? super T> predicate;

        AnyMatchObserver(SingleResultObserver<? super Boolean> downstream, ItemPredicate<? super T> predicate) {
            this.downstream = downstream;
            this.predicate = predicate;
        }

        @Override
        public final void onSubscribe(DisposableResource disposable) {
            // RxJava's validate accepts only the first non-null disposable; a second subscription
            // is disposed and reported, so downstream.onSubscribe runs once.
            if (DisposableHelper.validate(this.upstream, disposable)) {
                this.upstream = disposable;
                this.downstream.onSubscribe(this);
            }
        }

        @Override
        public final void onNext(T t) {
            // For example, with items 1, 4, 7 and an even-number test, 1 fails, 4 succeeds and
            // sends TRUE, and 7 is dropped because done is already set.
            if (!this.done) {
                boolean matches;
                try {
                    matches = this.predicate.test(t);
                } catch (Throwable th) {
                    FatalErrors.throwIfFatal(th);
                    // Upstream is cancelled before the error is sent, so no more items arrive
                    // after a failed test.
                    this.upstream.dispose();
                    onError(th);
                    return;
                }
                if (matches) {
                    this.done = true;
                    this.upstream.dispose();
                    this.downstream.onSuccess(Boolean.TRUE);
                }
            }
        }

        @Override
        public final void onError(Throwable th) {
            // An error after a result has been sent cannot go downstream again, so it goes to the
            // global error hook.
            if (this.done) {
                ReactiveHooks.onError(th);
                return;
            }
            this.done = true;
            this.downstream.onError(th);
        }

        @Override
        public final void onComplete() {
            // Completion only means "no match" while done is unset; an empty source therefore
            // yields FALSE.
            if (!this.done) {
                this.done = true;
                this.downstream.onSuccess(Boolean.FALSE);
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
    }

    public AnyMatchSingle(ItemSource<T> source, ItemPredicate<? super T> predicate) {
        this.source = source;
        this.predicate = predicate;
    }

    @Override
    public final void subscribeActual(SingleResultObserver<? super Boolean> observer) {
        this.source.subscribe(new AnyMatchObserver<>(observer, this.predicate));
    }

    @Override
    public final Observable<Boolean> toObservable() {
        Observable observable = new AnyMatchObservable<>(this.source, this.predicate);
        // Route through the assembly hook when one is installed.
        AssemblyHook hook = ReactiveHooks.observableAssemblyHook;
        return hook != null ? (Observable) ReactiveHooks.apply(hook, observable) : observable;
    }
}
