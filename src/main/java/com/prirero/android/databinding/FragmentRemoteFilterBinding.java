/*
 * Gathers the views of the fragment_remote_filter layout into one object: an expandable filter
 * list and a loading progress bar, plus the root itself exposed a second time as filtersCL. The
 * inflate overloads build the tree and call bind. bind casts the root, looks up the two children
 * by ID, and passes everything to the private constructor. A missing child produces a
 * NullPointerException naming its ID.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prirero.copaa17.R;

import androidx.viewbinding.ViewBindings;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class FragmentRemoteFilterBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Not a separate child: bind passes the root here as well, so this field and getRootLayout
     * return the same object.
     */
    @NonNull
    public final ConstraintLayout filtersCL;

    @NonNull
    public final ExpandableListView filtersList;

    @NonNull
    public final ProgressBar loadingProgressBar;

    private FragmentRemoteFilterBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout filtersCL, @NonNull ExpandableListView filtersList,
            @NonNull ProgressBar loadingProgressBar) {
        this.rootView = rootView;
        this.filtersCL = filtersCL;
        this.filtersList = filtersList;
        this.loadingProgressBar = loadingProgressBar;
    }

    @NonNull
    public final View getRoot() {
        return getRootLayout();
    }

    @NonNull
    public final ConstraintLayout getRootLayout() {
        return rootView;
    }

    @NonNull
    public static FragmentRemoteFilterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflation always uses attach set to false, so the parent only supplies layout parameters. If
     * attachToParent is true, parent must be non-null for addView.
     */
    @NonNull
    public static FragmentRemoteFilterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_remote_filter, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentRemoteFilterBinding bind(@NonNull View rootView) {
        int id;
        // The root cast comes before any lookup, so a root that is not a ConstraintLayout throws a
        // ClassCastException before any missing-ID check runs.
        missingId: {
            // The root view doubles as the filters container
            ConstraintLayout _rootView = (ConstraintLayout) rootView;
            // If filters_list is missing, the search stops here and loading_progressBar is never
            // looked up.
            id = R.id.filters_list;
            ExpandableListView filtersList = (ExpandableListView) ViewBindings.findChildViewById(rootView, id);
            if (filtersList == null) {
                break missingId;
            }

            id = R.id.loading_progressBar;
            ProgressBar loadingProgressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (loadingProgressBar == null) {
                break missingId;
            }

            // _rootView fills both the root and filtersCL slots.
            return new FragmentRemoteFilterBinding(_rootView, _rootView, filtersList, loadingProgressBar);
        }
        // getResourceName turns the stored ID into its full resource name for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
