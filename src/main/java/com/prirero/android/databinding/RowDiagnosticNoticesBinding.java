/*
 * Gives typed access to the three TextViews of the row_diagnostic_notices layout: date-time,
 * subtitle and title. Their root is a LinearLayout. inflate builds the layout and passes its root
 * to bind. bind finds each child by id and returns an instance holding them, or throws naming the
 * first one missing.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prirero.copaa17.R;

import androidx.viewbinding.ViewBindings;

public final class RowDiagnosticNoticesBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView noticeDateTime;

    @NonNull
    public final TextView noticeSubtitle;

    @NonNull
    public final TextView noticeTitle;

    /**
     * Returns the root as a View. getRootLayout returns the same object typed as LinearLayout.
     */
    @NonNull
    public View getRoot() {
        return rootView;
    }

    private RowDiagnosticNoticesBinding(@NonNull LinearLayout rootView,
            @NonNull TextView noticeDateTime, @NonNull TextView noticeSubtitle,
            @NonNull TextView noticeTitle) {
        this.rootView = rootView;
        this.noticeDateTime = noticeDateTime;
        this.noticeSubtitle = noticeSubtitle;
        this.noticeTitle = noticeTitle;
    }

    @NonNull
    public LinearLayout getRootLayout() {
        return rootView;
    }

    @NonNull
    public static RowDiagnosticNoticesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RowDiagnosticNoticesBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches; the parent only contributes layout parameters. addView below
        // is called on the parent, so it must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.row_diagnostic_notices, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RowDiagnosticNoticesBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be reported by name.
        int id;
        // Snake-case ids map to camel-case fields, as in notice_date_time to noticeDateTime. The
        // first lookup to fail ends the block with id set to that view.
        missingId: {
            id = R.id.notice_date_time;
            TextView noticeDateTime = ViewBindings.findChildViewById(rootView, id);
            if (noticeDateTime == null) {
                break missingId;
            }

            id = R.id.notice_subtitle;
            TextView noticeSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (noticeSubtitle == null) {
                break missingId;
            }

            id = R.id.notice_title;
            TextView noticeTitle = ViewBindings.findChildViewById(rootView, id);
            if (noticeTitle == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a LinearLayout, after all
            // three lookups succeeded.
            return new RowDiagnosticNoticesBinding((LinearLayout) rootView, noticeDateTime, noticeSubtitle,
                    noticeTitle);
        }
        // id names the view not found. Its resource name completes the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
