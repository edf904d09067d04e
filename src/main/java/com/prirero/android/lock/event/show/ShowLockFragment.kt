/*
 * Runs a lock dialog around EventLockPresenter. onCreate builds the presenter for the active
 * event, and onCreateView fills in the event name and the translated lock texts. Each onResume
 * asks for the attempts left and then resumes the presenter. Codes go out through submit. The
 * presenter answers through the View methods that unlock, go to the event list, show errors or
 * manage the fingerprint child dialog.
 */
package com.prirero.android.lock.event.show

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.NavHostFragment
import app.EventLockContract
import app.EventLockPresenter
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.textfield.TextInputLayout
import com.prirero.android.eventlist.EventListFragment
import com.prirero.android.lock.event.fingerprint.FingerprintDialog
import com.prirero.copaa17.R
import o.EventLockManager
import o.Injection
import o.LockSession

/**
 * Full-screen dialog that keeps the active event locked until its code is entered (or a finger
 * matches). EventLockPresenter checks the code and counts the attempts left.
 */
class ShowLockFragment : DialogFragment(), EventLockContract.View {

    private lateinit var presenter: EventLockContract.Presenter

    /**
     * Bound in onCreateView; submit and showError use them, so calling either before the view
     * exists throws.
     */
    private lateinit var passwordTextInputLayout: TextInputLayout
    private lateinit var passwordEditText: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle only takes effect before the dialog is built, which is why it runs in onCreate.
        setStyle(STYLE_NO_FRAME, R.style.Theme_PrireRo_Fullscreen)
        // The presenter keeps the active event as it was here; onCreateView reads it again from
        // the repository.
        presenter = EventLockPresenter(EventLockManager, Injection.repository().activeEvent, this)
        // Only a right code or a matching finger closes the lock.
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_lock, container, false)
        val event = Injection.repository().activeEvent
        val translator = Injection.translator()
        val lockProperties = event.eventLockProperties

        view.findViewById<TextView>(R.id.event_name).text = event.eventName
        view.findViewById<TextView>(R.id.lock_title).text = translator.translate(lockProperties?.lockTitle)
        view.findViewById<TextView>(R.id.lock_description).text = translator.translate(lockProperties?.lockSubtitle)
        passwordTextInputLayout = view.findViewById(R.id.passwordTextInputLayout)
        passwordTextInputLayout.hint = translator.translate(PASSWORD_HINT_TEXT)
        passwordEditText = view.findViewById(R.id.password)

        view.findViewById<FloatingActionButton>(R.id.ok_button).setOnClickListener { submit() }
        // The Done key submits just like the OK button; returning false leaves the action
        // unconsumed.
        passwordEditText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) submit()
            false
        }
        return view
    }

    override fun onResume() {
        super.onResume()
        // Asks for the attempts left on every return to the dialog, before the presenter's own
        // resume.
        presenter.loadAttemptsLeft()
        presenter.onResume()
    }

    private fun submit() {
        // Clears the last error first so it doesn't stay shown while the new code is checked.
        passwordTextInputLayout.error = null
        presenter.onPasswordEntered(passwordEditText.text.toString())
    }

    override fun showFingerprintDialogOnResume(useFingerprint: Boolean) {
        // The tag check keeps repeated resumes from stacking a second fingerprint dialog.
        if (useFingerprint && childFragmentManager.findFragmentByTag(FINGERPRINT_TAG) == null) {
            FingerprintDialog.newInstance().show(childFragmentManager, FINGERPRINT_TAG)
        }
    }

    override fun disableFingerprintAuth() {
        // Does nothing when no fingerprint dialog is shown; dismissing with state loss allowed
        // also works after state is saved.
        childFragmentManager.findFragmentByTag(FINGERPRINT_TAG)?.let {
            (it as DialogFragment).dismissAllowingStateLoss()
        }
    }

    override fun hideView() {
        LockSession.get().unlocked = true
        dismissAllowingStateLoss()
    }

    override fun showEventList() {
        val directions = EventListFragment.eventListDirection()
        NavHostFragment.findNavController(this).navigate(directions.actionId, directions.arguments, null, null)
        dismissAllowingStateLoss()
    }

    override fun showError(message: String) {
        passwordTextInputLayout.isErrorEnabled = true
        passwordTextInputLayout.error = message
    }

    companion object {
        /**
         * A translation key, not visible text; it goes through the translator.
         */
        private const val PASSWORD_HINT_TEXT = "event_lock.label.password"
        private const val FINGERPRINT_TAG = "event_lock_fingerprint"

        @JvmStatic
        fun newInstance(): ShowLockFragment = ShowLockFragment()
    }
}
