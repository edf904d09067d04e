/*
 * Analytics event stamped with a TimestampProperty at construction whose equality depends only on
 * its name, so same-named instances are equal whatever their properties.
 */
package o;

import java.util.Objects;

public class NamedTimedEvent extends AnalyticsEvent {
  public NamedTimedEvent(String name) {
    super(name);
    super.addProperty(new TimestampProperty());
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    // Because of instanceof, a subclass such as UsageEvent compares equal to a plain
    // NamedTimedEvent with the same name.
    if (!(obj instanceof NamedTimedEvent)) {
      return false;
    }
    return Objects.equals(this.name, ((NamedTimedEvent) obj).name);
  }

  @Override
  public int hashCode() {
    // Uses only the name, like equals, so equal events give equal hash codes.
    return this.name.hashCode();
  }
}
