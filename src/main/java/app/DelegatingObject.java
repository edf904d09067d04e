/*
 * Subclasses supply delegate(), and toString reports the delegate's string form.
 */
package app;

public abstract class DelegatingObject {
    protected DelegatingObject() {}

    @Override
    public String toString() {
        return delegate().toString();
    }

    protected abstract Object delegate();
}
