/*
 * Functional interface for a callback that takes no arguments and returns nothing, so a lambda can
 * implement it.
 */
package o;

@FunctionalInterface
public interface VoidCallback {
  void call();
}
