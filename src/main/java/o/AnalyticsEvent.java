package o;

/** An analytics event: its name and the one property object that carries its values. */
public class AnalyticsEvent {
    public String name;
    private Object property;

    public AnalyticsEvent(String name) {
        this.name = name != null ? name : "";
    }

    public void addProperty(Object property) {
        this.property = property;
    }

    public void setProperty(Object property) {
        this.property = property;
    }

    public void attach(Object property) {
        this.property = property;
    }

    public Object getProperty() {
        return property;
    }

    public Object getProperties() {
        return property;
    }
}
