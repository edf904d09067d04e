// Stand-in for the PDF SDK (com.pspdfkit, here under the name the app imports), which is not served: a
// query field over the document's text and the list of matches; typing searches, a tap on a match selects
// it, an empty query clears. See stubs/com/pspdfkit/README.md.
package internal;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pspdfkit.configuration.PdfConfiguration;
import com.pspdfkit.document.PdfBoxDocument;
import com.pspdfkit.document.PdfDocument;
import com.pspdfkit.listeners.DocumentListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches synchronously on every edit of the query, and only over a PdfBoxDocument; each new term
 * first clears the rows and tells the listener, then lists one row per match, labelled with its
 * one-based page, that reports its match when tapped.
 */
public class ModularSearchView extends LinearLayout implements DocumentListener {
    private final EditText query;
    private final LinearLayout results;
    private PdfDocument document;
    private SearchViewListener listener;

    public ModularSearchView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        query = new EditText(context);
        results = new LinearLayout(context);
        results.setOrientation(VERTICAL);
        addView(query);
        addView(results);
        query.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override public void afterTextChanged(Editable s) { search(s.toString()); }
        });
    }

    public void setDocument(PdfDocument document, PdfConfiguration configuration) { this.document = document; }

    public void setSearchViewListener(SearchViewListener listener) { this.listener = listener; }

    private void search(String term) {
        results.removeAllViews();
        if (listener != null) listener.onSearchCleared();
        if (term.trim().isEmpty() || !(document instanceof PdfBoxDocument)) return;
        final List<SearchMatch> matches = new ArrayList<>();
        for (PdfBoxDocument.Match m : ((PdfBoxDocument) document).search(term)) {
            final SearchMatch match = new SearchMatch(m.pageIndex, m.rects, m.text);
            matches.add(match);
            final TextView row = new TextView(getContext());
            row.setText((m.pageIndex + 1) + ": " + m.text);
            row.setOnClickListener(v -> { if (listener != null) listener.onSearchResultSelected(match); });
            results.addView(row);
        }
        if (listener != null && !matches.isEmpty()) listener.onMoreSearchResults(matches);
    }

    public boolean isDisplayed() { return getVisibility() == VISIBLE; }

    public void show() { setVisibility(VISIBLE); }

    public void hide() {
        setVisibility(GONE);
        query.setText("");
    }
}
