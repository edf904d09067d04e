/*
 * Builds PrireRoActivity under Robolectric with the app's App class, pointed at an EventServer
 * that is started once for the class and stopped after it. It then checks the first screen: the
 * nav host's current destination is the landing fragment, and its button becomes visible with the
 * config's caption. The static waitFor polls by idling the main looper until background results
 * have run. collectTexts walks the view tree and prints the visible texts.
 */
package com.prirero.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.prirero.android.activation.landingpage.LandingPageFragment;
import com.prirero.copaa17.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.ApiUrls;
import o.App;
import server.EventServer;

/**
 * Starts the program as a device does (App, then the launcher activity), against the event server
 * stand-in, and prints the first screen's texts.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Shared by every test of the class; set in startServer and stopped in stopServer.
     */
    private static EventServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The device has a key store built in; the JVM gets the stand-in.
        keystore.AndroidKeyStoreStandIn.install();
        // Runs after the key store install, so both are ready before any test builds the activity
        // and starts App.
        server = EventServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void newInstallShowsTheLandingPageWithItsActivationButton() {
        // Has to come before buildActivity, so the app's first requests go to this server.
        ApiUrls.setBaseUrl(server.url());
        // try-with-resources closes the controller at the end, which tears the activity down even
        // when an assertion fails.
        try (ActivityController<PrireRoActivity> controller = Robolectric.buildActivity(PrireRoActivity.class).setup()) {
            PrireRoActivity activity = controller.get();
            assertTrue(activity.getApplication() instanceof App);

            // The nav host is found by its container id in the activity's support fragment
            // manager; the shown screen is its child manager's primary navigation fragment.
            NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
            assertNotNull(host);
            assertEquals(R.id.fragment_landing, host.getNavController().getCurrentDestination().getId());
            Fragment shown = host.getChildFragmentManager().getPrimaryNavigationFragment();
            assertTrue(shown instanceof LandingPageFragment);

            // The activation config comes from the server in the background; then the button shows.
            View button = shown.requireView().findViewById(R.id.button);
            // The button's view is looked up once and then polled, because its visibility changes
            // only after the config load's result has run on the main looper.
            waitFor(() -> button.getVisibility() == View.VISIBLE);
            // Its caption is the config's own translation.
            assertEquals("Start", ((TextView) button).getText().toString());

            List<String> texts = new ArrayList<>();
            collectTexts(activity.getWindow().getDecorView(), texts);
            System.out.println("First screen: " + texts);
        }
    }

    /**
     * Polls every 20 ms for at most 10 seconds. Each round idles the main looper so that posted
     * work runs, and a condition that never holds ends in an AssertionError. An interrupt also
     * becomes an AssertionError, because the condition-based loop has no checked exception it
     * could pass on.
     */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Depth first, with children in index order. A view that isn't VISIBLE prunes its whole
     * subtree, and empty texts are skipped, so the printed list shows only what the screen shows.
     */
    private static void collectTexts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectTexts(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
