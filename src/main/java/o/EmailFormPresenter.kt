/*
 * Builds and submits an activation email form from a parcelled DsEmailActivationResponse. start
 * reads the response, token and user email from the bundle and adds one spinner or text input per
 * form field, or does nothing if the response is absent. onInputChanged and submit both check
 * required fields through the fields map that start fills. submit then packs the view values and
 * localized confirmation texts into a Bundle for showActivationSuccess.
 */
package o

import android.os.Bundle
import com.prirero.android.activation.data.DsEmailActivationResponse
import com.prirero.android.models.ActivationInfo
import common.ActivationPagePresenter

class EmailFormPresenter private constructor(
    private val bundle: Bundle?,
    private val view: EmailFormContract.View,
    brandingManager: BrandingManager
) : ActivationPagePresenter(view, brandingManager),
    EmailFormContract.Presenter {

    /**
     * Texts come from the standard activation type; each lookup below falls back to a fixed i18n
     * key when its entry is null.
     */
    private val activationType: ActivationInfo.ActivationType = activationTypeAt(
        ActivationInfo.Type.Standard.id
    )
    private val fields = HashMap<String, ActivationInfo.Field>()
    private var token = ""
    private var userEmail = ""

    constructor(
            bundle: Bundle?,
            view: EmailFormContract.View)
            : this(bundle, view, BrandingManager)

    override fun start() {
        val response: DsEmailActivationResponse? =
            bundle?.getParcelable("email_activation_response_arg")
        if (response != null) {
            token = response.token
            // The response came from the bundle, so the bundle is non-null here; a missing email
            // key yields an empty string.
            userEmail = bundle!!.getString("email_user_arg", "")

            // toMap keeps the sorted order, so input views are added in FieldComparator order.
            for (field in response.form.toList().sortedWith(FieldComparator()).toMap()) {
                fields[field.key] = field.value
                if (ActivationInfo.Field.FieldType.fromString(field.value.type) == ActivationInfo.Field.FieldType.Select) {
                    view.addSpinnerInputField(field.key, field.value.values ?: emptyList(), field.value.label ?: "")
                } else {
                    view.addTextInputField(
                        ActivationInfo.Field.FieldType.fromString(field.value.type),
                        field.key, field.value.label ?: "", field.value.placeholder ?: ""
                    )
                }
            }

            // The button starts disabled until onInputChanged finds every required field filled.
            view.disableButton()

            val title = if (response.createAccount) {
                val titleId = activationType.emailFormCreateTitle
                    ?: "activation.email_login_screen.email_form_create"
                getI18n(titleId)
            } else {
                val titleId = activationType.emailFormUpdateTitle
                    ?: "activation.email_login_screen.email_form_update"
                getI18n(titleId)
            }
            view.displayTitleText(title)
            view.displayButtonText(getI18n("general.continue"))
        }
    }


    override fun submit() {
        // Returns silently when any required field is blank.
        if (allRequiredFilled()) {
            val values = HashMap<String, String?>()

            // Every stored field is read back from the view by its key, optional ones included, so
            // values may be blank.
            for (key in fields) {
                values[key.key] = view.getValueFromViewWithTag(key.key)
            }
            val token: String = token
            val args = Bundle()

            val title = activationType.confirmationTitle
                ?: "activation.email_login_screen.confirmation_title"
            args.putString("title", getI18n(title))

            val message = activationType.confirmationText
                ?: "activation.email_login_screen.confirmation_text"
            args.putString("message", getI18n(message))

            args.putString("user_email", userEmail)

            val buttonText = activationType.confirmationOpenEmailButton
                ?: "activation.email_login_screen.confirmation_open_email_button"
            args.putString("button_text", getI18n(buttonText))

            val questionText = activationType.confirmationSecondaryText
                ?: "activation.email_login_screen.confirmation_secondary_text"
            args.putString("question_text", getI18n(questionText))

            val resendText = activationType.confirmationSecondaryButtonTitle
                ?: "activation.email_login_screen.confirmation_secondary_button_title"
            args.putString("resend_text", getI18n(resendText))

            args.putBoolean("is_account_activation", false)
            args.putString("temporary_pin_token", token)
            // HashMap is Serializable, which lets putSerializable store the collected values.
            args.putSerializable("form_values_arg", values)

            view.showButton()
            view.showActivationSuccess(args)
        }
    }

    private fun allRequiredFilled(): Boolean {
        for ((key, value) in fields) {
            val textValue = view.getValueFromViewWithTag(key)
            // Only non-optional fields count, and whitespace-only text counts as empty because
            // isBlank is used. With no fields stored the loop is skipped and the result is true.
            if (!value.optional && (textValue.isBlank())) return false
        }
        return true
    }


    /**
     * Runs on each input change so the button state follows the same check that submit uses.
     */
    override fun onInputChanged() {
        if (allRequiredFilled()) view.enableButton() else view.disableButton()
    }
}
