/*
 * Read-only, indexed, named collection of items.
 */
package o;

interface ItemList<T> {
    int getCount();

    int indexOf(T item);

    T getItem(int i);

    String getName();
}
