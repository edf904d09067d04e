/*
 * Shows a list of review-status options and reports the one the user taps. Every constructor
 * builds a ReviewStateAdapter that reads this view's items list directly, so setItems only has to
 * replace the list contents and notify the adapter. Each row inflates a status layout and shows
 * the status's string with its drawable on the left. Clicks on the row's inner layout go to
 * whatever listener is set when the click happens.
 */
package com.pspdfkit.framework.annotations.note.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pspdfkit.framework.g3;
import com.prirero.copaa17.R;

import java.util.ArrayList;
import java.util.List;

/**
 * This view shows a list of reply status options.
 */

public class NoteReplyStatusDialogView extends ListView {
    /**
     * Shared with the adapter: getCount and getView read this list, not the ArrayAdapter's own
     * storage, which stays empty.
     */
    List<g3.b> items = new ArrayList<>();

    /**
     * A function called when the user selects a reviewStatus.
     */
    public interface OnReviewStateSelectedListener {
        void onReviewStateSelected(g3.b reviewStatus);
    }

    public class ReviewStateAdapter extends ArrayAdapter<g3.b> {
        ReviewStateAdapter(final Context context) {
            super(context, 0);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Recycled rows are reused as they are, but their text, icon and click handler are
                // all reset below, so no stale content survives.
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.pspdf__note_review_status_list_item, parent, false);
            }
            final g3.b status = items.get(position);
            TextView title = (TextView)convertView.findViewById(R.id.pspdf__status_title);
            title.setText(getContext().getString(status.b()));
            title.setCompoundDrawablesWithIntrinsicBounds(status.a(), 0, 0, 0);

            LinearLayout layout = (LinearLayout)convertView.findViewById(R.id.pspdf__status_layout);
            // The lambda reads the listener field at click time, so a listener set later still
            // gets clicks from rows already shown; while it is null, clicks do nothing.
            layout.setOnClickListener((v) -> {
                if (listener != null) {
                    listener.onReviewStateSelected(status);
                }
            });

            return convertView;
        }
    }

    OnReviewStateSelectedListener listener = null;

    ReviewStateAdapter adapter;

    public NoteReplyStatusDialogView(Context context) {
        super(context);
        initAdapter();
    }

    public NoteReplyStatusDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAdapter();
    }

    public NoteReplyStatusDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAdapter();
    }

    public NoteReplyStatusDialogView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAdapter();
    }

    private void initAdapter() {
        adapter = new ReviewStateAdapter(getContext());
        setAdapter(adapter);
    }

    /**
     * Sets the list of items that is shown, the previous one is cleared.
     *
     * @param newItems New items belonging to this group. Cannot be null!
     */
    public void setItems(final List<g3.b> newItems) {
        // The entries are copied into the existing list, so later changes to the caller's list
        // don't show until setItems runs again; a null argument throws from addAll.
        items.clear();
        items.addAll(newItems);
        adapter.notifyDataSetChanged();
    }

    public void setOnReviewStateSelectedListener(OnReviewStateSelectedListener listener) {
        this.listener = listener;
        adapter.notifyDataSetChanged();
    }
}
