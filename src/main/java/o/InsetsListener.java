package o;

import android.view.View;

public final class InsetsListener implements GetVideoInfoListener {

    private WindowInsetsHost host;

    public InsetsListener(WindowInsetsHost windowInsetsHost) {
        host = windowInsetsHost;
    }

    @Override
    public final InsetsResult onApplyWindowInsets(View view, InsetsResult insets) {
        // Delegates to the host and returns its result; the view is not passed on.
        return WindowInsetsHost.applyInsets(host, insets);
    }
}
