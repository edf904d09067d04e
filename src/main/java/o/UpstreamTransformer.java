/*
 * A contract that turns an RxJava Observable of Upstream items into a SubscribableSource of
 * Downstream items.
 */
package o;

import io.reactivex.Observable;

public interface UpstreamTransformer<Upstream, Downstream> {
    SubscribableSource<Downstream> apply(Observable<Upstream> upstream);
}
