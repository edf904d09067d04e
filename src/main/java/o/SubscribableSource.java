/*
 * A single-method contract for a source that accepts a SourceObserver for its items.
 */
package o;

public interface SubscribableSource<T> {
    void subscribe(SourceObserver<? super T> observer);
}
