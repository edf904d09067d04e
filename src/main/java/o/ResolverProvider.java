/*
 * Exposes an IntentResolver together with an IntentResolver.Result for callers needing both.
 */
package o;

public interface ResolverProvider {
    IntentResolver.Result result();

    IntentResolver resolver();
}
