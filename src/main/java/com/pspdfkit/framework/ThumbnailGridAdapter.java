/*
 * Feeds a RecyclerView grid of page thumbnails, taking page data from the document or, while one
 * is set, from a native document editor. Binding a holder shows its label, highlight state and a
 * placeholder sized to the page, then queues a ThumbnailRequest in a priority queue ordered by
 * page index. A handler runs the queue processing 100 ms after the latest bind. Processing polls a
 * request and builds a reactive single. It renders into a pooled bitmap on the render queue's
 * scheduler, wraps the bitmap in a ThumbnailBitmapDrawable and delivers it on the main thread to a
 * ThumbnailResultConsumer. The holder keeps that subscription so a later bind can dispose it,
 * together with any request still queued for the same holder.
 */
package com.pspdfkit.framework;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.pspdfkit.R;
import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.configuration.PdfConfiguration;
import com.pspdfkit.framework.jni.NativeDocumentEditor;
import com.pspdfkit.framework.views.document.editor.LabelStyleHolder;
import com.pspdfkit.framework.views.document.editor.ThumbnailGridItemView;
import com.pspdfkit.framework.views.document.editor.ThumbnailGridRecyclerView;
import com.pspdfkit.framework.views.document.editor.ThumbnailItemListener;
import com.pspdfkit.framework.views.document.editor.ThumbnailViewHolder;
import com.pspdfkit.utils.Size;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.operators.single.SingleObserveOn;
import io.reactivex.internal.operators.single.SingleSubscribeOn;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.PriorityQueue;
import java.util.concurrent.Callable;

import shaded.AssemblyHooks;
import shaded.AnnotationProvider;
import shaded.ObjectChecks;
import shaded.SchedulerRef;
import shaded.ReactiveSingle;
import shaded.BitmapMapper;
import shaded.MappedSingle;
import shaded.BitmapSource;
import shaded.RenderOptions;
import shaded.Subscription;

public class ThumbnailGridAdapter extends RecyclerView.Adapter {
  /**
   * Delay before queued thumbnails are processed; each bind removes the pending run and posts it
   * again, so a burst of binds during a fast scroll ends in one run once binding pauses for this
   * long.
   */
  private static final int THUMBNAIL_PRELOAD_DEBOUNCE_MS = 100;

  private final Context context;
  private final PdfContext pageSource;
  private final LabelStyleHolder labelStyle;

  /**
   * Render options built from the configuration; its color, inverted when invertColors is set, is
   * also the background of the placeholder shown before rendering finishes.
   */
  private RenderOptions thumbnailSettings;
  private final int thumbnailWidth;
  private boolean showPageLabels;

  private final ThumbnailGridRecyclerView.GridListener thumbnailListener;
  private final ThumbnailItemListener itemListener;

  /**
   * Volatile and replaced as a whole by setAnnotationProviders, so the render callable, which runs
   * on the render scheduler, reads a complete list instead of one being changed under it.
   */
  private volatile List<AnnotationProvider> annotationProviders = new ArrayList<>();

  private final ArrayList<AnnotationType> annotationTypes;
  private boolean showAnnotations;

  /**
   * When non-null, item count, page sizes, labels and rendering come from the editor instead of
   * the page source, and highlighting is turned off.
   */
  private NativeDocumentEditor documentEditor;

  /**
   * Adapter position of the highlighted thumbnail, or -1 while none has been highlighted.
   */
  private int highlightedPage = -1;

  /**
   * Uses the looper of the thread that constructs the adapter; the queue is written in
   * onBindViewHolder and read by the runnable posted here.
   */
  private final Handler handler = new Handler();

  /**
   * Requests waiting to be rendered, polled lowest page index first; 15 is only the initial
   * capacity.
   */
  private final PriorityQueue<ThumbnailRequest> pendingQueue =
      new PriorityQueue<>(
          15,
          (lhs, rhs) ->
              lhs.pageIndex < rhs.pageIndex ? -1 : lhs.pageIndex == rhs.pageIndex ? 0 : 1);

  /**
   * Kept in a field so the same instance can be removed from the handler before each repost.
   */
  private final Runnable processQueueRunnable = this::processNextThumbnail;

  public ThumbnailGridAdapter(
      Context context,
      PdfContext pageSource,
      LabelStyleHolder labelStyle,
      ThumbnailGridRecyclerView.GridListener thumbnailListener,
      ThumbnailItemListener itemListener,
      PdfConfiguration configuration,
      int thumbnailWidth,
      boolean showPageLabels,
      boolean showAnnotations) {
    this.context = context;
    this.pageSource = pageSource;
    this.labelStyle = labelStyle;
    this.thumbnailSettings = ViewUtils.buildThemeOptions(configuration, pageSource);
    this.showPageLabels = showPageLabels;
    this.thumbnailListener = thumbnailListener;
    this.itemListener = itemListener;
    this.thumbnailWidth = thumbnailWidth;
    this.annotationTypes =
        new ArrayList<AnnotationType>(configuration.getSupportedAnnotationTypes());
    this.showAnnotations = showAnnotations;
  }

  /**
   * Takes only the request with the lowest page index per call; an empty queue does nothing.
   */
  void processNextThumbnail() {
    ThumbnailRequest request = pendingQueue.poll();

    if (request != null) {
      final ThumbnailViewHolder viewHolder = request.viewHolder;
      final int pageIndex = request.pageIndex;
      final int thumbWidth = request.thumbWidth;
      final int thumbHeight = request.thumbHeight;

      // The drawable currently shown, usually the placeholder set during binding, becomes the
      // starting point of the new drawable's cross-fade.
      final Drawable oldDrawable = viewHolder.getPageView().getThumbnailDrawable();
      // Start time read by the mapper to decide whether the result came fast enough to skip
      // cross-fading.
      final long startTimestamp = SystemClock.uptimeMillis();

      // Builds defer -> map -> subscribeOn -> observeOn step by step, passing every step
      // through the assembly hook when one is installed.
      ReactiveSingle deferred =
          ReactiveSingle.defer(createRenderCallable(viewHolder, pageIndex, thumbWidth, thumbHeight));
      BitmapMapper<Bitmap, ThumbnailBitmapDrawable> mapper =
          createThumbnailMapper(oldDrawable, startTimestamp);
      ObjectChecks.requireNonNull(mapper, "mapper is null");
      ReactiveSingle mapped = new MappedSingle<>(deferred, mapper);
      BitmapMapper mapHook = AssemblyHooks.onSingleAssembly;
      ReactiveSingle assembledMapped =
          mapHook != null ? (ReactiveSingle) AssemblyHooks.apply(mapHook, mapped) : mapped;

      // Rendering and wrapping the bitmap run on the render queue's scheduler.
      SchedulerRef renderScheduler = ServiceLocator.getRenderQueue().getScheduler();
      ObjectChecks.requireNonNull(renderScheduler, "scheduler is null");
      ReactiveSingle subscribedOn = new SingleSubscribeOn<>(assembledMapped, renderScheduler);
      BitmapMapper subscribeOnHook = AssemblyHooks.onSingleAssembly;
      ReactiveSingle assembledSubscribedOn =
          subscribeOnHook != null
              ? (ReactiveSingle) AssemblyHooks.apply(subscribeOnHook, subscribedOn)
              : subscribedOn;

      // The result is delivered on the main thread, where the consumer can touch views.
      SchedulerRef mainScheduler = AndroidSchedulers.mainThread();
      ObjectChecks.requireNonNull(mainScheduler, "scheduler is null");
      ReactiveSingle observedOn = new SingleObserveOn<>(assembledSubscribedOn, mainScheduler);
      BitmapMapper observeOnHook = AssemblyHooks.onSingleAssembly;

      // Storing the subscription lets onBindViewHolder dispose a render in flight when the holder
      // is reused for another page.
      viewHolder.pageEditorListener =
          (Subscription)
              (observeOnHook != null
                      ? (ReactiveSingle) AssemblyHooks.apply(observeOnHook, observedOn)
                      : observedOn)
                  .subscribe(new ThumbnailResultConsumer(this, viewHolder, pageIndex));
    }
  }

  /**
   * Full refresh so item count, labels and highlight are bound again from the page source.
   */
  public void clearDocumentEditor() {
    documentEditor = null;
    notifyDataSetChanged();
  }

  @Override
  public int getItemCount() {
    return (documentEditor == null) ? pageSource.getPageCount() : documentEditor.getPageCount();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    final ThumbnailViewHolder viewHolder = (ThumbnailViewHolder) holder;

    // Drops any request still queued for this holder, since it was queued for the holder's
    // previous position; without this a recycled holder could later be rendered with a stale page.
    final Iterator<ThumbnailRequest> requestIterator = pendingQueue.iterator();
    while (requestIterator.hasNext()) {
      ThumbnailRequest request = requestIterator.next();
      if (request.viewHolder == viewHolder) {
        requestIterator.remove();
      }
    }

    // Cancels a render already under way for this holder, for the same reason.
    RxUtils.dispose(viewHolder.pageEditorListener);
    viewHolder.pageEditorListener = null;

    final ThumbnailGridItemView pageView = viewHolder.getPageView();

    final boolean hasPageEditor = documentEditor != null;

    // Document page labels are used only without an editor; otherwise, and when labels are off,
    // the 1-based position is shown, so position 0 reads 1.
    if (!hasPageEditor && showPageLabels) {
      pageView.setItemLabelText(pageSource.getPageLabel(position, true));
    } else {
      pageView.setItemLabelText(String.valueOf(position + 1));
    }
    pageView.setItemLabelStyle(labelStyle.itemLabelStyle);
    pageView.setItemLabelBackground(labelStyle.itemLabelBackground);

    // Highlighting is suppressed while an editor is set.
    pageView.setHighlighted(!hasPageEditor && position == highlightedPage);

    final Size pageSize =
        hasPageEditor
            ? documentEditor.getRotatedPageSize(position)
            : pageSource.getPageSize(position);
    // A zero dimension would break the aspect ratio division, so such pages get a plain white
    // drawable and no render request.
    if (pageSize.width == 0 || pageSize.height == 0) {
      pageView.setThumbnailDrawable(new ColorDrawable(Color.WHITE));
      return;
    }

    // For a 600 by 800 page and thumbnailWidth 200, the ratio is about 1.333 and approximateHeight
    // truncates to 266.
    final float documentAspectRatio = pageSize.height / pageSize.width;
    final int approximateHeight = (int) (documentAspectRatio * (float) thumbnailWidth);

    int finalThumbWidth;
    int finalThumbHeight;

    // Compares the scale implied by approximateHeight with the scale implied by thumbnailWidth. In
    // the example, 266 / 800 = 0.3325 is below 200 / 600 = 0.3333, so the height stays 266 and the
    // width becomes 266 / 800 * 600 = 199.5, truncated to 199. Because truncation can only shrink
    // approximateHeight, the else branch is taken only when the exact height is a whole number.
    if (approximateHeight / pageSize.height < (float) thumbnailWidth / pageSize.width) {
      finalThumbHeight = approximateHeight;
      finalThumbWidth = (int) ((double) approximateHeight / pageSize.height * pageSize.width);
    } else {
      finalThumbWidth = thumbnailWidth;
      finalThumbHeight = (int) ((double) thumbnailWidth / pageSize.width * pageSize.height);
    }

    ViewGroup.LayoutParams layoutParams = pageView.getThumbnailView().getLayoutParams();
    // New layout params are set only when the view's current size differs from the computed bitmap
    // size, so unchanged items trigger no layout request.
    if (layoutParams.width != finalThumbWidth || layoutParams.height != finalThumbHeight) {
      layoutParams.width = thumbnailWidth;
      layoutParams.height = approximateHeight;
      pageView.getThumbnailView().setLayoutParams(layoutParams);
    }

    int backgroundColor = thumbnailSettings.color;
    if (thumbnailSettings.invertColors) {
      backgroundColor = ViewUtils.invertColor(backgroundColor);
    }

    // The placeholder has the view's size and the page background color until the rendered bitmap
    // arrives.
    pageView.setThumbnailDrawable(
        new PlaceholderDrawable(backgroundColor, thumbnailWidth, approximateHeight));

    // Accessibility text uses the 1-based page number.
    pageView.setContentDescription(
        ViewUtils.getLocalizedStringWithArgs(
            context, R.string.page_label, pageView, new Object[] {position + 1}));
    pageView.setTag(position);

    // Queues the request and restarts the debounce, so the runnable fires 100 ms after the most
    // recent bind.
    pendingQueue.add(new ThumbnailRequest(viewHolder, position, finalThumbWidth, finalThumbHeight));
    handler.removeCallbacks(processQueueRunnable);
    handler.postDelayed(processQueueRunnable, THUMBNAIL_PRELOAD_DEBOUNCE_MS);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    ThumbnailGridItemView gridItemView = new ThumbnailGridItemView(context);
    return new ThumbnailViewHolder(gridItemView, thumbnailListener, itemListener);
  }

  @Override
  public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
    ThumbnailViewHolder viewHolder = (ThumbnailViewHolder) holder;
    viewHolder.itemView.clearAnimation();
  }

  @Override
  public long getItemId(int position) {
    // Ids equal positions, so an item's id changes whenever its position does.
    return position;
  }

  /**
   * Wrapped in defer, so this body runs only when the chain is subscribed, on the render
   * scheduler.
   */
  private Callable<BitmapSource<? extends Bitmap>> createRenderCallable(
      final ThumbnailViewHolder viewHolder,
      final int pageIndex,
      final int thumbWidth,
      final int thumbHeight) {
    return () -> {
      // Returns the holder's previous bitmap to the pool before acquiring one of the requested
      // size, so a holder does not keep its old bitmap while a new one is in use.
      ServiceLocator.getBitmapPool().release(viewHolder.thumbnail);
      viewHolder.thumbnail = ServiceLocator.getBitmapPool().acquire(thumbWidth, thumbHeight);

      // Read once, as the editor may be replaced on the main thread while rendering.
      final NativeDocumentEditor editor = documentEditor;
      if (editor == null) {
        // Document path: priority 5 against 10 on the editor path, background color 0, and the
        // supported annotation types from the configuration.
        RenderTask.Builder pageRenderTask =
            (PageRenderTask.Builder)
                ((PageRenderTask.Builder)
                        ((PageRenderTask.Builder)
                                ((PageRenderTask.Builder)
                                        ((PageRenderTask.Builder)
                                                ((PageRenderTask.Builder)
                                                        new PageRenderTask.Builder(pageSource, pageIndex)
                                                            .priority(5))
                                                    .renderOptions(thumbnailSettings)
                                                    .bitmap(viewHolder.thumbnail))
                                            .width(viewHolder.thumbnail.getWidth()))
                                    .height(viewHolder.thumbnail.getHeight()))
                            .backgroundColor(0))
                    .annotationTypes(annotationTypes);

        // Annotations from every installed provider for this page are merged into one list; empty
        // results are skipped.
        List annotations = new ArrayList<>();
        if (pageSource != null) {
          for (AnnotationProvider annotationProvider : annotationProviders) {
            List annotProviderAnnotations =
                annotationProvider.getAnnotations(pageSource, pageIndex);
            if (!annotProviderAnnotations.isEmpty()) {
              annotations.addAll(annotProviderAnnotations);
            }
          }
        }

        return PageRenderer.renderFullPage2(
            ((PageRenderTask.Builder)
                    ((PageRenderTask.Builder) pageRenderTask.annotations(annotations))
                        .showAnnotations(showAnnotations))
                .build());
      }
      // Editor path renders the page as the editor currently holds it, using the editor reference
      // read above.
      DocumentEditorPageRenderTask.Builder pageRenderTask =
          (DocumentEditorPageRenderTask.Builder)
              ((DocumentEditorPageRenderTask.Builder)
                      ((DocumentEditorPageRenderTask.Builder)
                              ((DocumentEditorPageRenderTask.Builder)
                                      ((DocumentEditorPageRenderTask.Builder)
                                              ((DocumentEditorPageRenderTask.Builder)
                                                      ((DocumentEditorPageRenderTask.Builder)
                                                              new DocumentEditorPageRenderTask.Builder(
                                                                      pageSource, pageIndex, editor)
                                                                  .priority(10))
                                                          .renderOptions(thumbnailSettings))
                                                  .bitmap(viewHolder.thumbnail))
                                          .width(viewHolder.thumbnail.getWidth()))
                                  .height(viewHolder.thumbnail.getHeight()))
                          .annotationTypes(annotationTypes))
                  .showAnnotations(showAnnotations);

      return PageRenderer.renderDocumentEditorPage2(pageRenderTask.build());
    };
  }

  /**
   * Does nothing while an editor is set or when pageIndex is already highlighted. Only attached
   * child views are updated: the old highlighted view is cleared and the new one set, while
   * off-screen items pick up the state when bound.
   */
  public void highlightPage(int pageIndex, RecyclerView recyclerView) {
    if (documentEditor != null) {
      return;
    }

    final boolean isNothingToHighlight = highlightedPage >= 0 && pageIndex == highlightedPage;
    if (isNothingToHighlight) {
      return;
    }

    final int oldHighlightedPage = highlightedPage;
    highlightedPage = pageIndex;

    final int childCount = recyclerView.getChildCount();
    for (int i = 0; i < childCount; ++i) {
      View childView = recyclerView.getChildAt(i);
      int adapterPosition = recyclerView.getChildAdapterPosition(childView);

      if (adapterPosition == pageIndex || adapterPosition == oldHighlightedPage) {
        ThumbnailViewHolder thumbnailViewHolder =
            (ThumbnailViewHolder) recyclerView.getChildViewHolder(childView);
        thumbnailViewHolder.getPageView().setHighlighted(adapterPosition == pageIndex);
      }
    }
  }

  public void setShowPageLabels(boolean showPageLabels) {
    this.showPageLabels = showPageLabels;
  }

  /**
   * Sends no data change notification; only the visible highlighted thumbnail is cleared here, and
   * other items switch to editor data on their next bind.
   */
  public void setDocumentEditor(NativeDocumentEditor documentEditor, RecyclerView recyclerView) {
    this.documentEditor = documentEditor;
    if (highlightedPage >= 0) {
      RecyclerView.ViewHolder holder = recyclerView.findViewHolderForLayoutPosition(highlightedPage);
      if (holder != null) {
        ((ThumbnailViewHolder) holder).getPageView().setHighlighted(false);
      }
    }
  }

  private BitmapMapper<Bitmap, ThumbnailBitmapDrawable> createThumbnailMapper(
      final Drawable oldDrawable, final long startTimestamp) {
    return bitmap -> {
      // A render finishing within 50 ms of processing start shows its bitmap at once; slower ones
      // cross-fade from the old drawable.
      final boolean isCrossFadeEnabled =
          SystemClock.uptimeMillis() - startTimestamp > 50 /* ms */;
      return new ThumbnailBitmapDrawable(context.getResources(), bitmap, oldDrawable, isCrossFadeEnabled);
    };
  }

  public boolean getShowAnnotations() {
    return showAnnotations;
  }

  /**
   * Affects renders started after the change; thumbnails already bound are not rebound here.
   */
  public void setShowAnnotations(boolean showAnnotations) {
    this.showAnnotations = showAnnotations;
  }

  public void setAnnotationProviders(List<AnnotationProvider> annotationProviders) {
    // Copied so later changes to the caller's list do not reach rendering, then every item is
    // rebound, which queues new renders that use the new providers.
    this.annotationProviders = new ArrayList<>(annotationProviders);
    notifyDataSetChanged();
  }

  /**
   * Snapshot of one bind: the holder, its position and the computed bitmap size, kept until the
   * queue processes or drops it.
   */
  static final class ThumbnailRequest {
    final ThumbnailViewHolder viewHolder;
    final int pageIndex;
    final int thumbWidth;
    final int thumbHeight;

    ThumbnailRequest(
        ThumbnailViewHolder viewHolder, int pageIndex, int thumbWidth, int thumbHeight) {
      this.viewHolder = viewHolder;
      this.pageIndex = pageIndex;
      this.thumbWidth = thumbWidth;
      this.thumbHeight = thumbHeight;
    }
  }
}
