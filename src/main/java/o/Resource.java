/*
 * Wraps a value of type Z with its class, a size and a recycle step.
 */
package o;

public interface Resource<Z> {

    Z get();

    Class<Z> getResourceClass();

    void recycle();

    int getSize();
}
