package o;

/** What MatchTokenObserver hands each change to. */
public interface ObserverHost {
    void handleChange();

    static void handleChange(ObserverHost host) {
        host.handleChange();
    }
}
