/*
 * Shows the landing page of account-login activation and lets the presenter fill it through the
 * LandingView callbacks. The presenter is built in onCreate, the views are bound and content is
 * loaded in onCreateView, and click listeners are attached in onStart. Both clicks go to the
 * presenter, which answers by asking for one of two navigation targets.
 */
package com.prirero.android.activation.accountlogin.landing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.prirero.android.activation.activationpage.ActivationPageFragment
import com.prirero.copaa17.R

import app.LandingPresenter
import app.LandingPresenterImpl
import app.LandingView

class ActivationAccountLoginLandingFragment : ActivationPageFragment(), LandingView {

    private lateinit var presenter: LandingPresenter
    private lateinit var loginManuallyTextView: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = LandingPresenterImpl(view = this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // With a null root the layout's root params are not applied and nothing is attached here;
        // the returned view is attached by the fragment machinery.
        val fragmentLayout = inflater.inflate(R.layout.fragment_account_login_activation_landing, null)
        titleTextView = fragmentLayout.findViewById(R.id.title)
        descriptionTextView = fragmentLayout.findViewById(R.id.description)
        loginManuallyTextView = fragmentLayout.findViewById(R.id.loginManually)
        button = fragmentLayout.findViewById(R.id.button)
        // Called only after all four views are assigned, because any callback the presenter makes
        // would otherwise hit an uninitialised lateinit field and throw.
        presenter.loadContent()
        return fragmentLayout
    }

    override fun onStart() {
        super.onStart()
        // setOnClickListener replaces any earlier listener, so running this on every start does
        // not stack handlers.
        initListeners()
    }

    private fun initListeners() {
        button.setOnClickListener { presenter.onLoginClicked() }
        loginManuallyTextView.setOnClickListener { presenter.onLoginManuallyClicked() }
    }

    override fun displayLoginManuallyText(text: String) {
        this.loginManuallyTextView.text = text
    }

    override fun showActivationEmailFragment(bundle: Bundle) =
        showFragment(R.id.to_fragment_email_login, bundle, true, false)

    override fun showActivationAccountLoginFragment() =
        showFragment(R.id.to_fragment_account_login, null, true, false)

    override fun onDestroyView() {
        super.onDestroyView()
        loginManuallyTextView.setOnClickListener(null)
    }
}
