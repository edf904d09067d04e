/*
 * Gathers the views of the fragment_qna layout into one object: a nested row binding, a text view
 * and a recycler view. The inflate overloads create the tree and call bind. bind finds each child
 * by ID, wraps the answering_now view with RowQnaBinding.bind, and passes everything to the
 * private constructor. A missing child raises a NullPointerException naming its ID, so no binding
 * is returned with absent views.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.prirero.copaa17.R;

import androidx.viewbinding.ViewBindings;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class FragmentQnaBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * A nested binding, not a view: its children are reached through RowQnaBinding's own fields.
     */
    @NonNull
    public final RowQnaBinding answeringNow;

    @NonNull
    public final TextView emptyView;

    @NonNull
    public final RecyclerView recyclerView;

    private FragmentQnaBinding(@NonNull ConstraintLayout rootView,
            @NonNull RowQnaBinding answeringNow, @NonNull TextView emptyView,
            @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.answeringNow = answeringNow;
        this.emptyView = emptyView;
        this.recyclerView = recyclerView;
    }

    /**
     * Returns the root as a View, the same object getRootLayout returns.
     */
    @NonNull
    public final View getRoot() {
        return getRootLayout();
    }

    @NonNull
    public final ConstraintLayout getRootLayout() {
        return rootView;
    }

    @NonNull
    public static FragmentQnaBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent only provides layout parameters, because inflate is always called with attach set
     * to false. attachToParent set to true then requires a non-null parent for addView.
     */
    @NonNull
    public static FragmentQnaBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_qna, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentQnaBinding bind(@NonNull View rootView) {
        // id records the lookup in progress so the error after the labeled block names the missing
        // view.
        int id;
        missingId: {
            id = R.id.answering_now;
            View answeringNow = ViewBindings.findChildViewById(rootView, id);
            if (answeringNow == null) {
                break missingId;
            }
            // Runs only after the null check, so the nested bind always receives an existing view.
            // It happens before empty_view is searched.
            RowQnaBinding binding_answeringNow = RowQnaBinding.bind(answeringNow);

            id = R.id.empty_view;
            TextView emptyView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (emptyView == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a ConstraintLayout.
            return new FragmentQnaBinding((ConstraintLayout) rootView, binding_answeringNow, emptyView, recyclerView);
        }
        // getResourceName maps the integer ID to its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
