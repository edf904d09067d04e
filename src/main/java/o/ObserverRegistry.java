/*
 * Stores observers under string keys, each tagged with an input class and an output class, and
 * answers lookups by class compatibility. The keys list sets the lookup order. Keys are appended
 * when first registered and can be rearranged with reorderKeys. Within a key, entries are visited
 * in registration order. Every public method synchronizes on the instance, and each lookup returns
 * a new list.
 */
package o;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class ObserverRegistry
{
    /**
     * Visiting order for lookups; it may hold keys with no entries, which lookups skip.
     */
    private final List<String> keys;
    private final Map<String, List<Entry<?, ?>>> entries;
    
    public ObserverRegistry() {
        this.keys = new ArrayList<String>();
        this.entries = new HashMap<String, List<Entry<?, ?>>>();
    }
    
    /**
     * Example: keys [a, b, c] with list [c, x] become [c, x, a, b]; x has no entries and is
     * skipped until something registers under it.
     */
    public final void reorderKeys(final List<String> list) {
        synchronized (this) {
            final List<String> previousKeys = new ArrayList<String>(this.keys);
            this.keys.clear();
            for (final String key : list) {
                this.keys.add(key);
            }
            // Keys missing from the new order are kept after it, in their previous order.
            for (final String key : previousKeys) {
                if (!list.contains(key)) {
                    this.keys.add(key);
                }
            }
        }
    }
    
    /**
     * Returns the observers of matching entries, ordered by key order and then by registration
     * order.
     */
    public final <T, R> List<Observer<T, R>> getObservers(final Class<T> inputClass, final Class<R> outputClass) {
        synchronized (this) {
            final ArrayList<Observer<T, R>> list = new ArrayList<Observer<T, R>>();
            final Iterator<String> iterator = this.keys.iterator();
            while (iterator.hasNext()) {
                final List<Entry<?, ?>> entryList = this.entries.get(iterator.next());
                if (entryList == null) {
                    continue;
                }
                final Iterator<Entry<?, ?>> entryIterator = entryList.iterator();
                while (entryIterator.hasNext()) {
                    final Entry<T, R> entry = (Entry<T, R>)entryIterator.next();
                    if (entry.matches(inputClass, outputClass)) {
                        list.add(entry.observer);
                    }
                }
            }
            return list;
        }
    }
    
    /**
     * Returns the output classes of matching entries in first-seen order, each class at most once,
     * checked with contains.
     */
    public final <T, R> List<Class<R>> getObserverClasses(final Class<T> inputClass, final Class<R> outputClass) {
        synchronized (this) {
            final ArrayList<Class<R>> list = new ArrayList<Class<R>>();
            for (final String key : this.keys) {
                final List<Entry<?, ?>> entryList = this.entries.get(key);
                if (entryList == null) {
                    continue;
                }
                final Iterator<Entry<?, ?>> entryIterator = entryList.iterator();
                while (entryIterator.hasNext()) {
                    final Entry<T, R> entry = (Entry<T, R>)entryIterator.next();
                    if (!entry.matches(inputClass, outputClass)) {
                        continue;
                    }
                    if (list.contains(entry.outputClass)) {
                        continue;
                    }
                    list.add(entry.outputClass);
                }
            }
            return list;
        }
    }
    
    /**
     * Always appends, so registering the same observer twice yields two entries and two results
     * from getObservers.
     */
    public final <T, R> void register(final String key, final Observer<T, R> observer, final Class<T> inputClass, final Class<R> outputClass) {
        synchronized (this) {
            this.getOrCreateList(key).add(new Entry<T, R>(inputClass, outputClass, observer));
        }
    }
    
    /**
     * A new key is appended to the end of the order, and its entry list is created on first use.
     */
    private List<Entry<?, ?>> getOrCreateList(final String key) {
        synchronized (this) {
            if (!this.keys.contains(key)) {
                this.keys.add(key);
            }
            List<Entry<?, ?>> list;
            if ((list = this.entries.get(key)) == null) {
                list = new ArrayList<Entry<?, ?>>();
                this.entries.put(key, list);
            }
            return list;
        }
    }
    
    static final class Entry<T, R>
    {
        private final Class<T> inputClass;
        final Class<R> outputClass;
        final Observer<T, R> observer;
        
        public Entry(final Class<T> inputClass, final Class<R> outputClass, final Observer<T, R> observer) {
            this.inputClass = inputClass;
            this.outputClass = outputClass;
            this.observer = observer;
        }
        
        /**
         * Input is matched contravariantly and output covariantly. Example: an entry for (Object,
         * String) matches a request for (Integer, CharSequence), but not one for (Integer,
         * Integer).
         */
        public final boolean matches(final Class<?> requestedInput, final Class<?> requestedOutput) {
            return this.inputClass.isAssignableFrom(requestedInput) && requestedOutput.isAssignableFrom(this.outputClass);
        }
    }
}
