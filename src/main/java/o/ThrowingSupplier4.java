/*
 * Supplies a result of type R from get, which may throw any Exception.
 */
package o;

public interface ThrowingSupplier4<T1, T2, T3, T4, R> {
    R get() throws Exception;
}
