/*
 * Extends the CameraX Config with writers for option values, with or without a priority. It also
 * nests two contracts: a navigator for login and error dialogs, and a listener for remote
 * callbacks.
 */
package common

import androidx.camera.core.impl.Config

interface EditableConfig : Config {

    fun <ValueT> putOptionWithPriority(option: Config.Option<ValueT>, priority: Config.OptionPriority,
                                       value: ValueT)

    fun <ValueT> putOption(option: Config.Option<ValueT>, value: ValueT)

    interface Navigator : BaseContract.Screen, BaseContract.Navigation {
        fun showAccountLoginFragment()
        fun showErrorDialog(title: String, message: String, positiveButtonLabel: String)
    }

    interface Listener : BaseContract.Callback {
        fun onRemoteString(value: String)
        fun onRemoteAction()
    }
}
