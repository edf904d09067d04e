/*
 * Property accessor that reads one reflected field from the target object. The name argument is
 * ignored because the field was chosen earlier.
 */
package o;

import java.lang.reflect.Field;

final class FieldAccessor implements PropertyLookup.Accessor
{
    private final Field field;
    
    FieldAccessor(final Field field) {
        this.field = field;
    }
    
    @Override
    public final Object get(final Object o, final String s) throws Exception {
        return this.field.get(o);
    }
}
