/*
 * Passes drag gestures on page items to a PageMoveHandler. A long press starts a drag, which is
 * reported through onItemDragStarted, and each move over another item of the same view type calls
 * onItemMoved. Clearing the view afterwards calls onItemDragFinished. Swiping is turned off, so
 * onSwiped has nothing to do.
 */
package com.pspdfkit.framework.views.document.editor;

import androidx.recyclerview.widget.RecyclerView;

import o.onHasView;

public class PageDragCallback extends onHasView.RemoteActionCompatParcelizer {
    private final PageMoveHandler adapter;

    public PageDragCallback(PageMoveHandler handler) {
        this.adapter = handler;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        this.adapter.onItemDragFinished(viewHolder);
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Drag in all four directions, no swiping.
        return onHasView.RemoteActionCompatParcelizer.makeMovementFlags(15, 0);
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder viewHolder2) {
        // Items of different view types are never swapped: returning false refuses the move and
        // the handler is not called.
        if (viewHolder.getItemViewType() != viewHolder2.getItemViewType()) {
            return false;
        }
        this.adapter.onItemMoved(viewHolder, viewHolder2);
        return true;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int i) {
        // A zero state is not treated as a drag start; the end of a drag is reported from
        // clearView instead.
        if (i != 0) {
            this.adapter.onItemDragStarted(viewHolder);
        }
        super.onSelectedChanged(viewHolder, i);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
    }
}
