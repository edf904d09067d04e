/*
 * Splits the licences screen into a Display, which switches between the licence list and one
 * licence's HTML detail, and a Presenter, which takes the user's load, item, close and back
 * events.
 */
package core

import o.ComponentLicense

/** The open-source licences screen and its presenter. */
interface OpenSourceContract {

    interface Display {
        fun hideFossList()
        fun hideFossDetail()
        fun dismissView()
        fun displayFossDetail(htmlContent: String)
        fun displayFossList()
        fun displayToolbarTitle(title: String)
        fun initAdapter(componentLicenses: MutableList<ComponentLicense>)
    }

    interface Presenter {
        fun loadLicenses()
        fun onItemClicked(item: ComponentLicense)
        fun onCloseClicked()
        fun onBackPressed()
    }
}
