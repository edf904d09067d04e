/*
 * Bundles the settings of a text search in final fields: ranges, highlighting, result cap, context
 * length, whole-word flag and compare options. The public constructor takes the same values plus a
 * trailing byte and delegates to the private one. Builder holds public, mutable defaults that
 * callers may change field by field.
 */
package o;

import android.content.Context;

import com.pspdfkit.datastructures.Range;
import com.pspdfkit.document.search.CompareOptions;
import com.pspdfkit.framework.b;
import com.pspdfkit.framework.vf;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

public final class SearchQuery {

    public final List<Range> ranges;
    public final boolean highlighting;
    public final int maxResults;
    public final int contextLength;
    public final boolean wholeWord;
    public final EnumSet<CompareOptions> compareOptions;

    // The trailing byte argument carries no value.
    public SearchQuery(int contextLength, int maxResults, boolean wholeWord,
                       List<Range> ranges, boolean highlighting, EnumSet<CompareOptions> compareOptions,
                       byte ignored) {
        this(contextLength, maxResults, wholeWord, ranges, highlighting, compareOptions);
    }

    private SearchQuery(int contextLength, int maxResults, boolean wholeWord,
                        List<Range> ranges, boolean highlighting, EnumSet<CompareOptions> compareOptions) {
        this.contextLength = contextLength;
        this.maxResults = maxResults;
        this.wholeWord = wholeWord;
        // The list and set are stored as given, not copied, so later changes made by the caller
        // show through this query.
        this.ranges = ranges;
        this.highlighting = highlighting;
        this.compareOptions = compareOptions;
    }

    public static final class Builder {
        public int contextLength;
        public List<Range> ranges;
        public boolean highlighting;
        public int maxResults;
        public boolean wholeWord;
        public EnumSet<CompareOptions> compareOptions;

        public Builder() {
            // Defaults are a context of 80, whole-word matching, no highlighting, an empty range
            // list and case-insensitive, diacritic-insensitive smart comparison.
            this.contextLength = 80;
            this.ranges = new ArrayList();
            this.highlighting = false;
            this.wholeWord = true;
            this.compareOptions = EnumSet.of(CompareOptions.CASE_INSENSITIVE, CompareOptions.DIACRITIC_INSENSITIVE, CompareOptions.SMART_SEARCH);
            Context context = b.e();
            // Gives 350 when b.e() returns a context that vf.d accepts; otherwise, including a
            // null context, it gives 500.
            this.maxResults = context != null && vf.d(context) ? 350 : 500;
        }
    }
}
