package o;

/** Tracked when a session is handed to the calendar app. */
public final class AddCalendarEvent extends AnalyticsEvent {
    public AddCalendarEvent() {
        super("add_calendar_evt");
    }
}
