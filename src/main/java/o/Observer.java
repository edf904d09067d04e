package o;

/** What a ListenerSource notifies. */
public interface Observer {
    interface Listener {
        void onUpdate();
    }
}
