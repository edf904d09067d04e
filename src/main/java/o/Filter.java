package o;

/**
 * Filter object that allows to produce a filtered view of an existing collection or array.
 * @param <T> The type of the objects to filter.
 */
public interface Filter<T> {
    /**
     * Tests if the given object matches this filters definition or not.
     *
     * @param t the object to test.
     * @return {@code true} if the object matches the filter, {@code false} otherwise.
     */
    boolean test(final T t);
}
