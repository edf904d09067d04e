/*
 * Type combining a value source with cancellation; it adds no methods of its own.
 */
package o;

public interface CancelableValueSource<T> extends ValueSource<T>, Cancelable
{
}
