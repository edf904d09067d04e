/*
 * Exposes a set of integer ids through a single accessor.
 */
package o;

import java.util.Set;

public interface IdSetProvider {
  Set<Integer> getIds();
}
