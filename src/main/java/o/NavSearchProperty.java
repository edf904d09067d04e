package o;

/** The property of a search on a nav screen: whether the search is active. */
public class NavSearchProperty extends EventProperty {
    public boolean active;
}
