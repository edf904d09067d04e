/*
 * Declares a closeable contract exposing a count, a position and an account login contract,
 * together with a presenter for password-screen events.
 */
package o

interface PasswordLoginContract : AutoCloseable {
    fun getCount(): Int

    fun getPosition(): Int

    override fun close()

    fun accountLoginContract(): AccountLoginContract

    interface Presenter : ActivationContract.Presenter {

        fun onForgotPasswordClicked()
        fun onPasswordInputChanged()
    }
}
