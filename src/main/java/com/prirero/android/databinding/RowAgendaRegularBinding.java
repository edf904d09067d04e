/*
 * Gives typed access to the views of the row_agenda_regular layout, whose root is a
 * ConstraintLayout. inflate builds the layout and hands its root to bind. bind finds seven
 * required children by id, or throws naming the first one it cannot find. On success, the private
 * constructor stores them in public final fields. Two of these, imagesLayout and tagsLayout, are
 * FlexboxLayout containers.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.flexbox.FlexboxLayout;
import com.prirero.copaa17.R;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

public final class RowAgendaRegularBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView endTime;

    @NonNull
    public final FlexboxLayout imagesLayout;

    @NonNull
    public final ImageView registeredCheck;

    /**
     * Holds the same object as rootView, because bind fills both from the root.
     */
    @NonNull
    public final ConstraintLayout rowAgendaContainer;

    @NonNull
    public final TextView startTime;

    @NonNull
    public final TextView subtitle;

    @NonNull
    public final FlexboxLayout tagsLayout;

    @NonNull
    public final TextView title;

    /**
     * Returns the root as a View. getRootLayout returns the same object with its ConstraintLayout
     * type.
     */
    @NonNull
    public View getRoot() {
        return rootView;
    }

    private RowAgendaRegularBinding(@NonNull ConstraintLayout rootView, @NonNull TextView endTime,
            @NonNull FlexboxLayout imagesLayout, @NonNull ImageView registeredCheck,
            @NonNull ConstraintLayout rowAgendaContainer, @NonNull TextView startTime,
            @NonNull TextView subtitle, @NonNull FlexboxLayout tagsLayout,
            @NonNull TextView title) {
        this.rootView = rootView;
        this.endTime = endTime;
        this.imagesLayout = imagesLayout;
        this.registeredCheck = registeredCheck;
        this.rowAgendaContainer = rowAgendaContainer;
        this.startTime = startTime;
        this.subtitle = subtitle;
        this.tagsLayout = tagsLayout;
        this.title = title;
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootView;
    }

    @NonNull
    public static RowAgendaRegularBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attaching, so the root gets no layout parameters from a
        // parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RowAgendaRegularBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent lets inflation size the root for it, while the false argument keeps it
        // detached until the explicit addView below. attachToParent true with a null parent fails
        // at addView.
        View root = inflater.inflate(R.layout.row_agenda_regular, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RowAgendaRegularBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be reported by name.
        int id;
        // Lookups run in a fixed order and the block is left at the first miss, so id then names
        // that view. If imagesLayout is absent, for instance, the message carries its resource
        // name and registeredCheck is never searched for.
        missingId: {
            id = R.id.endTime;
            TextView endTime = ViewBindings.findChildViewById(rootView, id);
            if (endTime == null) {
                break missingId;
            }

            id = R.id.imagesLayout;
            FlexboxLayout imagesLayout = ViewBindings.findChildViewById(rootView, id);
            if (imagesLayout == null) {
                break missingId;
            }

            id = R.id.registeredCheck;
            ImageView registeredCheck = ViewBindings.findChildViewById(rootView, id);
            if (registeredCheck == null) {
                break missingId;
            }

            // rowAgendaContainer and rootView are the same object. The cast throws
            // ClassCastException if the root is not a ConstraintLayout, after endTime, imagesLayout
            // and registeredCheck were found.
            ConstraintLayout rowAgendaContainer = (ConstraintLayout) rootView;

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

            id = R.id.tagsLayout;
            FlexboxLayout tagsLayout = ViewBindings.findChildViewById(rootView, id);
            if (tagsLayout == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // Both the rootView and rowAgendaContainer arguments are the root object.
            return new RowAgendaRegularBinding((ConstraintLayout) rootView, endTime, imagesLayout,
                    registeredCheck, rowAgendaContainer, startTime, subtitle, tagsLayout, title);
        }
        // Only a break reaches this line, with id still set to the missing view. The exception
        // reports that view's resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
