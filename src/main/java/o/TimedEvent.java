/*
 * Analytics event that adds a TimestampProperty at construction and gives every instance the same
 * fixed hash code.
 */
package o;

public class TimedEvent extends AnalyticsEvent {
  public TimedEvent(String str) {
    super(str);
    super.addProperty(new TimestampProperty());
  }

  @Override
  public int hashCode() {
    return 303543139;
  }
}
