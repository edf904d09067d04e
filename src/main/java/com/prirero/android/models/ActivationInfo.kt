/*
 * Models the activation configuration as Jackson reads it: a list of pages, translations,
 * public-app switches and a contact footer. Every property has a default, so missing keys give
 * empty collections, false or null rather than failing, and each class ignores unknown keys. A
 * page's form maps names to Field entries, which sort by their order value and turn their type
 * string into a FieldType. A field's values list holds its Value entries. Every class implements
 * Serializable, so a whole configuration can be written with Java serialization.
 */
package com.prirero.android.models

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/** The activation screens of the brand: one page per way to activate, with their texts and forms. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ActivationInfo(
    @JsonProperty("pages") val pages: List<ActivationType> = emptyList(),
    @JsonProperty("i18n") val i18n: Map<String, Any?>? = null,
    @JsonProperty("universal_app_mode") val universalAppMode: Boolean = false,
    @JsonProperty("public_app") val publicApp: Boolean = false,
    @JsonProperty("public_app_url") val publicAppUrl: String? = null,
    @JsonProperty("footer") val footer: Footer? = null
) : Serializable {

    /**
     * The known page type ids. ActivationType keeps type as a raw string, so a page whose type
     * isn't listed here still parses. To match a page to a constant, compare against id rather
     * than the constant's name; for example "account_login" belongs to AccountLogin.
     */
    enum class Type(val id: String) {
        Standard("standard"),
        StandardPlus("standard_plus"),
        AccountLogin("account_login"),
        PublicLogin("public_login"),
        ThirdPartyLogin("third_party_login"),
        Sso("sso"),
        /**
         * PublicApp shares its id with the public_app key of ActivationInfo, but the two are read
         * separately.
         */
        PublicApp("public_app")
    }

    /**
     * One activation page. type is the only text with a non-null default, and it is empty when
     * missing. The labels and confirmation texts are null when the JSON lacks them, so each read
     * must handle null. form defaults to an empty map and requireLegalConsent to false.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class ActivationType(
        @JsonProperty("type") val type: String = "",
        @JsonProperty("title") val title: String? = null,
        @JsonProperty("text") val text: String? = null,
        @JsonProperty("activation_list_title") val activationListTitle: String? = null,
        @JsonProperty("hint") val hint: String? = null,
        @JsonProperty("placeholder") val placeholder: String? = null,
        @JsonProperty("endpoint") val endpoint: String? = null,
        @JsonProperty("pax_field") val paxField: String? = null,
        @JsonProperty("form") val form: Map<String, Field> = emptyMap(),
        @JsonProperty("require_legal_consent") val requireLegalConsent: Boolean = false,
        @JsonProperty("manual_login") val manualLogin: String? = null,
        @JsonProperty("continue_label") val continueLabel: String? = null,
        @JsonProperty("email_placeholder") val emailPlaceholder: String? = null,
        @JsonProperty("email_description") val emailDescription: String? = null,
        @JsonProperty("password_placeholder") val passwordPlaceholder: String? = null,
        @JsonProperty("password_label") val passwordLabel: String? = null,
        @JsonProperty("confirm_password_label") val confirmPasswordLabel: String? = null,
        @JsonProperty("hint_password_key") val hintPasswordKey: String? = null,
        @JsonProperty("forgotten_password_label") val forgottenPasswordLabel: String? = null,
        @JsonProperty("login_button_title") val loginButtonTitle: String? = null,
        @JsonProperty("sign_up_button_title") val signUpButtonTitle: String? = null,
        @JsonProperty("activation_button_title") val activationButtonTitle: String? = null,
        @JsonProperty("magic_link_title") val magicLinkTitle: String? = null,
        @JsonProperty("account_login_wrong_password") val accountLoginWrongPassword: String? = null,
        @JsonProperty("email_resend_dialog_title") val emailResendDialogTitle: String? = null,
        @JsonProperty("email_resend_dialog_message") val emailResendDialogMessage: String? = null,
        @JsonProperty("email_form_update_title") val emailFormUpdateTitle: String? = null,
        @JsonProperty("email_form_create_title") val emailFormCreateTitle: String? = null,
        @JsonProperty("confirmation_title") val confirmationTitle: String? = null,
        @JsonProperty("confirmation_text") val confirmationText: String? = null,
        @JsonProperty("confirmation_secondary_text") val confirmationSecondaryText: String? = null,
        @JsonProperty("confirmation_secondary_button_title") val confirmationSecondaryButtonTitle: String? = null,
        @JsonProperty("confirmation_open_email_button") val confirmationOpenEmailButton: String? = null,
        @JsonProperty("sign_up_confirmation_title") val signUpConfirmationTitle: String? = null,
        @JsonProperty("sign_up_confirmation_text") val signUpConfirmationText: String? = null,
        @JsonProperty("sign_up_confirmation_secondary_text") val signUpConfirmationSecondaryText: String? = null,
        @JsonProperty("sign_up_confirmation_secondary_button_title") val signUpConfirmationSecondaryButtonTitle: String? = null,
        @JsonProperty("sign_up_confirmation_open_email_button") val signUpConfirmationOpenEmailButton: String? = null,
        @JsonProperty("password_reset_confirmation_title") val passwordResetConfirmationTitle: String? = null,
        @JsonProperty("password_reset_confirmation_text") val passwordResetConfirmationText: String? = null,
        @JsonProperty("password_reset_confirmation_secondary_text") val passwordResetConfirmationSecondaryText: String? = null,
        @JsonProperty("password_reset_confirmation_secondary_button_title") val passwordResetConfirmationSecondaryButtonTitle: String? = null,
        @JsonProperty("password_reset_confirmation_open_email_button") val passwordResetConfirmationOpenEmailButton: String? = null
    ) : Serializable

    /** A form field; fields are shown in the order of `order`. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class Field(
        @JsonProperty("key") val key: String? = null,
        @JsonProperty("type") val type: String? = null,
        @JsonProperty("label") val label: String? = null,
        @JsonProperty("placeholder") val placeholder: String? = null,
        @JsonProperty("optional") val optional: Boolean = false,
        @JsonProperty("order") val order: Int = 0,
        @JsonProperty("values") val values: List<Value>? = null
    ) : Serializable, Comparable<Field> {
        /**
         * Compares by order alone, so fields with orders 3, 1, 2 sort to 1, 2, 3. Fields that
         * leave order out get 0 and sort before any positive order. Equal orders compare as 0, and
         * a stable sort keeps their previous order.
         */
        override fun compareTo(other: Field): Int = order.compareTo(other.order)

        /**
         * The kinds of input a field can be; Field.type stays a raw string and is turned into one
         * of these through fromString.
         */
        enum class FieldType(val typeString: String) {
            Textfield("textfield"), Number("number"), Password("password"), Email("email"), Select("select");

            companion object {
                /**
                 * Matches typeString ignoring case, so "Email" and "EMAIL" both give Email; null
                 * or unknown strings such as "date" fall back to Textfield instead of failing.
                 */
                @JvmStatic
                fun fromString(type: String?): FieldType =
                    values().firstOrNull { it.typeString.equals(type, ignoreCase = true) } ?: Textfield
            }
        }
    }

    /**
     * One entry of a Field's values list; every property has a default, so an empty JSON object
     * still reads.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class Value(
        @JsonProperty("identifier") val identifier: String? = null,
        @JsonProperty("text") val text: String? = null,
        @JsonProperty("optional") val optional: Boolean = false
    ) : Serializable

    /**
     * Contact footer data; each part defaults to null, so any of them may be missing on its own.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class Footer(
        @JsonProperty("email") val email: String? = null,
        @JsonProperty("subject") val subject: String? = null,
        @JsonProperty("body") val body: String? = null,
        @JsonProperty("url") val url: String? = null
    ) : Serializable
}
