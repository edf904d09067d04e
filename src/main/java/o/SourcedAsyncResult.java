/*
 * On each subscription, wraps the observer in a new ResultEmitter and subscribes that emitter to
 * the stored source, so each subscriber gets its own emitter.
 */
package o;

public final class SourcedAsyncResult<T> extends AsyncResult<T> {

    private ResultSource source;

    public SourcedAsyncResult(ResultSource single) {
        source = single;
    }

    @Override
    public final void subscribeActual(ResultObserver<? super T> observer) {
        ResultEmitter<T> parent = new ResultEmitter<>(observer);
        source.subscribe(parent);
    }
}
