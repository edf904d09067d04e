/*
 * Page renderer layer that loads a page's annotations asynchronously, keeps the visible link
 * annotations as drawable items and turns touches on them into tap and long-press callbacks.
 * setPageModel starts the load, and updates on the same page reload it. Results arrive on the main
 * thread, replace linkItems under its lock and are mapped into view coordinates before the owner
 * redraws. The gesture handler hit-tests link items first, with a touch margin, and falls back to
 * the hit tester over all loaded annotations. recycle cancels any pending load and empties the
 * items.
 */
package com.pspdfkit.framework;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Size;

import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.configuration.PdfConfiguration;
import com.pspdfkit.framework.views.page.PageLayout;
import com.pspdfkit.framework.views.page.PageView;
import com.pspdfkit.media.MediaUri;
import com.pspdfkit.utils.PdfLog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.operators.single.SingleObserveOn;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import o.Annotation;
import o.AnnotationActionHandler;
import o.AnnotationEvents;
import o.AssemblyHook;
import o.LinkAnnotation;
import o.ObjectUtils;
import o.ReactiveHooks;
import o.SingleTask;
import o.TaskHandle;
import o.TaskScheduler;
import o.UriAction;

public final class LinkAnnotationsSubview extends PageView.PageRendererBase implements AnnotationEvents.Listener {
   private final AnnotationActionHandler linkClickHandler;
   private final LinkTapListener tapListener;
   private final LinkLongPressListener longPressListener;
   private final GestureCallbacks gestureListener;
   private final Matrix matrix;
   /**
    * Drawable items for the current page, replaced as a whole after each load; every method here
    * reads or writes it only while holding its monitor.
    */
   final List<PageLinkItem> linkItems;
   @Nullable
   private TaskHandle annotationsDisposable;
   private boolean showAllLinks;
   private ArrayList<AnnotationType> excludedTypes;
   private AnnotationHitTester hitTester;
   /**
    * Every annotation on the page from the last load, unfiltered; null while a load is pending,
    * which turns off the hit-tester fallback.
    */
   private List<Annotation> annotations;

   public LinkAnnotationsSubview(@NonNull PageView view, @NonNull AnnotationActionHandler linkClickHandler, @NonNull LinkTapListener tapListener, @NonNull LinkLongPressListener longPressListener, PdfConfiguration configuration, @Nullable AnnotationHitTester hitTester) {
      super(view);
      this.linkItems = new ArrayList<>();
      this.gestureListener = new LinkAnnotationsSubview.LinkGestureHandler();
      this.matrix = new Matrix();
      this.linkClickHandler = linkClickHandler;
      this.tapListener = tapListener;
      this.longPressListener = longPressListener;
      // Both settings are read once at construction; later configuration changes are not seen.
      this.showAllLinks = configuration.isShowAllLinks();
      this.excludedTypes = new ArrayList<>(configuration.getExcludedAnnotationTypes());
      this.hitTester = hitTester;
   }

   @Override
   public void onAnnotationCreated(@NonNull Annotation annotation) {
   }

   @Override
   public void onAnnotationUpdated(@NonNull Annotation annotation) {
      // Reloads only for updates on this page: the annotation's property 1 is compared with the
      // page index, and the Integer.MIN_VALUE default never equals a page index of zero or more.
      if (this.pageModel != null && this.pageModel.getPageIndex() == annotation.properties.getIntegerValue(1, Integer.MIN_VALUE)) {
         this.loadLinkAnnotations();
      }
   }

   @Override
   public void onAnnotationRemoved(@NonNull Annotation annotation) {
   }

   @Override
   public void onAnnotationZOrderChanged(int index, @NonNull List<Annotation> before, @NonNull List<Annotation> after) {
   }

   @Override
   public void recycle() {
      super.recycle();
      Preconditions.dispose(this.annotationsDisposable);
      this.annotationsDisposable = null;
      synchronized(this.linkItems) {
         this.linkItems.clear();
      }
   }

   private void loadLinkAnnotations() {
      // Needs a bound page, so a call before setPageModel or after recycle throws.
      if (this.pageModel == null) {
         throw new IllegalStateException("Trying to load the annotations in AnnotationsSubview while the State is not initialized, meaning that the view was never bound to the page, or already recycled.");
      } else {
         Preconditions.dispose(this.annotationsDisposable);
         this.annotationsDisposable = null;
         this.annotations = null;
         // Pipeline: fetch the page's annotations, keep the full list for hit testing, then
         // flatten it, keep the allowed LINK annotations, wrap each in a renderer and collect them
         // into one list.
         SingleTask<List<PageLinkItem>> itemsSingle = this.pageModel.getDocument().getAnnotationProvider().getAnnotationsAsync(this.pageModel.getPageIndex()).doOnNext((annotations) -> {
            this.annotations = annotations;
         }).flatMap(Observable::fromIterable).filter((annotation) -> {
            if (!this.isAllowedAnnotation(annotation)) {
               return false;
            } else if (annotation.getType() != AnnotationType.LINK) {
               return false;
            } else {
               LinkAnnotation linkAnnotation = (LinkAnnotation)annotation;
               // Links to media are skipped unless all links are shown.
               if (!this.showAllLinks && linkAnnotation.nativeAnnotation.getAction() instanceof UriAction) {
                  UriAction action = (UriAction)linkAnnotation.nativeAnnotation.getAction();
                  if (action.uri != null) {
                     MediaUri mediaUri = MediaUri.parse(action.uri);
                     // Example: with showAllLinks off, a URI that MediaUri parses as MEDIA or
                     // VIDEO_YOUTUBE drops the link; any other URI type, a null URI or a non-URI
                     // action keeps it.
                     return mediaUri.type != MediaUri.UriType.MEDIA && mediaUri.type != MediaUri.UriType.VIDEO_YOUTUBE;
                  }
               }

               return true;
            }
         }).map((annotation) -> {
            return annotation.getType() == AnnotationType.LINK ? new AnnotationFocusRenderer((LinkAnnotation)annotation, this.linkClickHandler) : new PageLinkItem(annotation);
         }).toList();
         TaskScheduler scheduler = AndroidSchedulers.mainThread();
         ObjectUtils.requireNonNull(scheduler, "scheduler is null");
         SingleTask<List<PageLinkItem>> observedSingle = new SingleObserveOn<>(itemsSingle, scheduler);
         AssemblyHook assemblyHook = ReactiveHooks.onSingleAssembly;
         // On success the item list is swapped wholesale, screen rects are recomputed with the
         // current matrix and the owner redraws; on error the failure is logged and the previous
         // items stay.
         this.annotationsDisposable = (assemblyHook != null ? (SingleTask<List<PageLinkItem>>)ReactiveHooks.apply(assemblyHook, observedSingle) : observedSingle).subscribe((items) -> {
            PdfLog.d("PSPDFKit.PdfView", "Link annotations retrieved.");
            synchronized(this.linkItems) {
               this.linkItems.clear();
               this.linkItems.addAll(items);
            }

            this.updateLinkRects();
            this.owner.invalidate();
         }, (t) -> {
            PdfLog.e("PSPDFKit.PdfView", t, "Exception while retrieving link annotations.");
         });
      }
   }

   /**
    * Recomputes each item's screen geometry from the owner's current PDF-to-view matrix; it must
    * run whenever that matrix changes, because drawing and touch lookup use the stored screen
    * rects.
    */
   public void updateLinkRects() {
      synchronized(this.linkItems) {
         this.owner.fillPdfToViewMatrix(this.matrix);
         Iterator iterator = this.linkItems.iterator();

         while(true) {
            if (!iterator.hasNext()) {
               break;
            }

            PageLinkItem link = (PageLinkItem)iterator.next();
            link.updateMatrix(this.matrix);
         }
      }

   }

   @Override
   public void setPageModel(@NonNull PageLayout.PageLayoutState pageModel) {
      super.setPageModel(pageModel);
      this.loadLinkAnnotations();
   }

   /**
    * Returns false without drawing when there are no items, so the caller can tell whether
    * anything was drawn.
    */
   public boolean drawLinks(Canvas canvas) {
      synchronized(this.linkItems) {
         if (this.linkItems.size() <= 0) {
            return false;
         }

         Iterator iterator = this.linkItems.iterator();

         while(iterator.hasNext()) {
            PageLinkItem link = (PageLinkItem)iterator.next();
            link.draw(this.owner.getContext(), canvas);
         }
      }

      return true;
   }

   public GestureCallbacks getGestureListener() {
      return this.gestureListener;
   }

   /**
    * An annotation counts only if configuration does not exclude its type and it is visible; this
    * is applied to loaded links and again to hits before listeners are notified.
    */
   private boolean isAllowedAnnotation(Annotation annotation) {
      return !this.excludedTypes.contains(annotation.getType()) && AnnotationUtils.isVisibleAnnotation(annotation);
   }

   public interface LinkLongPressListener {
      boolean onLinkLongPress(LinkAnnotationsSubview subview, @NonNull Annotation annotation, @NonNull MotionEvent event, @NonNull PointF pdfPoint, @NonNull PointF viewPoint);
   }

   public interface LinkTapListener {
      boolean onLinkTap(LinkAnnotationsSubview subview, @NonNull Annotation annotation, @NonNull MotionEvent event, @Size(2L) @NonNull PointF pdfPoint, @Size(2L) @NonNull PointF viewPoint);
   }

   class LinkGestureHandler extends BaseGestureHandler {
      /**
       * Link under the current press: it gains focus on down and is cleared on up or cancel, and
       * while it is set, scrolling is blocked.
       */
      private PageLinkItem pressedLink;

      @Nullable
      private Annotation findHitAnnotation(@NonNull MotionEvent event) {
         Annotation annotation = null;
         // Fallback over all loaded annotations; returns null until a load has finished or when no
         // hit tester was given.
         if (LinkAnnotationsSubview.this.annotations != null && LinkAnnotationsSubview.this.hitTester != null) {
            LinkAnnotationsSubview.this.owner.fillPdfToViewMatrix(LinkAnnotationsSubview.this.matrix);
            annotation = LinkAnnotationsSubview.this.hitTester.hitTestFirst(event, LinkAnnotationsSubview.this.matrix);
         }

         return annotation;
      }

      @Nullable
      private PageLinkItem findLinkAt(@NonNull MotionEvent e) {
         synchronized(LinkAnnotationsSubview.this.linkItems) {
            Iterator iterator = LinkAnnotationsSubview.this.linkItems.iterator();

            PageLinkItem link;
            Rect rect;
            int slop;
            do {
               if (!iterator.hasNext()) {
                  return null;
               }

               link = (PageLinkItem)iterator.next();
               // Example: where 10dp is 20px, a link at (100,100)-(200,150) accepts touches inside
               // (80,80)-(220,170). The first item in list order that contains the point wins.
               RectF screenRect = link.getShape().getScreenRect();
               // The touch area reaches 10dp beyond the link on every side.
               slop = ViewUtils.dpToPx(LinkAnnotationsSubview.this.owner.getContext(), 10);
               rect = new Rect();
               screenRect.roundOut(rect);
               rect.left -= slop;
               rect.right += slop;
               rect.top -= slop;
               rect.bottom += slop;
            } while(!rect.contains((int)e.getX(), (int)e.getY()));

            return link;
         }
      }

      @Override
      public void onUp(MotionEvent e) {
         // Release resets the pressed link, while cancel calls onFocusLost instead; both clear it
         // and schedule a redraw.
         if (this.pressedLink != null) {
            this.pressedLink.reset();
            this.pressedLink = null;
            LinkAnnotationsSubview.this.owner.postInvalidate();
         }

      }

      @Override
      public void onCancel(MotionEvent e) {
         if (this.pressedLink != null) {
            this.pressedLink.onFocusLost();
            this.pressedLink = null;
            LinkAnnotationsSubview.this.owner.postInvalidate();
         }

      }

      @Override
      public boolean onSingleTapConfirmed(MotionEvent e) {
         // A link item takes precedence; otherwise the hit tester may supply any annotation. The
         // PDF point starts as a copy of the view point and is then mapped into page coordinates.
         PageLinkItem link = this.findLinkAt(e);
         Annotation annotation = link != null ? link.getAnnotation() : this.findHitAnnotation(e);
         if (annotation != null) {
            PointF viewPoint = new PointF(e.getX(), e.getY());
            PointF pdfPoint = new PointF(viewPoint.x, viewPoint.y);
            LinkAnnotationsSubview.this.owner.fillPdfToViewMatrix(LinkAnnotationsSubview.this.matrix);
            DisplayScaleUtils.mapPointToPage(pdfPoint, LinkAnnotationsSubview.this.matrix);
            // Disallowed annotations skip the listener. If the listener does not handle the tap, a
            // link item runs its own tap action. The method returns false in every case, so the
            // tap is not consumed here.
            boolean handled = LinkAnnotationsSubview.this.isAllowedAnnotation(annotation) && LinkAnnotationsSubview.this.tapListener.onLinkTap(LinkAnnotationsSubview.this, annotation, e, pdfPoint, viewPoint);
            if (!handled && link != null) {
               link.onTap();
            }
         }

         return false;
      }

      @Override
      public boolean shouldBlockScroll(MotionEvent e) {
         return this.pressedLink != null;
      }

      @Override
      public boolean canStartGesture(MotionEvent e) {
         // A gesture starts only over an annotation found by the hit tester; link items alone do
         // not start one.
         return this.findHitAnnotation(e) != null;
      }

      @Override
      public void onDown(MotionEvent event) {
         // Drops focus from any earlier press before choosing the link under this one.
         if (this.pressedLink != null) {
            this.pressedLink.onFocusLost();
         }

         this.pressedLink = this.findLinkAt(event);
         if (this.pressedLink != null) {
            this.pressedLink.onFocusGained();
            LinkAnnotationsSubview.this.owner.fillPdfToViewMatrix(LinkAnnotationsSubview.this.matrix);
            this.pressedLink.getShape().updatePageRect(LinkAnnotationsSubview.this.matrix);
            // A link is big only when it is both taller than 64dp and wider than 128dp.
            boolean isBigLink = this.pressedLink.getShape().getScreenRect().height() > ViewUtils.dpToPx(LinkAnnotationsSubview.this.owner.getContext(), 64) && this.pressedLink.getShape().getScreenRect().width() > ViewUtils.dpToPx(LinkAnnotationsSubview.this.owner.getContext(), 128);
            // Large links are redrawn with a short delay.
            LinkAnnotationsSubview.this.owner.postInvalidateDelayed(isBigLink ? 100L : 0L);
         }

      }

      @Override
      public boolean onLongPress(MotionEvent e) {
         // Same lookup as a tap, but the listener's answer is returned and no fallback link action
         // runs.
         PageLinkItem link = this.findLinkAt(e);
         Annotation annotation = link != null ? link.getAnnotation() : this.findHitAnnotation(e);
         if (annotation != null) {
            PointF viewPoint = new PointF(e.getX(), e.getY());
            PointF pdfPoint = new PointF(viewPoint.x, viewPoint.y);
            LinkAnnotationsSubview.this.owner.fillPdfToViewMatrix(LinkAnnotationsSubview.this.matrix);
            DisplayScaleUtils.mapPointToPage(pdfPoint, LinkAnnotationsSubview.this.matrix);
            return LinkAnnotationsSubview.this.isAllowedAnnotation(annotation) ? LinkAnnotationsSubview.this.longPressListener.onLinkLongPress(LinkAnnotationsSubview.this, annotation, e, pdfPoint, viewPoint) : false;
         } else {
            return false;
         }
      }
   }
}
