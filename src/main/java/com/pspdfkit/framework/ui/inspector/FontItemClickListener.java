/*
 * Handles a tap on one row of the font list. It first reports the chosen font to the adapter's
 * listener, then moves the check mark from the previously selected row to the tapped one. The
 * adapter's selected font is shared state that all rows' check marks mirror, so it must be read
 * before it is overwritten.
 */
package com.pspdfkit.framework.ui.inspector;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import internal.Font;

final class FontItemClickListener implements View.OnClickListener {
    final FontListAdapter parent;
    final Font font;
    final FontListAdapter.FontViewHolder viewHolder;

    FontItemClickListener(FontListAdapter adapter, Font font, FontListAdapter.FontViewHolder fontViewHolder) {
        this.parent = adapter;
        this.font = font;
        this.viewHolder = fontViewHolder;
    }

    @Override
    public final void onClick(View view) {
        FontListAdapter.getListener(this.parent).onFontSelected(this.font);
        // The old selection's position is looked up here, before setSelectedFont below replaces it
        // with the tapped font.
        int indexOf = FontListAdapter.getFonts(this.parent).indexOf(FontListAdapter.getSelectedFont(this.parent));
        RecyclerView.ViewHolder viewHolder2 = FontListAdapter.getRecyclerView(this.parent).findViewHolderForAdapterPosition(indexOf);
        if (!(viewHolder2 instanceof FontListAdapter.FontViewHolder)) {
            viewHolder2 = null;
        }
        FontListAdapter.FontViewHolder fontViewHolder = (FontListAdapter.FontViewHolder) viewHolder2;
        if (fontViewHolder != null) {
            // The value 4 is View.INVISIBLE, which hides the check mark but keeps its layout
            // space.
            fontViewHolder.getCheckView().setVisibility(4);
        } else {
            // When no bound holder exists for the old position, the adapter is asked to rebind
            // that position instead of the check view being hidden directly.
            this.parent.notifyItemChanged(indexOf);
        }
        FontListAdapter.setSelectedFont(this.parent, this.font);
        // The value 0 is View.VISIBLE; the tapped row shows its check mark at once, without
        // waiting for a rebind.
        this.viewHolder.getCheckView().setVisibility(0);
    }
}
