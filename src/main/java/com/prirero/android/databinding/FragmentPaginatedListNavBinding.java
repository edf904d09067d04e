/*
 * Gathers the views of the fragment_paginated_list_nav layout into one object, so callers reach
 * the list, the loading progress bar, the no-data placeholder and the refresh layout through final
 * fields instead of repeated lookups. Either inflate overload builds the view tree and passes it
 * to bind. bind finds each required child by ID, and the private constructor only stores what bind
 * found. A missing child ends construction with a NullPointerException naming the resource, so an
 * instance that is returned holds no null view.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.prirero.copaa17.R;

import androidx.viewbinding.ViewBindings;
import androidx.constraintlayout.widget.ConstraintLayout;
import o.RefreshLayout;

public final class FragmentPaginatedListNavBinding {
    /**
     * The layout root is kept private and exposed only through getRoot and getRootLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView list;

    @NonNull
    public final ProgressBar loadingProgressBar;

    /**
     * A nested binding, not a raw view: bind hands the view with ID no_data_layout to
     * NoDataPlaceholderBinding.bind, and callers go through that binding for the placeholder's
     * children.
     */
    @NonNull
    public final NoDataPlaceholderBinding noDataLayout;

    @NonNull
    public final RefreshLayout refreshLayout;

    private FragmentPaginatedListNavBinding(@NonNull ConstraintLayout rootView,
            @NonNull RecyclerView list,
            @NonNull ProgressBar loadingProgressBar,
            @NonNull NoDataPlaceholderBinding noDataLayout,
            @NonNull RefreshLayout refreshLayout) {
        this.rootView = rootView;
        this.list = list;
        this.loadingProgressBar = loadingProgressBar;
        this.noDataLayout = noDataLayout;
        this.refreshLayout = refreshLayout;
    }

    /**
     * Returns the same object as getRootLayout, typed as View for callers that only need the plain
     * view type.
     */
    @NonNull
    public final View getRoot() {
        return getRootLayout();
    }

    @NonNull
    public final ConstraintLayout getRootLayout() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no layout parameters from a container until it is
     * added to one.
     */
    @NonNull
    public static FragmentPaginatedListNavBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent is always passed to LayoutInflater with attach set to false. It supplies layout
     * parameters, and the returned view is the layout root rather than the parent. Attaching is
     * then done by hand, so when attachToParent is true the parent must be non-null or addView
     * throws.
     */
    @NonNull
    public static FragmentPaginatedListNavBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_paginated_list_nav, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPaginatedListNavBinding bind(@NonNull View rootView) {
        // id always holds the last ID looked up, so a break out of the labeled block reports
        // exactly the view that was missing. For example, if list is found but loading_progressBar
        // is not, the message names loading_progressBar and no later ID is checked.
        int id;
        missingId: {
            id = R.id.list;
            RecyclerView list = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (list == null) {
                break missingId;
            }

            id = R.id.loading_progressBar;
            ProgressBar loadingProgressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (loadingProgressBar == null) {
                break missingId;
            }

            id = R.id.no_data_layout;
            View noDataLayout = ViewBindings.findChildViewById(rootView, id);
            if (noDataLayout == null) {
                break missingId;
            }
            // The nested bind runs only after the null check, so it always receives an actual
            // view.
            NoDataPlaceholderBinding binding_noDataLayout = NoDataPlaceholderBinding.bind(noDataLayout);

            id = R.id.refreshLayout;
            RefreshLayout refreshLayout = (RefreshLayout) ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            // Throws ClassCastException if the root view is not a ConstraintLayout.
            return new FragmentPaginatedListNavBinding((ConstraintLayout) rootView, list, loadingProgressBar, binding_noDataLayout, refreshLayout);
        }
        // getResourceName turns the numeric ID into its full resource name, so the exception text
        // is readable rather than a bare integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
