/*
 * One-method contract: read takes an ItemObserver of T or a supertype.
 */
package o;

public interface ItemReader<T> {
    void read(ItemObserver<? super T> observer);
}
