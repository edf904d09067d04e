/*
 * Each subscription to the Maybe subscribes the wrapped source once with a new ForwardingObserver,
 * which hands itself to the downstream as its Disposable and tracks the upstream until a terminal
 * event.
 */
package o;

import io.reactivex.internal.disposables.DisposableHelper;

/**
 * Exposes a single source as a Maybe, passing its success or error on to the Maybe's observer.
 */
public final class SingleToMaybe<T> extends Maybe<T> {
  private SingleSource<T> source;

  public SingleToMaybe(SingleSource<T> source) {
    this.source = source;
  }

  @Override
  public final void subscribeActual(MaybeObserver<? super T> observer) {
    this.source.subscribe(new ForwardingObserver<>(observer));
  }

  static final class ForwardingObserver<T> implements SingleObserver<T>, Disposable {
    private MaybeObserver<? super T> downstream;
    private Disposable disposable;

    ForwardingObserver(MaybeObserver<? super T> downstream) {
      this.downstream = downstream;
    }

    @Override
    public final void dispose() {
      this.disposable.dispose();
      this.disposable = DisposableHelper.DISPOSED;
    }

    @Override
    public final boolean isDisposed() {
      return this.disposable.isDisposed();
    }

    @Override
    public final void onSubscribe(Disposable upstream) {
      // validate refuses a second upstream, so onSubscribe reaches the downstream at most once per
      // observer.
      if (DisposableHelper.validate(this.disposable, upstream)) {
        this.disposable = upstream;
        this.downstream.onSubscribe(this);
      }

    }

    @Override
    public final void onSuccess(T value) {
      // Marking DISPOSED before forwarding makes isDisposed true after the terminal event and
      // turns a later dispose into a no-op on the finished upstream.
      this.disposable = DisposableHelper.DISPOSED;
      this.downstream.onSuccess(value);
    }

    @Override
    public final void onError(Throwable error) {
      this.disposable = DisposableHelper.DISPOSED;
      this.downstream.onError(error);
    }
  }
}
