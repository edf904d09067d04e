// Stand-in for the PDF SDK (com.pspdfkit, here under the name the app imports), which is not served: draws
// the search matches over the pages. See stubs/com/pspdfkit/README.md.
package internal;

import android.content.Context;
import android.graphics.RectF;

import com.pspdfkit.ui.DrawableProvider;

import java.util.ArrayList;
import java.util.List;

public class SearchResultsHighlighter extends DrawableProvider {
    private final List<SearchMatch> results = new ArrayList<>();
    private SearchMatch selected;

    public SearchResultsHighlighter(Context context) {}

    public void addResults(List<SearchMatch> matches) {
        results.addAll(matches);
        notifyDrawablesChanged();
    }

    public void clearResults() {
        results.clear();
        selected = null;
        notifyDrawablesChanged();
    }

    public void setSelectedResult(SearchMatch match) {
        selected = match;
        notifyDrawablesChanged();
    }

    public SearchMatch getSelectedResult() { return selected; }

    @Override
    public List<RectF> getRectsForPage(int pageIndex) {
        final List<RectF> rects = new ArrayList<>();
        for (SearchMatch m : results) if (m.pageIndex == pageIndex) rects.addAll(m.textBlock.pageRects);
        return rects;
    }
}
