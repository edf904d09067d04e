/*
 * Analytics event named read_notification_evt that adds no properties of its own.
 */
package o;

public final class ReadNotificationEvent extends AnalyticsEvent {
  public ReadNotificationEvent() {
    super("read_notification_evt");
  }
}
