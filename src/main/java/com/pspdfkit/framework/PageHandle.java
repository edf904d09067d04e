/*
 * Wraps one native page, loaded once in the constructor, and forwards rendering, page-box and text
 * queries to it. Every text query fetches the native page's text parser again, and a missing
 * parser raises PSPDFKitException. The full page text is cached after the first read until
 * clearTextCache clears it. Two indices are kept: the native index selects which page to load, and
 * the other is stamped onto the text segments returned to callers.
 */
package com.pspdfkit.framework;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;

import com.pspdfkit.datastructures.Range;
import com.pspdfkit.document.PdfBox;
import com.pspdfkit.exceptions.PSPDFKitException;
import com.pspdfkit.framework.jni.NativeDocument;
import com.pspdfkit.framework.jni.NativePage;
import com.pspdfkit.framework.jni.NativePageRenderingConfig;
import com.pspdfkit.framework.jni.NativeRectDescriptor;
import com.pspdfkit.framework.jni.NativeTextParser;
import com.pspdfkit.framework.jni.NativeTextRange;
import com.pspdfkit.utils.PdfLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import shared.PageTextSegment;

public class PageHandle {
   private final int nativePageIndex;
   private final int pageIndex;
   /**
    * Null means the text has not been read yet or was cleared; getText fills it lazily.
    */
   private String cachedText;
   private NativePage nativePage;

   protected PageHandle(NativeDocument document, int nativePageIndex, int pageIndex) {
      this.cachedText = null;
      this.nativePageIndex = nativePageIndex;
      this.pageIndex = pageIndex;
      PdfLog.d("PSPDFKit.Document", "Loading page %d.", new Object[]{Integer.valueOf(nativePageIndex)});
      this.nativePage = document.getPage(nativePageIndex);
   }

   /**
    * All text methods go through here, so any of them can throw when the native page has no
    * parser.
    */
   private NativeTextParser getTextParser() {
      NativeTextParser textParser = this.nativePage.getTextParser();
      if (textParser == null) {
         throw new PSPDFKitException("Could not load text parser.");
      } else {
         return textParser;
      }
   }

   public boolean renderPage(Bitmap bitmap, NativePageRenderingConfig config, int renderFlags) {
      // Renders the whole bitmap area, from origin 0,0 to the bitmap's own width and height.
      return this.nativePage.renderPage(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), config, renderFlags);
   }

   public String getText() {
      // Only getText uses the cache; the range, rect and count queries always ask the parser.
      if (this.cachedText == null) {
         this.cachedText = this.getTextParser().text();
      }

      return this.cachedText;
   }

   /**
    * Not cached, so each call goes to the native parser.
    */
   public int getCharCount() {
      return this.getTextParser().count();
   }

   public boolean renderPage(Bitmap bitmap, int x, int y, int width, int height, NativePageRenderingConfig config, int renderFlags) {
      return this.nativePage.renderPage(bitmap, x, y, width, height, config, renderFlags);
   }

   public boolean renderPageWithCache(Bitmap bitmap, PageCacheKey pageCacheKey, String key, NativePageRenderingConfig config, int renderFlags) {
      // The cache key is converted to its native form before the call.
      return this.nativePage.renderPageWithCache(bitmap, pageCacheKey.toNative(), key, config, renderFlags);
   }

   public NativeTextRange getTextRectsForRange(int start, int length) {
      return this.getTextParser().textRectsForRange(start, length);
   }

   public RectF getBox(PdfBox box) {
      return this.nativePage.getBox(RectConverter.toNativeBox(box));
   }

   public String getTextForRange(int start, int length) {
      return this.getTextParser().textForRange(start, length);
   }

   public String getTextForRect(RectF rect) {
      return this.getTextParser().getTextForRect(rect);
   }

   public String getTextForSegments(List<PageTextSegment> segments) {
      // Only each segment's range is used; the text is re-read from the parser rather than taken
      // from the segments.
      ArrayList ranges = new ArrayList(segments.size());
      Iterator segmentIterator = segments.iterator();

      while(segmentIterator.hasNext()) {
         PageTextSegment segment = (PageTextSegment)segmentIterator.next();
         ranges.add(segment.range);
      }

      return this.getTextParser().getTextForRanges(ranges);
   }

   public List<RectF> getTextRects(RectF rect, boolean includeWhitespace, boolean wholeWords) {
      // The parser's argument order differs from this method's: the fixed true comes first, then
      // wholeWords, then includeWhitespace.
      return RectConverter.toRectList(this.getTextParser().textRectsBoundedByRect(rect, true, wholeWords, includeWhitespace));
   }

   public List<PageTextSegment> getTextSegments(List<RectF> rects, boolean includeWhitespace) {
      if (rects.isEmpty()) {
         // An empty input skips the parser entirely, so no exception is thrown for a page without
         // one.
         return Collections.emptyList();
      } else {
         ArrayList segments = new ArrayList(rects.size());
         Iterator rectIterator = rects.iterator();

         while(rectIterator.hasNext()) {
            RectF rect = (RectF)rectIterator.next();
            // Each input rect is queried on its own with whole-word matching off. All the
            // descriptors are appended in input order, so two rects yielding three descriptors
            // each give six segments.
            Iterator descriptorIterator = this.getTextParser().textRectsBoundedByRect(rect, true, false, includeWhitespace).iterator();

            while(descriptorIterator.hasNext()) {
               NativeRectDescriptor descriptor = (NativeRectDescriptor)descriptorIterator.next();
               // Each descriptor's range is turned back into text with a separate parser call.
               String text = this.getTextForRange(descriptor.getRange().getStartPosition(), descriptor.getRange().getLength());
               int segmentPageIndex = this.pageIndex;
               Range range = descriptor.getRange();
               // Each segment carries exactly one rect, that of its own descriptor, which meets
               // the non-empty check below.
               List pageRects = Collections.singletonList(descriptor.getRect());
               Preconditions.requireNotNull(range, "range");
               Preconditions.requireNotNull((Object)pageRects, "pageRects");
               Preconditions.requireNotNull(text, "text");
               Preconditions.requireNotEmpty(pageRects, "pageRects may not be empty");
               PageTextSegment segment = new PageTextSegment(text, segmentPageIndex, range, pageRects, null);
               segments.add(segment);
            }
         }

         return segments;
      }
   }

   public NativeTextRange getWordAt(float x, float y, float tolerance) {
      List words = this.getTextParser().wordsAt(new PointF(x, y), tolerance);
      // Only the first word found is returned, or null when no word lies within the tolerance.
      return !words.isEmpty() ? (NativeTextRange)words.get(0) : null;
   }

   public int getCharIndexAt(float x, float y) {
      // Uses a fixed hit tolerance of 8.0, unlike the word and rect lookups, which take a
      // caller-supplied one.
      return this.getTextParser().charIndexAt(new PointF(x, y), 8.0F);
   }

   public RectF getTextRectAt(PointF point, float tolerance) {
      NativeRectDescriptor descriptor = this.getTextParser().textRectAt(point, tolerance);
      // Returns null when the parser finds no text rect near the point.
      return descriptor == null ? null : descriptor.getRect();
   }

   public void clearTextCache() {
      // The next getText call reads the full text from the parser again.
      this.cachedText = null;
   }
}
