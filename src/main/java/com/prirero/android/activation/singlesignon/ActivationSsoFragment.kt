/*
 * Shows the single sign-on activation page, driven by an SsoPresenter made in onCreate and started
 * once the policy container, title, description and button are bound. addPrireRoPolicies puts the
 * policy view it receives into the container, and policy checks and enabled button clicks go to
 * the presenter. openActivationUrl makes sure the endpoint carries the app's scheme parameter and
 * opens it in a custom tab through the navigation controller.
 */
package com.prirero.android.activation.singlesignon

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.navigation.fragment.findNavController
import com.prirero.android.activation.activationpage.ActivationPageFragment
import com.prirero.android.legalrequirements.data.LegalRequirement
import com.prirero.copaa17.R
import o.AppConfig
import o.Logger
import shared.CustomTabArgs
import core.SsoContract
import core.SsoPresenter

class ActivationSsoFragment : ActivationPageFragment(), SsoContract.View {

    private lateinit var presenter: SsoContract.Presenter

    private lateinit var prireRoPolicyContainer: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        presenter = SsoPresenter(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_sso_activation, null)
        prireRoPolicyContainer = view.findViewById(R.id.prireRoPolicyContainer)
        titleTextView = view.findViewById(R.id.title)
        descriptionTextView = view.findViewById(R.id.description)
        button = view.findViewById(R.id.button)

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
                presenter.onSubmit()
            }
        }
    }

    override fun addPrireRoPolicies(legalRequirements: ArrayList<LegalRequirement>) {
        val view = createPrireRoPolicyView(legalRequirements)
        prireRoPolicyContainer.addView(view)
    }

    override fun onPolicyCheckBoxClicked() {
        presenter.onPolicyChecked()
    }

    override fun openActivationUrl(endPoint: String?) {
        // A null endpoint is only logged and nothing opens, so the page stays as it is.
        if (endPoint == null) {
            Logger.error("SSO endpoint is NULL!")
            return
        }
        var url = endPoint
        // The scheme is added only when the text has no scheme= yet, joined with ? or & depending
        // on whether a query exists: /login becomes /login?scheme=X and /login?a=1 becomes
        // /login?a=1&scheme=X, with X taken from AppConfig.
        if (!endPoint.contains("scheme=")) {
            url = endPoint + (if (endPoint.contains("?")) "&" else "?") + "scheme=" + AppConfig.instance.scheme()
        }
        findNavController().navigate(R.id.to_custom_tab, CustomTabArgs.create(url))
    }
}
