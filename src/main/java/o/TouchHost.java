package o;

/** What TouchForwarder hands its touches to. */
public interface TouchHost {
    boolean handleTouch();

    static boolean handleTouch(TouchHost host) {
        return host.handleTouch();
    }
}
