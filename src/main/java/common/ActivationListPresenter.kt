/*
 * Builds the activation choice screen from the configured pages. For each page it adds a button
 * labelled with the page's own button title or, when that is blank, a default translated label
 * chosen by the page type. It then shows a list title and a description taken from the first page.
 * A button click hands the page type and its index to the page-selection logic inherited from
 * ActivationPagePresenter. The public constructor supplies BrandingManager, and the view is kept
 * as the list-specific contract so addButton and the display methods can be called.
 */
package common

import com.prirero.android.models.ActivationInfo.Type.AccountLogin
import com.prirero.android.models.ActivationInfo.Type.PublicLogin
import com.prirero.android.models.ActivationInfo.Type.Sso
import com.prirero.android.models.ActivationInfo.Type.Standard
import com.prirero.android.models.ActivationInfo.Type.StandardPlus
import com.prirero.android.models.ActivationInfo.Type.ThirdPartyLogin
import o.BrandingManager
import o.Injection

class ActivationListPresenter : ActivationPagePresenter, ActivationListContract.Presenter {
    
    private val activationView: ActivationListContract.View
    
    constructor(view: ActivationListContract.View)
            : this(view, BrandingManager)
    
    private
    constructor(
            view: ActivationListContract.View, brandingManager: BrandingManager)
            : super(view, brandingManager) {
        this.activationView = view
    }
    
    override
    fun onViewCreated() {
        val activations = activationInfo.pages
        for (i in activations.indices) {
            val activationTitle: String =
                when (activations [i].activationButtonTitle.isNullOrBlank()) {
                    false -> getI18n(activations [i].activationButtonTitle)
                    true -> when (activations [i].type) {
                        AccountLogin .id -> getI18n("activation.account_login_screen.activation_button_title")
                        PublicLogin  .id -> getI18n("activation.public_login_screen.activation_button_title")
                        Standard     .id -> getI18n("activation.email_login_screen.activation_button_title")
                        ThirdPartyLogin.id -> getI18n("activation.tpl_login_screen.activation_button_title")
                        Sso          .id -> getI18n("activation.sso_login_screen.activation_button_title")
                        StandardPlus .id -> getI18n("activation.event_login_screen.activation_button_title")
                        else -> "NO SUCH ACTIVATION LABEL"
                    }
                }
            // The index is passed along so that a click can report which page it belongs to, even
            // when several pages share a type.
            activationView.addButton(activationTitle, activations[i].type, i)
        }
        
        // Reading index 0 requires at least one page, or this throws; a null list title falls back
        // to the default list-title key.
        activationView .displayTitleText(getI18n(activations [0].activationListTitle
                ?: "activation.activation_list_screen.activation_list_title"))
        getI18n(activations [0].text).let(activationView::displayDescriptionText)
    }
    
    override
    fun onButtonClicked(activationType: String, position: Int) {
        onActivationPageSelected(activationType, position)
    }
}
