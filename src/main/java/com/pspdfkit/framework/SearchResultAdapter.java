/*
 * A ListView adapter for search results: each row shows a one-based number from the result and a
 * text snippet, with the matched range highlighted. Colors come from a mutable SearchStyle. The
 * highlight spans are built once from it in the constructor, and the background and text colors
 * are applied only when a row view is first inflated. Callers fill the public results list
 * directly, and row views are reused through a ResultViewHolder stored in each view's tag.
 */
package com.pspdfkit.framework;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prirero.copaa17.R;

import java.util.ArrayList;
import java.util.List;

import o.onSecondaryPointerUp;

public class SearchResultAdapter extends BaseAdapter {

    private final View rootView;
    private final LayoutInflater inflater;
    /**
     * These span objects are created once and set on every row's snippet, so changing the style's
     * highlight colors after construction does not affect them.
     */
    public final BackgroundColorSpan highlightBackground;
    public final ForegroundColorSpan highlightForeground;
    /**
     * The style is kept by reference, so setter calls made on it later affect rows inflated
     * afterwards, but not rows already created.
     */
    @NonNull private SearchStyle style;
    private final int layoutResId;

    public static class SearchStyle {
        private int pageTextColor;
        private int snippetTextColor;
        private int highlightBackgroundColor;
        private int highlightTextColor;
        private int backgroundColor;

        public void setHighlightBackgroundColor(int highlightBackgroundColor) {
            this.highlightBackgroundColor = highlightBackgroundColor;
        }

        public void setHighlightTextColor(int highlightTextColor) {
            this.highlightTextColor = highlightTextColor;
        }

        public void setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
        }

        public void setSnippetTextColor(int snippetTextColor) {
            this.snippetTextColor = snippetTextColor;
        }

        public void setPageTextColor(int pageTextColor) {
            this.pageTextColor = pageTextColor;
        }
    }

    public SearchResultAdapter(View rootView, @NonNull SearchStyle style, int layoutResId) {
        this.rootView = rootView;
        this.inflater = (LayoutInflater) rootView.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.highlightBackground = new BackgroundColorSpan(style.highlightBackgroundColor);
        this.highlightForeground = new ForegroundColorSpan(style.highlightTextColor);
        this.style = style;
        this.layoutResId = layoutResId;
    }
    /**
     * This list is the adapter's only data; as with any BaseAdapter, changes to it should be
     * followed by notifyDataSetChanged before the list redraws.
     */
    @NonNull public final List<onSecondaryPointerUp> results = new ArrayList<>();

    @Override
    public int getCount() {
        return results.size();
    }

    @Override
    public Object getItem(int position) {
        return results.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids come from each result's hashCode, so two equal results share an id.
        return results.get(position).hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Style colors and the holder are set up only for new views; recycled views keep what they
        // were given when first inflated.
        if (convertView == null) {
            convertView = inflater.inflate(layoutResId, parent, false);
            convertView.setBackgroundColor(style.backgroundColor);
            TextView pageView = (TextView) convertView.findViewById(R.id.pspdf__search_item_page);
            TextView snippetView = (TextView) convertView.findViewById(R.id.pspdf__search_item_snippet);
            convertView.setTag(new ResultViewHolder(pageView, snippetView, style));
        }

        ResultViewHolder viewHolder = (ResultViewHolder) convertView.getTag();
        onSecondaryPointerUp result = results.get(position);

        if (viewHolder.pageView != null) {
            // The number shown is result.read plus one, so 0 displays as 1.
            viewHolder.pageView.setText(
                    ViewUtils.getLocalizedStringWithArgs(
                            rootView.getContext(),
                                    2132017653,
                            viewHolder.pageView,
                            result.read + 1));
        }

        if (viewHolder.snippetView != null) {
            onSecondaryPointerUp.RemoteActionCompatParcelizer snippet = result.RemoteActionCompatParcelizer;

            if (snippet == null) {
                // Setting empty text clears a recycled row's earlier snippet when this result has
                // none.
                viewHolder.snippetView.setText("");
            } else {
                SpannableString highlighted = new SpannableString(snippet.IconCompatParcelizer);
                int startPosition = snippet.write.getStartPosition();
                int endPosition = snippet.write.getEndPosition();

                // Both spans cover the same start-to-end range from the snippet's range object;
                // the background span uses inclusive flags and the foreground span uses exclusive
                // flags.
                highlighted.setSpan(highlightBackground, startPosition, endPosition, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                highlighted.setSpan(highlightForeground, startPosition, endPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                viewHolder.snippetView.setText(highlighted);
            }
        }

        return convertView;
    }

    /** Holds view references for the items in {@link SearchResultAdapter}. */
    static class ResultViewHolder {
        /**
         * Either view may be missing from the inflated layout, so both fields are nullable and are
         * checked before use.
         */
        @Nullable public final TextView snippetView;
        @Nullable public final TextView pageView;

        ResultViewHolder(@Nullable TextView pageView, @Nullable TextView snippetView, @NonNull SearchStyle style) {
            this.snippetView = snippetView;
            this.pageView = pageView;

            if (snippetView != null) {
                snippetView.setTextColor(style.snippetTextColor);
            }

            if (pageView != null) {
                pageView.setTextColor(style.pageTextColor);
            }
        }
    }
}
