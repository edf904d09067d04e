/*
 * A single-method source of a string, read through getString.
 */
package o;

public interface StringProvider {
   String getString();
}
