/*
 * The list view gets one button per page, with its type and index, and a click reports both back.
 */
package common

interface ActivationListContract {

    interface View : ActivationPageContract.View {
        fun addButton(label: String?, activationType: String, activationPageIndex: Int)
    }

    interface Presenter {
        fun onViewCreated()
        fun onButtonClicked(activationType: String, position: Int)
    }
}
