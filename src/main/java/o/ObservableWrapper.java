/*
 * Bridges an RxJava Observable into a StreamSource. Each subscription subscribes to the wrapped
 * Observable through a new DownstreamObserver. That observer relays items, errors and completion
 * to the StreamSubscriber and turns cancel into disposing the upstream subscription.
 */
package o;

import io.reactivex.Observable;

public final class ObservableWrapper<T> extends StreamSource<T> {
  private final Observable<T> source;

  public ObservableWrapper(Observable<T> source) {
    this.source = source;
  }

  @Override
  public final void subscribeActual(StreamSubscriber<? super T> observer) {
    // A new relay is made per subscriber, so each downstream subscriber gets its own upstream
    // subscription.
    this.source.subscribe(new DownstreamObserver(observer));
  }

  // Forwards every event downstream; requested amounts are ignored.
  static final class DownstreamObserver<T> implements StreamObserver<T>, StreamSubscription {
    private StreamDisposable disposable;
    private StreamSubscriber<? super T> downstream;

    DownstreamObserver(StreamSubscriber<? super T> downstream) {
      this.downstream = downstream;
    }

    @Override
    public final void onSubscribe(StreamDisposable d) {
      // The disposable is saved before downstream sees this object, because downstream may call
      // cancel inside its own onSubscribe.
      this.disposable = d;
      this.downstream.onSubscribe(this);
    }

    @Override
    public final void onNext(T element) {
      this.downstream.onNext(element);
    }

    @Override
    public final void onError(Throwable t) {
      this.downstream.onError(t);
    }

    @Override
    public final void onComplete() {
      this.downstream.onComplete();
    }

    @Override
    public final void cancel() {
      this.disposable.dispose();
    }

    @Override
    public final void request(long n) {
    }
  }
}
