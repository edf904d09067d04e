/*
 * Shows a legal policy page full screen in a WebView under a toolbar, and acts as the passive view
 * that PolicyPresenterImpl drives. onCreateView builds the presenter from the fragment arguments
 * and wires up the toolbar, the WebView and the listeners. onViewCreated then asks the presenter
 * to load the content, set the title and decide whether the share icon is shown. Links clicked
 * inside the WebView go through the presenter, which may send them to Custom Tabs or to cached
 * HTML instead. Back presses from both the dialog and the activity reach one dispatcher callback,
 * which steps back through web history before it closes the dialog.
 */
package com.prirero.android.legalrequirements.policy

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.addCallback
import androidx.annotation.UiThread
import androidx.appcompat.widget.Toolbar
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.DialogFragment
import com.prirero.android.fragments.AlertDialogFragment
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.helpers.Themer
import com.prirero.copaa17.R
import java.io.File
import common.AppUtils
import androidx.core.content.ContextCompat
import common.readPermissionFlag
import o.CacheFileUtils

class PolicyDialog : DialogFragment(), PolicyContract.PolicyView {

    private lateinit var toolbar: Toolbar
    private lateinit var webView: WebView

    private lateinit var shareMenuItem: MenuItem

    private lateinit var presenter: PolicyContract.PolicyPresenter

    companion object {

        const val ENCODING: String = "utf-8"
        /**
         * Passed to loadDataWithBaseURL together with ENCODING, so inline HTML is decoded as
         * UTF-8.
         */
        const val MIME_TYPE: String = "text/html; charset=utf-8"
        const val PRIRERO_POLICY_LINK_COLOR: String = "#fb4f15"
        const val HISTORY_URL_EMPTY: String = ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run in onCreate, because the style has to be set before onCreateDialog builds the
        // Dialog with theme.
        setFullScreenDialogStyle()
    }

    private fun setFullScreenDialogStyle() {
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_legal_requirements_policy, container, false).also {
            // The presenter is created first because the WebView client and the share listener
            // both call into it. initToolbar must run before initListeners because initListeners
            // uses shareMenuItem, which initToolbar sets.
            presenter = PolicyPresenterImpl(
                view = this,
                bundleArgs = arguments
            )
            initToolbar(root = it)
            initWebView(root = it)
            initListeners()
            it.requestFocus()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        themeToolbar()
        // Runs only after every lateinit view exists, because the presenter calls straight back
        // into loadUrl or loadUrlWithData, showToolbarTitle and the share icon methods.
        presenter.policyViewCreated()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Only called while the view lifecycle is at least started.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, true) {
            if (!showPreviousWebPageIfPossible()) {
                // No previous web page left: close the dialog
                dismiss()
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The theme value here is the one set by setStyle in onCreate, so the dialog opens full
        // screen without a title bar.
        return object : Dialog(requireContext(), theme) {
            override fun onBackPressed() {
                // Hand the back press to the activity so the registered callback walks the web history
                requireActivity().onBackPressedDispatcher.onBackPressed()
            }
        }
    }

    override fun onResume() {
        super.onResume()

        AppUtils.applyWindowInsets(activity, view)
    }

    private fun initToolbar(root: View) {
        toolbar = root.findViewById(R.id.toolbar)

        val backButtonDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.close)
        tintToolbarButton(toolbar, backButtonDrawable)
        toolbar.navigationIcon = backButtonDrawable

        toolbar.inflateMenu(R.menu.menu_legal_requirements_policy)
        shareMenuItem = toolbar.menu.findItem(R.id.policy_menu_share)
    }

    private fun themeToolbar() {
        val theme = ThemeHelper.getInstance().getTheme().default

        Themer.applyTheme("navigation_bar", toolbar, theme)
    }

    private fun tintToolbarButton(toolbar: Toolbar, buttonDrawable: Drawable?) {
        val temp = intArrayOf(R.attr.spmBackground)
        // Reads spmBackground from the toolbar's theme and falls back to white when the attribute
        // is not set. The TypedArray must be recycled once the colour has been read.
        val temp2 = toolbar.context.obtainStyledAttributes(temp)
        val titleInverseTextAppearance =
            temp2.getColor(0, Color.WHITE)
        temp2.recycle()

        DrawableCompat.setTint(DrawableCompat.wrap(buttonDrawable!!), titleInverseTextAppearance)
    }

    @SuppressLint("SetJavaScriptEnabled")
    @UiThread
    private fun initWebView(root: View) {
        webView = root.findViewById<WebView>(R.id.webview).also {
            it.settings.javaScriptEnabled = true
            it.webViewClient = initWebViewClient()
        }
    }

    @UiThread
    fun initListeners() {
        toolbar.setNavigationOnClickListener {
            dismiss()
        }
        shareMenuItem.setOnMenuItemClickListener {
            presenter.shareMenuItemClicked()
            true
        }
    }

    private fun initWebViewClient(): WebViewClient {
        return object : WebViewClient() {
            /**
             * Returning true stops the WebView from loading the URL itself, and returning false
             * lets it navigate in place, so the presenter decides every link.
             */
            override fun shouldOverrideUrlLoading(webView: WebView, url: String): Boolean =
                presenter.onOverrideUrlLoading(url = url)
        }
    }

    override fun loadUrlInCustomTabs(url: String) {
        val customTabsBuilder = CustomTabsIntent.Builder()
        val originalColor = Color.parseColor(PRIRERO_POLICY_LINK_COLOR)
        // ORing with 0xff000000 forces the alpha byte to fully opaque. The parsed six-digit colour
        // is already opaque, so the value stays 0xFFFB4F15.
        val colorWithAlpha = originalColor or 0xff000000.toInt()

        customTabsBuilder.setToolbarColor(colorWithAlpha)

        val customTabsIntent = customTabsBuilder.build().also {
            it.intent.data = Uri.parse(url)
        }
        // Started on the host activity, so any result is delivered to the activity and not to this
        // fragment.
        requireActivity().startActivityForResult(customTabsIntent.intent, 27083)
    }

    override fun showOfflineAlertDialog(title: String, message: String, buttonLabel: String) {
        // Shown through childFragmentManager, which ties the alert's lifecycle to this dialog
        // fragment.
        AlertDialogFragment().apply {
            setTitle(title)
            setMessage(message)
            setSingleButton(buttonLabel)
        }.show(childFragmentManager, "NoInternetConnection")
    }

    override fun showPreviousWebPageIfPossible(): Boolean {
        // Returns whether a step back was taken. The back callback dismisses the dialog when this
        // returns false.
        return if (webView.canGoBack()) {
            webView.goBack()
            true
        } else false
    }

    override fun loadUrlWithData(baseUrl: String, data: String) {
        // The inline HTML is rendered as if it had been loaded from baseUrl, so relative links
        // resolve against that URL.
        webView.loadDataWithBaseURL(baseUrl, data, MIME_TYPE, ENCODING, HISTORY_URL_EMPTY)
    }

    override fun loadUrl(baseUrl: String) {
        webView.loadUrl(baseUrl)
    }

    override fun showToolbarTitle(title: String) {
        toolbar.title = title
    }

    override fun showPdfSharingIcon() {
        shareMenuItem.isVisible = true
    }

    override fun hidePdfSharingIcon() {
        shareMenuItem.isVisible = false
    }

    override fun sharePdfFile(pdfFile: File) {
        Intent(Intent.ACTION_SEND).also {
            it.type = "application/pdf"
            // The PDF is shared as a content URI from CacheFileUtils. Assigning flags replaces any
            // existing flags with those from readPermissionFlag.
            it.putExtra(Intent.EXTRA_STREAM, CacheFileUtils.getUriForFile(pdfFile))
            it.flags = readPermissionFlag()
            startActivity(Intent.createChooser(it, "Share PDF file"))
        }
    }
}
