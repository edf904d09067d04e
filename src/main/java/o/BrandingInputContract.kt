/*
 * Declares a presenter that reacts to branding input changes, plus step and page accessors.
 */
package o

interface BrandingInputContract {
    interface Presenter : BaseContract.Tracker {
        fun onBrandingInputChanged(input: String)
    }

    fun getCurrentStep(): Int
    fun setCurrentStep(step: Int)
    fun setPage(page: Page<*>)
    fun getPage(): Page<*>
}
