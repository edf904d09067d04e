/*
 * Shows the universal activation page, where the user types a branding value that the presenter
 * follows and reads back on submit. The presenter is created in onCreate and started after
 * onCreateView binds the views it fills through displayImage, displayBrandingInputHint and
 * displayBrandingDescription. Each text change is forwarded through brandingTextWatcher to
 * presenter.onBrandingInputChanged. A button tap calls presenter.submit only while isButtonEnabled
 * is true.
 */
package com.prirero.android.activation.universallogin

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import com.prirero.android.activation.activationpage.ActivationPageFragment
import com.prirero.copaa17.R
import o.ActivationUniversalLoginContract
import o.ActivationUniversalLoginPresenter

class ActivationUniversalLoginFragment : ActivationPageFragment(), ActivationUniversalLoginContract.View {
    private lateinit var presenter: ActivationUniversalLoginContract.Presenter
    private lateinit var imageView: ImageView
    private lateinit var brandingTextInput: TextInputLayout
    private lateinit var brandingDescriptionTextView: TextView
    /**
     * Kept as one instance so that initListeners can detach it before attaching it again.
     * onTextChanged passes the whole current text, not just the edited span.
     */
    private val brandingTextWatcher = object : TextWatcher {
        override fun afterTextChanged(editable: Editable) {}
        override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            presenter.onBrandingInputChanged(charSequence.toString())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = ActivationUniversalLoginPresenter(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_universal_activation, null)
        imageView = view.findViewById(R.id.image)
        brandingTextInput = view.findViewById(R.id.brandingTextInput)
        brandingDescriptionTextView = view.findViewById(R.id.brandingDescriptionTextView)
        button = view.findViewById(R.id.button)
        progressBar = view.findViewById(R.id.progressBar)
        // Started last so that display callbacks made during start can use imageView,
        // brandingTextInput and the description view.
        presenter.start()
        return view
    }

    override fun onStart() {
        super.onStart()
        initListeners()
    }

    private fun initListeners() {
        button.setOnClickListener {
            if (isButtonEnabled) {
                presenter.submit()
            }
        }
        // onStart can run several times for one view, so removing first keeps exactly one watcher
        // and each edit reaches the presenter once.
        brandingTextInput.editText?.removeTextChangedListener(brandingTextWatcher)
        brandingTextInput.editText?.addTextChangedListener(brandingTextWatcher)
    }

    override fun displayImage() {
        // The bundled drawable is set first, then themeHelper is asked to load the image named
        // "splash" into the same view.
        imageView.setImageDrawable(resources.getDrawable(R.drawable.ic_activation_image, null))
        themeHelper.loadImage("splash", null, imageView, themeHelper.imageOptions, null)
    }

    override fun displayBrandingInputHint(brandingHint: String) {
        brandingTextInput.hint = brandingHint
    }

    override fun displayBrandingDescription(description: String) {
        brandingDescriptionTextView.text = description
    }

    override fun getBrandingInputValue(): String {
        // Returns the raw text with no trimming. The presenter receives it here on demand as well
        // as through the watcher.
        return brandingTextInput.editText?.text.toString()
    }
}
