/*
 * Builds a select-style form block: a tappable row showing a placeholder or the chosen title,
 * which opens a bottom sheet listing SelectableContent items. A click hides the keyboard and
 * builds a fresh dialog whose adapter reports picks through a SelectBlockItemListener. A pick
 * stores the item on the view holder, shows its title and dismisses the dialog. The view holder's
 * selectableContent is the shared state: its id is the block's input value, and it is saved to and
 * restored from a Bundle under the key "selectable". Contrast-mode colours are applied to the
 * sheet background and title only when a custom appearance is active.
 */
package com.prirero.android.models.block.common.select

import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fasterxml.jackson.databind.node.NullNode
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ContrastModeHelper
import com.prirero.android.helpers.Themer
import com.prirero.android.models.block.BlockCreator
import com.prirero.android.models.block.NewBlockCreator
import com.prirero.android.models.block.common.select.adapter.SelectBlockAdapter
import com.prirero.android.models.block.common.select.adapter.SelectBlockItemDecoration
import com.prirero.android.models.block.common.select.data.SelectContent
import com.prirero.android.models.block.common.select.data.SelectableContent
import com.prirero.copaa17.R
import o.Injection
import com.google.android.material.bottomsheet.BottomSheetDialog as SheetDialog
import common.KeyboardUtils
import shared.DebouncedClickListener

class SelectBlockCreator : NewBlockCreator<SelectContent, SelectBlockCreator.SelectBlockViewHolder>() {

    /**
     * Assigned on each click in showBottomListSheet and dismissed by the selection listener, so it
     * must not be read before the first sheet has been shown.
     */
    lateinit var bottomSheetDialog: SheetDialog
    private val contrastModeHelper: ContrastModeHelper = Injection.contrastModeHelper

    override fun setupBlockView(): SelectBlockCreator {
        super.setupBlockView()
        setupViewHolder()
        return this
    }

    fun setupViewHolder() {
        viewHolder.selectBlockText.text = blockContent.placeHolder
    }

    override fun setupActions(): SelectBlockCreator {
        setupListeners()
        return this
    }

    fun setupListeners() {
        viewHolder.blockView.setOnClickListener(DebouncedClickListener(500) {
            onBlockClicked()
        })
    }

    override fun themeBlockView() =
            this.apply {
                Themer.themeView(viewHolder.blockView, NullNode.instance, ContrastModeColor.Background3)
                Themer.applyTextTheme(null, viewHolder.selectBlockText, NullNode.instance, ContrastModeColor.Foreground1)
                Themer.themeView(viewHolder.selectBlockDivider, NullNode.instance, ContrastModeColor.Background2)
            }

    fun onBlockClicked() {
        hideKeyboard()
        showBottomListSheet(blockContent.listTitle, (blockContent as SelectContent).items)
    }


    internal fun hideKeyboard() {
        KeyboardUtils.hide(viewHolder.blockView.context, viewHolder.selectBlockText)
    }

    fun showBottomListSheet(title: String, items: List<SelectableContent>) {
        // If the item view has no context, no dialog is created and bottomSheetDialog keeps its
        // previous value, or stays uninitialised.
        viewHolder.itemView.context?.let {
            bottomSheetDialog = createBottomSheetDialog(it, title, items, initSelectBlockItemListener())
            bottomSheetDialog.show()
        }
    }

    fun initSelectBlockItemListener(): SelectBlockItemListener =
            object : SelectBlockItemListener {
                override fun onSelectBlockItemSelected(selectableContent: SelectableContent) {
                    // Storing the item here is what changes inputValue and the saved bundle; the
                    // displayed title is updated separately on the next line.
                    viewHolder.selectableContent = selectableContent
                    updateBlockText(selectableContent.title)
                    bottomSheetDialog.dismiss()
                }
            }

    override val bundleToRestore: Bundle
        get() = Bundle().apply { putParcelable("selectable", viewHolder.selectableContent) }

    override fun restoreFromBundle(bundle: Bundle) {
        // The saved state is looked up in a nested bundle keyed by "blocks_nav_" plus
        // blockInputKey, not at the top level of the given bundle.
        bundle.getBundle("blocks_nav_" + blockInputKey)?.run {
            // An entry with an empty id is ignored, so a default SelectableContent saved before
            // any pick leaves the placeholder text in place.
            getParcelable<SelectableContent>("selectable")?.takeIf { it.id.isNotEmpty() }
                    ?.run {
                        viewHolder.selectableContent = this
                        viewHolder.selectBlockText.text = this.title
                    }
        }
    }

    fun createBottomSheetDialog(context: Context, title: String, listOfItems: List<SelectableContent>, listener: SelectBlockItemListener): SheetDialog {
        return SheetDialog(context).apply {
            setContentView(R.layout.block_select_list)
            // The sheet container gets the select shape as its background; the tint step below
            // runs only if that view was found and a custom appearance is on.
            window?.findViewById<FrameLayout>(R.id.design_bottom_sheet)?.apply {
                setBackgroundResource(R.drawable.shape_block_select)
            }?.takeIf {
                contrastModeHelper.isCustomAppearance
            }?.apply {
                backgroundTintList = ColorStateList.valueOf(contrastModeHelper.getColor(ContrastModeColor.Background3))
            }
            // The content view must already be set, because withTitle and withItems look up their
            // views inside the layout inflated above.
            withTitle(title).withItems(listOfItems, listener)
        }
    }

    fun SheetDialog.withTitle(title: String): SheetDialog {
        return apply {
            findViewById<TextView>(R.id.selectableBlockListTitle)?.apply {
                text = title
            }?.takeIf { contrastModeHelper.isCustomAppearance }?.apply {
                setTextColor(contrastModeHelper.getColor(ContrastModeColor.Foreground1))
            }
        }
    }

    fun SheetDialog.withItems(selectableItems: List<SelectableContent>, selectBlockItemListener: SelectBlockItemListener): SheetDialog {
        return apply {
            val selectBlockAdapter = SelectBlockAdapter(selectableItems, selectBlockItemListener, Injection.contrastModeHelper)
            findViewById<RecyclerView>(R.id.selectableBlockListRecyclerView)?.apply {
                // A new decoration is added on each call, but since every click builds a new
                // dialog, each list receives only one.
                addItemDecoration(SelectBlockItemDecoration(this@withItems.context))
                adapter = selectBlockAdapter
                layoutManager = LinearLayoutManager(this@withItems.context).apply {
                    orientation = LinearLayoutManager.VERTICAL
                }
            }
        }
    }

    fun updateBlockText(text: String) {
        viewHolder.selectBlockText.text = text
    }

    class SelectBlockViewHolder(blockView: ViewGroup) : BlockCreator.BlockViewHolder(blockView) {
        val selectBlockText: TextView = blockView.findViewById(R.id.selectBlockText)
        val selectBlockDivider: View = blockView.findViewById(R.id.selectBlockDivider)
        /**
         * Starts as a default SelectableContent, so inputValue is that item's id until the user
         * picks an item or state is restored.
         */
        var selectableContent: SelectableContent = SelectableContent()
        override val inputValue: Any?
            get() = selectableContent.id
    }

    interface SelectBlockItemListener {
        fun onSelectBlockItemSelected(selectableContent: SelectableContent)
    }

    /**
     * Stores the typed holder as the creator's viewHolder.
     */
    fun setViewHolder(viewHolder: SelectBlockViewHolder) {
        this.viewHolder = viewHolder
    }
}
