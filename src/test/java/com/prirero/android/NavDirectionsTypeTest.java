/*
 * Checks NavDirectionsType against the nav_graph XML resource. It first reads the graph into two
 * maps: action id to destination id, and destination id to class name. Then, for each listed nav
 * string, it resolves the type, follows its type id through the action map to a destination and
 * compares that destination's class with the type's class name. Other strings must resolve to
 * UNKNOWN, whose action has to land on BlankFragment. The plain Application in the config keeps
 * the app's own start-up out of this resource-only check.
 */
package com.prirero.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.res.XmlResourceParser;

import com.prirero.copaa17.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

/** Each nav string of a nav doc opens, through its action in the nav graph, its own screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NavDirectionsTypeTest {

    /**
     * android:id and android:name are read in the platform namespace, while app:destination on
     * actions is read in res-auto. With the wrong URI a lookup gives back the default 0 or null.
     */
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";
    private static final String APP = "http://schemas.android.com/apk/res-auto";

    @Test
    public void everyNavStringRoutesToTheGraphDestinationOfItsScreenAndOthersToBlank() throws Exception {
        Map<Integer, Integer> actionTargets = new HashMap<>();
        Map<Integer, String> destinationClasses = new HashMap<>();
        XmlResourceParser parser = RuntimeEnvironment.getApplication().getResources().getXml(R.xml.nav_graph);
        // Walks parse events until END_DOCUMENT and skips every event that is not a start tag,
        // since only start tags carry attributes. An element with no android:id is filed under id
        // 0.
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event != XmlPullParser.START_TAG) continue;
            int id = parser.getAttributeResourceValue(ANDROID, "id", 0);
            // Actions record their destination, and any other element with android:name records
            // its class. Both maps are keyed by the element's own id, so nested and top-level
            // actions share one map, and a duplicate id keeps the last one read.
            if ("action".equals(parser.getName())) {
                actionTargets.put(id, parser.getAttributeResourceValue(APP, "destination", 0));
            } else if (parser.getAttributeValue(ANDROID, "name") != null) {
                destinationClasses.put(id, parser.getAttributeValue(ANDROID, "name"));
            }
        }

        String[] navStrings = {"enum_nav", "blocks_nav", "blocks_list_nav", "conversation_nav", "carousel_nav",
                "list_nav", "note_nav", "newmessage_nav", "newmeeting_nav", "scan_nav", "scanner_nav",
                "sessionslist_nav", "agenda_nav", "webview_nav", "document_nav", "media_nav", "downloading_nav"};
        for (String navString : navStrings) {
            NavDirectionsType type = NavDirectionsType.fromNavString(navString);
            assertEquals(navString, type.getNavString());
            // Null here means the graph has no action with the type's id, and the next assertion
            // reports that together with the nav string.
            Integer destination = actionTargets.get(type.getTypeId());
            assertNotNull("no action for " + navString, destination);
            // Comparing class names, rather than destination ids, checks that the action leads to
            // a screen of the type's own fragment class.
            assertEquals(navString, type.getFragmentClassName(), destinationClasses.get(destination));
        }

        // A known-looking string and a made-up one both map to UNKNOWN, so fromNavString falls
        // back instead of throwing.
        assertSame(NavDirectionsType.UNKNOWN, NavDirectionsType.fromNavString("navigation_bar_nav"));
        assertSame(NavDirectionsType.UNKNOWN, NavDirectionsType.fromNavString("no_such_nav"));
        assertEquals("com.prirero.android.fragments.BlankFragment",
                destinationClasses.get(actionTargets.get(NavDirectionsType.UNKNOWN.getTypeId())));
        // getFragmentClass must load the very class whose name getFragmentClassName gives.
        assertEquals(NavDirectionsType.UNKNOWN.getFragmentClassName(), NavDirectionsType.UNKNOWN.getFragmentClass().getName());
    }
}
