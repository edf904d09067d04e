/*
 * Inflates the fragment_agenda_nav layout, or wraps a view already built from it, and holds typed
 * references to its RefreshLayout root and seven of its descendants. Control runs from either
 * inflate overload into bind. bind resolves each required child by id in a fixed order and throws
 * on the first one it cannot find. The private constructor only stores what bind found, so every
 * public field is non-null once an instance exists.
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
import androidx.viewpager.widget.ViewPager;

import com.prirero.copaa17.R;

import androidx.viewbinding.ViewBindings;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.widget.FrameLayout;
import o.RefreshLayout;
import com.google.android.material.chip.Chip;

/**
 * Binding for the agenda navigation layout. Its root is a RefreshLayout, which is also
 * exposed as swipeRefreshLayout.
 */
public final class FragmentAgendaNavBinding {
    @NonNull
    public final ConstraintLayout agendaCL;

    @NonNull
    public final Chip appliedFiltersChip;

    @NonNull
    public final FrameLayout flCalendar;

    @NonNull
    public final ProgressBar loadingProgressBar;

    @NonNull
    public final TextView noDataDescription;

    @NonNull
    public final ImageView noDataImage;

    @NonNull
    public final ViewPager sessionsPager;

    /**
     * Backs getRoot; bind passes the same RefreshLayout here and to swipeRefreshLayout, so the two
     * fields always refer to one view.
     */
    @NonNull
    private final RefreshLayout rootView;

    /**
     * Same object as the root, reachable under its own name without calling getRoot.
     */
    @NonNull
    public final RefreshLayout swipeRefreshLayout;

    private FragmentAgendaNavBinding(@NonNull RefreshLayout rootView, @NonNull ConstraintLayout agendaCL, @NonNull Chip appliedFiltersChip, @NonNull FrameLayout flCalendar, @NonNull ProgressBar loadingProgressBar, @NonNull TextView noDataDescription, @NonNull ImageView noDataImage, @NonNull ViewPager sessionsPager, @NonNull RefreshLayout swipeRefreshLayout) {
        this.rootView = rootView;
        this.agendaCL = agendaCL;
        this.appliedFiltersChip = appliedFiltersChip;
        this.flCalendar = flCalendar;
        this.loadingProgressBar = loadingProgressBar;
        this.noDataDescription = noDataDescription;
        this.noDataImage = noDataImage;
        this.sessionsPager = sessionsPager;
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    @NonNull
    public RefreshLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentAgendaNavBinding inflate(@NonNull LayoutInflater inflater) {
        // Parentless inflation: the root is neither attached nor given layout params from a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentAgendaNavBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToParent is not forwarded; the parent only supplies layout params, and the
        // optional addView below does the attaching, so bind always gets the layout root rather
        // than the parent.
        View root = inflater.inflate(R.layout.fragment_agenda_nav, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentAgendaNavBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId: {
            // Lookups run in the fixed order below and stop at the first miss, so with several
            // views absent only the earliest one is reported. A view found under an id but of a
            // different class throws ClassCastException and never reaches the report.
            id = R.id.agendaCL;
            ConstraintLayout agendaCL = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (agendaCL == null) {
                break missingId;
            }

            id = R.id.appliedFiltersChip;
            Chip appliedFiltersChip = (Chip) ViewBindings.findChildViewById(rootView, id);
            if (appliedFiltersChip == null) {
                break missingId;
            }

            id = R.id.flCalendar;
            FrameLayout flCalendar = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (flCalendar == null) {
                break missingId;
            }

            // The resource id is loading_progressBar while the field is loadingProgressBar; the
            // lookup uses the id as written.
            id = R.id.loading_progressBar;
            ProgressBar loadingProgressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (loadingProgressBar == null) {
                break missingId;
            }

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

            // Looked up by sessions_pager, which differs from the field name sessionsPager.
            id = R.id.sessions_pager;
            ViewPager sessionsPager = (ViewPager) ViewBindings.findChildViewById(rootView, id);
            if (sessionsPager == null) {
                break missingId;
            }

            // The root needs no lookup and is only cast, so a root of any other class throws
            // ClassCastException here, after all child lookups have succeeded.
            RefreshLayout swipeRefreshLayout = (RefreshLayout) rootView;

            return new FragmentAgendaNavBinding((RefreshLayout) rootView, agendaCL, appliedFiltersChip, flCalendar, loadingProgressBar, noDataDescription, noDataImage, sessionsPager, swipeRefreshLayout);
        }
        // Builds the message from the resource name, not the integer id, so a missing chip is
        // reported by its full package:type/name string.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
