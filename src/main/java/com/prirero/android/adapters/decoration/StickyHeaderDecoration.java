/*
 * Draws section headers for a RecyclerView that stay pinned to the top while their section is
 * visible. getItemOffsets reserves space above the first item of each header group. onDrawOver
 * paints each group's header into that space. Both get the header through getHeaderView, which
 * creates, binds, measures and lays out one view holder per header id and keeps it in headerViews
 * for reuse. A header id of -1 means the item has no header, and consecutive items with equal ids
 * form one group.
 */
package com.prirero.android.adapters.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

import o.StickyHeaderAdapter;

public final class StickyHeaderDecoration extends RecyclerView.ItemDecoration {
    @SuppressWarnings("rawtypes")
    private StickyHeaderAdapter headerProvider;
    public Map<Long, RecyclerView.ViewHolder> headerViews;
    private boolean attached;

    @SuppressWarnings("rawtypes")
    public StickyHeaderDecoration(StickyHeaderAdapter headerProvider) {
        this.headerProvider = headerProvider;
        this.headerViews = new HashMap<>();
        this.attached = false;
    }

    @Override
    public final void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        int headerHeight;
        boolean hasHeader;
        int childAdapterPosition = recyclerView.getChildAdapterPosition(view);
        if (childAdapterPosition == -1) {
            headerHeight = 0;
        } else {
            if (this.headerProvider.getHeaderId(childAdapterPosition) != -1) {
                hasHeader = true;
            } else {
                hasHeader = false;
            }
            // Space is reserved only for the first item of a group: position 0, or an item whose
            // predecessor has a different id. With ids [5, 5, 7], positions 0 and 2 get an offset
            // and position 1 gets none.
            if (!hasHeader || (childAdapterPosition != 0 && this.headerProvider.getHeaderId(childAdapterPosition - 1) == this.headerProvider.getHeaderId(childAdapterPosition))) {
                headerHeight = 0;
            } else {
                // This may create and measure the header on first use, so the height comes from
                // the layout done in getHeaderView.
                headerHeight = getHeaderView(recyclerView, childAdapterPosition).itemView.getHeight();
            }
        }
        // Only the top inset is set, which pushes the item down by exactly the header's height.
        rect.set(0, headerHeight, 0, 0);
    }

    @SuppressWarnings("unchecked")
    private final RecyclerView.ViewHolder getHeaderView(RecyclerView recyclerView, int position) {
        // Headers are cached by id, so a header is bound once, with the position that first asked
        // for it, and later positions in the same group reuse that binding.
        long headerId = this.headerProvider.getHeaderId(position);
        if (this.headerViews.containsKey(Long.valueOf(headerId))) {
            return this.headerViews.get(Long.valueOf(headerId));
        }
        RecyclerView.ViewHolder holder = this.headerProvider.onCreateHeaderViewHolder(recyclerView);
        View view = holder.itemView;
        this.headerProvider.onBindHeaderViewHolder(holder, position);
        // The width is forced to the list's width minus its horizontal padding, and the height is
        // left unspecified so the header takes its natural height; the header view must carry
        // layout params for the calls below.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(recyclerView.getMeasuredWidth(), View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(recyclerView.getMeasuredHeight(), View.MeasureSpec.UNSPECIFIED);
        view.measure(ViewGroup.getChildMeasureSpec(widthSpec, recyclerView.getPaddingLeft() + recyclerView.getPaddingRight(), view.getLayoutParams().width), ViewGroup.getChildMeasureSpec(heightSpec, recyclerView.getPaddingTop() + recyclerView.getPaddingBottom(), view.getLayoutParams().height));
        // The view is laid out at the origin so getHeight reports the measured height; its
        // on-screen position comes only from the canvas translation in onDrawOver.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        this.headerViews.put(Long.valueOf(headerId), holder);
        return holder;
    }

    @Override
    public final void onDrawOver(Canvas canvas, RecyclerView recyclerView, RecyclerView.State state) {
        boolean hasHeader;
        int childCount = recyclerView.getChildCount();
        // Holds the id of the last header drawn, so a group spanning several visible children is
        // drawn once, above its first visible child.
        long lastDrawnHeaderId = -1;
        int i = 0;
        while (i < childCount) {
            View childAt = recyclerView.getChildAt(i);
            int childAdapterPosition = recyclerView.getChildAdapterPosition(childAt);
            if (childAdapterPosition != -1) {
                if (this.headerProvider.getHeaderId(childAdapterPosition) != -1) {
                    hasHeader = true;
                } else {
                    hasHeader = false;
                }
                if (hasHeader) {
                    long headerId = this.headerProvider.getHeaderId(childAdapterPosition);
                    if (headerId != lastDrawnHeaderId) {
                        View view = getHeaderView(recyclerView, childAdapterPosition).itemView;
                        canvas.save();
                        int left = childAt.getLeft();
                        int height = view.getHeight();
                        // By default the header sits directly above its item, in the space
                        // reserved by getItemOffsets.
                        int y = ((int) childAt.getY()) - height;
                        // Only the header of the topmost visible child is sticky; the search below
                        // finds the first later child in a different group.
                        if (i == 0) {
                            int childCount2 = recyclerView.getChildCount();
                            long firstHeaderId = this.headerProvider.getHeaderId(childAdapterPosition);
                            int nextIndex = 1;
                            while (true) {
                                if (nextIndex < childCount2) {
                                    int nextAdapterPosition = recyclerView.getChildAdapterPosition(recyclerView.getChildAt(nextIndex));
                                    if (nextAdapterPosition != -1 && this.headerProvider.getHeaderId(nextAdapterPosition) != firstHeaderId) {
                                        // With both headers 40 px tall and the next group's item
                                        // at y=60, pushedY is 60-80=-20, so this header is drawn
                                        // 20 px above the top and appears pushed out; at y=100,
                                        // pushedY is 20 and the header stays pinned at 0.
                                        int pushedY = ((int) recyclerView.getChildAt(nextIndex).getY()) - (height + getHeaderView(recyclerView, nextAdapterPosition).itemView.getHeight());
                                        y = pushedY < 0 ? pushedY : Math.max(0, y);
                                        break;
                                    }
                                    nextIndex++;
                                } else {
                                    // No other group is visible, so the header is simply clamped
                                    // to the top edge.
                                    y = Math.max(0, y);
                                    break;
                                }
                            }
                        }
                        canvas.translate((float) left, (float) y);
                        view.setTranslationX((float) left);
                        view.setTranslationY((float) y);
                        view.draw(canvas);
                        // Undoes the translation from this pass, so the next header is positioned
                        // from the original origin.
                        canvas.restore();
                        lastDrawnHeaderId = headerId;
                    }
                }
            }
            i++;
        }
    }
}
