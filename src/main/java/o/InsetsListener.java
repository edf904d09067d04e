/*
 * Forwards each window-insets dispatch to the static WindowInsetsHost.applyInsets for the stored
 * host and ignores the view. The listener returns whatever insets that method returns.
 */
package o;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class InsetsListener implements OnApplyWindowInsetsListener {

    private WindowInsetsHost host;

    public InsetsListener(WindowInsetsHost windowInsetsHost) {
        host = windowInsetsHost;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        return WindowInsetsHost.applyInsets(host, insets);
    }
}
