package o;

/** Called by DelayHandler when a delayed update is due. */
public interface DelayCallback {

    void onDelayFinished();
}
