package o

import android.content.Context
import android.content.res.Resources
import android.view.View
import com.prirero.android.utils.ObjectMapperFactory
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.InputStream

class LicensesPresenter(context: Context, val view: FossContract.View) : FossContract.Presenter {
    init {
        // Parsing runs on this dispatcher; the adapter is then initialised back in the scope's own
        // context.
        val dispatcher = findCoercionAction.write()
        Injection.scope.launch {
            blackDuckLicenses = withContext(dispatcher) {
                parseLicenses(openLicenses(context.resources))
            }
            view.initAdapter(blackDuckLicenses.components)
        }
    }

    /**
     * Set only when parsing finishes; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var blackDuckLicenses: BlackDuckLicenses

    // used to distinguish logic for back button
    private var detailShown = false

    override fun start() {
        val title = BrandingHelper.translateBranding("foss.title", "foss.title")
        view.displayToolbarTitle(title)
        view.displayFossList()
    }

    override fun onComponentSelected(component: FossComponent) {
        // Remembered so back returns to the list instead of dismissing.
        detailShown = true
        view.hideFossList()

        val sb = StringBuilder()
        // HTML body: group title, notices, then license, each followed by two line breaks.
        sb.append(groupTitle(component))
            .append("<br>")
            .append("<br>")
            .append(noticeText(component))
            .append("<br>")
            .append("<br>")
            .append(licenseText(component))
            .append("<br>")
            .append("<br>")

        view.displayFossDetail(sb.toString())
        view.displayToolbarTitle(component.name)
    }

    /**
     * Obtain a string containing the title of the group the component belongs to
     */
    private fun groupTitle(component: FossComponent): String {
        // Throws NoSuchElementException if no group contains the component.
        return blackDuckLicenses.groups.filter { group -> group.components.contains(component) }.first().title
    }

    /**
     * Searches for and returns a string containing all notice text to display for a given component
     */
    private fun noticeText(component: FossComponent): String {
        val sb = StringBuilder()
        // Only the first notice whose name matches is used; its texts are joined with no
        // separator.
        val noticeItem: LicenseNotice? = blackDuckLicenses.notices.find { item ->
            item.componentName == component.name
        }
        noticeItem?.texts?.forEach { text -> sb.append(text) }
        return sb.toString()
    }

    /**
     * Searches for and returns a string containing the license text to display for a given component
     */
    private fun licenseText(component: FossComponent): String {
        val payload: LicenseText? = blackDuckLicenses.licenses.find { item ->
            item.componentName == component.name
        }
        // A component with no license entry gets an empty section.
        return payload?.text ?: ""
    }

    override fun onCloseClicked() {
        view.dismissView()
    }

    override fun onBackPressed() {
        // Back from the detail restores the list and the list title; from the list it dismisses.
        if (detailShown) {
            view.hideFossDetail()
            view.displayFossList()
            val title = BrandingHelper.translateBranding("foss.title", "foss.title")
            view.displayToolbarTitle(title)
            detailShown = false
        } else {
            view.dismissView()
        }
    }

    companion object {
        fun openLicenses(resources: Resources): InputStream {
            return resources.assets.open("licenses.json")
        }

        fun parseLicenses(resourceInputStream: InputStream): BlackDuckLicenses {
            return try {
                // Any failure is logged and an empty BlackDuckLicenses is returned, so the list
                // shows nothing.
                ObjectMapperFactory.getMapper().readValue(resourceInputStream, BlackDuckLicenses::class.java)
            } catch (e: Exception) {
                ErrorLogger.log(e)
                BlackDuckLicenses() // empty licenses when parsing fails
            }
        }
    }

    /**
     * Helper for manipulating the offsets
     */
    class ViewOffsetHelper {
        var layoutTop = 0
        var layoutLeft = 0
        var offsetTop = 0
        var enabled = true
        var view: View

        constructor(view: View) {
            this.view = view
        }

        /**
         * Offsets are relative to the current position, e.g. layoutTop 100, top 120, offsetTop 10
         * moves by -10 to 110. Left always returns to layoutLeft.
         */
        fun applyOffsets() {
            // update the offset and top
            ViewIds.offsetTopAndBottom(view, offsetTop - (view.top - layoutTop))
            // update the offset and left
            ViewIds.offsetLeftAndRight(view, 0 - (view.left - layoutLeft))
        }
    }
}
