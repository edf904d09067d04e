package app;

/**
 * A two-argument function that may throw checked exceptions.
 */
public interface Combiner<T1, T2, R> {

    /**
     * Combines two values into a single one.
     * @param t1 the first value
     * @param t2 the second value
     * @return the result value
     * @throws Exception on error
     */
    R apply(T1 t1, T2 t2) throws Exception;
}
