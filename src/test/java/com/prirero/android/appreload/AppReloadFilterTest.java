/*
 * Checks that a receiver, registered on the local broadcast manager with an AppReloadFilter built
 * from a reload_on map, gets only the notifications and document changes that map names. Recorder
 * extends DocumentReloadHandler and keeps what reaches its data callbacks. The test sends five
 * broadcasts, idles the main looper for six seconds so that any delayed delivery runs, and then
 * expects one grouped notice and one changed document.
 */
package com.prirero.android.appreload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.prirero.android.appreload.intents.InAppNotificationIntent;
import com.prirero.android.utils.ReloadTriggers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.DocumentReloadHandler;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppReloadFilterTest {

    /** What a screen's reload receiver was handed. */
    static class Recorder extends DocumentReloadHandler {
        /**
         * One entry per onDocumentChanged call, holding the documents passed in that call.
         */
        final List<List<HashMap<String, Object>>> changedDocs = new ArrayList<>();
        final List<Map<String, ArrayList<HashMap<String, Object>>>> notices = new ArrayList<>();

        /**
         * Left empty: the test checks only the data callbacks.
         */
        @Override
        protected void onNotify() {
        }

        @Override
        protected void onDocumentChanged(List<HashMap<String, Object>> documentProperties) {
            changedDocs.add(documentProperties);
        }

        @Override
        protected void onNotificationData(Map<String, ArrayList<HashMap<String, Object>>> noticeData) {
            // The map is copied when it arrives, so the recorded entry stays as it was if the
            // caller reuses or changes its own map.
            notices.add(new HashMap<>(noticeData));
        }
    }

    @Test
    public void onlyTheTriggersOfReloadOnReachTheScreenAndNoticesWithinTheDelayComeGrouped() {
        Context context = RuntimeEnvironment.getApplication();
        Map<String, Object> reloadOn = new HashMap<>();
        reloadOn.put("docs", Collections.singletonList("agenda-doc"));
        // agenda:reload-slot is never sent, so it only shows that an unused name causes no
        // delivery.
        reloadOn.put("notifications", Arrays.asList("rows:update", "agenda:reload-slot"));
        Recorder recorder = new Recorder();
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(context);
        broadcasts.registerReceiver(recorder, new AppReloadFilter(new ReloadTriggers(reloadOn)));

        HashMap<String, Object> first = new HashMap<>();
        first.put("id", "s1");
        HashMap<String, Object> second = new HashMap<>();
        second.put("id", "s2");
        HashMap<String, Object> doc = new HashMap<>();
        doc.put("_id", "agenda-doc");
        broadcasts.sendBroadcast(new InAppNotificationIntent("rows:update", first));
        broadcasts.sendBroadcast(new InAppNotificationIntent("rows:update", second));
        // feed:update is not among the notifications and other-doc is not among the docs, so
        // neither this broadcast nor the next may reach the recorder.
        broadcasts.sendBroadcast(new InAppNotificationIntent("feed:update", first));
        broadcasts.sendBroadcast(BaseAppReloadReceiver.documentChangedIntent("other-doc", doc));
        broadcasts.sendBroadcast(BaseAppReloadReceiver.documentChangedIntent("agenda-doc", doc));
        // Six seconds covers the receiver's delay, so the two rows:update notices sent within it
        // are expected in one onNotificationData call, keyed by name, with their data in the order
        // sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));

        assertEquals(1, recorder.notices.size());
        assertEquals(Collections.singleton("rows:update"), recorder.notices.get(0).keySet());
        assertEquals(Arrays.asList(first, second), recorder.notices.get(0).get("rows:update"));
        assertEquals(1, recorder.changedDocs.size());
        assertEquals(Collections.singletonList(doc), recorder.changedDocs.get(0));
        // A null reload_on gives an empty set of triggers.
        assertTrue(new ReloadTriggers(null).isEmpty());
    }
}
