/*
 * Keeps a list of search results and supplies per-page highlight drawables for them, with at most
 * one selected result. setSearchResults appends results. clearSearchResults drops results,
 * selection and cached drawables together, and setSelectedResult redraws only the pages whose look
 * changed. getDrawables builds or reuses one HighlightDrawable per result on the requested page,
 * caching it by result and rebuilding it when its selected flag no longer matches the current
 * selection. Each of these four methods is synchronized on the instance, so the list, cache and
 * selection change under one lock.
 */
package o;

import android.content.Context;
import android.graphics.Paint;

import com.pspdfkit.framework.c;
import com.pspdfkit.framework.k6;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchResultHighlighter extends DrawableProvider {
    private final k6 highlighterStyle;
    private int selectionPadding;

    private final List<SearchResult> searchResults;

    /**
     * Maps each result to its last built drawable; an entry is replaced when its selection state
     * changes and removed only by clearSearchResults.
     */
    private final HashMap<SearchResult, HighlightDrawable> highlightDrawables = new HashMap<>();

    /**
     * Null when nothing is selected; otherwise setSelectedResult ensures it is one of
     * searchResults.
     */
    private SearchResult selectedResult;

    public SearchResultHighlighter(Context context) {
        c.a(context, "context");
        searchResults = new ArrayList<>();
        selectedResult = null;
        highlightDrawables.clear();
        highlighterStyle = new k6(context);
        selectionPadding = context.getResources().getDimensionPixelSize(2131165798);
    }

    public final synchronized void clearSearchResults() {
        // Skipping the empty case avoids a redraw when there is nothing to remove.
        if (!this.searchResults.isEmpty()) {
            this.searchResults.clear();
            this.selectedResult = null;
            this.highlightDrawables.clear();
            this.invalidateAllHighlights();
        }
    }

    @Override
    public final synchronized List<MatrixDrawable> getDrawables(final PageTransform pageTransform, final int pageIndex) {
        final ArrayList list = new ArrayList<MatrixDrawable>(this.searchResults.size());
        for (final SearchResult searchResult : this.searchResults) {
            if (searchResult.pageIndex == pageIndex) {
                final HighlightDrawable highlightDrawable = this.highlightDrawables.get(searchResult);
                boolean selected = true;
                boolean upToDate;
                // A cached drawable is reused only if its selected flag matches whether this
                // result is the current selection. For example, after the selection moves from A
                // to B, the cached drawables for A and B both mismatch and are rebuilt.
                if (highlightDrawable != null && highlightDrawable.selected == (searchResult == this.selectedResult)) {
                    upToDate = true;
                }
                else {
                    upToDate = false;
                }
                if (upToDate) {
                    list.add(this.highlightDrawables.get(searchResult));
                }
                else {
                    if (searchResult != this.selectedResult) {
                        selected = false;
                    }
                    final HighlightDrawable newDrawable = new HighlightDrawable(searchResult, selected);
                    // Style values are copied in on each rebuild, so a new drawable reflects the
                    // current style and padding.
                    final k6 style = this.highlighterStyle;
                    final int padding = this.selectionPadding;
                    // The paints are shared by all highlight drawables.
                    HighlightDrawable.fillPaint.setColor(style.a);
                    final Paint borderPaint = HighlightDrawable.borderPaint;
                    borderPaint.setColor(style.b);
                    borderPaint.setStrokeWidth(style.c);
                    newDrawable.padding = style.d;
                    newDrawable.annotationPadding = style.e;
                    newDrawable.animationPadding = style.f;
                    newDrawable.cornerRadiusRatio = style.g;
                    newDrawable.minCornerRadius = style.h;
                    newDrawable.maxCornerRadius = style.i;
                    newDrawable.selectionPadding = padding;
                    newDrawable.invalidateSelf();
                    list.add(newDrawable);
                    // put overwrites the stale entry for this result, so the cache holds at most
                    // one drawable per result.
                    this.highlightDrawables.put(searchResult, newDrawable);
                }
            }
        }
        return (List<MatrixDrawable>)list;
    }

    public final synchronized void setSearchResults(final List<SearchResult> list) {
        // Results are appended, not replaced: two calls without clearSearchResults keep both
        // batches, and an empty list changes nothing and causes no redraw.
        if (!list.isEmpty()) {
            this.searchResults.addAll(list);
            this.invalidateAllHighlights();
        }
    }

    public final synchronized void setSelectedResult(final SearchResult selectedResult) {
        // Null clears the selection; a non-null result must already be in the list, matched by
        // contains, or the method throws below.
        if (selectedResult == null || this.searchResults.contains(selectedResult)) {
            final SearchResult previousResult = this.selectedResult;
            // Reselecting the current result returns before any redraw.
            if (previousResult == selectedResult) {
                return;
            }
            this.selectedResult = selectedResult;
            // When either side is null, only one page changed. For example, selecting a result on
            // page 4 with nothing selected before redraws page 4 alone.
            if (previousResult == null || selectedResult == null) {
                if (previousResult != null) {
                    this.invalidatePage(previousResult.pageIndex);
                }
                else if (selectedResult != null) {
                    this.invalidatePage(selectedResult.pageIndex);
                }
                return;
            }
            final int previousPageIndex = previousResult.pageIndex;
            final int selectedPageIndex = selectedResult.pageIndex;
            // When both results are on one page, a single redraw is enough; otherwise the old page
            // is redrawn to drop its selected look and the new page to show it.
            if (previousPageIndex == selectedPageIndex) {
                this.invalidatePage(selectedPageIndex);
            }
            else {
                this.invalidatePage(previousPageIndex);
                this.invalidatePage(selectedResult.pageIndex);
            }
            return;
        }
        throw new IllegalArgumentException("Can't select a SearchResult that wasn't previously provided using SearchResultHighlighter#setSearchResults.");
    }
}
