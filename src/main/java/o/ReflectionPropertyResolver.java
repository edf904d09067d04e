/*
 * Extends the base resolver with reflection. Arrays become iterable through ArrayAsList. Any other
 * object property resolves first to a non-void method named as the property or its "get" form,
 * then to a field. Both searches climb the class hierarchy and stop before Object. Found members
 * are made accessible, and the caches it creates are ConcurrentHashMaps.
 */
package o;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ReflectionPropertyResolver extends BaseAccessorResolver
{
    @Override
    public final Iterator<?> toIterator(final Object o) {
        final Iterator<?> iterator = super.toIterator(o);
        if (iterator != null) {
            return iterator;
        }
        // The object must be non-null here. The base check returns null for null, and getClass
        // would then throw.
        if (o.getClass().isArray()) {
            return new ArrayAsList(o).iterator();
        }
        return null;
    }
    
    @Override
    public final PropertyLookup.Accessor createAccessor(final Object o, final String s) {
        // Self names and Maps are handled by the base class first, so reflection runs only for
        // other objects.
        final PropertyLookup.Accessor accessor = super.createAccessor(o, s);
        if (accessor != null) {
            return accessor;
        }
        final Class cls = o.getClass();
        // Methods are tried before fields. A class with both a field count and a method count()
        // resolves to the method.
        final Method method = this.findMethod((Class<?>)cls, s);
        if (method != null) {
            return new MethodAccessor(method);
        }
        final Field field = this.findField((Class<?>)cls, s);
        if (field != null) {
            return new FieldAccessor(field);
        }
        return null;
    }
    
    @Override
    public final <K, V> Map<K, V> createCache() {
        // Uses a concurrent map so that caches built from this resolver can be shared across
        // threads.
        return new ConcurrentHashMap<K, V>();
    }
    
    // Looks for a non-void method named s or its "get" form, walking up the class hierarchy
    private Method findMethod(final Class<?> clazz, final String s) {
        Class<?> cls = clazz;
        while (true) {
            try {
                final Method declaredMethod = cls.getDeclaredMethod(s);
                // Void methods are skipped because they yield no value, and the search goes on to
                // the "get" form and then to superclasses.
                if (!declaredMethod.getReturnType().equals(Void.TYPE)) {
                    if (!declaredMethod.isAccessible()) {
                        declaredMethod.setAccessible(true);
                    }
                    return declaredMethod;
                }
            }
            catch (Exception ex) {}
            try {
                final StringBuilder sb = new StringBuilder("get");
                // For "name" this builds "getName". An empty name throws in charAt, which the
                // catch swallows, so the lookup ends with null.
                sb.append(Character.toUpperCase(s.charAt(0)));
                sb.append(s.substring(1));
                final Method declaredMethod2 = cls.getDeclaredMethod(sb.toString());
                if (!declaredMethod2.getReturnType().equals(Void.TYPE)) {
                    if (!declaredMethod2.isAccessible()) {
                        declaredMethod2.setAccessible(true);
                    }
                    return declaredMethod2;
                }
            }
            catch (Exception ex2) {}
            final Class<?> superclass = cls.getSuperclass();
            // The walk stops before Object, so members declared only on Object, such as getClass
            // for the name "class", are never returned.
            if (superclass == Object.class || superclass == null) {
                return null;
            }
            cls = cls.getSuperclass();
        }
    }
    
    // Looks for a field named s, walking up the class hierarchy
    private Field findField(final Class<?> clazz, final String s) {
        Class<?> cls = clazz;
        while (true) {
            try {
                final Field declaredField = cls.getDeclaredField(s);
                if (!declaredField.isAccessible()) {
                    declaredField.setAccessible(true);
                }
                return declaredField;
            }
            catch (Exception ex) {
                final Class<?> superclass = cls.getSuperclass();
                if (superclass == Object.class || superclass == null) {
                    return null;
                }
            }
            // Fields are searched from the most derived class upward, so a subclass field hides a
            // superclass field with the same name.
            cls = cls.getSuperclass();
        }
    }
}
