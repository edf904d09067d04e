package o;

/**
 * A generic interface for a subscribable object
 */
public interface Subscribable {
    public void subscribe(SubscriptionEmitter requester) throws Exception;
}
