/*
 * Holds keyed state entries in concurrent maps, with every read and write also done under the
 * instance lock so that each check followed by an action is atomic. Only existing keys can be
 * updated. An update swaps in a new immutable entry that keeps the old metadata and carries the
 * new value. Callers get copies of the maps rather than the live ones. Each entry resolves a typed
 * result from its initial field and its current value, with the value taking priority.
 */
package o;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public final class KeyedStateStore {
  private final ConcurrentMap<String, StateEntry> entries = new ConcurrentHashMap<>();
  private final ConcurrentMap<String, StateEntry> otherEntries = new ConcurrentHashMap<>();
  public final List<Object> values = new ArrayList<>();

  /**
   * Entries are immutable, so an update builds a replacement that keeps id, first, number and
   * number1 and changes only value. An unknown key is reported and not inserted, so this method
   * never grows the map.
   */
  public final void put(String key, Object value) {
    synchronized (this) {
      if (entries.containsKey(key)) {
        StateEntry entry = entries.get(key);
        entries.put(key, new StateEntry(entry.id, entry.first, entry.number, entry.number1, value));
        return;
      }
      StateDiagnostics.reportUnknownKey();
    }
  }

  /**
   * Compares with equals against the stored value. An unknown key is reported and answers false,
   * as though nothing changed.
   */
  public final boolean hasChanged(String key, Object value) {
    synchronized (this) {
      if (entries.containsKey(key)) {
        return !entries.get(key).value.equals(value);
      }
      StateDiagnostics.reportUnknownKey();
    }
    return false;
  }

  /**
   * The copy is made under the lock, so the caller gets a consistent snapshot, and changes to the
   * returned map do not reach the store.
   */
  public final Map<String, StateEntry> getEntries() {
    Map<String, StateEntry> map;
    synchronized (this) {
      map = new HashMap<>(entries);
    }
    return map;
  }

  public final Map<String, StateEntry> getOtherEntries() {
    Map<String, StateEntry> map;
    synchronized (this) {
      map = new HashMap<>(otherEntries);
    }
    return map;
  }

  KeyedStateStore() {}

  public static final class StateEntry {
    final Object first;
    public final int id;
    final Number number;
    final Number number1;
    protected final Object value;

    StateEntry(int id, Object first, Number number, Number number1, Object value) {
      this.id = id;
      this.first = first;
      this.number = number;
      this.number1 = number1;
      this.value = value;
    }

    // "value" takes precedence over "first" whenever its cast succeeds
    public final String asString() {
      String result = null;

      try {
        result = (String) this.first;
      } catch (ClassCastException ignored) {
      }

      try {
        result = (String) this.value;
      } catch (ClassCastException ignored) {
      }

      return result;
    }

    /**
     * Null fields are skipped here, unlike in asString. Results: first=5 and value=7 gives 7;
     * first=5 and value=null gives 5; first="x" and value=true gives the default 0.
     */
    public final Number asNumber() {
      Number result = 0;
      Object raw;
      if ((raw = this.first) != null) {
        try {
          result = (Number) raw;
        } catch (ClassCastException ignored) {
        }
      }

      if ((raw = this.value) != null) {
        try {
          result = (Number) raw;
        } catch (ClassCastException ignored) {
        }
      }

      return result;
    }

    /**
     * Same resolution as asNumber, with FALSE as the default when neither field is a non-null
     * Boolean.
     */
    public final Boolean asBoolean() {
      Boolean result = Boolean.FALSE;
      Object raw;
      if ((raw = this.first) != null) {
        try {
          result = (Boolean) raw;
        } catch (ClassCastException ignored) {
        }
      }

      if ((raw = this.value) != null) {
        try {
          result = (Boolean) raw;
        } catch (ClassCastException ignored) {
        }
      }

      return result;
    }
  }
}
