package common;

import o.EventProperty;

/** An analytics event whose one property is an EventProperty, which subclasses read as {@code property}. */
public class AnalyticsEvent extends o.AnalyticsEvent {
    protected EventProperty property;

    public AnalyticsEvent(String name) {
        super(name);
    }

    public void setProperty(EventProperty property) {
        this.property = property;
        super.setProperty(property);
    }
}
