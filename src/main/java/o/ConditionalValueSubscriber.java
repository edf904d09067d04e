/*
 * Value subscriber with an extra tryOnValue method that answers each offered value with a boolean.
 */
package o;

public interface ConditionalValueSubscriber<T> extends ValueSubscriber<T>
{
    boolean tryOnValue(final T value);
}
