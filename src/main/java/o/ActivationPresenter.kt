package o

import com.prirero.android.models.ActivationInfo.Type.AccountLogin
import com.prirero.android.models.ActivationInfo.Type.PublicLogin
import com.prirero.android.models.ActivationInfo.Type.Sso
import com.prirero.android.models.ActivationInfo.Type.Standard
import com.prirero.android.models.ActivationInfo.Type.StandardPlus
import com.prirero.android.models.ActivationInfo.Type.ThirdPartyLogin

class ActivationPresenter : BasePresenter, ActivationContract.Presenter {
    
    private val activationView: ActivationContract.View
    
    /**
     * The public constructor supplies the injected branding manager, and the two-argument
     * constructor stays private.
     */
    constructor(view: ActivationContract.View)
            : this(view, Injection.brandingManager())
    
    private
    constructor(
            view: ActivationContract.View, brandingManager: BrandingManager)
            : super(view, brandingManager) {
        this.activationView = view
    }
    
    override
    fun displayActivations() {
        val activations = activationInfo.pages
        for (i in activations.indices) {
            // A non-blank custom title wins. Otherwise a translated default is chosen by
            // activation type, with a fixed label for unknown types.
            val activationTitle: String =
                when (activations [i].activationButtonTitle.isNullOrBlank()) {
                    false -> ButtonTitleFormatter.format(
                            activations [i].activationButtonTitle)
                    true -> when (activations [i].type) {
                        AccountLogin .id -> translator.translate("activation.account_login_screen.activation_button_title")
                        PublicLogin  .id -> translator.translate("activation.public_login_screen.activation_button_title")
                        Standard     .id -> translator.translate("activation.email_login_screen.activation_button_title")
                        ThirdPartyLogin.id -> translator.translate("activation.tpl_login_screen.activation_button_title")
                        Sso          .id -> translator.translate("activation.sso_login_screen.activation_button_title")
                        StandardPlus .id -> translator.translate("activation.event_login_screen.activation_button_title")
                        else -> "NO SUCH ACTIVATION LABEL"
                    }
                }
            // The page index is passed along so a selection can report which page was chosen.
            activationView.addButton(activationTitle, activations[i].type, i)
        }
        
        // Title and description come from the first page only, so at least one page is expected
        // here.
        activationView .displayTitleText(localize(activations [0].activationListTitle
                ?: "activation.activation_list_screen.activation_list_title"))
        localize(activations [0].text).let(activationView::displayDescriptionText)
    }
    
    override
    fun onActivationSelected(activationType: String, position: Int) {
        // Position is the page index that was given to addButton.
        handleActivation(activationType, position)
    }
}
