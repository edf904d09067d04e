/*
 * Supplies an R from get, which may throw any checked Exception.
 */
package o;

public interface ThrowingSupplier<T1, T2, T3, T4, T5, T6, T7, T8, R> {
    R get() throws Exception;
}
