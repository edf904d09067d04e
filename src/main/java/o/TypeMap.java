/*
 * Immutable class-to-value map snapshotted from a Builder, so later Builder changes do not reach
 * it.
 */
package o;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class TypeMap {
  public final Map<Class<?>, Object> values;

  public TypeMap(Builder builder) {
    this.values = Collections.unmodifiableMap(new HashMap(builder.values));
  }

  public static final class Builder {
    final Map<Class<?>, Object> values = new HashMap();

    Builder() {
    }
  }
}
