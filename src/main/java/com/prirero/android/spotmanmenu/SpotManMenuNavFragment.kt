/*
 * Shows a vertical list of menu rows built from this fragment's nav document, drawn by an adapter
 * that reads the UI state of a view model shared across the activity. onViewCreated binds the
 * layout, sets up the RecyclerView, starts collecting state, then calls setupViews and themeViews.
 * setupViews puts the headers first and then the elements not flagged as in the nav bar, passes
 * them and the theme directives to the view model, and wires row clicks and pull-to-refresh.
 * Reload callbacks rebuild the rows through setupViews(true), but only while the binding exists.
 */
package com.prirero.android.spotmanmenu

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.node.ObjectNode
import com.prirero.copaa17.R
import com.prirero.android.appreload.BaseAppReloadReceiver
import com.prirero.android.databinding.FragmentSpotmanMenuBinding
import com.prirero.android.fragments.utils.NavFrg
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.Themer
import com.prirero.android.models.DataSource
import com.prirero.android.models.SpotManRowNavDoc
import com.prirero.android.models.navdoc.EnumNavDoc
import com.prirero.android.models.navdoc.NavDoc
import com.prirero.android.models.navdoc.RowNavDoc
import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo
import com.prirero.android.utils.ReloadTriggers
import o.NavEventDispatcher
import common.NavViewModel
import app.DocumentReloadHandler
import common.SpotManAdapter
import common.UiState
import common.setVisible
import kotlinx.coroutines.flow.update

class SpotManMenuNavFragment : NavFrg<EnumNavDoc>(R.layout.fragment_spotman_menu) {

    private var _binding: FragmentSpotmanMenuBinding? = null
    /**
     * Throws if read before onViewCreated or after onDestroyView, because _binding is null outside
     * that window.
     */
    private val binding get() = _binding!!

    /**
     * Scoped to the activity, so the row state outlives this fragment's view and is rebuilt into
     * it when the view is recreated.
     */
    private val viewModel: NavViewModel by activityViewModels { NavViewModel.Factory() }
    private val spotManAdapter by lazy { SpotManAdapter() }

    companion object {
        @JvmStatic
        fun bundleFromNavDoc(navDoc: NavDoc) = bundleOf("nav_doc" to navDoc)
    }

    // Replaces NavFrg's receiver with one that ignores theme updates
    override var themeUpdateReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // The empty body drops theme broadcasts, so themeViews runs only from onViewCreated.
        override fun onReceive(context: Context?, intent: Intent?) {}
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        hasToolbar = false
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = FragmentSpotmanMenuBinding.bind(view)

        /** Setup RecyclerView */
        binding.content.adapter = spotManAdapter
        binding.content.layoutManager = LinearLayoutManager(
            binding.content.context,
            RecyclerView.VERTICAL,
            false
        )

        // The scope is tied to the view lifecycle, so collection pauses below STARTED and is
        // cancelled when the view is destroyed, before handleState could touch a null binding.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.state.collect { state -> handleState(state) }
        }

        // Must run after the binding is set, since setupViews installs the refresh listener on the
        // bound layout.
        setupViews()
        themeViews()
    }

    private fun handleState(state: UiState<List<Pair<RowNavDoc, BaseRowInfo>>>) {
        binding.progressBar.setVisible(state.isLoading)
        binding.refreshLayout.isRefreshing = state.isRefreshing

        // Null rows show as an empty list; the null second argument means no commit callback.
        spotManAdapter.differ.submitList(state.rows ?: emptyList(), null)
    }

    /**
     * Override method from NavFrg to add data sources reload triggers
     */
    override fun getReloadTriggers(): ReloadTriggers? {
        // If the base returns null, both loops still run but add nothing, and null is returned.
        val reloadTriggers: ReloadTriggers? = super.getReloadTriggers()
        for (rowNavDoc in navDoc.headers) {
            val rowDataSource: DataSource? = rowNavDoc.dataSource
            if (rowDataSource != null) {
                reloadTriggers?.addAll(rowDataSource.reloadTriggers)
            }
        }
        for (rowNavDoc in navDoc.elements) {
            val rowDataSource: DataSource? = rowNavDoc.dataSource
            if (rowDataSource != null) {
                reloadTriggers?.addAll(rowDataSource.reloadTriggers)
            }
        }
        return reloadTriggers
    }

    override fun onReloadTriggered() {
    }

    /**
     * Each callback checks _binding first, so notifications that arrive after onDestroyView are
     * ignored instead of reaching the binding getter.
     */
    override fun getAppReloadReceiver(): BaseAppReloadReceiver = object : DocumentReloadHandler() {
            override fun onNotify() {
                if (_binding != null) {
                    this@SpotManMenuNavFragment.onNotify()
                }
            }

            // The notification payload is not read; any notification triggers the same full
            // rebuild as onNotify.
            override fun onNotificationData(notificationsData: Map<String, ArrayList<HashMap<String, Any>>>?) {
                if (_binding != null) {
                    this@SpotManMenuNavFragment.onNotify()
                }
            }

            override fun onDocumentChanged(changedDocs: List<HashMap<String, Any>>) {
                if (_binding != null) {
                    this@SpotManMenuNavFragment.onDocumentChanged()
                }
            }
        }

    private fun onDocumentChanged() {
        setupViews(true)
    }

    private fun onNotify() {
        setupViews(true)
    }

    fun setupViews(themeUpdate: Boolean = false) {
        // The local copy shadows the property and is replaced only when the banner layout is
        // enabled.
        var navThemeDirectives: JsonNode = navThemeDirectives

        // Headers come first, then the filtered elements: headers [H] and elements [A in nav bar,
        // B] give rows [H, B].
        val rows = ArrayList<RowNavDoc>().apply {
            addAll(navDoc.headers)

            val removedRows = removeElementsPresentInTheBottomBar(navDoc)
            if (navDoc.isBannerLayoutEnabled) {
                // This changes the element objects themselves, which are shared with
                // navDoc.elements, so the new render type stays in place on later calls.
                replaceOldProfileRow(removedRows)
                navThemeDirectives = updateNavThemeDirectives(navThemeDirectives)
            }

            addAll(removedRows)
        }

        spotManAdapter.navThemeDirectives = navThemeDirectives
        // The listener is replaced on every call; a click sends the row's nav event specs and its
        // render values to the dispatcher, using the fragment's current context.
        spotManAdapter.rowClickListener = object : SpotManAdapter.OnRowClickListener {
            override fun onRowClick(rowNavDoc: Pair<RowNavDoc, BaseRowInfo>) {
                val rowClickSpecs = rowNavDoc.first.navEventSpecs
                NavEventDispatcher.dispatch(
                    rowClickSpecs,
                    null,
                    rowNavDoc.second.renderValues,
                    context
                )
            }
        }

        if (themeUpdate) {
            viewModel.updateRows(rows, navThemeDirectives, true)
        } else {
            viewModel.setRows(rows, navThemeDirectives)
        }

        // The state is marked as refreshing before the load starts, so handleState keeps the
        // spinner showing until new state arrives.
        binding.refreshLayout.setOnRefreshListener {
            viewModel.mutableState.update { state -> UiState.asRefreshing(state) }
            viewModel.dataLoader.load()
        }
    }

    /**
     * Removes the elements which are already present in the bottombar
     */
    private fun removeElementsPresentInTheBottomBar(enumNavDoc: EnumNavDoc?): List<SpotManRowNavDoc> {
        // With no document, only the headers end up in the list.
        if (enumNavDoc == null) {
            return emptyList()
        }
        @Suppress("UNCHECKED_CAST")
        return (enumNavDoc.elements as List<SpotManRowNavDoc>)
            .filterNot { element ->
                element.isInNavBar
            }
    }

    /**
     * Replace the profile row's render type with "profile_new_row_nav" when the banner layout is enabled for showing the profile row with predefined
     * directives: that means in NavThemeDirectives it will reads the profile_new_row_nav and not profilerow_nav
     */
    private fun replaceOldProfileRow(spotElements: List<SpotManRowNavDoc>) {
        // singleOrNull renames nothing if no row, or more than one row, has the render type
        // "profilerow_nav".
        spotElements
            .singleOrNull { element -> element.renderInfo.rowNavRenderType == "profilerow_nav" }
            ?.also { element ->
                element.renderInfo?.rowNavRenderType = "profile_new_row_nav"
            }
    }

    /**
     * Update the navThemeDirectives with the new profile row render type's directives
     */
    private fun updateNavThemeDirectives(navThemeDirectives: JsonNode): JsonNode {
        // The cast needs an ObjectNode, and set changes that node in place, so the property held
        // by the fragment gains the new key too. If "profilerow_nav" is absent, get returns null
        // and Jackson stores a NullNode under "profile_new_row_nav".
        val editableNavDirectives = (navThemeDirectives as ObjectNode)
        return editableNavDirectives.set(
            "profile_new_row_nav",
            navThemeDirectives.get("profilerow_nav")
        )
    }

    /**
     * Tints the progress bar with the primary color and applies the nav theme directives to the root view.
     */
    fun themeViews() {
        // SRC_ATOP tints only the drawable's opaque pixels with the primary color.
        binding.progressBar.indeterminateDrawable.setColorFilter(
            Themer.getColorPrimary().toInt(),
            PorterDuff.Mode.SRC_ATOP
        )
        Themer.applyTheme(
            "view",
            binding.root,
            navThemeDirectives,
            ContrastModeColor.Background4
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The listener and adapter are cleared while the binding is still set, so the RecyclerView
        // and the adapter stop holding references to the destroyed view's callbacks before
        // _binding is nulled.
        spotManAdapter.rowClickListener = null
        binding.content.adapter = null
        _binding = null
    }
}
