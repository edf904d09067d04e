/*
 * Gives typed access to the views of the row_autocomplete_mention layout: an ImageView and a
 * TextView under a RelativeLayout root. inflate builds the layout and passes its root to bind.
 * bind finds both children by id, or throws naming the missing one.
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

import android.widget.ImageView;
import androidx.viewbinding.ViewBindings;

public final class RowAutocompleteMentionBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView ivAvatar;

    @NonNull
    public final TextView tvName;

    /**
     * getRoot and getRootLayout return the same root. Only the declared type differs.
     */
    @NonNull
    public View getRoot() {
        return rootView;
    }

    private RowAutocompleteMentionBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView ivAvatar, @NonNull TextView tvName) {
        this.rootView = rootView;
        this.ivAvatar = ivAvatar;
        this.tvName = tvName;
    }

    @NonNull
    public RelativeLayout getRootLayout() {
        return rootView;
    }

    @NonNull
    public static RowAutocompleteMentionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RowAutocompleteMentionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, if any, shapes the layout parameters. Attaching happens only through the
        // explicit addView, which needs a non-null parent.
        View root = inflater.inflate(R.layout.row_autocomplete_mention, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RowAutocompleteMentionBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be reported by name.
        int id;
        // ivAvatar is checked first. If it is missing, tvName is never searched for and the
        // message names ivAvatar.
        missingId: {
            id = R.id.ivAvatar;
            ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
            if (ivAvatar == null) {
                break missingId;
            }

            id = R.id.tvName;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a RelativeLayout. It runs only
            // after both lookups succeeded.
            return new RowAutocompleteMentionBinding((RelativeLayout) rootView, ivAvatar, tvName);
        }
        // id still holds the view that was not found. Its resource name goes into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
