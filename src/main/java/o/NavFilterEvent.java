/*
 * Analytics event "nav_filter_evt" whose NavFilterParameters property marks filtering active and
 * records whether results are filtered.
 */
package o;

public final class NavFilterEvent extends AnalyticsEvent {

    public NavFilterEvent(boolean isFiltered) {
        super("nav_filter_evt");

        // Set parameters
        NavFilterParameters params = new NavFilterParameters();
        params.active = true;
        params.filtered = isFiltered;
        super.addProperty(params);
    }
}
