/*
 * Shows a nav document as a list of blocks. The list is loaded once through the document's source
 * loader and kept in the fragment, so a recreated view is set up from the stored list without
 * loading again. Each entry in blockCreators takes part in state saving and restoring, in resume
 * and pause callbacks and in unsubscribing. Each also adds its input to "send_data" navigation
 * actions. onCreateView must assign navView before setupView runs, because setupView and the
 * lifecycle hooks dereference it.
 */
package com.prirero.android.fragments

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.asLiveData
import com.prirero.copaa17.R
import com.prirero.android.helpers.Themer
import com.prirero.android.models.block.BlockCreator
import com.prirero.android.models.block.BlockInfo
import com.prirero.android.models.navdoc.NavDoc
import com.prirero.android.ui.views.BlocksFragmentView
import com.prirero.android.utils.ReloadTriggers
import common.ErrorReporter
import kotlinx.coroutines.flow.catch

class BlocksNavFragment : NavFragment<NavDoc, BlocksFragmentView>() {

    /**
     * Exposed to Java as a plain field; the creators here are the ones consulted on save, restore,
     * visibility changes and send_data.
     */
    @JvmField
    var blockCreators: MutableList<BlockCreator<*, *, *>> = ArrayList()
    /**
     * Null means no load has finished yet; a failed load stores an empty list, so the view is then
     * set up empty instead of loading again.
     */
    private var blocks: List<BlockInfo<*, *>>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        val contentView = inflateFragmentView(inflater, container, R.layout.fragment_blocks_nav) as ViewGroup
        // Assigned before any setupView call, which dereferences navView with !!.
        navView = BlocksFragmentView(this, navDoc, contentView)

        // blocks that were already loaded are set up directly,
        // otherwise they have never been loaded and we need to do loading here
        val blocks = this.blocks
        if (blocks == null) {
            // Paired with trackDsLoadFinished in the observer; when sourceLoader is null, the
            // chain is skipped and setupView is not called.
            trackDsLoadStart()
            navDoc!!.sourceLoader?.load<List<BlockInfo<*, *>>>()
                ?.catch { error ->
                    // keep an empty result, report the failure and hand the empty result on, so
                    // the observer still sets up the view and finishes the load's tracking
                    this@BlocksNavFragment.blocks = emptyList()
                    ErrorReporter.reportException(error)
                    emit(emptyList())
                }
                ?.asLiveData()
                ?.observe(viewLifecycleOwner) { blocks ->
                    trackDsLoadFinished()
                    // keep the loaded blocks so a recreated view can be set up without loading again
                    this.blocks = blocks
                    setupView(blocks, savedInstanceState)
                }
        } else {
            setupView(blocks, savedInstanceState)
        }

        return navView!!.contentView as View
    }

    override fun initAnalyticsTracking() {
        super.initAnalyticsTracking()
        analyticsNavEvent.setDataSource(navDoc!!.dataSource)
    }

    private fun setupView(blockList: List<BlockInfo<*, *>>, savedInstanceState: Bundle?) {
        navView!!.apply {
            blockInfos = blockList
            refreshBlocks()

            // restore each block creator from the saved state
            savedInstanceState?.apply {
                // Every creator receives the whole saved bundle, while onSaveInstanceState writes
                // each creator's state under its own prefixed key.
                for (creator in fragment?.blockCreators.orEmpty()) {
                    creator.restoreFromBundle(this)
                }
            }
        }

        toolbar?.apply {
            Themer.themeToolbar(this)
        }
    }

    override fun addParamsToNavigationAction(actionKey: String, params: MutableMap<String, Any>) {
        super.addParamsToNavigationAction(actionKey, params)

        if ("send_data" == actionKey) {
            for (creator in blockCreators) {
                val blockInputKey = creator.blockInputKey
                // TextUtils.isEmpty treats null as empty; the explicit null check also smart-casts
                // the key for the map assignment.
                if (blockInputKey != null && !TextUtils.isEmpty(blockInputKey)) {
                    // For a creator with key "email", params["email"] gets its value; a null value
                    // throws here.
                    params[blockInputKey] = creator.blockInputValue!!
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        for (creator in blockCreators) {
            // Skips creators whose key is null or "", so key "age" is stored under
            // "blocks_nav_age".
            if (TextUtils.isEmpty(creator.blockInputKey)) continue
            outState.putBundle("blocks_nav_" + creator.blockInputKey, creator.bundleToRestore)
        }
    }

    override fun onDestroyView() {
        // Views are cleared before the superclass tears the view down.
        navView?.clearViews()
        super.onDestroyView()
    }

    override fun unregisterFromChanges() {
        super.unregisterFromChanges()

        navView?.apply {
            for (creator in fragment?.blockCreators.orEmpty()) {
                creator.unregisterFromChanges()
            }
        }
    }

    companion object {
        private val TAG = BlocksNavFragment::class.java.simpleName
    }

    override fun getReloadTriggers(): ReloadTriggers = super.getReloadTriggers()

    override fun onReloadTriggered() {
        // Asks the loader to reload; the stored blocks field is left as it is.
        reloadBlockInfo()
    }

    override fun onResume() {
        super.onResume()
        navView!!.apply {
            for (creator in fragment?.blockCreators.orEmpty()) {
                // Matched by onBlockHidden in onPause, so creators see each visible period begin
                // and end.
                creator.onBlockVisible()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        navView!!.apply {
            for (creator in fragment?.blockCreators.orEmpty()) {
                creator.onBlockHidden()
            }
        }
    }

    private fun reloadBlockInfo() {
        navDoc!!.sourceLoader?.reload()
    }
}
