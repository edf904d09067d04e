/*
 * Defines the presenter and view roles for a screen that lists component licenses and shows one
 * license as HTML, plus accessors for the entries and their count.
 */
package app

interface FossContract {

    interface Presenter {

        fun onStart()

        fun onStop()

        fun onRefresh()

        fun onLicense(license: FossLicense)
    }

    interface View {

        fun hideFossList()

        fun hideFossDetail()

        fun dismissView()

        fun displayFossDetail(htmlContent: String)

        fun displayFossList()

        fun displayToolbarTitle(title: String)

        fun initAdapter(componentLicenses: List<ComponentLicense>)
    }

    fun items(): List<FossEntry>

    fun count(): Int

}
