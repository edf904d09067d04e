package o;

import android.content.res.Resources;

/** Screen measures. */
public final class ScreenUtils {
    private ScreenUtils() {
    }

    /** dp to pixels at the display's density. */
    public static float dpToPx(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
