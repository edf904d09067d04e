package server;

/**
 * Event server stand-in: the nav docs of the event's other screens (screens_navs.json): a menu, a
 * carousel of the sessions (through list/sessions), a document, a loading screen and a nav type the
 * app does not know.
 */
public final class ScreenRoutes implements EventServer.RouteSet {

    static final String NAVS_FILE = "stubs/server/screens_navs.json";

    @Override
    public void register(EventServer server) {
        SocialRoutes.addNavDocs(server, NAVS_FILE);
    }
}
