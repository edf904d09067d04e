/*
 * Keeps a most-recently-used color list in the preferences. Adding a color moves it to the front,
 * removing its earlier occurrence, and caps the list at 18 entries. The list is then written back
 * as a string under a fixed key.
 */
package com.pspdfkit.framework

import android.content.Context
import android.graphics.Color
import androidx.annotation.ColorInt
import common.PSPDFKitPreferences

internal class RecentColorStore(private val context: Context) {
    private val preferences: PSPDFKitPreferences = PSPDFKitPreferences.get(context)

    fun getRecentColors() = preferences.recentlyUsedColors

    fun addRecentColor(@ColorInt color: Int) {
        if (Color.alpha(color) == 0) {
            // Fully transparent colors are not stored.
            return
        }

        val recentColors = preferences.recentlyUsedColors

        if (recentColors.contains(color)) {
            recentColors.remove(color)
        }

        recentColors.add(0, color)
        // For example, a new color added to a full list of 18 gives 19 entries, and the last,
        // oldest one is dropped.
        while (recentColors.size > 18) {
            recentColors.removeAt(recentColors.size - 1)
        }

        Preconditions.checkArgumentNotNull(recentColors, "recentlyUsedColors")
        preferences.sharedPreferences.edit()
            .putString("recently_used_colors", recentColors.toTypedArray().contentToString())
            .apply()
    }
}
