package o;

/** The property of a filter event on a nav screen: filters shown, and whether the user changed them. */
public class NavFilterParameters extends EventProperty {
    public boolean active;
    public boolean filtered;
}
