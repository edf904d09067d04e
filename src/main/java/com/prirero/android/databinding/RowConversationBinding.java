/*
 * Gives typed access to the views of the row_conversation layout. inflate builds the layout and
 * hands its root to bind. bind finds four required children by id: body, chatRow, joinVideoChat
 * and time. Each is stored in a public final field, and a missing one stops bind with an exception
 * naming it.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prirero.copaa17.R;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

/**
 * Holds typed references for one conversation row. chatRow is found by id, separately from
 * rootView, and both are typed as ConstraintLayout.
 */
public final class RowConversationBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView body;

    @NonNull
    public final ConstraintLayout chatRow;

    @NonNull
    public final Button joinVideoChat;

    @NonNull
    public final TextView time;

    /**
     * Returns the root as a View. getRootLayout returns the same ConstraintLayout, which is not
     * necessarily chatRow.
     */
    @NonNull
    public View getRoot() {
        return rootView;
    }

    private RowConversationBinding(@NonNull ConstraintLayout rootView, @NonNull TextView body,
            @NonNull ConstraintLayout chatRow, @NonNull Button joinVideoChat,
            @NonNull TextView time) {
        this.rootView = rootView;
        this.body = body;
        this.chatRow = chatRow;
        this.joinVideoChat = joinVideoChat;
        this.time = time;
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootView;
    }

    @NonNull
    public static RowConversationBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent and no attaching, the root gets no layout parameters from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RowConversationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is given only to shape layout parameters, and attaching is done by the
        // explicit addView. That call needs a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.row_conversation, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RowConversationBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be reported by name.
        int id;
        // Lookups run in the order body, chat_row, join_video_chat, time, and the block is left at
        // the first null. If join_video_chat is absent, for instance, the message names it and
        // time is never searched for.
        missingId: {
            id = R.id.body;
            TextView body = ViewBindings.findChildViewById(rootView, id);
            if (body == null) {
                break missingId;
            }

            id = R.id.chat_row;
            ConstraintLayout chatRow = ViewBindings.findChildViewById(rootView, id);
            if (chatRow == null) {
                break missingId;
            }

            // Ids in snake case map to camel-case fields, so join_video_chat fills joinVideoChat.
            id = R.id.join_video_chat;
            Button joinVideoChat = ViewBindings.findChildViewById(rootView, id);
            if (joinVideoChat == null) {
                break missingId;
            }

            id = R.id.time;
            TextView time = ViewBindings.findChildViewById(rootView, id);
            if (time == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a ConstraintLayout, but only
            // after all four lookups succeeded.
            return new RowConversationBinding((ConstraintLayout) rootView, body, chatRow, joinVideoChat,
                    time);
        }
        // Only a break reaches this line. The recorded id is turned into its resource name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
