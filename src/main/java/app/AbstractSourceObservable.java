/*
 * Base observable that holds one upstream StreamSource, which subclasses subscribe to when
 * building their own streams.
 */
package app;

import io.reactivex.Observable;

public abstract class AbstractSourceObservable<T, U> extends Observable<U> {
    public final StreamSource<T> source;

    public AbstractSourceObservable(StreamSource<T> source) {
        super();
        this.source = source;
    }
}
