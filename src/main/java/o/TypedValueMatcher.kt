/*
 * A ValueMatcher that tests a possibly null value of type T.
 */
package o

public interface TypedValueMatcher<T> : ValueMatcher<T> {

    public fun matches(value: T?): Boolean
}
