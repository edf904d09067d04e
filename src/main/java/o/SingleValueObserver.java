package o;

/**
 * Keeps the last value passed to {@link #onNext}. An error clears the value,
 * stores the error and releases the waiting thread.
 */
public final class SingleValueObserver<T> extends BlockingSubscriber<T> {

    @Override
    public final void onNext(T t) {
        value = t;
    }

    @Override
    public final void onError(Throwable e) {
        value = null;
        error = e;
        // Only an error releases the waiting thread here; onNext just overwrites the value.
        countDown();
    }
}
