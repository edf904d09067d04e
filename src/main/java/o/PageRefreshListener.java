/*
 * Handles a pull-to-refresh: when the device is online it asks the screen's page to refresh, and
 * otherwise it only clears the spinner so it does not stay showing.
 */
package o;

public final class PageRefreshListener implements RefreshLayout.OnRefreshListener {
    private SwipeRefreshScreen owner;

    public PageRefreshListener(SwipeRefreshScreen screen) {
        owner = screen;
    }

    @Override
    public final void onRefresh() {
        SwipeRefreshScreen screen = owner;
        if (NetworkUtils.isConnected()) {
            screen.getPage().refreshPage();
            return;
        }
        screen.binding.swipeRefreshLayout.setRefreshing(false);
    }
}
