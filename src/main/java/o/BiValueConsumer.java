/*
 * A two-argument callback that receives a pair of values and returns nothing.
 */
package o;

public interface BiValueConsumer<T, U> {
    void accept(T first, U second);
}
