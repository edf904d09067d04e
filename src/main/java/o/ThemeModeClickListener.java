/*
 * Captures a settings view and a theme mode; each click passes both to
 * SettingsView.selectThemeMode, whatever view was clicked.
 */
package o;

import android.view.View;

import com.pspdfkit.configuration.theming.ThemeMode;

public final class ThemeModeClickListener implements View.OnClickListener {
    private SettingsView target;
    private ThemeMode mode;

    public ThemeModeClickListener(SettingsView target, ThemeMode mode) {
        this.target = target;
        this.mode = mode;
    }

    public final void onClick(View view) {
        SettingsView.selectThemeMode(this.target, this.mode);
    }
}
