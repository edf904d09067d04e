package o;

/** What SingleActionClickListener hands its clicks to. */
public interface SingleActionHost {
    void handleAction();

    static void handleAction(SingleActionHost host) {
        host.handleAction();
    }
}
