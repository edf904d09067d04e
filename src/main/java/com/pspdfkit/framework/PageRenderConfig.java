/*
 * Adds a page-cache switch to the shared render configuration. The nested builder collects the
 * common settings through RenderConfig.BaseBuilder and sets the switch directly or from a
 * RenderOptions. build passes every collected value to the constructor.
 */
package com.pspdfkit.framework;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

import shared.RenderOptions;

public class PageRenderConfig extends RenderConfig {
   /**
    * Whether rendering of this page may use the cache; it is fixed at construction.
    */
   public final boolean enableCache;

   PageRenderConfig(InternalDocument document, int pageIndex, int priority, Bitmap reuseBitmap, int bitmapWidth, int bitmapHeight, int renderFlags, Integer paperColor, Integer highlightColor, Integer borderColor, boolean invertColors, boolean grayscale, ArrayList excludedAnnotations, ArrayList excludedAnnotationTypes, List drawables, boolean renderAnnotations, boolean enableCache) {
      super(document, pageIndex, priority, reuseBitmap, bitmapWidth, bitmapHeight, renderFlags, paperColor, highlightColor, borderColor, invertColors, grayscale, excludedAnnotations, excludedAnnotationTypes, drawables, renderAnnotations);
      this.enableCache = enableCache;
   }

   public static class Builder extends RenderConfig.BaseBuilder {
      /**
       * Caching stays on unless withRenderOptions copies a false value from the options.
       */
      boolean enableCache = true;

      public Builder(InternalDocument document, int pageIndex) {
         super(document, pageIndex);
      }

      public Builder withRenderOptions(RenderOptions options) {
         // The cast relies on applyRenderOptions returning this builder, which self provides.
         Builder builder = (Builder)super.applyRenderOptions(options);
         builder.enableCache = options.enableCache;
         return builder;
      }

      public PageRenderConfig build() {
         return new PageRenderConfig(this.document, this.pageIndex, this.priority, this.reuseBitmap, this.bitmapWidth, this.bitmapHeight, this.renderFlags, this.paperColor, this.highlightColor, this.borderColor, this.invertColors, this.grayscale, this.excludedAnnotations, this.excludedAnnotationTypes, this.drawables, this.renderAnnotations, this.enableCache);
      }

      @Override
      protected RenderConfig.BaseBuilder self() {
         return this;
      }
   }
}
