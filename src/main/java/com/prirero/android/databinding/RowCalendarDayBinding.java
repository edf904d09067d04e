/*
 * Gives typed access to the views of the row_calendar_day layout. inflate builds the layout and
 * passes its root to bind. bind fills three fields with children found by id: day, dayOfWeek and
 * selection. It also stores the root itself a second time as dayLayoutContainer. A missing child
 * stops bind with an exception that names it.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prirero.copaa17.R;

import androidx.viewbinding.ViewBindings;

public final class RowCalendarDayBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView day;

    /**
     * Holds the same object as rootView. bind takes it from the root, not from an id lookup.
     */
    @NonNull
    public final RelativeLayout dayLayoutContainer;

    @NonNull
    public final TextView dayOfWeek;

    /**
     * Typed as plain View, so any widget carrying the selection id is accepted.
     */
    @NonNull
    public final View selection;

    @NonNull
    public View getRoot() {
        return rootView;
    }

    private RowCalendarDayBinding(@NonNull RelativeLayout rootView, @NonNull TextView day,
            @NonNull RelativeLayout dayLayoutContainer, @NonNull TextView dayOfWeek,
            @NonNull View selection) {
        this.rootView = rootView;
        this.day = day;
        this.dayLayoutContainer = dayLayoutContainer;
        this.dayOfWeek = dayOfWeek;
        this.selection = selection;
    }

    @NonNull
    public RelativeLayout getRootLayout() {
        return rootView;
    }

    @NonNull
    public static RowCalendarDayBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RowCalendarDayBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout parameters only. Attaching is left to the addView below,
        // which requires a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.row_calendar_day, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RowCalendarDayBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be reported by name.
        int id;
        // Each lookup records its id before searching, so a break names the first view not found.
        // If dayOfWeek is missing, for example, selection is never searched for.
        missingId: {
            id = R.id.day;
            TextView day = ViewBindings.findChildViewById(rootView, id);
            if (day == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a RelativeLayout. It runs
            // after day was found and before dayOfWeek is searched for.
            RelativeLayout dayLayoutContainer = (RelativeLayout) rootView;

            id = R.id.dayOfWeek;
            TextView dayOfWeek = ViewBindings.findChildViewById(rootView, id);
            if (dayOfWeek == null) {
                break missingId;
            }

            id = R.id.selection;
            View selection = ViewBindings.findChildViewById(rootView, id);
            if (selection == null) {
                break missingId;
            }

            return new RowCalendarDayBinding((RelativeLayout) rootView, day, dayLayoutContainer, dayOfWeek,
                    selection);
        }
        // id still holds the missing view. getResourceName gives its readable name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
