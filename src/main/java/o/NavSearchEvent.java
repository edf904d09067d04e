/*
 * Navigation-search analytics event that carries a NavSearchProperty with active set to false.
 */
package o;

public final class NavSearchEvent extends AnalyticsEvent {
    public NavSearchEvent() {
        super("nav_search_evt");
        NavSearchProperty property = new NavSearchProperty();
        property.active = false;
        super.addProperty(property);
    }
}
