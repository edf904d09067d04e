/*
 * Declares subscribing a typed handler, optionally passing an Executor too.
 */
package o;

import java.util.concurrent.Executor;

public interface EventBus {
    <T> void subscribe(Class<T> cls, Executor executor, EventHandler<? super T> handler);

    <T> void subscribe(Class<T> cls, EventHandler<? super T> handler);
}
