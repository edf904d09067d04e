/*
 * Pairs a native page bitmap cache with a RenderBitmapCache and keys entries by document uid and
 * page index. prerenderPage and prerenderAll build page lists for prerenderPages, which returns a
 * _findSymbol2 wrapping the removal of those pages from both caches. getCachedBitmap reads the
 * native cache with the same key format, and clearCache empties both caches.
 */
package com.pspdfkit.framework;

import android.graphics.Bitmap;

import com.pspdfkit.framework.jni.NativePageCache;
import com.pspdfkit.framework.jni.NativePageRenderingConfig;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Locale;

import o._findSymbol2;
import o.setFillAlpha;

public class PageRenderCache {
    private RenderBitmapCache documentCache = new RenderBitmapCache();
    private NativePageCache nativeCache;

    public PageRenderCache(NativePageCache nativeCache) {
        this.nativeCache = nativeCache;
    }

    public void setCacheSize(int cacheSize) {
        // Resizing is serialised on this object.
        synchronized (this) {
            this.nativeCache.setSize(cacheSize);
        }
    }

    public NativePageCache getNativeCache() {
        return this.nativeCache;
    }

    public _findSymbol2 prerenderPage(setFillAlpha document, int pageIndex) {
        return prerenderPages(document, Collections.singletonList(Integer.valueOf(pageIndex)));
    }

    public _findSymbol2 prerenderAll(setFillAlpha document) {
        // Lists every index from 0 to pageCount - 1, so an empty document gives an empty list.
        int pageCount = document.getPageCount();
        ArrayList<Integer> pages = new ArrayList<>(pageCount);
        for (int i = 0; i < pageCount; i++) {
            pages.add(Integer.valueOf(i));
        }
        return prerenderPages(document, pages);
    }

    public RenderBitmapCache getDocumentCache() {
        return this.documentCache;
    }

    public _findSymbol2 prerenderPages(final setFillAlpha document, final Collection<Integer> pageIndexes) {
        // Drops the cached renderings of the given pages from both caches.
        return _findSymbol2.read(() -> {
            String documentUid = document.getUid();
            for (Integer pageIndex : pageIndexes) {
                this.nativeCache.remove(buildCacheKey(documentUid, pageIndex.intValue()));
                this.documentCache.evictPage(document, pageIndex.intValue());
            }
        });
    }

    /**
     * For example, uid "abc" and page 3 give "d[abc]p[3]_"; the digits follow the default locale.
     */
    public String buildCacheKey(String pageUid, int pageIndex) {
        return String.format(Locale.getDefault(), "d[%s]p[%d]_", pageUid, Integer.valueOf(pageIndex));
    }

    public boolean getCachedBitmap(Bitmap bitmap, PdfContext pdfContext, int pageIndex, NativePageRenderingConfig config) {
        // Fills the caller's bitmap from the native cache and returns that cache's result.
        return this.nativeCache.get(bitmap, buildCacheKey(pdfContext.getUid(), pageIndex), config);
    }

    public void clearCache() {
        this.nativeCache.clear();
        this.documentCache.clearAll();
    }
}
