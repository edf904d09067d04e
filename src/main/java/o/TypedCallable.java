/*
 * Callable-like interface whose call returns R and may throw; T1 to T9 appear in no method.
 */
package o;

public interface TypedCallable<T1, T2, T3, T4, T5, T6, T7, T8, T9, R>
{
    R call() throws Exception;
}
