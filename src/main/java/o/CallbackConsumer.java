/*
 * Adapts a value consumer to an event listener: each accepted object is cast to an event and
 * forwarded only when a listener was supplied.
 */
package o;

public final class CallbackConsumer implements ValueConsumer {
    private EventDispatcher.Listener callback;

    @Override
    public final void accept(Object obj) {
        EventDispatcher.Listener listener = this.callback;
        EventSource.Event event = (EventSource.Event) obj;
        if (listener != null) {
            listener.onEvent(event);
        }
    }

    public CallbackConsumer(EventDispatcher.Listener listener) {
        this.callback = listener;
    }
}
