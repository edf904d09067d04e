/*
 * Base resolver for property lookups that covers self references and Maps. toIterator accepts
 * Iterables and Iterators. createAccessor returns one of two shared static accessors, or null so
 * that a subclass can try other strategies.
 */
package o;

import java.util.Iterator;
import java.util.Map;

public abstract class BaseAccessorResolver implements PropertyLookup.Resolver
{
    private static PropertyLookup.Accessor mapAccessor;
    private static PropertyLookup.Accessor identityAccessor;
    
    @Override
    public Iterator<?> toIterator(final Object o) {
        if (o instanceof Iterable) {
            return ((Iterable)o).iterator();
        }
        if (o instanceof Iterator) {
            return (Iterator<?>)o;
        }
        // A null result means "not iterable here" and tells a subclass to try its own conversions.
        return null;
    }
    
    @Override
    public PropertyLookup.Accessor createAccessor(final Object o, final String s) {
        // The names are compared by reference, so only the SELF_NAME or SELF_ALIAS instances
        // themselves pick the identity accessor. An equal string built separately falls through to
        // the Map check.
        if (s == LookupConstants.SELF_NAME || s == LookupConstants.SELF_ALIAS) {
            return BaseAccessorResolver.identityAccessor;
        }
        if (o instanceof Map) {
            return BaseAccessorResolver.mapAccessor;
        }
        return null;
    }
    
    static {
        BaseAccessorResolver.mapAccessor = new PropertyLookup.Accessor() {
            @Override
            public final Object get(final Object o, final String o2) throws Exception {
                final Map<String, Object> map = (Map<String, Object>)o;
                Object o3;
                // containsKey separates a key mapped to null, which returns null, from an absent
                // key, which returns the NOT_FOUND sentinel. For a map {"a": null}, "a" gives null
                // and "b" gives NOT_FOUND.
                if (map.containsKey(o2)) {
                    o3 = map.get(o2);
                }
                else {
                    o3 = LookupConstants.NOT_FOUND;
                }
                return o3;
            }
        };
        BaseAccessorResolver.identityAccessor = new PropertyLookup.Accessor() {
            @Override
            public final Object get(final Object o, final String s) throws Exception {
                // The name is ignored and the target object itself is the value.
                return o;
            }
        };
    }
}
