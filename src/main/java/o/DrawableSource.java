/*
 * Abstract source of MatrixDrawable items: subclasses build the items in createItems for a page
 * format and width, toObservable emits that list in order as a stream, and registered listeners
 * are told when the whole set or a single position changes.
 */
package o;

import android.content.Context;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public abstract class DrawableSource implements IdSetProvider {
    public final List<Listener> listeners = new ArrayList();

    public static final Set<Integer> EMPTY_IDS = null;

    public interface Listener {
        void onDrawablesChanged(DrawableSource source);

        void onDrawablesChanged(DrawableSource source, int position);
    }

    @Override
    public final Set<Integer> getIds() {
        // Final, so every subclass reports the same EMPTY_IDS constant.
        return EMPTY_IDS;
    }

    public static SubscribableSource toObservable(DrawableSource source, Context context, PageFormat format, int pageWidth) {
        return Observable.fromIterable(source.createItems(format, pageWidth));
    }

    public abstract List<? extends MatrixDrawable> createItems(PageFormat format, int pageWidth);

    public final void notifyChanged() {
        // Callbacks run while the list's lock is held, so code synchronizing on the list cannot
        // change it during iteration.
        synchronized(this.listeners) {
            Iterator i = this.listeners.iterator();

            while(i.hasNext()) {
                ((Listener)i.next()).onDrawablesChanged(this);
            }
        }
    }

    public final void notifyChanged(int position) {
        synchronized(this.listeners) {
            Iterator i = this.listeners.iterator();

            while(i.hasNext()) {
                ((Listener)i.next()).onDrawablesChanged(this, position);
            }
        }
    }
}
