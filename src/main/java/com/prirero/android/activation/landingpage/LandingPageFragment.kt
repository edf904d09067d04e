/*
 * Drives the landing screen of the activation flow as the passive view of a presenter. onCreate
 * builds the presenter with this fragment as its view, and onCreateView binds every widget before
 * calling presenter.onViewCreated, so the presenter's callbacks (labels, visibility, images) can
 * touch the lateinit fields at once. Taps on the button, footers, universal label and scan icon
 * are sent back to the presenter. The presenter then asks the view to open a mail chooser,
 * navigate to a custom tab with a templated URL, or show the open-source dialog.
 */
package com.prirero.android.activation.landingpage

import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import com.prirero.android.activation.activationpage.ActivationPageFragment
import com.prirero.android.attributions.OpenSourceDialog
import com.prirero.android.models.ActivationInfo
import com.prirero.android.utils.ActivationRenderValues
import com.prirero.copaa17.R
import app.MustacheHelper
import o.AppConfig
import shared.CustomTabArgs
import shared.DebouncedClickListener
import shared.LandingPageContract
import shared.LandingPagePresenterImpl

class LandingPageFragment : ActivationPageFragment(), LandingPageContract.LandingPageView {
    private lateinit var presenter: LandingPageContract.LandingPagePresenter

    private lateinit var backgroundImageView: ImageView
    private lateinit var universalImage: ImageView
    private lateinit var defaultAppImage: ImageView
    private lateinit var scanIconImageView: ImageView
    private lateinit var universalDescriptionTextView: TextView
    private lateinit var leftFooterTextView: TextView
    private lateinit var centerFooterTextView: TextView
    private lateinit var rightFooterTextView: TextView

    private var placeFooterInCenter = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Created here rather than in onCreateView so that it already exists when onCreateView
        // calls onViewCreated.
        presenter = LandingPagePresenterImpl(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.landing_page_view, null)

        backgroundImageView = view.findViewById(R.id.backgroundImage)
        universalImage = view.findViewById(R.id.universalImage)
        defaultAppImage = view.findViewById(R.id.defaultAppImage)
        scanIconImageView = view.findViewById(R.id.scanIconImage)

        // These four fields are not declared in this class; the layout's widgets are assigned to
        // members inherited from the base page.
        titleTextView = view.findViewById(R.id.titleTextView)
        descriptionTextView = view.findViewById(R.id.descriptionTextView)
        button = view.findViewById(R.id.button)
        universalDescriptionTextView =
            view.findViewById<TextView>(R.id.universalDescriptionTextView)
        progressBar = view.findViewById(R.id.progressBar)

        leftFooterTextView = view.findViewById<TextView>(R.id.left_footer)
        centerFooterTextView = view.findViewById<TextView>(R.id.center_footer)
        rightFooterTextView = view.findViewById<TextView>(R.id.right_footer)

        // Must run after every findViewById above, because the presenter can call back into
        // setters that read lateinit fields, and an unassigned one throws
        // UninitializedPropertyAccessException.
        presenter.onViewCreated()

        initListeners()

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Drops the listeners, whose lambdas capture this fragment and its presenter, from the
        // destroyed view hierarchy; onCreateView binds fresh views and initListeners attaches new
        // listeners.
        button.setOnClickListener(null)
        leftFooterTextView.setOnClickListener(null)
        centerFooterTextView.setOnClickListener(null)
        rightFooterTextView.setOnClickListener(null)
        universalDescriptionTextView.setOnClickListener(null)
        scanIconImageView.setOnClickListener(null)
    }

    override fun setLeftFooterLabel(text: String?) {
        leftFooterTextView.text = text
    }

    override fun setCenterFooterLabel(text: String?) {
        centerFooterTextView.text = text
    }

    override fun setRightFooterLabel(text: String?) {
        rightFooterTextView.text = text
    }

    fun placeFooterInCenter() {
        placeFooterInCenter = true
    }

    private fun initListeners() {
        button.setOnClickListener {
            // isButtonEnabled is inherited state, so taps on a visibly clickable button are
            // ignored while it is false.
            if (isButtonEnabled) {
                presenter.onButtonClicked()
            }
        }

        // Each footer listener is wrapped with a 500L debounce value, and a blank label counts as
        // no action: with text "" or "  " the tap never reaches the presenter.
        leftFooterTextView.setOnClickListener(DebouncedClickListener(500L) {
            if (leftFooterTextView.text.isNotBlank()) {
                presenter.onLeftFooterClicked()
            }
        })

        centerFooterTextView.setOnClickListener(DebouncedClickListener(500L) {
            if (centerFooterTextView.text.isNotBlank()) {
                presenter.onCenterFooterClicked()
            }
        })

        rightFooterTextView.setOnClickListener(DebouncedClickListener(500L) {
            if (rightFooterTextView.text.isNotBlank()) {
                presenter.onRightFooterClicked()
            }
        })

        universalDescriptionTextView.setOnClickListener(DebouncedClickListener(500L) {
            presenter.onUniversalDescriptionClicked()
        })

        // Not debounced, unlike the footers, so every tap reaches the presenter.
        scanIconImageView.setOnClickListener {
            presenter.onScanIconClicked()
        }
    }

    override fun showUniversalAppLabel() {
        universalDescriptionTextView.visibility = View.VISIBLE
    }

    override fun hideUniversalAppLabel() {
        universalDescriptionTextView.visibility = View.GONE
    }

    override fun showFossLibraryLabel() {
        centerFooterTextView.visibility = View.VISIBLE
    }

    override fun hideFossLibraryLabel() {
        centerFooterTextView.visibility = View.GONE
    }

    override fun setUniversalAppLabel(label: String) {
        universalDescriptionTextView.text = label
    }

    override fun createMailIntent(footer: ActivationInfo.Footer) {
        val emailIntent = Intent(Intent.ACTION_SEND)
        // The message/rfc822 type narrows the chooser to apps that handle email.
        emailIntent.type = "message/rfc822"
        emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(footer.email))
        // The subject template is rendered with fresh ActivationRenderValues and the build flavor
        // is appended in parentheses, e.g. "Help" with flavor "prod" becomes "Help (prod)".
        emailIntent.putExtra(
            Intent.EXTRA_SUBJECT,
            MustacheHelper.execute(footer.subject, ActivationRenderValues()) +
                " (" + AppConfig.instance.current().buildFlavor + ")"
        )
        emailIntent.putExtra(Intent.EXTRA_TEXT, MustacheHelper.execute(footer.body, ActivationRenderValues()))

        startActivityForResult(Intent.createChooser(emailIntent, null), 27083)
    }

    override fun createCustomTabsIntent(footer: ActivationInfo.Footer) {
        val resolvedUrl = MustacheHelper.execute(footer.url, ActivationRenderValues())
        // Templates may render a bare host, so a scheme is ensured before the URL is handed to the
        // custom-tab destination.
        val httpCheckedUrl = checkUrlIsStartingWithHttp(resolvedUrl)
        val navController = findNavController()
        navController.navigate(R.id.to_custom_tab, CustomTabArgs.create(httpCheckedUrl), null, null)
    }

    private fun checkUrlIsStartingWithHttp(url: String): String {
        return if (!url.startsWith(HTTP_PREFIX) && !url.startsWith(HTTPS_PREFIX)) {
            "$HTTP_PREFIX$url"
        } else {
            url
        }
    }

    override fun showUniversalAppImage() {
        // The presenter may call this when the fragment is not attached, where resources and
        // requireContext would throw, so the call is skipped.
        if (!isAdded) return

        // The universal pair (image plus background) and the default image are mutually exclusive;
        // showDefaultAppImage sets the opposite visibilities.
        universalImage.visibility = View.VISIBLE
        backgroundImageView.visibility = View.VISIBLE
        defaultAppImage.visibility = View.GONE

        backgroundImageView.setImageDrawable(resources.getDrawable(R.drawable.ic_nuvolette, null))
        universalImage.setImageDrawable(resources.getDrawable(R.drawable.splash_icon_prirero, null))

        val animation: Animation =
            AnimationUtils.loadAnimation(requireContext(), R.anim.lobby_appear_fast)
        universalImage.startAnimation(animation)
    }

    override fun themeUniversalAppImageBackgroundColor() {
        // SRC_IN keeps only the drawable's opaque pixels and paints them in the inherited
        // buttonBackgroundColor. The filter stays on the ImageView when its drawable is replaced.
        backgroundImageView.setColorFilter(
            buttonBackgroundColor,
            PorterDuff.Mode.SRC_IN
        )
    }

    override fun showDefaultAppImage() {
        if (!isAdded) return

        universalImage.visibility = View.GONE
        backgroundImageView.visibility = View.GONE
        defaultAppImage.visibility = View.VISIBLE

        defaultAppImage.apply {
            setImageDrawable(this@LandingPageFragment.resources.getDrawable(R.drawable.ic_activation_image, null))
            // Themes the image view through the helper under the "splash" key, using the helper's
            // own current theme.
            getThemeHelper().let {
                it.applyTheme("splash", null, this, it.theme, null)
            }
            val animation: Animation =
                AnimationUtils.loadAnimation(requireContext(), R.anim.lobby_appear_fast)
            this.startAnimation(animation)
        }
    }

    override fun showScanIcon() {
        scanIconImageView.visibility = View.VISIBLE
    }

    override fun hideScanIcon() {
        scanIconImageView.visibility = View.GONE
    }

    override fun showOpenSourceDialog() {
        // The child fragment manager ties the dialog to this fragment's lifecycle, and the tag
        // lets it be found again in that manager.
        OpenSourceDialog().show(childFragmentManager, "open_source_dialog")
    }

    companion object {
        /**
         * Both prefixes are used only by checkUrlIsStartingWithHttp.
         */
        private const val HTTP_PREFIX = "http://"
        private const val HTTPS_PREFIX = "https://"
    }
}
