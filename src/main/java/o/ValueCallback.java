/*
 * A callback for a single-result source: it receives a subscription handle, a success value, or an
 * error.
 */
package o;

public interface ValueCallback<T> {
  void onError(Throwable error);

  void onSubscribe(DisposableHandle disposable);

  void onSuccess(T value);
}
