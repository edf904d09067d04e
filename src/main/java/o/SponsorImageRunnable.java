/*
 * Shows the sponsor images from the theme's sponsors.images list, moving on to the next one each
 * time it runs and wrapping around at the end. It sizes the image to a 16:10 box that is 80% of
 * the screen's short side, or 60% on tablets. It sets the top margin from sponsors.margin_top when
 * one is given, or otherwise puts the image at the bottom of the screen. Each image is decoded
 * once and cached by its list position. The view update is posted to the main thread, so run
 * itself may be called from a background thread.
 */
package o;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;
import android.widget.RelativeLayout;

import com.fasterxml.jackson.databind.JsonNode;
import com.prirero.android.helpers.CouchTyper;
import com.prirero.android.helpers.ThemeHelper;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.NotImplementedException;

public final class SponsorImageRunnable implements Runnable {

    private SplashScreenController controller;
    /**
     * Cache of decoded images keyed by position in the images list, that is index modulo list
     * size.
     */
    private Map<Integer, BitmapDrawable> drawables;
    private JsonNode node;
    /**
     * Starts at -1 so that the increment at the top of the first run selects position 0.
     */
    private int index;

    public SponsorImageRunnable(SplashScreenController splashScreenController, JsonNode instantiation) {
        this.controller = splashScreenController;
        this.node = instantiation;
        this.drawables = new HashMap<>();
        this.index = -1;
    }

    @Override
    public void run() {
        int longSide;
        DeviceInfo instance = DeviceInfo.INSTANCE;
        this.index++;
        Display defaultDisplay = this.controller.getFragment().getActivity().getWindowManager().getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getSize(point);
        int shortSide = point.x;
        int otherSide = point.y;
        double scale = 0.8d;
        // Jackson's path returns a missing node whose text is empty, so an absent margin leaves
        // configuredTop at -1.
        String marginTop = this.node.path("sponsors").path("margin_top").asText();
        int configuredTop = -1;
        if (marginTop != null && !marginTop.isEmpty()) {
            configuredTop = (int) CouchTyper.toPixels(marginTop);
        }
        // Swapping the values makes the sizing the same in portrait and landscape.
        if (shortSide > otherSide) {
            int swap = otherSide;
            longSide = shortSide;
            shortSide = swap;
        } else {
            longSide = otherSide;
        }
        if (instance.isTablet()) {
            scale = 0.6d;
        }
        // The sponsor image keeps a 16:10 ratio and sits at the bottom of the screen.
        final int imageWidth = (int) Math.round(((double) shortSide) * scale);
        // Worked example for a 1080 by 1920 phone: the width is round(1080 × 0.8) = 864, the
        // height is round(864 × 10 / 16) = 540, and with no margin the top is 1920 − 540 = 1380.
        final int imageHeight = Math.round(imageWidth * 10.0f / 16.0f);
        // Without a configured margin, a top margin of longSide minus height puts the image's bottom edge at the screen bottom.
        final int imageTop = configuredTop >= 0 ? configuredTop : Math.round((float) (longSide - imageHeight));
        final JsonNode images = this.node.path("sponsors").path("images");
        // An empty list leaves the sponsor view untouched.
        if (!(images == null || images.size() == 0)) {
            images.path(this.index % images.size());
            BitmapDrawable drawable;
            try {
                if (images.get(this.index % images.size()) == null) {
                    throw new NotImplementedException("We need to understand and fix this logic.");
                }
                // Each image is read once, from the event's theme folder or else the bundled theme, and kept for later runs.
                if (!this.drawables.containsKey(this.index % images.size())) {
                    Activity activity = this.controller.getFragment().getActivity();
                    String name = images.get(this.index % images.size()).asText();
                    // try-with-resources closes the stream once the bitmap has been decoded, even
                    // if decoding fails.
                    try (InputStream in = ThemeHelper.getInstance().openImage(activity, name)) {
                        this.drawables.put(this.index % images.size(), new BitmapDrawable(activity.getResources(), in));
                    }
                }
                drawable = this.drawables.get(this.index % images.size());
            } catch (Exception e) {
                // Any lookup or decoding failure is logged and the view is left as it was for this
                // run; the index has still moved on.
                ErrorLogger.log(e);
                return;
            }
            drawable.setDither(true);
            final BitmapDrawable sponsorDrawable = drawable;
            // The views may only be changed on the main thread, so the layout update is posted to
            // the main looper.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Both sizes start as WRAP_CONTENT (-2) and are then overridden by the
                    // computed pixel size.
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
                    layoutParams.width = imageWidth;
                    layoutParams.height = imageHeight;
                    layoutParams.setMargins(0, imageTop, 0, 0);
                    // Rule 14 is RelativeLayout.CENTER_HORIZONTAL, and 0 below is View.VISIBLE.
                    layoutParams.addRule(14);
                    SponsorImageRunnable.this.controller.holder.sponsors.setLayoutParams(layoutParams);
                    SponsorImageRunnable.this.controller.holder.sponsors.setImageDrawable(sponsorDrawable);
                    SponsorImageRunnable.this.controller.holder.sponsors.setVisibility(0);
                }
            });
        }
    }
}
