/*
 * A RecyclerView adapter that shows a sorted list of bookmarks, each with a title, a one-based
 * page number, optional text and a page thumbnail, plus a drag handle while editing. setStyle
 * supplies the colors, and setData supplies the list and a BookmarkPreviewManager. During binding,
 * text and thumbnails are loaded asynchronously into each holder's DisposableGroup. Drag moves and
 * swipe removals change the list in place. Reorders are reported to the OnBookmarkActionListener
 * in one batch: when editing ends, or just before a removal.
 */
package com.pspdfkit.framework;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pspdfkit.utils.Size;
import com.prirero.copaa17.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.operators.maybe.MaybeObserveOn;
import io.reactivex.internal.operators.maybe.MaybeSubscribeOn;

import java.util.Collections;
import java.util.List;

import o.AssemblyHook;
import o.BackgroundSchedulers;
import o.BookmarkEntry;
import o.ColorResolver;
import o.DisposableGroup;
import o.MaybeStream;
import o.NullChecks;
import o.StreamPlugins;
import o.TaskScheduler;

public class BookmarkListAdapter extends RecyclerView.Adapter<BookmarkListAdapter.BookmarkViewHolder>
    implements SwipeDeleteCallback.SwipeListener {

  /**
   * Despite its name, this holds a page index. bindBookmark compares it with each bookmark's
   * pageIndex to pick the highlighted rows.
   */
  private int selectedPosition = 0;
  private boolean editing = false;
  /**
   * Set by moveItem. It is cleared when editing starts, so moves made before that are never
   * reported.
   */
  private boolean pendingReorder = false;
  /**
   * Adapter position that should flash once on its next bind. -1 means none.
   */
  private int pendingAnimationPosition = -1;

  private Context context;
  private List<BookmarkEntry> items;
  private BookmarkPreviewManager dataSource;
  private OnBookmarkActionListener listener;
  private int textColor;
  private int titleColor;
  private int highlightColor;
  private Drawable arrowDrawable;
  private int highlightBackgroundColor;
  private int backgroundColor;
  private int thumbnailWidth;
  private int thumbnailHeight;

  //region Click Handler

  public interface OnBookmarkActionListener {
    /**
     * Called with the bookmark and its position at the time of the click.
     */
    void onItemClicked(BookmarkEntry bookmark, int index);

    /**
     * Returning true lets removeItem delete the entry from the list. Returning false keeps it.
     */
    boolean shouldRemoveItem(BookmarkEntry bookmark, int index);

    /**
     * Called once for each item, with its current index, whenever a pending reorder is flushed.
     */
    void onItemMoved(BookmarkEntry bookmark, int index);
  }

  //endregion

  //region Lifecycle

  public BookmarkListAdapter(Context context, OnBookmarkActionListener listener) {
    this.context = context;
    this.items = Collections.emptyList();
    this.listener = listener;
    // Stable ids let RecyclerView match rows across notifyDataSetChanged calls, for example when
    // editing is toggled.
    setHasStableIds(true);
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  @Override
  public long getItemId(int position) {
    // The id is the hash of the bookmark's id field, not its position, so it survives moves.
    return items.get(position).id.hashCode();
  }

  @Override
  public void onBindViewHolder(BookmarkViewHolder holder, int position) {
    final BookmarkViewHolder h = holder;
    BookmarkEntry bookmark = items.get(position);

    // Resets the background each time, because a recycled row may still show the flash color from
    // an earlier animation.
    h.itemView.setBackgroundColor(backgroundColor);

    h.titleView.setTextColor(textColor);
    h.pageNumberView.setTextColor(titleColor);
    h.descriptionView.setTextColor(titleColor);

    final Drawable handleDrawable =
        ViewUtils.getTintedDrawable(context, thumbnailHeight, thumbnailWidth);
    h.dragHandleView.setImageDrawable(handleDrawable);

    // The drag handle is shown only while editing.
    h.dragHandleView.setVisibility(editing ? View.VISIBLE : View.GONE);

    bindBookmark(h, bookmark);
  }

  @Override
  public BookmarkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    final View view =
        LayoutInflater.from(parent.getContext()).inflate(2131624277, parent, false);
    return new BookmarkViewHolder(view);
  }

  //endregion

  private void bindBookmark(final BookmarkViewHolder h, BookmarkEntry bookmark) {
    if (bookmark.getName() == null) {
      h.titleView.setText(2132017470);
    } else {
      h.titleView.setText(bookmark.getName().replace('\n', ' '));
    }
    h.pageNumberView.setText(
        ViewUtils.getLocalizedStringWithArgs(context, 2132017440, h.pageNumberView,
            new Object[] {bookmark.pageIndex + 1}));

    // Example: with selectedPosition 2, a bookmark on page index 2 (shown as page 3) gets the
    // arrow and the highlight color. Every other row has the arrow removed, because recycled views
    // may still carry it.
    if (selectedPosition == bookmark.pageIndex) {
      h.pageNumberView.setCompoundDrawablesRelativeWithIntrinsicBounds(arrowDrawable, null, null,
          null);
      h.pageNumberView.setTextColor(highlightColor);
      h.dragHandleView.setImageDrawable(
          ViewUtils.getTintedDrawable(context, thumbnailHeight, highlightColor));
    } else {
      h.pageNumberView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
      h.pageNumberView.setTextColor(titleColor);
    }

    h.descriptionView.setText("");

    // The position is reset right away, so later rebinds of the same row do not replay the flash.
    if (h.getAdapterPosition() == pendingAnimationPosition) {
      pendingAnimationPosition = -1;
      // Fades from the normal background to the 25% alpha highlight and back again. The fade lasts
      // one second and starts after a 750 ms delay.
      final ValueAnimator animation =
          ValueAnimator.ofObject(new ArgbEvaluator(), backgroundColor, highlightBackgroundColor,
              backgroundColor);
      animation.setStartDelay(750);
      animation.setDuration(1000);
      animation.addUpdateListener(
          valueAnimator -> h.itemView.setBackgroundColor((int) valueAnimator.getAnimatedValue()));
      animation.start();
    }

    // Without a data source, only the static fields are bound and nothing is loaded.
    if (dataSource == null) {
      return;
    }

    //load bookmark text if required
    h.subscriptions.clear();
    // Uses text that is already available and skips the asynchronous load.
    if (dataSource.getBookmarkText(bookmark) != null) {
      h.descriptionView.setText(dataSource.getBookmarkText(bookmark));
    } else {
      DisposableGroup subscriptions = h.subscriptions;
      MaybeStream<String> textSource = dataSource.loadBookmarkText(bookmark);
      TaskScheduler backgroundScheduler = BackgroundSchedulers.background();
      NullChecks.requireNonNull(backgroundScheduler, "scheduler is null");
      // The load is subscribed on the background scheduler and observed on the scheduler from
      // AndroidSchedulers.write(). Each operator is passed through the assembly hook, if one is
      // installed.
      MaybeStream<String> subscribedSource =
          new MaybeSubscribeOn<>(textSource, backgroundScheduler);
      // apply the assembly hook, if one is installed
      AssemblyHook subscribeHook = StreamPlugins.maybeAssemblyHook;
      MaybeStream<String> hookedSubscribedSource = subscribeHook != null
          ? (MaybeStream<String>) StreamPlugins.apply(subscribeHook, subscribedSource)
          : subscribedSource;
      TaskScheduler mainScheduler = AndroidSchedulers.write();
      NullChecks.requireNonNull(mainScheduler, "scheduler is null");
      MaybeStream<String> observedSource =
          new MaybeObserveOn<>(hookedSubscribedSource, mainScheduler);
      AssemblyHook observeHook = StreamPlugins.maybeAssemblyHook;
      subscriptions.add((observeHook != null
          ? (MaybeStream<String>) StreamPlugins.apply(observeHook, observedSource)
          : observedSource).subscribe(
              h.descriptionView::setText, Functions.IconCompatParcelizer, Functions.write));
    }

    //load thumbnail if required
    if (h.pageIndex != bookmark.pageIndex
        || h.documentVersion != dataSource.getRevision()
        || h.thumbnailContainer.getAlpha() == 0) {
      // Both fields start at -1 in a new holder, so the first bind always loads a thumbnail.
      h.pageIndex = bookmark.pageIndex;
      h.documentVersion = dataSource.getRevision();

      //max out the image size until the thumbnail has loaded
      h.thumbnailContainer.setAlpha(0);
      h.thumbnailView.setImageBitmap(null);
      h.thumbnailView.setVisibility(View.VISIBLE);
      final int width =
          context.getResources().getDimensionPixelSize(2131165689);
      final int height =
          context.getResources()
              .getDimensionPixelSize(2131165688);
      // The container gets the requested size while loading. The same width and height are passed
      // to loadBookmarkThumbnail.
      h.thumbnailContainer.getLayoutParams().width = width;
      h.thumbnailContainer.getLayoutParams().height = height;

      DisposableGroup subscriptions = h.subscriptions;
      MaybeStream<Bitmap> thumbnailSource =
          dataSource.loadBookmarkThumbnail(bookmark, new Size(width, height));
      TaskScheduler backgroundScheduler = BackgroundSchedulers.background();
      NullChecks.requireNonNull(backgroundScheduler, "scheduler is null");
      MaybeStream<Bitmap> subscribedSource =
          new MaybeSubscribeOn<>(thumbnailSource, backgroundScheduler);
      // apply the assembly hook, if one is installed
      AssemblyHook subscribeHook = StreamPlugins.maybeAssemblyHook;
      MaybeStream<Bitmap> hookedSubscribedSource = subscribeHook != null
          ? (MaybeStream<Bitmap>) StreamPlugins.apply(subscribeHook, subscribedSource)
          : subscribedSource;
      TaskScheduler mainScheduler = AndroidSchedulers.write();
      NullChecks.requireNonNull(mainScheduler, "scheduler is null");
      MaybeStream<Bitmap> observedSource =
          new MaybeObserveOn<>(hookedSubscribedSource, mainScheduler);
      AssemblyHook observeHook = StreamPlugins.maybeAssemblyHook;
      subscriptions.add((observeHook != null
          ? (MaybeStream<Bitmap>) StreamPlugins.apply(observeHook, observedSource)
          : observedSource).subscribe(bitmap -> {
                h.thumbnailContainer.getLayoutParams().width = bitmap.getWidth();
                h.thumbnailContainer.getLayoutParams().height = bitmap.getHeight();
                h.thumbnailView.setImageBitmap(bitmap);
                h.thumbnailContainer.animate().alpha(1);
              }, throwable -> {
                h.thumbnailContainer.getLayoutParams().height = 1;
                h.thumbnailView.setVisibility(View.GONE);
              }, Functions.write));
    }
  }

  public void setSelectedPosition(int position) {
    this.selectedPosition = position;
    // A full refresh is needed because the highlighted row can move anywhere in the list.
    notifyDataSetChanged();
  }

  public void removeItem(int position) {
    // Reports the current order before removing anything, so the listener sees indices that still
    // include the item.
    if (pendingReorder) {
      notifyPendingReorder();
    }

    BookmarkEntry item = items.get(position);
    boolean shouldRemove = listener != null && listener.shouldRemoveItem(item, position);
    if (shouldRemove) {
      // Changes the list passed to setData, so that list must be mutable.
      items.remove(position);
      notifyItemRemoved(position);
    }
  }

  public void setData(List<BookmarkEntry> data, BookmarkPreviewManager dataSource) {
    this.items = data;
    this.dataSource = dataSource;
    // Sorts the caller's list in place, using BookmarkEntry's natural ordering.
    Collections.sort(data);
    notifyDataSetChanged();
  }

  /**
   * Call this before binding. Until then, every color field is 0.
   */
  public void setStyle(int textColor, int highlightColor,
      int backgroundColor, int thumbnailWidth, int thumbnailHeight) {
    this.textColor = textColor;
    // The page number and description use a color derived from textColor.
    titleColor = ViewUtils.getAlphaFromPercentage(textColor);
    this.highlightColor = highlightColor;
    // The highlight color at alpha 64 of 255. It is used as the peak of the flash animation.
    this.highlightBackgroundColor = Color.argb(64, Color.red(highlightColor), Color.green(highlightColor),
        Color.blue(highlightColor));
    this.backgroundColor = backgroundColor;
    this.thumbnailHeight = thumbnailHeight;
    this.thumbnailWidth = thumbnailWidth;

    arrowDrawable = ViewUtils.tintDrawable(ColorResolver.getDrawable(context, R.drawable.pspdf__arrow_right),
        highlightColor);
  }

  public void moveItem(int fromPosition, int toPosition) {
    // Adjacent swaps shift every item in between by one step. Example: moving from 1 to 3 in
    // [A,B,C,D] swaps (1,2), then (2,3), which gives [A,C,D,B].
    if (fromPosition < toPosition) {
      for (int i = fromPosition; i < toPosition; i++) {
        Collections.swap(items, i, i + 1);
      }
    } else {
      for (int i = fromPosition; i > toPosition; i--) {
        Collections.swap(items, i, i - 1);
      }
    }
    notifyItemMoved(fromPosition, toPosition);
    // The listener is not told here. The new order is reported later, by setEditing(false) or
    // removeItem.
    pendingReorder = true;
  }

  public void setEditing(boolean editing) {
    // Repeated calls with the same value do nothing, so they neither refresh nor flush.
    if (editing == this.editing) {
      return;
    }
    this.editing = editing;
    // Rebinds every row so the drag handles appear or disappear.
    notifyDataSetChanged();

    if (editing) {
      // Starting an edit session drops any unreported order from before.
      pendingReorder = false;
    } else if (pendingReorder) {
      notifyPendingReorder();
    }
  }

  public void setPendingAnimationPosition(int pendingAnimationPosition) {
    this.pendingAnimationPosition = pendingAnimationPosition;
    // Rebinds only that row, and bindBookmark starts the flash there.
    notifyItemChanged(pendingAnimationPosition);
  }

  /**
   * Reports the whole list, not only the moved items, so the listener can rewrite every index.
   */
  private void notifyPendingReorder() {
    if (listener != null) {
      for (int i = 0; i < items.size(); i++) {
        listener.onItemMoved(items.get(i), i);
      }
    }
  }

  //region ViewHolder
  public class BookmarkViewHolder extends RecyclerView.ViewHolder {

    public final View thumbnailContainer;
    public final ImageView thumbnailView;
    public final TextView titleView;
    public final TextView pageNumberView;
    public final TextView descriptionView;
    public final ImageView dragHandleView;

    /**
     * A -1 sentinel, so no real page or revision matches before the first load.
     */
    public int pageIndex = -1;
    public int documentVersion = -1;

    /**
     * Holds this row's pending text and thumbnail loads. bindBookmark clears it each time the row
     * is rebound.
     */
    public final DisposableGroup subscriptions = new DisposableGroup();

    BookmarkViewHolder(View view) {
      super(view);
      thumbnailContainer = view.findViewById(R.id.pspdf_bookmark_list_page_image_container);
      thumbnailView = (ImageView) view.findViewById(R.id.pspdf_bookmark_list_page_image);
      titleView = (TextView) view.findViewById(R.id.pspdf__bookmark_list_item_title);
      pageNumberView = (TextView) view.findViewById(R.id.pspdf__bookmark_list_item_page_number);
      descriptionView = (TextView) view.findViewById(R.id.pspdf__bookmark_list_item_description);
      dragHandleView = (ImageView) view.findViewById(R.id.pspdf__bookmark_list_drag_handle);

      view.setOnClickListener(v -> {
        if (listener != null) {
          int position = getAdapterPosition();
          // The item is looked up at click time. NO_POSITION means the row is being removed or the
          // adapter has not laid it out yet.
          if (position != RecyclerView.NO_POSITION) {
            listener.onItemClicked(items.get(position), position);
          }
        }
      });
    }
  }
  //endregion
}
