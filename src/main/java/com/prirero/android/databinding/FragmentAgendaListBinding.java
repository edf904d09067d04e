/*
 * Inflates the fragment_agenda_list layout, or wraps a view already built from it, and holds typed
 * references to its root and four of its descendants. Both inflate overloads end in bind, which
 * looks each child up by id and throws on the first one it cannot find. The constructor is
 * private, so bind is the only way to get an instance, and every field of an instance is non-null.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.prirero.copaa17.R;

import androidx.viewbinding.ViewBindings;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class FragmentAgendaListBinding {
    @NonNull
    public final ConstraintLayout containerWithPlaceholder;

    @NonNull
    public final TextView noDataDescription;

    @NonNull
    public final ImageView noDataImage;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Backs getRoot; bind passes the root here and also as containerWithPlaceholder, so both refer
     * to the same view.
     */
    @NonNull
    private final ConstraintLayout rootView;

    private FragmentAgendaListBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout containerWithPlaceholder, @NonNull TextView noDataDescription, @NonNull ImageView noDataImage, @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.containerWithPlaceholder = containerWithPlaceholder;
        this.noDataDescription = noDataDescription;
        this.noDataImage = noDataImage;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root stays detached and gets no layout params from a
     * container.
     */
    @NonNull
    public static FragmentAgendaListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentAgendaListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passes false to the inflater even when attaching; the parent only supplies the root's
        // layout params, and the addView below does the attaching, so bind always receives the
        // layout's own root.
        View root = inflater.inflate(R.layout.fragment_agenda_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentAgendaListBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId: {
            // The root itself serves as containerWithPlaceholder; a root that is not a
            // ConstraintLayout throws ClassCastException here, before any id lookup.
            ConstraintLayout containerWithPlaceholder = (ConstraintLayout) rootView;

            // Each id is stored before its lookup so that, on a miss, the code after the block
            // reports that id; a view found under the id but of another class throws
            // ClassCastException instead.
            id = R.id.noDataDescription;
            TextView noDataDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (noDataDescription == null) {
                break missingId;
            }

            id = R.id.noDataImage;
            ImageView noDataImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (noDataImage == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            return new FragmentAgendaListBinding((ConstraintLayout) rootView, containerWithPlaceholder, noDataDescription, noDataImage, progressBar, recyclerView);
        }
        // Reached only after a break; turns the stored integer id into its resource name for the
        // message, so a missing recyclerView is reported by name rather than by number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
