package o;

/**
 * Filter object that allows to produce a filtered view of an existing collection or array.
 */
public interface IntFilter {
    /**
     * Tests if the given object matches this filters definition or not.
     *
     * @param t the object to test.
     * @return {@code true} if the object matches the filter, {@code false} otherwise.
     */
    boolean test(final int t);
}
