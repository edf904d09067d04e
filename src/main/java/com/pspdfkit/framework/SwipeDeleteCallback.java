/*
 * An ItemTouchHelper callback for a bookmark list that allows dragging rows up and down and
 * swiping them left, only while swiping is enabled. During a left swipe, it paints a colored
 * rectangle behind the row with an icon near its right edge. Moves and swipes are forwarded to the
 * listener, which must be a BookmarkListAdapter, because both handlers cast it.
 */
package com.pspdfkit.framework;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import o.onHasView;

public class SwipeDeleteCallback extends onHasView.RemoteActionCompatParcelizer {

  /** Receiver of swipe and move events. */
  public interface SwipeListener {}

  private final SwipeListener listener;
  /**
   * This starts false, so rows can neither be dragged nor swiped until setSwipeEnabled(true) is
   * called.
   */
  private boolean swipeEnabled = false;

  private Drawable icon;
  private Paint paint;

  private int currentActionState = 0;

  public SwipeDeleteCallback(@NonNull SwipeListener listener) {
    this.listener = listener;
  }

  public void setIconAndColor(@ColorInt int color, @Nullable Drawable icon) {
    this.icon = icon;
    // A new fill Paint is made on each call; until this is first called, the paint is null and no
    // background is drawn.
    paint = new Paint();
    paint.setColor(color);
    paint.setStyle(Paint.Style.FILL);
  }

  @Override
  public int getMovementFlags(
      @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
    if (swipeEnabled) {
      // Drag up and down, swipe to the left.
      return makeMovementFlags(3, 4);
    }
    // Zero flags disable both dragging and swiping for the row.
    return makeMovementFlags(0, 0);
  }

  @Override
  public boolean isItemViewSwipeEnabled() {
    return swipeEnabled;
  }

  @Override
  public boolean isLongPressDragEnabled() {
    return swipeEnabled;
  }

  @Override
  public void onChildDraw(
      Canvas c,
      RecyclerView recyclerView,
      RecyclerView.ViewHolder viewHolder,
      float dX,
      float dY,
      int actionState,
      boolean isCurrentlyActive) {
    // The last action state seen here is what getActionState returns.
    currentActionState = actionState;
    // Drawing happens only for leftward movement on bookmark rows; other rows and rightward
    // offsets get only the default drawing.
    if (dX < 0 && viewHolder instanceof BookmarkListAdapter.BookmarkViewHolder) {
      BookmarkListAdapter.BookmarkViewHolder bookmarkViewHolder =
          (BookmarkListAdapter.BookmarkViewHolder) viewHolder;
      if (paint != null) {
        // The rectangle covers the whole row's bounds, not just the part revealed by the swipe.
        c.drawRect(
            bookmarkViewHolder.itemView.getLeft(),
            bookmarkViewHolder.itemView.getTop(),
            bookmarkViewHolder.itemView.getRight(),
            bookmarkViewHolder.itemView.getBottom(),
            paint);
      }

      if (icon != null) {
        final int iconCenterY =
            bookmarkViewHolder.itemView.getTop() + bookmarkViewHolder.itemView.getHeight() / 2;
        // The margin is 8 dp converted to pixels, so it scales with screen density.
        final int iconMargin = ViewUtils.dpToPx(recyclerView.getContext(), 8);

        // For example, a row right edge of 1080, an icon width of 48 and a 24-pixel margin give
        // horizontal bounds from 1008 to 1056, with the icon centered vertically on the row.
        icon.setBounds(
            bookmarkViewHolder.itemView.getRight() - icon.getIntrinsicWidth() - iconMargin,
            iconCenterY - icon.getIntrinsicHeight() / 2,
            bookmarkViewHolder.itemView.getRight() - iconMargin,
            iconCenterY + icon.getIntrinsicHeight() / 2);
        icon.draw(c);
      }
    }
    // The default drawing runs after the background, so the translated row is drawn over it.
    super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
  }

  @Override
  public boolean onMove(
      @NonNull RecyclerView recyclerView,
      @NonNull RecyclerView.ViewHolder viewHolder,
      @NonNull RecyclerView.ViewHolder target) {
    ((BookmarkListAdapter) listener).moveItem(viewHolder.getAdapterPosition(), target.getAdapterPosition());
    // Returning true tells ItemTouchHelper that the move was applied.
    return true;
  }

  @Override
  public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    ((BookmarkListAdapter) listener).onSwiped(viewHolder.getAdapterPosition());
  }

  public void setSwipeEnabled(boolean swipeEnabled) {
    this.swipeEnabled = swipeEnabled;
  }

  public int getActionState() {
    return currentActionState;
  }
}
