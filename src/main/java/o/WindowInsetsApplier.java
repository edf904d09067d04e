/*
 * Forwards each inset dispatch to WindowInsetsHost.applyInsets with the host and FrameLayout
 * parameters captured at construction, and returns the insets that call produces.
 */
package o;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import android.widget.FrameLayout;

public final class WindowInsetsApplier implements OnApplyWindowInsetsListener {

    private FrameLayout.LayoutParams params;
    private WindowInsetsHost ignored;

    public WindowInsetsApplier(WindowInsetsHost ignored, FrameLayout.LayoutParams params) {
        this.ignored = ignored;
        this.params = params;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        // The view argument is not used.
        return WindowInsetsHost.applyInsets(this.ignored, this.params, insets);
    }
}
