/*
 * Source that is subscribed with a ValueEmitter of T and may throw any Exception while doing so.
 */
package o;

public interface EmitterSource<T> {
  void subscribe(ValueEmitter<T> emitter) throws Exception;
}
