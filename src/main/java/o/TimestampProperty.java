/*
 * Event property with a public timestamp and a private duration that is read and written through
 * the TimedProperties methods.
 */
package o;

public class TimestampProperty extends EventProperty implements TimedProperties {
  public long timestamp;
  private long duration;

  @Override
  public long getDuration() {
    return duration;
  }

  @Override
  public void setDuration(long duration) {
    this.duration = duration;
  }
}
