/*
 * Emits one Boolean telling whether every source value passes a predicate. The inner observer
 * tests each value, disposing upstream and emitting false at the first failure, or emitting true
 * when the source completes with none failing. A predicate exception disposes upstream and goes
 * downstream as an error, and the done flag lets only one terminal result through.
 */
package o;

import common.ErrorReporter;
import io.reactivex.internal.disposables.DisposableHelper;

public final class ObservableAll<T> extends ObservableWithSource<T, Boolean> {
    private ValuePredicate<? super T> predicate;

    public ObservableAll(SubscribableSource<T> source, ValuePredicate<? super T> predicate) {
        super(source);
        this.predicate = predicate;
    }

    public final void subscribeActual(ValueObserver<? super Boolean> observer) {
        this.source.subscribe(new AllObserver(observer, this.predicate));
    }

    static final class AllObserver<T> implements ValueObserver<T>, DisposableResource {
        private boolean done;
        private ValuePredicate<? super T> predicate;
        private ValueObserver<? super Boolean> downstream;
        private DisposableResource upstream;

        AllObserver(ValueObserver<? super Boolean> downstream, ValuePredicate<? super T> predicate) {
            this.downstream = downstream;
            this.predicate = predicate;
        }

        public final void onSubscribe(DisposableResource d) {
            // validate accepts only the first upstream; a second one is refused.
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;
                this.downstream.onSubscribe(this);
            }
        }

        public final void onNext(T t) {
            if (!this.done) {
                boolean b;
                try {
                    b = this.predicate.test(t);
                } catch (Throwable e) {
                    FatalErrors.throwIfFatal(e);
                    // Upstream is cancelled before reporting so it sends nothing after the error.
                    this.upstream.dispose();
                    this.onError(e);
                    return;
                }

                // The first value failing the predicate decides the result early
                if (!b) {
                    // Setting done first turns later onNext and onComplete calls from upstream
                    // into no-ops and sends later errors to the reporter.
                    this.done = true;
                    this.upstream.dispose();
                    this.downstream.onNext(Boolean.FALSE);
                    this.downstream.onComplete();
                }
            }
        }

        public final void onError(Throwable t) {
            if (this.done) {
                // An error arriving after a result was sent cannot go downstream, so it goes to
                // the global reporter.
                ErrorReporter.report(t);
            } else {
                this.done = true;
                this.downstream.onError(t);
            }
        }

        public final void onComplete() {
            if (!this.done) {
                this.done = true;
                // Reached only when no value failed, so an empty source yields true.
                this.downstream.onNext(Boolean.TRUE);
                this.downstream.onComplete();
            }
        }

        public final void dispose() {
            this.upstream.dispose();
        }

        public final boolean isDisposed() {
            return this.upstream.isDisposed();
        }
    }
}
