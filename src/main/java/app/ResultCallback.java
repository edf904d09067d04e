/*
 * Callback receiving a stream of values, then an error or a completion signal.
 */
package app;

public interface ResultCallback<T> {

   void onError(Throwable error);

   void onComplete();

   void onNext(T value);
}
