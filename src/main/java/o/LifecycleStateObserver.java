package o;

import androidx.lifecycle.Lifecycle;

/**
 * Receives lifecycle events together with the owner they came from.
 */
public interface LifecycleStateObserver extends LifecycleEventListener {

    /**
     * Called with the owner whose lifecycle produced the event.
     */
    void onStateChanged(LifecycleOwner owner, Lifecycle.Event event);
}
