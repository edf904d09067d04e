/*
 * Gives typed access to the row_empty layout: a LinearLayout root and one required child,
 * viewEmpty. inflate builds the layout and passes its root to bind. bind finds that child by id or
 * throws with its resource name.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prirero.copaa17.R;

import androidx.viewbinding.ViewBindings;

public final class RowEmptyBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final View viewEmpty;

    @NonNull
    public View getRoot() {
        return rootView;
    }

    private RowEmptyBinding(@NonNull LinearLayout rootView, @NonNull View viewEmpty) {
        this.rootView = rootView;
        this.viewEmpty = viewEmpty;
    }

    @NonNull
    public LinearLayout getRootLayout() {
        return rootView;
    }

    @NonNull
    public static RowEmptyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RowEmptyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout parameters only. With attachToParent true it must be
        // non-null, because addView is called on it.
        View root = inflater.inflate(R.layout.row_empty, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RowEmptyBinding bind(@NonNull View rootView) {
        // There is only one view to check, so the id is used directly for both the lookup and the
        // message, with no labeled block or id variable.
        View viewEmpty = ViewBindings.findChildViewById(rootView, R.id.view_empty);
        if (viewEmpty == null) {
            String missingId = rootView.getResources().getResourceName(R.id.view_empty);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The cast throws ClassCastException if the root is not a LinearLayout, after viewEmpty
        // was found.
        return new RowEmptyBinding((LinearLayout) rootView, viewEmpty);
    }
}
