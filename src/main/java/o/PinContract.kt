/*
 * Declares PIN screen callbacks for showing and hiding messages and for custom action results,
 * plus event dispatch.
 */
package o

interface PinContract{
    interface Callbacks : BaseContract.Presenter {

        fun onCustomActionResult()
        fun showMessage()
        fun showMessage(message: CharSequence)
        fun hideMessage()
    }

    fun dispatch(event: PinEvent)


}
