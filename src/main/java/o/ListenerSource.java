/*
 * Keeps a thread-safe list of update listeners and an enabled flag; notifyListeners calls onUpdate
 * on each listener, and subclasses decide how dispatchUpdate works.
 */
package o;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class ListenerSource {
    public CopyOnWriteArrayList<Observer.Listener> listeners;
    public boolean enabled;
    
    public ListenerSource(final boolean enabled) {
        this.listeners = new CopyOnWriteArrayList<Observer.Listener>();
        this.enabled = enabled;
    }
    
    public final void notifyListeners() {
        // A CopyOnWriteArrayList iterator walks a snapshot, so listeners added or removed during a
        // callback do not disturb this loop.
        final Iterator<Observer.Listener> iterator = this.listeners.iterator();
        while (iterator.hasNext()) {
            iterator.next().onUpdate();
        }
    }
    
    public abstract void dispatchUpdate();
}
