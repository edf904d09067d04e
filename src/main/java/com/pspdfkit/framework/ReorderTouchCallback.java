/*
 * Item touch callback for drag-and-drop reordering. Each move passes both adapter positions to
 * SortableAdapter.moveItem and returns its result, and swipes are ignored. When a drag ends, the
 * view holder's drag state is cleared before the default cleanup runs.
 */
package com.pspdfkit.framework;

import androidx.recyclerview.widget.RecyclerView;

import lib.ItemTouchHelper;

/** Handles drag and drop reordering of items. */
class ReorderTouchCallback extends ItemTouchHelper.SimpleCallback {

    final SortableAdapter owner;

    ReorderTouchCallback(SortableAdapter adapter, int dragDirs, int swipeDirs) {
        super(dragDirs, swipeDirs);
        this.owner = adapter;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
        return SortableAdapter.moveItem(owner, from.getAdapterPosition(), to.getAdapterPosition());
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {}

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        ((SortableAdapter.ItemAdapter.ItemViewHolder) viewHolder).clearDragState();
        super.clearView(recyclerView, viewHolder);
    }
}
