/*
 * Shows a full-screen dialog that lists open-source component licenses and shows one license's
 * HTML in a web view, acting as the display side of a presenter contract. When the view is
 * created, the fragment binds its views, themes the toolbar and builds a LicensesPresenter with
 * the app and itself. After view creation it wires the close button and asks the presenter to load
 * licenses. The presenter then calls back into the display methods to fill the adapter, set the
 * title and switch between list and detail. Item clicks, the close button and back presses all go
 * to the presenter, so it must exist before any of them happen.
 */
package com.prirero.android.attributions

import o.App
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.helpers.Themer
import com.prirero.copaa17.R
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.DividerItemDecoration
import o.AnalyticsTracker
import androidx.core.content.ContextCompat as ColorResolver
import o.ComponentLicense
import o.Injection
import o.LicensesPresenter
import o.NavEvent
import o.OpenSourceAdapter
import core.OpenSourceContract

class OpenSourceDialog : DialogFragment(), OpenSourceContract.Display {

    /**
     * Set in onCreateView, and read both by the toolbar listener and by ThemedDialog on back
     * press.
     */
    internal lateinit var presenter: OpenSourceContract.Presenter
    private val prireRoApplication: App = App.instance

    private lateinit var toolbar: Toolbar
    private lateinit var recyclerView: RecyclerView
    private lateinit var policyWebView: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setFullScreenDialog()
    }

    /**
     * This runs in onCreate, before the dialog is built, because onCreateDialog passes getTheme()
     * to the dialog and that returns the style set here.
     */
    private fun setFullScreenDialog() =
        setStyle(STYLE_NO_FRAME, R.style.Theme_PrireRo_Fullscreen)

    /**
     * The Dialog subclass routes the back button to the presenter instead of the default cancel
     * behaviour.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        ThemedDialog(this, requireActivity(), getTheme())

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_open_source, container, false)

        recyclerView = view.findViewById(R.id.policiesList)
        policyWebView = view.findViewById(R.id.policyWebView)

        // DialogFragment builds its dialog before onCreateView, so the window whose animation is
        // set here already exists.
        initAnimations()
        initToolbar(view)

        // The presenter is built only after the views are bound, so display callbacks it makes can
        // reach them.
        presenter = LicensesPresenter(prireRoApplication, this)

        return view
    }

    private fun initAnimations() {
        dialog?.window?.attributes?.windowAnimations = R.style.DialogAnimation
    }

    private fun initToolbar(view: View) {
        toolbar = view.findViewById(R.id.toolbar)
        // getDrawable is typed as nullable, and themeToolbar asserts it is non-null before
        // tinting.
        val closeDrawable = ColorResolver.getDrawable(requireContext(), R.drawable.close)
        toolbar.navigationIcon = closeDrawable

        themeToolbar(closeDrawable)
    }

    private fun themeToolbar(closeDrawable: Drawable?) {
        val theme = ThemeHelper.getInstance().getTheme().default
        Themer.applyTheme("navigation_bar", toolbar, theme)

        // This reads the navigation bar title font color from the theme JSON, with Color.WHITE
        // passed as the fallback. The same color tints the close icon and the title so they match.
        val fontColor = ThemeHelper.getInstance().parseColor(
            theme.path("navigation_bar").path("title").path("font_color").asText(), Color.WHITE)
        DrawableCompat.setTint(closeDrawable!!, fontColor)
        toolbar.setTitleTextColor(fontColor)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initListeners()

        // This runs after the listeners are attached, so the close button already works while the
        // licenses load.
        presenter.loadLicenses()
    }

    private fun initListeners() =
        toolbar.setNavigationOnClickListener { presenter.onCloseClicked() }

    override fun onStart() {
        super.onStart()
        // Each start and stop sends its own NavEvent, so one visible session produces a pair of
        // events.
        trackEventStart()
    }

    override fun onStop() {
        super.onStop()
        trackEventStop()
    }

    private fun trackEventStart() {
        val tracker = AnalyticsTracker.instance
        val event = NavEvent()

        // Users of the active event who opted out of tracking are skipped
        if (AnalyticsTracker.isValid(event) &&
            !(Injection.repository().hasActiveEvent() && Injection.repository().activeEvent.user?.doNotTrack == true)
        ) {
            tracker.track(event)
        }
    }

    private fun trackEventStop() {
        val tracker = AnalyticsTracker.instance
        val event = NavEvent()

        // Users of the active event who opted out of tracking are skipped
        if (AnalyticsTracker.isValid(event) &&
            !(Injection.repository().hasActiveEvent() && Injection.repository().activeEvent.user?.doNotTrack == true)
        ) {
            tracker.track(event)
        }
    }

    override fun dismissView() =
        this.dismiss()

    override fun initAdapter(componentLicenses: MutableList<ComponentLicense>) {
        // Row clicks are passed to the presenter, which decides whether to show the detail view.
        val adapter = OpenSourceAdapter(componentLicenses, object : OpenSourceAdapter.OnItemClickListener {
            override fun onItemClick(license: ComponentLicense) =
                presenter.onItemClicked(license)
        })

        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.addItemDecoration(DividerItemDecoration(recyclerView.context, LinearLayoutManager.VERTICAL))
        recyclerView.adapter = adapter
    }

    override fun displayToolbarTitle(title: String) {
        toolbar.title = title
    }

    override fun displayFossList() {
        recyclerView.visibility = View.VISIBLE
    }

    override fun hideFossList() {
        // INVISIBLE keeps the list's layout space, while the detail view below uses GONE.
        recyclerView.visibility = View.INVISIBLE
    }

    override fun displayFossDetail(htmlContent: String) {
        policyWebView.visibility = View.VISIBLE
        // The MIME type and encoding tell the WebView to read the HTML string as UTF-8 text.
        policyWebView.loadData(htmlContent, "text/html; charset=utf-8", "utf-8")
    }

    override fun hideFossDetail() {
        policyWebView.visibility = View.GONE
    }

    /**
     * The dialog holds its owner fragment so that onBackPressed can reach that fragment's
     * presenter.
     */
    class ThemedDialog internal constructor(
        private val owner: OpenSourceDialog,
        host: FragmentActivity,
        theme: Int
    ) : Dialog(host, theme) {

        override fun onBackPressed() =
            owner.presenter.onBackPressed()
    }
}
