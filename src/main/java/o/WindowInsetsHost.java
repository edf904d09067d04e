/*
 * Declares the two insets callbacks a host implements, one with and one without frame layout
 * params, plus static forms that take the host explicitly and forward to its matching instance
 * method.
 */
package o;

import android.widget.FrameLayout;

import androidx.core.view.WindowInsetsCompat;

/** What InsetsListener and WindowInsetsApplier hand the window insets to. */
public interface WindowInsetsHost {
    WindowInsetsCompat applyInsets(WindowInsetsCompat insets);

    WindowInsetsCompat applyInsets(FrameLayout.LayoutParams params, WindowInsetsCompat insets);

    static WindowInsetsCompat applyInsets(WindowInsetsHost host, WindowInsetsCompat insets) {
        return host.applyInsets(insets);
    }

    static WindowInsetsCompat applyInsets(WindowInsetsHost host, FrameLayout.LayoutParams params, WindowInsetsCompat insets) {
        return host.applyInsets(params, insets);
    }
}
