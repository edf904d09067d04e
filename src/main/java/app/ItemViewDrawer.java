package app;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws and resets item views of a {@link RecyclerView}.
 */
public interface ItemViewDrawer {
    /**
     * Called with a child view of the given list and its offsets.
     *
     * @param recyclerView The list that holds the view.
     * @param childView The child view.
     * @param dX The horizontal offset.
     * @param dY The vertical offset.
     * @param isCurrentlyActive Whether the view is currently active.
     */
    void onDraw(RecyclerView recyclerView, View childView, float dX, float dY, boolean isCurrentlyActive);
    
    /**
     * Called to reset the given child view.
     *
     * @param childView The child view to reset.
     */
    void onClear(View childView);
}
