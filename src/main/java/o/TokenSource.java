/*
 * Read access to an analytics token's event name and parameters.
 */
package o;

public interface TokenSource {

    String getName();

    EventParameters getParameters();
}
