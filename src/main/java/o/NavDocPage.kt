package o

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import com.prirero.android.fragments.NavFragment
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.helpers.Themer
import com.prirero.android.models.navdoc.NavDoc
import com.prirero.copaa17.R

/**
 * Base class for [NavDoc]-specific adapter view pages.
 *
 * @param ND type of [NavDoc] object this view renders.
 * @property navDoc [NavDoc] object to render.
 * @property fragment parent [NavFragment] this view belongs to.
 */
abstract class NavDocPage<ND : NavDoc, F : NavFragment>(
    fragment: F, var navDoc: ND, view: View
) : NavView(fragment, view) {

    /**
     * Nullable so onDestroyView can drop the fragment reference.
     */
    var fragment: F? = fragment

    init {
        // The page registers itself with its fragment as soon as it is constructed.
        fragment.setNavView(this)
    }

    /**
     * Translates the string if [navDoc] is internationalized.
     *
     * First looks the key up in the doc's i18n map, then in its nav specific section.
     * If neither has it, falls back to the base nav translation.
     */
    fun translate(rawKey: String): String {
        val path = translator
        val navName = navDoc.navType.name
        if (navDoc.i18n?.isNotEmpty() == true) {
            // First pass looks up the whole i18n map.
            var translation = path.lookup(rawKey, navDoc.i18n!!)
            // A result equal to rawKey counts as not found, so the next source is tried.
            if (translation != rawKey) return translation
            // Second pass attempts to lookup a `nav` specific value.
            translation = (navDoc.i18n!![navName] as? Map<String, Any>)?.let { path.lookup(rawKey, it) } ?: rawKey
            if (translation != rawKey) return translation
        }
        return path.translateNav(rawKey, navName)
    }

    // Shortcut for base nav.
    fun translateBase(rawKey: String): String {
        return translator.translateNav(rawKey, navDoc.navType.name)
    }

    override fun applyTheme() {
        super.applyTheme()

        holder()?.progressBar?.let {
            // The progress bar always uses the default theme under the navigation_bar key,
            // whatever the nav.
            Themer.themeControl("navigation_bar", it, ThemeHelper.getInstance().getTheme().default)
        }
    }

    /**
     * Final so subclasses keep the manual progress bar handling; this only shows the bar.
     */
    final override fun showLoading() {
        // We manually manage the progressbar.
        holder()?.progressBar?.visibility = View.VISIBLE
    }

    abstract fun holder(): Holder?

    /**
     * Views shared by nav doc pages.
     */
    open class Holder(view: View) : NavView.ViewHolder(view) {
        init {
            view.findViewById<ViewGroup>(R.id.button_container)
        }
        var progressBar: ProgressBar? = view.findViewById(R.id.loading_progressBar)
        var toolbar = view.findViewById<ViewGroup>(R.id.toolbar)
    }

    // Duration of the fade in/out animations.
    private val animDuration = App.instance.resources.getInteger(android.R.integer.config_shortAnimTime)

    protected fun fadeIn(view: View?) {
        if (view == null) return

        // reset listener (for use in fade out)
        view.animate().setListener(null)

        // Visible views fade back up from their current alpha, so a running fade-in does not restart at alpha 0.
        if (view.visibility == View.VISIBLE) {
            view.animate().alpha(1f).setDuration(animDuration.toLong())
            return
        }

        // The listener was cleared first so a pending fade-out cannot set GONE after this fade-in.
        // Alpha is zeroed before the view turns visible so it never flashes at full opacity.
        view.alpha = 0f
        view.visibility = View.VISIBLE
        view.animate().alpha(1f).setDuration(animDuration.toLong())
    }

    protected fun fadeOut(view: View) {
        // The view becomes GONE only once the fade completes, so it stays visible while fading.
        view.animate()
            .alpha(0f)
            .setDuration(animDuration.toLong())
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    view.visibility = View.GONE
                }
            })
    }

    protected fun themeToolbar() {
        // The toolbar may be a plain ViewGroup; Toolbar-specific theming is applied only to a real
        // Toolbar.
        val cutout = holder()?.toolbar ?: return

        // Assign default nav toolbar colors.
        Themer.themeView("tool_bar", cutout, ThemeHelper.getInstance().getTheme()
            .getNav(navDoc), ContrastModeColor.Background3)

        if (cutout is Toolbar) {
            Themer.themeToolbar(cutout)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Release view references.
        holder()?.let {
            // The fragment is cleared only when a holder exists.
            it.progressBar = null
            it.toolbar = null
            fragment = null
        }
    }
}
