/*
 * Exposes a single RxJava Observable of T for any implementer to supply.
 */
package o;

import io.reactivex.Observable;

public interface ObservableProvider<T>
{
    Observable<T> observable();
}
