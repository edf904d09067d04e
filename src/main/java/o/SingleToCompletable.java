/*
 * Adapts a single-value source into a completion-only stream. Each subscription wraps the
 * downstream observer, passes subscribe and error signals through unchanged, and turns a success
 * value into completion, discarding the value.
 */
package o;

public final class SingleToCompletable<T> extends AbstractCompletable {
    private ValueSource<T> source;

    public SingleToCompletable(ValueSource<T> source) {
        this.source = source;
    }

    public final void subscribeActual(CompletionObserver observer) {
        this.source.subscribe(new CompletableForwarder<>(observer));
    }

    static final class CompletableForwarder<T> implements ValueObserver<T> {
        private CompletionObserver downstream;

        CompletableForwarder(CompletionObserver downstream) {
            this.downstream = downstream;
        }

        public final void onSubscribe(DisposableHandle d) {
            this.downstream.onSubscribe(d);
        }

        public final void onError(Throwable e) {
            this.downstream.onError(e);
        }

        public final void onSuccess(T t) {
            // The value is dropped; only the fact that it arrived reaches downstream.
            this.downstream.onComplete();
        }
    }
}
