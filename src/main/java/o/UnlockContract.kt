/*
 * Declares unlock state builders that map a toggleable state and a request context, some with a
 * disabled flag, to a DragResult of Color2. It also declares Callbacks for confirm, dismiss and
 * error, and a Writer for hiding, fingerprint handling, the event list and errors.
 */
package o

import androidx.compose.ui.state.ToggleableState

interface UnlockContract {
    fun forState(
        disabled: Boolean,
        invisibility: ToggleableState,
        serverSide: RequestContext,
    ): DragResult<Color2>

    fun forStateOnly(
        invisibility: ToggleableState,
        serverSide: RequestContext,
    ): DragResult<Color2>

    fun update(
        disabled: Boolean,
        invisibility: ToggleableState,
        serverSide: RequestContext,
    ): DragResult<Color2>

    interface Callbacks {

        fun onConfirm()

        fun onDismiss()

        fun onError(error: String)
    }

    interface Writer {

        fun hideView()

        fun disableFingerprintAuth()

        fun showFingerprintDialogOnResume(
            authenticate: Boolean
        )

        fun showEventList()

        fun showError(error: String)
    }
}
