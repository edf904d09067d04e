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

    /**
     * Decides which errors turn into completion.
     */
    private Condition<? super Throwable> predicate;

    public ErrorToCompleteOperator(ResultSource<T> source, Condition<? super Throwable> predicate) {
        super(source);
        this.predicate = predicate;
    }
    
    @Override
    public final void subscribeActual(ResultObserver<? super T> s) {
        // Each subscription wraps its own downstream observer, sharing the one predicate given at
        // construction.
        source.subscribe(new PredicateObserver<T>(s, predicate));
    }
    
    static final class PredicateObserver<T> implements ResultObserver<T>, DisposableHandle {

        private Name<? super T> downstreamPlaceholder;
    }
}
