/*
 * A factory contract that creates a SourceObserver for Upstream items; creation may throw any
 * Exception.
 */
package o;

public interface SubscriberFactory<Downstream, Upstream> {
    SourceObserver<? super Upstream> create() throws Exception;
}
