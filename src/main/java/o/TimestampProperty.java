package o;

/**
 * Nothing here assigns timestamp, so it stays 0 unless set elsewhere.
 */
public class TimestampProperty extends EventProperty {
  public long timestamp;
}
