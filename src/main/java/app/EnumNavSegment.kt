package app

import android.view.View
import android.widget.LinearLayout
import android.widget.ScrollView
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.node.ObjectNode
import com.prirero.android.fragments.EnumNavFragment
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.helpers.Themer
import com.prirero.android.models.SpotManRowNavDoc
import com.prirero.android.models.navdoc.EnumNavDoc
import com.prirero.android.models.navdoc.RenderableNavDoc
import com.prirero.android.models.navdoc.RowNavDoc
import com.prirero.copaa17.R
import o.NavView

class EnumNavSegment(fragment: EnumNavFragment, doc: EnumNavDoc, root: View) : NavView<EnumNavDoc, EnumNavFragment>(fragment, doc, root) {
    private val views: EnumNavViews

    override fun getHolder(): EnumNavViews {
        return views
    }

    private val rowBuilder: RowViewBuilder

    init {
        this.views = EnumNavViews(itemView)
        this.rowBuilder = RowViewBuilder()
        // This needs views assigned above and calls the base bindContent, then applies the same
        // scroll view theme as the override.
        super.bindContent()
        val sync = ThemeHelper.getInstance().getTheme().getNav(navDoc)
        Themer.themeView("view", views.scrollView, sync, ContrastModeColor.Background4)
    }

    fun rebuildRows() {
        var sync = ThemeHelper.getInstance().getTheme().getNav(navDoc)
        val rows = ArrayList<RowNavDoc>()
        val doc = navDoc as EnumNavDoc
        // Headers always come first, ahead of the filtered elements.
        rows.addAll(doc.headers)
        val showSpotManNavRows = filterNavBarRows(doc)
        if (doc.isBannerLayoutEnabled) {
            renameProfileRow(showSpotManNavRows)
            // The theme gets a "profile_new_row_nav" entry copied from "profilerow_nav", so a
            // renamed row keeps the profile row styling.
            sync = (sync as ObjectNode).set<JsonNode>("profile_new_row_nav", sync.get("profilerow_nav"))
        }
        rows.addAll(showSpotManNavRows)
        val rowViews = rowBuilder.build(rows, sync, views.contentLayout)
        // Old rows are removed first, so repeated binds never stack duplicates.
        views.contentLayout.removeAllViews()
        for (row in rowViews) {
            views.contentLayout.addView(row)
        }
    }

    protected override fun bindContent() {
        super.bindContent()
        val sync = ThemeHelper.getInstance().getTheme().getNav(navDoc)
        Themer.themeView("view", views.scrollView, sync, ContrastModeColor.Background4)
    }

    override fun bind() {
        super.bind()
        // Rows are rebuilt on every bind, before the theme is applied again.
        rebuildRows()
        super.bindContent()
        val sync = ThemeHelper.getInstance().getTheme().getNav(navDoc)
        Themer.themeView("view", views.scrollView, sync, ContrastModeColor.Background4)
    }

    inner class EnumNavViews(view: View) : NavView.ViewHolder(view) {
        val scrollView: ScrollView
        val contentLayout: LinearLayout

        init {

            scrollView = view.findViewById<View>(R.id.scroller) as ScrollView
            contentLayout = view.findViewById<View>(R.id.content) as LinearLayout
        }
    }
}

// Rows shown in the nav bar are left out.
private fun filterNavBarRows(doc: EnumNavDoc?): List<SpotManRowNavDoc> {
    if (doc == null) {
        return emptyList()
    }

    return (doc.elements as List<SpotManRowNavDoc>).filter { !it.isInNavBar }
}

// Only a single profile row is switched to the new row type.
private fun renameProfileRow(rowNavsList: List<SpotManRowNavDoc>) {
    // With zero or several matching rows, nothing is renamed.
    val profileRow = rowNavsList.singleOrNull { it.renderInfo.rowNavRenderType == "profilerow_nav" }
    val renderInfo: RenderableNavDoc.RowRenderInfo? = profileRow?.renderInfo
    renderInfo?.setRowNavRenderType("profile_new_row_nav")
}
