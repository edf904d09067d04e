package com.prirero.android.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.asLiveData
import com.prirero.android.adapters.pagers.SessionsViewPagerAdapter
import com.prirero.android.models.navdoc.RowRenderType
import com.prirero.android.models.navdoc.SessionsNavDoc
import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo
import com.prirero.android.utils.RenderValues
import com.prirero.copaa17.R
import common.ErrorReporter
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import o.SessionsFragmentView

/**
 * The sessions screen: the event's sessions in pages (one [SessionPage] a page) under a title
 * indicator. Its rows are of three [SessionType]s, each with its own render info in the doc.
 * The data source answers the pages, each a title and its rows.
 */
class SessionsNavFragment : NavFragment<SessionsNavDoc, SessionsFragmentView>(R.layout.fragment_sessions_nav) {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflateFragmentView(inflater, container, R.layout.fragment_sessions_nav)
        val sessionsView = SessionsFragmentView(this, navDoc, rootView)
        sessionsView.adapter = SessionsViewPagerAdapter(childFragmentManager, requireContext(), navDoc!!)
        sessionsView.setupPager()
        sessionsView.attachPager()
        navView = sessionsView
        loadPages()
        return rootView
    }

    override fun onReloadTriggered() {
        loadPages()
    }

    /** Loads the pages and shows them; with none (or a failed source) the placeholder shows. */
    private fun loadPages() {
        val doc = navDoc ?: return
        val sourceLoader = doc.sourceLoader ?: return
        trackDsLoadStart()
        sourceLoader.load<List<Map<String, Any?>>>()
            .map { pages -> pages.map { page -> toPage(doc, page) } }
            .catch { e ->
                ErrorReporter.report(e)
                emit(emptyList())
            }
            .asLiveData()
            .observe(viewLifecycleOwner) { pages ->
                trackDsLoadFinished()
                val sessionsView = navView ?: return@observe
                sessionsView.adapter.updateList(pages)
                sessionsView.updateDescription(0)
                if (pages.isEmpty()) sessionsView.showNoDataPlaceholder()
            }
    }

    /** A page's rows, each pre-calculated by the calculator of its session type. */
    private fun toPage(doc: SessionsNavDoc, page: Map<String, Any?>): SessionPage {
        val sessionPage = SessionPage(page["title"]?.toString())
        @Suppress("UNCHECKED_CAST")
        for (row in page["rows"] as? List<Map<String, Any?>> ?: emptyList()) {
            val type = SessionType.fromRenderValues(row)
            val info = doc.getRowRenderType(type.typeName).getRowInfoCalculator<BaseRowInfo>(doc)?.preCalculateRow(RenderValues(row))
            if (info != null) sessionPage.rows.add(info)
        }
        return sessionPage
    }

    /** The kinds of session row; the type name keys the doc's per-type render info. */
    enum class SessionType(val typeName: String, @JvmField val renderType: String) {
        Regular("regular", "regularsessionrow_nav"),
        Master("master", "mastersessionrow_nav"),
        Track("track", "tracksessionrow_nav");

        companion object {
            @JvmStatic
            fun fromRowRenderType(type: RowRenderType?): SessionType = when (type) {
                RowRenderType.MasterSessionRow, RowRenderType.MasterSession2Row -> Master
                RowRenderType.TrackSessionRow, RowRenderType.TrackSession2Row -> Track
                else -> Regular
            }

            /** A row's type from its "session_type" value; anything else is a regular session. */
            @JvmStatic
            fun fromRenderValues(row: Map<String, Any?>?): SessionType =
                values().firstOrNull { it.typeName == row?.get("session_type") } ?: Regular
        }
    }

    /** One page of the pager: its title and its rows. */
    class SessionPage(@JvmField var title: String? = null, val rows: MutableList<BaseRowInfo> = mutableListOf())
}
