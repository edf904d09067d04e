/*
 * Single-method callback that receives an Event to act on.
 */
package o;

public interface EventHandler {
    void apply(Event event);
}
