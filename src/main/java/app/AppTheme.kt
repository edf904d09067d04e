/*
 * Wraps composable content in the app theme by picking a dark or light palette and handing it,
 * with the app typography and shapes, to ThemeProvider.provide.
 */
package app

import androidx.compose.runtime.Composable
import com.prirero.android.helpers.ContrastModeHelper

@Composable
fun ContentWithoutBorder(
    isDarkTheme: Boolean = Dependencies.contrastSettings().appearance != ContrastModeHelper.Appearance.Default,
    content: @Composable () -> Unit
) {
    // By default any contrast appearance other than Default counts as dark, so callers pass
    // isDarkTheme only to override that.
    val color: ThemeSpec.ColorSet = if (isDarkTheme) {
        darkPalette
    } else {
        lightPalette
    }

    ThemeProvider.provide(
        color,
        AppTypography.typography(),
        AppShapes.shapes(),
        content
    )
}

/**
 * Color set for dark theme.
 */
private val darkPalette = ColorSets.dark(
    AppColors.darkPrimary(),
    AppColors.primaryVariant(),
    AppColors.secondary()
)

/**
 * Color set for light theme.
 */
private val lightPalette =
    ColorSets.light(
        AppColors.lightPrimary(),
        AppColors.primaryVariant(),
        AppColors.secondary()
    )
