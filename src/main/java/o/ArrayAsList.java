/*
 * Presents any Java array, including primitive arrays, as a read-only List through reflection.
 * Elements are boxed on read, and add and set keep AbstractList's unsupported defaults.
 */
package o;

import java.lang.reflect.Array;
import java.util.AbstractList;

final class ArrayAsList extends AbstractList<Object>
{
    private final Object array;
    
    ArrayAsList(final Object array) {
        this.array = array;
    }
    
    @Override
    public final int size() {
        return Array.getLength(this.array);
    }
    
    @Override
    public final Object get(final int n) {
        return Array.get(this.array, n);
    }
}
