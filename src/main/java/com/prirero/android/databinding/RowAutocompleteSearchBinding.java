/*
 * Gives typed access to the two TextViews, hint and text, of the row_autocomplete_search layout,
 * whose root is a LinearLayout. inflate builds the layout and passes its root to bind. bind finds
 * both children by id, or throws naming the missing one.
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

public final class RowAutocompleteSearchBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView hint;

    @NonNull
    public final TextView text;

    /**
     * Returns the root as a View. getRootLayout returns that same object as a LinearLayout.
     */
    @NonNull
    public View getRoot() {
        return rootView;
    }

    private RowAutocompleteSearchBinding(@NonNull LinearLayout rootView, @NonNull TextView hint,
            @NonNull TextView text) {
        this.rootView = rootView;
        this.hint = hint;
        this.text = text;
    }

    @NonNull
    public LinearLayout getRootLayout() {
        return rootView;
    }

    @NonNull
    public static RowAutocompleteSearchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RowAutocompleteSearchBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches here; the parent only informs layout parameters. With
        // attachToParent true, the parent must be non-null for the addView call.
        View root = inflater.inflate(R.layout.row_autocomplete_search, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RowAutocompleteSearchBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be reported by name.
        int id;
        // hint is looked up before text. If hint is missing, the break happens at once and the
        // message names hint.
        missingId: {
            id = R.id.hint;
            TextView hint = ViewBindings.findChildViewById(rootView, id);
            if (hint == null) {
                break missingId;
            }

            id = R.id.text;
            TextView text = ViewBindings.findChildViewById(rootView, id);
            if (text == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a LinearLayout, after both
            // lookups succeeded.
            return new RowAutocompleteSearchBinding((LinearLayout) rootView, hint, text);
        }
        // Reached only by a break. The id left in place is turned into its resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
