/*
 * Usage analytics event: equality by name comes from NamedTimedEvent, while every instance shares
 * one constant hash code.
 */
package o;

public final class UsageEvent extends NamedTimedEvent {
  public UsageEvent() {
    super("usage_evt");
  }

  @Override
  public final int hashCode() {
    return 208747929;
  }
}
