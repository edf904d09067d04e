/*
 * Observer for a completion-only result: it receives a subscription handle, then a completion
 * signal or an error.
 */
package o;

public interface CompletionObserver {
    void onComplete();

    void onError(Throwable t);

    void onSubscribe(SubscriptionHandle handle);
}
