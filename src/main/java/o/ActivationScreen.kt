/*
 * Declares the contracts for an activation screen. The outer interface covers the action bar,
 * menu, window title, progress and back handling. Of the nested interfaces, ActivationView is the
 * view side that shows success, error dialogs and policies. LoginListener is the presenter side
 * that receives domain, code and retry input.
 */
package o

import android.os.Bundle
import android.view.Menu
import android.view.Window

import com.prirero.android.legalrequirements.data.LegalRequirement

interface ActivationScreen {
    fun hideMenu()
    fun isActionBarVisible(): Boolean
    fun isMenuAvailable(): Boolean
    fun isTitleShown(): Boolean
    fun setProgress(progress: Int)
    fun setMenu(menu: Menu, menuPrepareCallback: IntentSenderRequest.AudioAttributesCompatParcelizer)
    fun setMenuPrepared()
    fun setWindowCallback(windowCallback: Window.Callback)
    fun setWindowTitle(title: CharSequence)
    fun handleBack(): Boolean
    fun hasExpandedActionView(): Boolean

    interface ActivationView : BaseContract.View, BaseContract.ScreenView {
        fun showActivationSuccess(bundle: Bundle?)
        fun showErrorDialog(title: String?, message: String?, labelPositiveButton: String?)
        fun addPrireRoPolicies(legalRequirements: ArrayList<LegalRequirement>?)
    }

    interface LoginListener : BaseContract.Presenter {
        fun onDomainChanged(domain: String?)
        fun onRetry()
        fun onCodeChanged(code: String)
    }
}
