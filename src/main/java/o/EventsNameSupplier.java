/*
 * Supplies a fixed event channel name string, and holds a Caches class that groups lookup
 * structures for views.
 */
package o;

import android.util.SparseArray;
import android.view.View;

import java.util.Objects;

public final class EventsNameSupplier implements ValueProvider<String> {
    @Override
    public final String get() {
        String str = "Cannot return null from a non-@Nullable @Provides method";
        // The argument is a string literal, so this check always passes and the method always
        // returns the same constant.
        Objects.requireNonNull("com.google.android.datatransport.events", str);
        return "com.google.android.datatransport.events";
    }

    /**
     * Each Caches object has its own maps of views keyed by view, by int key and by name, and a
     * view collection; INSTANCE is one shared EventsNameSupplier.
     */
    public static final class Caches {
        public static final EventsNameSupplier INSTANCE = new EventsNameSupplier();
        public final KeyedMap<View, ViewStateInfo> stateMap =
                new KeyedMap<>();
        public final SparseArray<View> viewArray = new SparseArray<>();
        public final ViewCollection<View> viewSet = new ViewCollection<>();
        public final KeyedMap<String, View> nameMap =
                new KeyedMap<>();
    }
}
