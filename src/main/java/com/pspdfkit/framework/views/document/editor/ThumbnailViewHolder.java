/*
 * Connects one page thumbnail in the editor grid, whose item view is a PageThumbnailView, to
 * click, long-click and drag handling. A tap on a selected holder toggles its selection through
 * the ThumbnailHolderCallback and tells the optional grid listener that selection changed. A tap
 * or long press on an unselected holder reports its adapter position to the listener. Drag start
 * and end raise and lower the elevation, notify the page view and listener, and set the callback's
 * dragging flag, so they are meant to be called in pairs.
 */
package com.pspdfkit.framework.views.document.editor;

import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;

import o.isArrayType;
import o.showNow;

public class ThumbnailViewHolder extends showNow implements View.OnClickListener, View.OnLongClickListener {
    private final ThumbnailGridRecyclerView.ThumbnailGridListener gridListener;
    private final ThumbnailHolderCallback adapterCallback;
    /**
     * Mirrors the highlight shown on the page view.
     */
    private boolean selected = false;
    public Bitmap thumbnail;
    public isArrayType pageEditorListener;

    public ThumbnailViewHolder(View view, ThumbnailGridRecyclerView.ThumbnailGridListener listener, ThumbnailHolderCallback callback) {
        super(view);
        this.gridListener = listener;
        this.adapterCallback = callback;
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
    }

    public void setSelected(boolean isSelected) {
        boolean changed = this.selected != isSelected;
        this.selected = isSelected;
        // Only a real change reaches the page view, so setting the same value twice leaves the
        // highlight untouched.
        if (changed) {
            getPageView().setHighlighted(this.selected);
        }
    }

    public void onDragStarted() {
        // Lift the item above its neighbours while it is dragged.
        if (Build.VERSION.SDK_INT >= 21) {
            View view = this.itemView;
            // Adds 6 to the current elevation, and onDragEnded subtracts the same 6, so a start
            // followed by an end returns the view where it was, e.g. 2 then 8 then 2.
            view.setElevation(view.getElevation() + 6.0f);
        }
        getPageView().onDragStarted();
        ThumbnailGridRecyclerView.ThumbnailGridListener listener = this.gridListener;
        if (listener != null) {
            listener.onStartDraggingPages();
        }
        this.adapterCallback.setDragging(true);
    }

    public void onDragEnded() {
        if (Build.VERSION.SDK_INT >= 21) {
            View view = this.itemView;
            view.setElevation(view.getElevation() - 6.0f);
        }
        getPageView().onDragEnded();
        ThumbnailGridRecyclerView.ThumbnailGridListener listener = this.gridListener;
        if (listener != null) {
            listener.onStopDraggingPages();
        }
        this.adapterCallback.setDragging(false);
    }

    @Override
    public void onClick(View view) {
        // Once a page is selected, a tap toggles it through the adapter callback instead of
        // reporting a page click.
        if (this.selected) {
            this.adapterCallback.toggleSelection(this);
            ThumbnailGridRecyclerView.ThumbnailGridListener listener = this.gridListener;
            if (listener != null) {
                listener.onPageSelectionStateChanged();
                return;
            }
            return;
        }
        ThumbnailGridRecyclerView.ThumbnailGridListener listener = this.gridListener;
        if (listener != null) {
            listener.onPageClick(getAdapterPosition());
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // A long press on a selected page notifies no one, but returning true still consumes the
        // event.
        if (!this.selected) {
            ThumbnailGridRecyclerView.ThumbnailGridListener listener = this.gridListener;
            if (listener != null) {
                listener.onPageLongClick(getAdapterPosition());
            }
        }
        return true;
    }

    @Override
    public void onViewHolderBindDirty() {
        this.adapterCallback.onHolderBindDirty(this);
    }

    public PageThumbnailView getPageView() {
        // The cast assumes every holder wraps a PageThumbnailView; any other item view would make
        // this and every caller of it throw ClassCastException.
        return (PageThumbnailView) this.itemView;
    }
}
