/*
 * Read-only view over a String-to-Integer map that exposes only lookup and key listing.
 */
package o;

import android.util.ArrayMap;

import java.util.Map;
import java.util.Set;

public class StringIntMap {

  /**
   * One shared empty instance is returned by every empty() call.
   */
  private static final StringIntMap EMPTY = new StringIntMap(new ArrayMap<String, Integer>());
  protected final Map<String, Integer> map;

  protected StringIntMap(Map<String, Integer> map) {
    this.map = map;
  }

  public static StringIntMap empty() {
    return EMPTY;
  }

  /**
   * Builds a new ArrayMap entry by entry, so the copy no longer shares a backing map with other.
   */
  public static StringIntMap copy(StringIntMap other) {
    Map<String, Integer> newMap = new ArrayMap<String, Integer>();
    Set<String> keys = other.map.keySet();
    for (String key : keys) {
      newMap.put(key, other.map.get(key));
    }
    return new StringIntMap(newMap);
  }

  public final Integer get(String key) {
    return map.get(key);
  }

  /**
   * Returns the backing map's live key set, not a copy.
   */
  public final Set<String> keys() {
    return map.keySet();
  }
}
