/*
 * Opens a URI given in the navigation arguments in a Custom Tab instead of an in-app screen.
 * navigate reads the URI under URI_KEY and takes toolbar and text colours from the theme's default
 * navigation_bar section. It then launches the tab with present animations and returns null, so no
 * back stack entry is added.
 */
package com.prirero.android.utils.fragments

import com.prirero.copaa17.R

import android.content.ActivityNotFoundException
import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import com.prirero.android.helpers.ThemeHelper
import androidx.core.content.ContextCompat
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import common.ErrorReporter
import androidx.navigation.NavDestination
import androidx.navigation.NavOptions
import androidx.navigation.Navigator

@Navigator.Name("chrome")
class ChromeCustomTabsNavigator(
    private val context: Context
) : Navigator<ChromeCustomTabsNavigator.Destination>() {

    class Destination(navigator: Navigator<out NavDestination>) : NavDestination(navigator)

    override fun createDestination() = Destination(this)

    override fun navigate(
        destination: Destination,
        args: Bundle?,
        navOptions: NavOptions?,
        navigatorExtras: Navigator.Extras?
    ): NavDestination? {
        /**
         * With no args or no URI under URI_KEY, the tab is built but never launched.
         */
        val uri = args?.getParcelable<Uri>(URI_KEY)

        val helper = ThemeHelper.getInstance()
        val colors = helper.getTheme().getDefault().path("navigation_bar")

        val primary = helper.parseColor(colors.path("background_color").asText(), Color.WHITE)

        val secondary = helper.parseColor(colors.path("title").path("font_color").asText(), Color.WHITE)

        val customTabsIntent = CustomTabsIntent.Builder()
            .setDefaultColorSchemeParams(
                CustomTabColorSchemeParams.Builder()
                    .setToolbarColor(primary or 0xFF000000.toInt())
                    .setSecondaryToolbarColor(secondary)
                    .setNavigationBarColor(primary or 0xFF000000.toInt())
                    .setNavigationBarDividerColor(secondary)
                    .build()
            )
            .setShareState(CustomTabsIntent.SHARE_STATE_OFF)
            .setStartAnimations(
                context,
                R.anim.present_enter,
                R.anim.present_exit
            )
            .setExitAnimations(
                context,
                R.anim.present_pop_enter,
                R.anim.present_pop_exit
            )
            .build()

        if (uri != null) {
            try {
                // If no app can handle the intent, the ActivityNotFoundException is logged with
                // the URI and reported instead of crashing.
                customTabsIntent.intent.data = uri
                ContextCompat.startActivity(context, customTabsIntent.intent, customTabsIntent.startAnimationBundle)
            } catch (e: ActivityNotFoundException) {
                ErrorReporter.logMessage("Activity not found for $uri")
                ErrorReporter.report(e)
            }
        }
        return null
    }

    /**
     * Always reports success, since navigate never pushes anything here to pop.
     */
    override fun popBackStack(): Boolean {
        return true
    }

    companion object {
        const val URI_KEY = "ChromeCustomTabsNavigator.URI_KEY"
    }
}
