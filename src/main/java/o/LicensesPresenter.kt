package o

import android.content.Context
import android.content.res.Resources
import android.view.View
import com.prirero.android.utils.ObjectMapperFactory
import common.ErrorLogger
import core.OpenSourceContract
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.InputStream

class LicensesPresenter(context: Context, val view: OpenSourceContract.Display) : OpenSourceContract.Presenter {
    init {
        // Parsing runs on this dispatcher; the adapter is then initialised back on the main thread,
        // which alone may touch the dialog's views.
        val dispatcher = Dispatchers.IO
        Injection.scope.launch(Dispatchers.Main) {
            blackDuckLicenses = withContext(dispatcher) {
                parseLicenses(openLicenses(context.resources))
            }
            view.initAdapter(blackDuckLicenses.componentLicenses.toMutableList())
        }
    }

    /**
     * Set only when parsing finishes; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var blackDuckLicenses: BlackDuckLicenses

    // used to distinguish logic for back button
    private var detailShown = false

    override fun loadLicenses() {
        val title = Translator().translate("foss.title")
        view.displayToolbarTitle(title)
        view.displayFossList()
    }

    override fun onItemClicked(component: ComponentLicense) {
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
        view.displayToolbarTitle(component.component.name)
    }

    /**
     * Obtain a string containing the title of the group the component belongs to
     */
    private fun groupTitle(component: ComponentLicense): String {
        // Throws NoSuchElementException if no group contains the component.
        return blackDuckLicenses.licenseTexts.filter { group -> group.components.any { it.name == component.component.name } }.first().name
    }

    /**
     * Searches for and returns a string containing all notice text to display for a given component
     */
    private fun noticeText(component: ComponentLicense): String {
        val sb = StringBuilder()
        // Only the first notice whose name matches is used; its texts are joined with no
        // separator.
        val noticeItem: ComponentNoticeText? = blackDuckLicenses.componentNoticeTexts.find { item ->
            item.components.name == component.component.name
        }
        noticeItem?.noticeText?.let { text -> sb.append(text) }
        return sb.toString()
    }

    /**
     * Searches for and returns a string containing the license text to display for a given component
     */
    private fun licenseText(component: ComponentLicense): String {
        val payload: LicenseText? = blackDuckLicenses.licenseTexts.find { item ->
            item.components.any { it.name == component.component.name }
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
            val title = Translator().translate("foss.title")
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
                ObjectMapperFactory.getObjectMapper().readValue(resourceInputStream, BlackDuckLicenses::class.java)
            } catch (e: Exception) {
                ErrorLogger.log(e)
                BlackDuckLicenses() // empty licenses when parsing fails
            }
        }
    }
}
