/*
 * No-argument boolean check that may throw a checked exception.
 */
package common;

public interface ThrowingPredicate {

    boolean test() throws Exception;

}
