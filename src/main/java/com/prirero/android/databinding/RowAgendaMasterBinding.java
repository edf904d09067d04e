/*
 * Gives typed access to the children of the row_agenda_master layout. Both inflate methods build
 * the layout and pass its root to bind. bind looks up each required child by id and stops at the
 * first one that is missing. Otherwise it returns an instance whose public final fields point at
 * those views. The constructor is private, so every instance comes from bind and no field is ever
 * null.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prirero.copaa17.R;

import androidx.viewbinding.ViewBindings;

public final class RowAgendaMasterBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView endTime;

    @NonNull
    public final ImageView expandCollapse;

    @NonNull
    public final LinearLayout list;

    @NonNull
    public final ProgressBar progressBar;

    /**
     * Holds the same object as rootView. bind casts the root to fill it; it is not found by id.
     */
    @NonNull
    public final RelativeLayout rowAgendaContainer;

    @NonNull
    public final TextView startTime;

    @NonNull
    public final TextView subtitle;

    @NonNull
    public final TextView title;

    /**
     * Returns the root as a plain View. getRootLayout returns the same object, typed as
     * RelativeLayout.
     */
    @NonNull
    public View getRoot() {
        return rootView;
    }

    private RowAgendaMasterBinding(@NonNull RelativeLayout rootView, @NonNull TextView endTime,
            @NonNull ImageView expandCollapse, @NonNull LinearLayout list,
            @NonNull ProgressBar progressBar, @NonNull RelativeLayout rowAgendaContainer,
            @NonNull TextView startTime, @NonNull TextView subtitle, @NonNull TextView title) {
        this.rootView = rootView;
        this.endTime = endTime;
        this.expandCollapse = expandCollapse;
        this.list = list;
        this.progressBar = progressBar;
        this.rowAgendaContainer = rowAgendaContainer;
        this.startTime = startTime;
        this.subtitle = subtitle;
        this.title = title;
    }

    @NonNull
    public RelativeLayout getRootLayout() {
        return rootView;
    }

    @NonNull
    public static RowAgendaMasterBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root gets no layout parameters from a parent and stays
        // unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RowAgendaMasterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so inflation can build matching layout parameters. Attaching
        // is always false here and is done by hand below. When attachToParent is true the parent
        // must not be null, because addView is called on it.
        View root = inflater.inflate(R.layout.row_agenda_master, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RowAgendaMasterBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be reported by name.
        int id;
        // Each step writes its id before searching. A break therefore leaves id naming the first
        // missing view, and the views after it are never looked up. For example, if endTime is
        // found but expandCollapse is not, the message ends with the resource name of
        // expandCollapse.
        missingId: {
            id = R.id.endTime;
            TextView endTime = ViewBindings.findChildViewById(rootView, id);
            if (endTime == null) {
                break missingId;
            }

            id = R.id.expandCollapse;
            ImageView expandCollapse = ViewBindings.findChildViewById(rootView, id);
            if (expandCollapse == null) {
                break missingId;
            }

            id = R.id.list;
            LinearLayout list = ViewBindings.findChildViewById(rootView, id);
            if (list == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a RelativeLayout. It runs
            // after four lookups have succeeded and before startTime, subtitle and title are
            // checked.
            RelativeLayout rowAgendaContainer = (RelativeLayout) rootView;

            id = R.id.startTime;
            TextView startTime = ViewBindings.findChildViewById(rootView, id);
            if (startTime == null) {
                break missingId;
            }

            id = R.id.subtitle;
            TextView subtitle = ViewBindings.findChildViewById(rootView, id);
            if (subtitle == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            return new RowAgendaMasterBinding((RelativeLayout) rootView, endTime, expandCollapse, list,
                    progressBar, rowAgendaContainer, startTime, subtitle, title);
        }
        // Only a break reaches this line. getResourceName turns the numeric id into a readable
        // resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
