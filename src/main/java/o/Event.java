/*
 * Pairs a payload with its Class object; toString prints both fields.
 */
package o;

public final class Event<T> {
    public Class<T> type;

    public T payload;

    @Override
    public final String toString() {
        return String.format("Event{type: %s, payload: %s}", new Object[]{this.type, this.payload});
    }
}
