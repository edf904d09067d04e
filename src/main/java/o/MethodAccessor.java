/*
 * Property accessor that calls a reflected no-argument method on the target object. The name
 * argument is ignored, and exceptions from the call propagate.
 */
package o;

import java.lang.reflect.Method;

final class MethodAccessor implements PropertyLookup.Accessor
{
    private final Method method;
    
    MethodAccessor(final Method method) {
        this.method = method;
    }
    
    @Override
    public final Object get(final Object o, final String s) throws Exception {
        return this.method.invoke(o);
    }
}
