/*
 * Drives the screen shown after an activation email is sent, acting as the view for an
 * EmailSuccessContract presenter. It shows either a plain "open email" layout or a PIN-entry
 * layout. The presenter is created and attached in onCreate, where it can call showPinLayout to
 * set the flag. onCreateView reads that flag to inflate one of the two layouts, binds its views,
 * then calls presenter.start. From then on the presenter pushes text and state into the views, and
 * the fragment sends clicks, entered digits and countdown completion back to it.
 */
package com.prirero.android.activation.emaillogin.success

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import com.google.android.material.button.MaterialButton
import com.prirero.android.activation.activationpage.ActivationPageFragment
import com.prirero.copaa17.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import androidx.core.content.ContextCompat
import o.Injection
import shared.DigitContract
import shared.DigitInputView
import o.EmailSuccessContract
import o.EmailSuccessPresenter
import common.ErrorDialogs
import common.ActivationRepository

class ActivationEmailSuccessFragment : ActivationPageFragment(), EmailSuccessContract.View, DigitContract.DigitViewListener {

    internal lateinit var presenter: EmailSuccessContract.Presenter
    /**
     * Picks the layout in onCreateView. questionTextView and button are bound only when it is
     * false, and openEmailLabel and invalidPinTextView only when it is true. Each of those
     * lateinit fields is therefore usable only in its own mode.
     */
    private var showPinLayout: Boolean = false

    private lateinit var questionTextView: TextView
    internal lateinit var resendTextView: TextView
    private lateinit var openEmailLabel: TextView

    private lateinit var invalidPinTextView: TextView
    private var digitView: DigitInputView? = null
    /**
     * Kept so onDestroyView can cancel a running countdown.
     */
    private var resendCountDownJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Attach runs before any view exists, so the presenter can choose the layout through
        // showPinLayout before onCreateView reads the flag.
        presenter = EmailSuccessPresenter(ActivationRepository.instance,
                arguments, this)
        presenter.attach()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val fragmentLayout: View =
                if (showPinLayout) {
                    inflater.inflate(R.layout.fragment_email_activation_success_pin, null).apply {
                        invalidPinTextView = findViewById(R.id.invalidPin)

                        val pinPlaceHolder = findViewById<ViewGroup>(R.id.digit_placeholder)

                        // The fragment is the digit listener, so completed and changed input
                        // arrives in onDigitsComplete and onDigitsChange.
                        digitView = DigitInputView(requireActivity(), this@ActivationEmailSuccessFragment).also {
                            pinPlaceHolder.addView(it.digitLayout)
                        }

                        openEmailLabel = findViewById(R.id.openEmailLabel)
                    }
                } else {
                    inflater.inflate(R.layout.fragment_email_activation_success, null).apply {
                        questionTextView = findViewById(R.id.question)
                        button = findViewById<MaterialButton>(R.id.openEmailButton)
                    }
                }

        // These views have the same ids in both layouts and are bound whichever layout was chosen.
        fragmentLayout.run {
            titleTextView = findViewById<TextView>(R.id.title)
            descriptionTextView = findViewById<TextView>(R.id.description)
            progressBar = findViewById<ProgressBar>(R.id.progressBar)
            resendTextView = findViewById(R.id.resend)
        }

        // Started only after every view is bound, because the presenter's display calls write
        // straight into these fields.
        presenter.start()

        return fragmentLayout
    }

    /**
     * Only layouts inflated after this call are affected; a view that already exists is not
     * swapped.
     */
    override fun showPinLayout() {
        showPinLayout = true
    }

    override fun onStart() {
        super.onStart()
        initListeners()
    }

    override fun onResume() {
        super.onResume()
        // Focus is requested on every resume, so the first digit is ready whenever the screen
        // returns to the foreground.
        if (showPinLayout) {
            digitView?.let {
                DigitInputView.requestDigitFocus(it)
            }
        }
    }

    /**
     * Runs on each onStart, and the open-email click goes to whichever control the current layout
     * has.
     */
    private fun initListeners() {
        if (showPinLayout) {
            openEmailLabel.setOnClickListener { presenter.openEmailClicked() }
        } else {
            button.setOnClickListener { presenter.openEmailClicked() }
        }

        resendTextView.setOnClickListener { presenter.resendClicked() }
    }

    override fun displayQuestionText(question: String) {
        questionTextView.text = question
    }

    override fun displayOpenEmailText(open: String?) {
        if (showPinLayout) {
            openEmailLabel.text = open
            openEmailLabel.setTextColor(buttonBackgroundColor)
        } else {
            button.text = open
            button.setBackgroundColor(buttonBackgroundColor)
            button.setTextColor(buttonFontTextColor)
        }
    }

    override fun displayResendText(resend: String?) {
        resendTextView.text = resend
        resendTextView.setTextColor(buttonBackgroundColor)
    }

    override fun showResendText() {
        resendTextView.visibility = View.VISIBLE
    }

    override fun hideResendText() {
        resendTextView.visibility = View.GONE
    }

    override fun openEmailApp() {
        try {
            // Builds a main launcher intent whose selector asks for an email app. If no activity
            // matches, startActivity throws and the toast below is shown instead.
            val intent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_EMAIL)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        } catch (exception: Exception) {
            val context = requireActivity()
            Toast.makeText(context, "Default email app not found", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onDigitsComplete(digits: CharSequence) {
        presenter.onDigitsEntered(digits)
    }

    /**
     * Any edit to the digits clears the error styling set by showInvalidCodeLayout.
     */
    override fun onDigitsChange(digits: CharSequence) {
        hideInvalidCodeLayout()
    }

    override fun showInvalidCodeLayout() {
        invalidPinTextView.visibility = View.VISIBLE
        // The same error drawable instance is set as the background of every digit box.
        val drawable = digitView?.context?.getDrawable(R.drawable.digit_box_error)
        digitView?.run {
            for (editText in digitViews) {
                editText.background = drawable
            }
        }
    }

    fun hideInvalidCodeLayout() {
        invalidPinTextView.visibility = View.INVISIBLE
        val drawable = digitView?.context?.getDrawable(R.drawable.digit_box)
        digitView?.run {
            for (editText in digitViews) {
                editText.background = drawable
            }
        }
    }

    override fun startResendCountDown(label: String?, countDownStartSecond: Int) {
        // Ticks once per second; resend becomes clickable again when the count reaches zero
        resendCountDownJob = Injection.scope.launch {
            var currentCount = countDownStartSecond
            // A start value of zero or below returns at once, so the resend label and its
            // clickability are left untouched.
            if (currentCount <= 0) {
                return@launch
            }

            // For example, with a start of 3 the label reads "label (00:02)", then "(00:01)", then
            // "(00:00)", one second apart. On the last tick resend becomes clickable, the
            // presenter is notified and the loop ends.
            do {
                delay(1000)
                currentCount -= 1
                // Clickability and the grey color are reapplied on every tick rather than once
                // before the loop.
                resendTextView.isClickable = false
                resendTextView.setTextColor(ContextCompat.getColor(requireActivity(), R.color.light_grey))
                resendTextView.text = "$label (${DateUtils.formatElapsedTime(currentCount.toLong())})"
                if (currentCount == 0) {
                    resendTextView.isClickable = true
                    presenter.onCountdownFinished()
                }
            } while (currentCount > 0)
        }
    }

    override fun displayInvalidCodeText(invalidMessage: String) {
        invalidPinTextView.text = invalidMessage
    }

    override fun clearPinFields(millisBeforeExecution: Long) {
        // A Handler built this way uses the calling thread's looper. After the delay, every box
        // and the hidden text field are emptied, as long as digitView still exists.
        Handler().postDelayed({
            digitView?.run {
                for (editText in digitViews) {
                    editText.setText("")
                }
                binding.hiddenDigitText.setText("")
            }
        }, millisBeforeExecution)
    }

    override fun showBackEndErrorDialog(errorCode: Int, i18nKey: String?) {
        // Each status code maps to a dialog number and a message key. 405 and 412 share one entry,
        // and any unlisted code falls through to the else branch.
        when (errorCode) {
            400 -> ErrorDialogs.show(childFragmentManager, 1150,
                    "instantiation.invalid_activation_code",
                    null)
            401 -> ErrorDialogs.show(childFragmentManager, 1152,
                    "instantiation.invalid_activation_code",
                    null)
            405, 412 -> ErrorDialogs.show(childFragmentManager, 1151,
                    "instantiation.manifest_incompatibility",
                    null)
            500 -> ErrorDialogs.show(childFragmentManager, 1158,
                    "instantiation.activation_assistance",
                    null)
            502 -> ErrorDialogs.show(childFragmentManager, 1157,
                    "instantiation.activation_assistance",
                    null)
            504 -> ErrorDialogs.show(childFragmentManager, 1156,
                    "instantiation.activation_assistance",
                    null)
            else -> ErrorDialogs.show(childFragmentManager, 1154,
                    "instantiation.activation_assistance",
                    null)
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancelling stops the coroutine from touching resendTextView or the presenter after the
        // view is gone. Dropping digitView makes later calls such as clearPinFields do nothing.
        resendCountDownJob?.cancel()
        resendCountDownJob = null
        digitView = null
    }
}
