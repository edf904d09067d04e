/*
 * Adapts a MaybeProducer for a downstream MaybeResultObserver. For each downstream observer,
 * subscribeDownstream subscribes a new DisposingObserver to the source. The DisposingObserver
 * keeps the source's resource and hands itself downstream as the disposable. On any terminal
 * signal it swaps that resource for DISPOSED before forwarding.
 */
package o;

import io.reactivex.internal.disposables.DisposableHelper;

/**
 * Drops the success value of the source and signals only completion or error.
 */
public final class DisposingSingle<T> extends MaybeWithSource<T, T> {
    public DisposingSingle(MaybeProducer<T> source) {
        super(source);
    }

    @Override
    public final void subscribeDownstream(MaybeResultObserver<? super T> observer) {
        this.source.subscribe(new DisposingObserver<>(observer));
    }

    static final class DisposingObserver<T> implements MaybeResultObserver<T>, DisposableResource {
        private MaybeResultObserver<? super T> downstream;
        private DisposableResource upstream;

        DisposingObserver(MaybeResultObserver<? super T> downstream) {
            this.downstream = downstream;
        }

        @Override
        public final void onSubscribe(DisposableResource resource) {
            // The resource is stored and the downstream notified only when DisposableHelper.write
            // accepts it against the current one.
            if (DisposableHelper.write(this.upstream, resource)) {
                this.upstream = resource;
                this.downstream.onSubscribe(this);
            }
        }

        @Override
        public final void onSuccess(T t) {
            // Replacing the resource before forwarding makes isDisposed report true once the
            // source has finished, and the value t is never passed on.
            this.upstream = DisposableHelper.DISPOSED;
            this.downstream.onComplete();
        }

        @Override
        public final void onError(Throwable th) {
            this.upstream = DisposableHelper.DISPOSED;
            this.downstream.onError(th);
        }

        @Override
        public final void onComplete() {
            this.upstream = DisposableHelper.DISPOSED;
            this.downstream.onComplete();
        }

        @Override
        public final boolean isDisposed() {
            // Asks the stored resource, which after termination or dispose is DISPOSED.
            return this.upstream.isDisposed();
        }

        @Override
        public final void dispose() {
            // The source's resource is disposed first, then replaced so later calls see DISPOSED.
            this.upstream.dispose();
            this.upstream = DisposableHelper.DISPOSED;
        }
    }
}
