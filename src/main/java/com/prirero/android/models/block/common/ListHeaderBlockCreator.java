/*
 * Fills a list header block: setupBlockView shows the subtitle only when it is non-empty, and
 * themeBlockView colours the title and subtitle with the Foreground1 contrast colour. The holder
 * supplies its own id for the title view.
 */
package com.prirero.android.models.block.common;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.NullNode;
import com.prirero.android.helpers.ContrastModeColor;
import com.prirero.android.helpers.Themer;
import com.prirero.android.models.block.BlockCreator;
import com.prirero.android.models.block.NewBlockCreator;
import com.prirero.copaa17.R;

public class ListHeaderBlockCreator extends NewBlockCreator<ListHeaderContent, ListHeaderBlockCreator.ListHeaderBlockViewHolder> {

    /**
     * The constructor is package-private, so only code in this package can create instances.
     */
    ListHeaderBlockCreator() {
    }

    @Override
    public ListHeaderBlockCreator setupBlockView() {
        super.setupBlockView();

        if (!TextUtils.isEmpty(getBlockContent().getSubtitle())) {
            viewHolder.subtitle.setVisibility(View.VISIBLE);
            viewHolder.subtitle.setText(getBlockContent().getSubtitle());
        } else {
            viewHolder.subtitle.setVisibility(View.GONE);
        }

        return this;
    }

    @Override
    public ListHeaderBlockCreator themeBlockView() {
        super.themeBlockView();

        // An empty NullNode is passed in place of the block's directives, with a null key. That
        // leaves Foreground1 as the colour the call is given for both texts.
        Themer.applyTextTheme(null, viewHolder.subtitle, NullNode.getInstance(), ContrastModeColor.Foreground1);
        Themer.applyTextTheme(null, viewHolder.titleView, NullNode.getInstance(), ContrastModeColor.Foreground1);

        return this;
    }

    public static class ListHeaderBlockViewHolder extends BlockCreator.BlockViewHolder {
        TextView subtitle;

        public ListHeaderBlockViewHolder(ViewGroup layout) {
            super(layout);

            subtitle = (TextView) layout.findViewById(R.id.listHeaderSubtitle);
        }

        @Override
        public int getBlockTitleId() {
            return R.id.listHeaderTitle;
        }
    }


}
