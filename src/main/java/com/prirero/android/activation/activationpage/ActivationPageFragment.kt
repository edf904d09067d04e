/*
 * Builds activation form screens in code and acts as the view side of an activation presenter,
 * which it creates and starts in onCreate and notifies in onDestroyView. Subclasses use the
 * protected helpers to assemble labels, text fields and spinners. The presenter drives the screen
 * through the display, button, progress, dialog and navigation callbacks below, and those land on
 * the lateinit views, which must be assigned before they are touched. Between onStart and onStop
 * the fragment hides the soft keyboard, pans the window and locks phones to portrait. It saves the
 * window's input mode first and restores it when stopping. Navigation goes through the
 * NavController, using action ids or back-stack options.
 */
package com.prirero.android.activation.activationpage

import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputLayout
import com.prirero.android.PrireRoActivity
import com.prirero.android.dialogs.NoInternetDialog
import com.prirero.android.eventlist.EventListFragment
import com.prirero.android.fragments.CoreFragment
import com.prirero.android.legalrequirements.PrireRoPolicyCreator
import com.prirero.android.legalrequirements.data.LegalRequirement
import com.prirero.android.legalrequirements.dialog.EventPolicyDialog
import com.prirero.android.models.ActivationInfo
import com.prirero.android.models.navdoc.WebViewNavDoc
import com.prirero.copaa17.R
import o.App
import o.Injection
import o.Logger
import common.ActivationPageContract
import common.ActivationPagePresenter
import common.ActivationSpinnerAdapter
import common.ErrorDialogs
import common.FieldEditText
import common.KeyboardHelper

/**
 * Base fragment for activation pages.
 *
 * Builds the labels, input fields and the action button of a page and carries out
 * the navigation requested by the presenter.
 */
open class ActivationPageFragment : CoreFragment(), ActivationPageContract.View, PrireRoPolicyCreator.PrireRoPolicyCheckBoxListener {

    /**
     * Maps the enabled state to the current button colour and every other state to the disabled
     * colour. It is rebuilt by onCreate and setButtonColor and applied to the button only in
     * enableButton and disableButton.
     */
    lateinit var tintColorStateList: ColorStateList

    protected lateinit var button: MaterialButton
    protected lateinit var titleTextView: TextView
    protected lateinit var descriptionTextView: TextView
    /**
     * Keyed by spinner tag. A second spinner created with the same tag replaces the earlier
     * adapter in this map.
     */
    protected var activationSpinnerDataAdapters = hashMapOf<String?, ActivationSpinnerAdapter>()

    /**
     * Starts as the default button colour from onCreate and is replaced by setButtonColor.
     */
    var buttonBackgroundColor: Int = 0
    /**
     * Starts as white from onCreate and is replaced by setButtonFontColor.
     */
    var buttonFontTextColor: Int = 0

    private lateinit var presenter: ActivationPageContract.Presenter
    /**
     * Mirrors the enabled flag set through enableButton and disableButton. Outside code can read
     * it but only this class and subclasses can write it.
     */
    var isButtonEnabled = false
        protected set
    protected lateinit var progressBar: ProgressBar
    /**
     * Holds the window's input mode as it was in onStart, so onStop can put it back. It stays 0
     * when no activity or window was available.
     */
    private var currentSoftInputMode: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Set theme color
        buttonBackgroundColor = ContextCompat.getColor(requireContext(), R.color.prireroButtonColourDefault)
        buttonFontTextColor = ContextCompat.getColor(requireContext(), android.R.color.white)

        // ColorStateList uses the first spec that matches. The empty spec matches any state, so it
        // must stay last, or the enabled colour would never be chosen. A disabled button fails the
        // first spec and falls through to the disabled colour.
        val states = arrayOf(intArrayOf(android.R.attr.state_enabled), intArrayOf())
        val colors = intArrayOf(
                buttonBackgroundColor,
                ContextCompat.getColor(requireContext(), R.color.prireroDisabledColour)
        )
        tintColorStateList = ColorStateList(states, colors)

        // Initialize presenter
        presenter = ActivationPagePresenter(this)
        presenter.start()
    }

    override fun onStart() {
        super.onStart()

        // A clickable root view consumes touches on its empty areas, so they do not reach views
        // lying behind this fragment.
        view?.isClickable = true

        // The current mode has to be saved before setSoftKeyboardInputMode overwrites it,
        // otherwise onStop would restore the overridden value.
        saveCurrentSoftKeyboardInputMode()
        setSoftKeyboardInputMode()
        enableLockScreenInPortrait()
    }

    private fun saveCurrentSoftKeyboardInputMode() {
        currentSoftInputMode = activity?.window?.attributes?.softInputMode ?: 0
    }

    private fun setSoftKeyboardInputMode() {
        // ALWAYS_HIDDEN keeps the keyboard closed when the window gains focus. ADJUST_PAN shifts
        // the window content to keep a focused field visible instead of resizing the layout.
        activity?.window?.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN or
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
        )
    }

    /**
     * Does nothing on tablets. On phones it forces portrait until disableLockScreenInPortrait runs
     * in onStop.
     */
    fun enableLockScreenInPortrait() {
        // we are on the tablet, so we don't need it here
        if (App.instance.isTablet) {
            return
        }

        requireActivity().requestedOrientation = SCREEN_ORIENTATION_PORTRAIT
    }

    override fun onStop() {
        super.onStop()
        // The keyboard is hidden before the orientation and input mode are released, so it does
        // not stay open over the next screen.
        KeyboardHelper.hideKeyboard(requireContext(), this.view)
        disableLockScreenInPortrait()

        // Requires the host to be a PrireRoActivity. A null or different host throws
        // ClassCastException here, before the input mode is restored.
        val activity = activity as PrireRoActivity
        restoreSoftInputMode(activity)
    }


    /**
     * With no activity or no window this does nothing, and the saved mode is left unused.
     */
    private fun restoreSoftInputMode(activity: PrireRoActivity?) {
        activity?.window?.setSoftInputMode(currentSoftInputMode)
    }

    fun disableLockScreenInPortrait() {
        // we are on the tablet, so we don't need it here
        if (App.instance.isTablet) {
            return
        }

        // This does not restore the orientation the activity had before onStart. It always hands
        // the choice back to the system.
        requireActivity().requestedOrientation = SCREEN_ORIENTATION_UNSPECIFIED
    }

    override fun displayTitleText(title: String) {
        titleTextView.text = title
    }

    override fun displayDescriptionText(description: String) {
        descriptionTextView.text = description
    }

    override fun displayButtonText(text: String) {
        button.text = text
        // The content description is kept equal to the visible text, so accessibility services
        // announce the same label.
        button.setContentDescription(text)
    }

    /**
     * Method enables the button to be clickable
     */
    override fun enableButton() {
        isButtonEnabled = true
        button.isEnabled = true
        // The list is reassigned so that a colour set by setButtonColor since the last call takes
        // effect. The list itself picks the colour from the enabled state.
        button.backgroundTintList = tintColorStateList
    }

    /**
     * Method disables the button and it becomes unclickable
     */
    override fun disableButton() {
        isButtonEnabled = false
        button.isEnabled = false
        button.backgroundTintList = tintColorStateList
    }

    override fun showButton() {
        button.visibility = View.VISIBLE
    }

    override fun hideButton() {
        button.visibility = View.GONE
    }

    /**
     * Sets button color any ARGB color
     */
    override fun setButtonColor(buttonColor: Int) {
        // Only the stored list changes here. The button keeps its old tint until enableButton or
        // disableButton reassigns it.
        buttonBackgroundColor = buttonColor

        val states = arrayOf(intArrayOf(android.R.attr.state_enabled), intArrayOf())
        val colors = intArrayOf(
                buttonColor,
                ContextCompat.getColor(requireContext(), R.color.prireroDisabledColour)
        )
        tintColorStateList = ColorStateList(states, colors)
    }

    /**
     * Sets button font text color
     */
    override fun setButtonFontColor(buttonFontColor: Int) {
        buttonFontTextColor = buttonFontColor
    }

    override fun showProgressBar() {
        progressBar.visibility = View.VISIBLE
    }

    override fun hideProgressBar() {
        progressBar.visibility = View.GONE
    }

    protected fun createPrireRoPolicyView(legalRequirements: ArrayList<LegalRequirement>): View {
        // Throws ClassCastException if the host activity is not a PrireRoActivity. This fragment
        // is passed in as the checkbox listener.
        return PrireRoPolicyCreator(requireActivity() as PrireRoActivity, this).createPrireRoPolicyView(legalRequirements)
    }

    private fun createTextLabel(textKey: String): TextView {
        val textView = TextView(requireActivity())
        val textViewLayoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT)

        // Margins are dp values multiplied by the system display density. For example, at density
        // 2.0 the result is 70 px left and right, 40 px on top and 0 px at the bottom.
        textViewLayoutParams.setMargins(
                (Resources.getSystem().displayMetrics.density * 35).toInt(),
                (Resources.getSystem().displayMetrics.density * 20).toInt(),
                (Resources.getSystem().displayMetrics.density * 35).toInt(),
                (Resources.getSystem().displayMetrics.density * 0).toInt())
        textView.layoutParams = textViewLayoutParams

        textView.setTextColor(ContextCompat.getColor(requireActivity(), R.color.prireroPrimaryText))
        textView.text = textKey
        return textView
    }

    protected fun createTextInputFieldWithLabel(
            fieldType: ActivationInfo.Field.FieldType,
            tag: String,
            label: String,
            placeholder: String): LinearLayout {
        val container = LinearLayout(requireActivity())
        container.orientation = LinearLayout.VERTICAL
        container.gravity = Gravity.LEFT

        // With a blank label the container holds only the input field, with no label view above
        // it.
        if (label.isNotBlank()) {
            container.addView(createTextLabel(label))
        }
        container.addView(createTextInputField(fieldType, tag, placeholder))
        return container
    }

    protected fun createTextInputField(
            fieldType: ActivationInfo.Field.FieldType,
            tag: String,
            placeholder: String): TextInputLayout {
        val fieldLayout = TextInputLayout(requireContext())

        val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT)
        layoutParams.setMargins(
                (Resources.getSystem().displayMetrics.density * 30).toInt(),
                (Resources.getSystem().displayMetrics.density * 2).toInt(), // top
                (Resources.getSystem().displayMetrics.density * 30).toInt(),
                (Resources.getSystem().displayMetrics.density * 0).toInt())
        fieldLayout.layoutParams = layoutParams

        // The placeholder is used as a translation key, and the translated text becomes the
        // floating hint.
        fieldLayout.hint = Injection.translator().translate(placeholder)

        val editText = FieldEditText(fieldLayout.context)
        fieldLayout.addView(editText)

        // The generated id does not collide with ids from resources, and the tag carries the field
        // key used to find this input later.
        editText.id = View.generateViewId()
        editText.tag = tag
        editText.setSingleLine(true)
        editText.maxLines = 1
        // Text and hint colours are fixed here and do not follow the button colour settings.
        editText.setTextColor(Color.parseColor("#FF4A4A4A"))
        editText.setHintTextColor(Color.parseColor("#FF9B9B9B"))

        // Any field type not listed is only logged, and the EditText keeps its default input type.
        when (fieldType) {
            ActivationInfo.Field.FieldType.Textfield -> {
                editText.inputType = InputType.TYPE_CLASS_TEXT
            }
            ActivationInfo.Field.FieldType.Number -> {
                editText.inputType = InputType.TYPE_CLASS_NUMBER
            }
            ActivationInfo.Field.FieldType.Password -> {
                // The password variation makes the platform mask the typed characters.
                editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            }
            ActivationInfo.Field.FieldType.Email -> {
                editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            }
            else -> {
                Logger.warn("Unknown field type")
            }
        }

        return fieldLayout
    }

    protected fun createSpinnerInputField(
            tag: String,
            values: List<ActivationInfo.Value?>,
            label: String
    ): View {

        val container = LinearLayout(requireActivity())
        container.orientation = LinearLayout.VERTICAL

        if (label.isNotBlank()) {
            container.addView(createTextLabel(label))
        }

        val spinner = Spinner(requireActivity())
        // The id is derived from the tag, so the same tag always yields the same id, and two
        // spinners with equal tags share one id.
        spinner.id = tag.hashCode()
        spinner.tag = tag

        val spotadapter = ActivationSpinnerAdapter(requireActivity(), values)
        activationSpinnerDataAdapters[tag] = spotadapter

        spinner.adapter = spotadapter

        val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT)
        // With a label, the spinner sits 15 dp below it with 30 dp side margins. Without one, it
        // gets a 50 dp top margin and no right margin. At density 3.0 that is 45 px versus 150 px
        // on top.
        if (label.isNotBlank()) {
            layoutParams.setMargins(
                    (Resources.getSystem().displayMetrics.density * 30).toInt(),
                    (Resources.getSystem().displayMetrics.density * 15).toInt(),
                    (Resources.getSystem().displayMetrics.density * 30).toInt(),
                    (Resources.getSystem().displayMetrics.density * 0).toInt())
        } else {
            layoutParams.setMargins(
                    (Resources.getSystem().displayMetrics.density * 30).toInt(),
                    (Resources.getSystem().displayMetrics.density * 50).toInt(),
                    (Resources.getSystem().displayMetrics.density * 0).toInt(),
                    (Resources.getSystem().displayMetrics.density * 0).toInt())
        }

        spinner.layoutParams = layoutParams

        container.addView(spinner)
        return container
    }

    override fun showFragment(id: Int, bundle: Bundle?, addToBackStack: Boolean, clearBackStack: Boolean) {
        // clearBackStack wins over addToBackStack. For example, with clearBackStack true and
        // addToBackStack false, the whole graph is popped inclusively. With only addToBackStack
        // false, any back-stack entry for the target destination is popped, including that entry,
        // before navigating. Otherwise the default options just push the destination.
        val navOptions = when {
            clearBackStack -> NavOptions.Builder()
                    .setPopUpTo(R.id.nav_graph, true)
                    .build()
            !addToBackStack -> NavOptions.Builder()
                    .setPopUpTo(id, true)
                    .build()
            else -> null
        }

        findNavController().navigate(id, bundle, navOptions, null)
    }

    override fun showToastMessage(message: String) {
        // The property is copied to a local value so the null check applies to it. A detached
        // fragment shows no toast.
        val context = context
        if (context != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        }
    }

    override fun showActivationPublicLoginFragment() {
        // Each of these login routes navigates by action id with no arguments and no navigation
        // options.
        findNavController().navigate(R.id.to_fragment_public_login, null, null, null)
    }

    override fun showActivationEmailLoginFragment() {
        findNavController().navigate(R.id.to_fragment_email_login, null, null, null)
    }

    override fun showActivationThirdPartyLoginFragment() {
        findNavController().navigate(R.id.to_fragment_third_party, null, null, null)
    }

    override fun showActivationSsoFragment() {
        findNavController().navigate(R.id.to_fragment_sso, null, null, null)
    }

    override fun showActivationEventLoginFragment() {
        findNavController().navigate(R.id.to_fragment_event_login, null, null, null)
    }

    override fun showActivationAccountLoginLandingFragment() {
        findNavController().navigate(R.id.to_fragment_account_login_landing, null, null, null)
    }

    override fun showActivationUniversalLoginFragment() {
        findNavController().navigate(R.id.to_fragment_universal_login, null, null, null)
    }

    override fun showActivationWithScanFragment() {
        val data = Bundle()
        // The scan screen reads a new WebViewNavDoc from the "nav_doc" argument.
        data.putSerializable("nav_doc", WebViewNavDoc())

        findNavController().navigate(R.id.to_fragment_activation_scan, data, null, null)
    }

    override fun showActivationListPageFragment() {
        findNavController().navigate(R.id.to_fragment_activation_list, null, null, null)
    }

    override fun onPolicyCheckBoxClicked() {
        // no implementation
    }

    override fun showEventPolicyDialog(activationCode: String, legalRequirements: ArrayList<LegalRequirement>) {
        // The lambda captures activationCode, so accepting the policy reports that same code back
        // to the presenter.
        val dialog = EventPolicyDialog.newInstance { presenter.onPolicyAccepted(activationCode) }

        val extra = Bundle()
        // The requirements reach the dialog as a serializable argument under "legal_requirements".
        extra.putSerializable("legal_requirements", legalRequirements)
        dialog.arguments = extra

        // Showing the dialog through childFragmentManager ties it to this fragment rather than to
        // the activity.
        dialog.show(childFragmentManager, "event_policy_dialog")
    }

    /**
     * Show event list page
     * @param email email address passed from activation
     */
    override fun showEventListFragment(email: String) {
        // The event list opens without a back icon, and the email travels under "new_account".
        val args = EventListFragment.eventListDirection(showBackIcon = false)
        args.arguments.putString("new_account", email)

        // Pops the whole navigation graph so the event list becomes the new root
        val navOptions = NavOptions.Builder().setPopUpTo(R.id.nav_graph, true).build()

        findNavController().navigate(args.actionId, args.arguments, navOptions, null)
    }

    override fun showDialog(
            title: String,
            message: String,
            positiveButtonLabel: String,
            negativeButtonLabel: String,
            additionalArg: Any?) {

        // Both buttons have empty handlers, so each one only dismisses the dialog. An empty label
        // leaves that button out, and additionalArg plays no part here.
        val alertDialog = AlertDialog.Builder(requireActivity())

        alertDialog.setTitle(title)
        alertDialog.setMessage(message)

        if (positiveButtonLabel.isNotEmpty()) {
            alertDialog.setPositiveButton(positiveButtonLabel) { _, _ -> }
        }

        if (negativeButtonLabel.isNotEmpty()) {
            alertDialog.setNegativeButton(negativeButtonLabel) { _, _ -> }
        }

        alertDialog.create().show()
    }

    override fun showNoInternetDialog() {
        NoInternetDialog().show(childFragmentManager, "no_internet_dialog")
    }

    override fun showBackEndErrorDialog(errorCode: Int, i18nKey: String?) {
        // A null i18n key falls back to the generic "general.operation_failed" key.
        ErrorDialogs.show(
                childFragmentManager,
                errorCode,
                i18nKey ?: "general.operation_failed",
                null)
    }

    override fun getLifecycleOwner(): LifecycleOwner {
        // Fragment throws IllegalStateException here if it is called while the fragment has no
        // view.
        return viewLifecycleOwner
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The presenter is created once in onCreate but is notified every time the view is torn
        // down.
        presenter.onDestroy()

        // The check is needed because button is lateinit and may never have been assigned.
        // Clearing the listener releases the click handler along with the view.
        if (::button.isInitialized) {
            button.setOnClickListener(null)
        }
    }
}
