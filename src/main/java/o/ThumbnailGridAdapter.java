/*
 * Shows one thumbnail per document page in a RecyclerView. Each bound item shows a placeholder
 * drawable at once, then swaps in an asynchronously rendered image. onCreateViewHolder builds a
 * FrameLayout holding an ImageView sized from the current style. onBindViewHolder sets margins and
 * gravity for single or dual page layout and builds a render request that includes annotations
 * from every AnnotationSource. It then subscribes a chain that decorates the bitmap in
 * ThumbnailMapper, wraps it as a Drawable and sets it on the main thread. updateScaleFactors must
 * run after thumbnailStyle changes, because bind and the mapper read the paint colors, sizes and
 * per-area scale values it copies.
 */
package o;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.configuration.PdfConfiguration;
import com.pspdfkit.document.PageBinding;
import com.pspdfkit.framework.b;
import com.pspdfkit.framework.c;
import com.pspdfkit.framework.eb;
import com.pspdfkit.framework.gb;
import com.pspdfkit.framework.ha;
import com.pspdfkit.framework.ib;
import com.pspdfkit.framework.j6;
import com.pspdfkit.framework.rj;
import com.pspdfkit.framework.uf;
import com.pspdfkit.framework.vf;
import com.pspdfkit.utils.PdfLog;
import com.pspdfkit.utils.Size;
import com.prirero.copaa17.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.internal.disposables.EmptyDisposable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class ThumbnailGridAdapter extends RecyclerView.Adapter {
   public final ha pdfContext;
   /**
    * Built once from the configuration; its paper color and invert flag also drive the placeholder
    * color.
    */
   private final RenderOptions renderOptions;
   private final int pageSpacing;
   private final ArrayList<AnnotationType> annotationTypes;
   private final Context context;
   private final Paint fillPaint;
   private final Paint strokePaint;
   private final Paint bitmapPaint;
   /**
    * Truncated stroke width, added on both sides of each container, so a 2.5 stroke counts as 2.
    */
   private final int borderWidth;
   private final boolean invertForTheme;
   private final int themeColor;
   private final boolean rightEdgeBinding;
   private OnPageClickListener clickListener;
   /**
    * Read again on every bind, so added sources only affect items bound afterwards.
    */
   public List<AnnotationSource> annotationSources = new ArrayList<>();
   public boolean includeHidden = false;
   public boolean dualPage;
   public boolean rightToLeft;
   public j6 thumbnailStyle;
   public int coverPageIndex;
   /**
    * Zero here makes onBindViewHolder skip rendering and leave only the placeholder.
    */
   private int thumbnailHeight;
   private int thumbnailWidth;
   /**
    * These three values are per unit of thumbnail area; ThumbnailMapper multiplies them by the
    * rendered bitmap's area to get pixel sizes.
    */
   private float scaledStrokeWidth;
   private float scaledFillStrokeWidth;
   private float scaledCornerRadius;

   /**
    * A null style is replaced by a default j6 and a null cover index by 0; updateScaleFactors runs
    * last so paints and scale values are set before the first bind.
    */
   public ThumbnailGridAdapter(Context context, ha pdfContext, int pageSpacing, Paint fillPaint, Paint strokePaint, PdfConfiguration configuration, OnPageClickListener clickListener, j6 style, Integer coverPageIndex) {
      super();
      this.context = context;
      this.pdfContext = pdfContext;
      this.pageSpacing = pageSpacing;
      this.renderOptions = uf.a(configuration, pdfContext);
      this.themeColor = this.renderOptions.paperColor;
      this.invertForTheme = this.renderOptions.invertColors;
      this.annotationTypes = new ArrayList<>(configuration.AudioAttributesImplApi21Parcelizer());
      this.fillPaint = fillPaint;
      this.strokePaint = strokePaint;
      this.bitmapPaint = new Paint();
      this.bitmapPaint.setStyle(Paint.Style.FILL);
      this.bitmapPaint.setFilterBitmap(true);
      this.clickListener = clickListener;
      this.borderWidth = (int)strokePaint.getStrokeWidth();
      this.dualPage = vf.a(context, pdfContext, configuration);
      this.rightToLeft = configuration.onBackPressed();
      if (style == null) {
         style = new j6(context);
      }

      this.thumbnailStyle = style;
      this.coverPageIndex = coverPageIndex != null ? coverPageIndex : 0;
      this.rightEdgeBinding = pdfContext.getPageBinding() == PageBinding.RIGHT_EDGE;
      this.updateScaleFactors();
   }

   /**
    * In dual page mode the index is first moved to the first page of its spread. Left to right: 0
    * and 1 map to 0, and 3 maps to 2, giving spreads (0,1), (2,3). Right to left: 0 stays alone, 2
    * maps to 1, giving spreads (1,2), (3,4).
    */
   private boolean isCoverPageAt(int pageIndex) {
      if (this.dualPage) {
         if (pageIndex != 0 && (pageIndex != 1 || this.rightToLeft)) {
            if (!(this.rightToLeft ^ pageIndex % 2 == 0)) {
               --pageIndex;
            }
         } else {
            pageIndex = 0;
         }
      }

      return pageIndex == this.coverPageIndex;
   }

   @Override
   public final int getItemCount() {
      return this.pdfContext.getPageCount();
   }

   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
      ThumbnailViewHolder holder = (ThumbnailViewHolder)viewHolder;
      // The previous bind's subscription is handed to c.a before a new one replaces it below.
      c.a(holder.disposable);
      // In dual page mode spacing sits on one side only, opposite the side the thumbnail is
      // aligned to below, so the aligned edge meets its neighbour.
      if (this.dualPage) {
         if (i == 0) {
            if (!c.a(i, this.rightToLeft, this.pdfContext.getPageCount())) {
               ((RecyclerView.LayoutParams)holder.container.getLayoutParams()).setMargins(0, 0, 0, 0);
            } else {
               ((RecyclerView.LayoutParams)holder.container.getLayoutParams()).setMargins(0, 0, this.pageSpacing, 0);
            }
         } else if (i == this.pdfContext.getPageCount() - 1) {
            if (!c.a(i, this.rightToLeft, this.pdfContext.getPageCount())) {
               ((RecyclerView.LayoutParams)holder.container.getLayoutParams()).setMargins(0, 0, 0, 0);
            } else {
               ((RecyclerView.LayoutParams)holder.container.getLayoutParams()).setMargins(this.pageSpacing, 0, 0, 0);
            }
         } else {
            if (c.a(i, this.rightToLeft, this.rightEdgeBinding)) {
               ((RecyclerView.LayoutParams)holder.container.getLayoutParams()).setMargins(this.pageSpacing, 0, 0, 0);
            } else {
               ((RecyclerView.LayoutParams)holder.container.getLayoutParams()).setMargins(0, 0, this.pageSpacing, 0);
            }
         }
      } else {
         // Single page mode: a lone page gets no margins, the ends get spacing only on their inner
         // side and middle pages on both, so two middle neighbours are 2 × pageSpacing apart.
         if (this.pdfContext.getPageCount() == 1) {
            ((RecyclerView.LayoutParams)holder.container.getLayoutParams()).setMargins(0, 0, 0, 0);
         } else if (i == 0) {
            ((RecyclerView.LayoutParams)holder.container.getLayoutParams()).setMargins(0, 0, this.pageSpacing, 0);
         } else if (i == this.pdfContext.getPageCount() - 1) {
            ((RecyclerView.LayoutParams)holder.container.getLayoutParams()).setMargins(this.pageSpacing, 0, 0, 0);
         } else {
            ((RecyclerView.LayoutParams)holder.container.getLayoutParams()).setMargins(this.pageSpacing, 0, this.pageSpacing, 0);
         }
      }

      Size pageSize = this.pdfContext.getPageSize(i);
      boolean coverPageAt = this.isCoverPageAt(i);
      // These flags tell the placeholder which side is aligned against the neighbouring page,
      // matching the gravity chosen below.
      boolean leftEdgeJoined = false;
      boolean rightEdgeJoined = false;
      if (this.dualPage) {
         // 17 = CENTER, 8388629 = END | CENTER_VERTICAL, 8388627 = START | CENTER_VERTICAL
         int gravity;
         if (c.a(i, this.rightToLeft, this.pdfContext.getPageCount())) {
            gravity = 17;
         } else if (c.a(i, this.rightToLeft, this.rightEdgeBinding)) {
            gravity = 8388629;
            rightEdgeJoined = true;
         } else {
            gravity = 8388627;
            leftEdgeJoined = true;
         }

         ((FrameLayout.LayoutParams)holder.thumbnailView.getLayoutParams()).gravity = gravity;
      }

      int pageThemeColor = this.themeColor;
      if (this.invertForTheme) {
         pageThemeColor = uf.e(this.themeColor);
      }

      // A cover page passes strokePaint in both paint slots; other pages pass fillPaint first. The
      // radius 15 matches the constant in updateScaleFactors.
      rj placeholder = new rj(pageThemeColor, (int)pageSize.width, (int)pageSize.height, coverPageAt ? this.strokePaint : this.fillPaint, this.strokePaint, 15.0F, coverPageAt, leftEdgeJoined, rightEdgeJoined);
      holder.thumbnailView.setImageDrawable(placeholder);
      // The description uses a 1-based number, so index 0 reads as page 1.
      holder.thumbnailView.setContentDescription(this.context.getResources().getString(2132017653, i + 1));
      ImageView thumbnailView = holder.thumbnailView;
      ha document = this.pdfContext;
      Disposable disposable;
      // Without a document or with zero height nothing is rendered and an EmptyDisposable is
      // stored, so the holder never keeps a null subscription after a bind.
      if (document != null && this.thumbnailHeight != 0) {
         Size renderPageSize = document.getPageSize(i);
         // Height is fixed and width follows the page ratio, at least 1 pixel: a 612×792 page at
         // height 200 gives 0.7727 × 200 = 154.5, truncated to 154.
         double aspectRatio = (double)renderPageSize.width / renderPageSize.height;
         int height = this.thumbnailHeight;
         int width = Math.max((int)(height * aspectRatio), 1);
         // The time and the drawable shown before this bind are passed on to
         // BitmapToDrawableMapper.
         long uptimeMillis = SystemClock.uptimeMillis();
         Drawable previousDrawable = thumbnailView.getDrawable();
         // The bitmap stored on the view by the previous bind is handed to b.h().a before two
         // bitmaps of the new size are taken, one to render into and one for the decorated result.
         b.h().a((Bitmap)thumbnailView.getTag(R.id.pspdf__tag_key_bitmap));
         Bitmap renderBitmap = b.h().a(width, height);
         Bitmap outputBitmap = b.h().a(width, height);
         thumbnailView.setTag(R.id.pspdf__tag_key_bitmap, renderBitmap);
         // onClick reads this tag, so only items bound with rendering report clicks.
         thumbnailView.setTag(R.id.pspdf__tag_key_page_index, Integer.valueOf(i));
         gb.a requestBuilder = (ib.b)((ib.b)((ib.b)((ib.b)((ib.b)new ib.b(this.pdfContext, i).c(10))
               .a_4(this.renderOptions).b(renderBitmap.getWidth())).a(renderBitmap.getHeight()))
               .a(Integer.valueOf(0))).a(this.annotationTypes);
         // Annotations are concatenated in source order; empty lists are skipped.
         List annotations = new ArrayList<>();
         if (this.pdfContext != null) {
            for (AnnotationSource source : this.annotationSources) {
               List sourceAnnotations = source.getAnnotations(this.pdfContext, i);
               if (!sourceAnnotations.isEmpty()) {
                  annotations.addAll(sourceAnnotations);
               }
            }
         }

         ib request = ((ib.b)((ib.b)requestBuilder.a(annotations)).a(this.includeHidden)).b();
         // Held weakly so the pending render does not keep the view alive; if it has been
         // collected the result is dropped.
         WeakReference<ImageView> viewReference = new WeakReference<>(thumbnailView);
         // Rendering is mapped on the b.q().a() scheduler, and only the final drawable is
         // delivered on the main thread.
         disposable = eb.a(request)
               .observeOn(b.q().a())
               .map(new ThumbnailMapper(this.fillPaint, this.strokePaint, this.bitmapPaint, this.isCoverPageAt(i), outputBitmap,
                     this.scaledStrokeWidth, this.scaledFillStrokeWidth, this.scaledCornerRadius, i, this.pdfContext,
                     this.dualPage, this.rightToLeft, this.rightEdgeBinding))
               .map(new DrawableMappers.BitmapToDrawableMapper(thumbnailView.getResources(), true, uptimeMillis, previousDrawable))
               .observeOn(AndroidSchedulers.mainThread())
               .subscribe((Consumer<Drawable>) drawable -> {
                  ImageView view = viewReference.get();
                  if (view != null) {
                     view.setImageDrawable(drawable);
                     // Gravity is applied again after the drawable is set, using the same rules as
                     // the bind above.
                     if (this.dualPage) {
                        if (c.a(i, this.rightToLeft, this.pdfContext.getPageCount())) {
                           ((FrameLayout.LayoutParams)view.getLayoutParams()).gravity = 17;
                           return;
                        }
                        if (c.a(i, this.rightToLeft, this.rightEdgeBinding)) {
                           ((FrameLayout.LayoutParams)view.getLayoutParams()).gravity = 8388629;
                           return;
                        }
                        ((FrameLayout.LayoutParams)view.getLayoutParams()).gravity = 8388627;
                     }
                  }
               }, (Consumer<Throwable>) e -> PdfLog.e("PSPDFKit.ThumbnailGrid", e, "Failed to render thumbnail image!"));
      } else {
         disposable = EmptyDisposable.INSTANCE;
      }

      holder.disposable = disposable;
   }

   /**
    * Widths are divided by thumbnail area: a stroke of 4 at 100×200 gives 4 / 20000 = 0.0002, and
    * a rendered 154×200 bitmap (area 30800) gives back 6.16, cast to 6 in the mapper.
    */
   public final void updateScaleFactors() {
      this.fillPaint.setColor(this.thumbnailStyle.a);
      this.strokePaint.setColor(this.thumbnailStyle.b);
      this.thumbnailWidth = this.thumbnailStyle.c;
      this.thumbnailHeight = this.thumbnailStyle.d;
      this.scaledStrokeWidth = this.strokePaint.getStrokeWidth() / (float)(this.thumbnailWidth * this.thumbnailHeight);
      this.scaledFillStrokeWidth = this.fillPaint.getStrokeWidth() / (float)(this.thumbnailWidth * this.thumbnailHeight);
      this.scaledCornerRadius = 15.0F / (float)(this.thumbnailWidth * this.thumbnailHeight);
   }

   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
      Context containerContext = this.context;
      FrameLayout container = new FrameLayout(containerContext);
      // The container adds borderWidth on each side (shift by one doubles it): a 100×200 thumbnail
      // with border 2 gives 104×204. The margins set here are replaced on every bind.
      RecyclerView.LayoutParams containerParams = new RecyclerView.LayoutParams(this.thumbnailWidth + (this.borderWidth << 1), this.thumbnailHeight + (this.borderWidth << 1));
      containerParams.setMargins(this.pageSpacing, 0, this.pageSpacing, 0);
      container.setLayoutParams(containerParams);
      Context viewContext = this.context;
      ImageView thumbnailView = new ImageView(viewContext);
      // Wrap content in width and match parent in height; with FIT_CENTER and adjustViewBounds the
      // width follows the image's aspect ratio.
      FrameLayout.LayoutParams thumbnailParams = new FrameLayout.LayoutParams(-2, -1);
      thumbnailParams.gravity = 17;
      thumbnailView.setLayoutParams(thumbnailParams);
      thumbnailView.setScaleType(ImageView.ScaleType.FIT_CENTER);
      thumbnailView.setAdjustViewBounds(true);
      thumbnailView.setImageBitmap(null);
      thumbnailView.setPadding(0, 0, 0, 0);
      // Forces left-to-right layout direction (value 0), so start and end gravity do not flip with
      // the app's locale.
      thumbnailView.setLayoutDirection(0);
      container.addView(thumbnailView);
      OnPageClickListener listener = this.clickListener;
      return new ThumbnailViewHolder(container, thumbnailView, listener);
   }

   public interface OnPageClickListener {
      void onPageClick(int pageIndex);
   }

   /**
    * The click listener is attached to the ImageView, not the container, so the container's
    * margins do not react to taps.
    */
   static final class ThumbnailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
      private final FrameLayout container;
      private final ImageView thumbnailView;
      private final OnPageClickListener listener;
      private Disposable disposable;

      ThumbnailViewHolder(FrameLayout container, ImageView thumbnailView, OnPageClickListener listener) {
         super(container);
         this.container = container;
         this.thumbnailView = thumbnailView;
         thumbnailView.setOnClickListener(this);
         this.listener = listener;
      }

      @Override
      public final void onClick(View view) {
         // The tag is absent until a bind that rendered, so such taps are ignored.
         Object tag = this.thumbnailView.getTag(R.id.pspdf__tag_key_page_index);
         if (tag != null) {
            this.listener.onPageClick((Integer)this.thumbnailView.getTag(R.id.pspdf__tag_key_page_index));
         }

      }
   }

   /**
    * Decorates one rendered page bitmap into outputBitmap, which onBindViewHolder takes with the
    * same width and height. Steps: an optional rounded background for a cover page, the page inset
    * by half the stroke, a rectangle outline, a rounded outline for a cover page, then in dual
    * page mode the inner half-stroke strip is cut off.
    */
   static final class ThumbnailMapper implements Function {
      private final Paint strokeHighlightPaint;
      private final Paint fillPaint;
      private final Paint bitmapPaint;
      private final boolean coverPage;
      private final Bitmap outputBitmap;
      private final float strokeScale;
      private final float fillStrokeScale;
      private final float cornerScale;
      private final int pageIndex;
      private final PageProvider pageProvider;
      private final boolean dualPage;
      private final boolean rightToLeft;
      private final boolean rightEdge;

      ThumbnailMapper(Paint strokeHighlightPaint, Paint fillPaint, Paint bitmapPaint, boolean coverPage, Bitmap outputBitmap, float strokeScale, float fillStrokeScale, float cornerScale, int pageIndex, PageProvider pageProvider, boolean dualPage, boolean rightToLeft, boolean rightEdge) {
         super();
         this.strokeHighlightPaint = strokeHighlightPaint;
         this.fillPaint = fillPaint;
         this.bitmapPaint = bitmapPaint;
         this.coverPage = coverPage;
         this.outputBitmap = outputBitmap;
         this.strokeScale = strokeScale;
         this.fillStrokeScale = fillStrokeScale;
         this.cornerScale = cornerScale;
         this.pageIndex = pageIndex;
         this.pageProvider = pageProvider;
         this.dualPage = dualPage;
         this.rightToLeft = rightToLeft;
         this.rightEdge = rightEdge;
      }

      @Override
      public final Object apply(Object object) throws Exception {
         Bitmap pageBitmap = (Bitmap)object;
         int width = pageBitmap.getWidth();
         int height = pageBitmap.getHeight();
         float pageArea = (float)(width * height);
         int strokeWidth = (int)(pageArea * this.strokeScale);
         // Truncated, so both 6 and 7 give an inset of 3 pixels.
         int halfStrokeWidth = (int)(strokeWidth * 0.5);
         int fillStrokeWidth = (int)(pageArea * this.fillStrokeScale);
         int radius = (int)(pageArea * this.cornerScale);
         Canvas canvas = new Canvas(this.outputBitmap);
         Rect from = new Rect(0, 0, pageBitmap.getWidth(), pageBitmap.getHeight());
         RectF fromRegion = new RectF(from);
         // The page is drawn shrunk by half the stroke on every side, so the outline drawn on this
         // rectangle stays inside the bitmap.
         Rect to = new Rect(halfStrokeWidth, halfStrokeWidth, pageBitmap.getWidth() - halfStrokeWidth, pageBitmap.getHeight() - halfStrokeWidth);
         RectF toRegion = new RectF(to);
         if (this.coverPage) {
            canvas.drawRoundRect(fromRegion, (float)radius, (float)radius, this.bitmapPaint);
         }

         canvas.drawBitmap(pageBitmap, from, to, this.bitmapPaint);
         // The shared paints are copied before their widths change, so the adapter's paints are
         // not modified from the mapping thread.
         Paint strokePaint = new Paint(this.strokeHighlightPaint);
         strokePaint.setStrokeWidth((float)fillStrokeWidth);
         canvas.drawRect(toRegion, strokePaint);
         if (this.coverPage) {
            Paint fillPaint = new Paint(this.fillPaint);
            fillPaint.setStrokeWidth((float)strokeWidth);
            canvas.drawRoundRect(fromRegion, (float)radius, (float)radius, fillPaint);
         }

         // In dual page mode the half of the border on the inner edge is cut off so both pages join.
         if (this.dualPage) {
            PageProvider pageProvider = this.pageProvider;
            // Cropping happens when there is no page provider or when the page-count check is
            // false; the second check picks which side loses its strip.
            if (pageProvider == null || !c.a(this.pageIndex, this.rightToLeft, pageProvider.getPageCount())) {
               if (c.a(this.pageIndex, this.rightToLeft, this.rightEdge)) {
                  // Drops the right strip: a 154 px output with halfStrokeWidth 3 becomes 151 px
                  // wide.
                  return Bitmap.createBitmap(this.outputBitmap, 0, 0, this.outputBitmap.getWidth() - halfStrokeWidth, this.outputBitmap.getHeight());
               }

               // Drops the left strip instead, starting at x = halfStrokeWidth with the same
               // reduced width.
               return Bitmap.createBitmap(this.outputBitmap, halfStrokeWidth, 0, this.outputBitmap.getWidth() - halfStrokeWidth, this.outputBitmap.getHeight());
            }
         }

         // Without cropping, the mapper's own outputBitmap object is returned, not a copy.
         return this.outputBitmap;
      }
   }
}
