package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prirero.copaa17.R;

import o.BindingRootView;
import o.ViewFinder;

/**
 * Holds typed references for one conversation row. chatRow is found by id, separately from
 * rootView, and both are typed as BindingRootView.
 */
public final class RowConversationBinding {
    @NonNull
    private final BindingRootView rootView;

    @NonNull
    public final TextView body;

    @NonNull
    public final BindingRootView chatRow;

    @NonNull
    public final Button joinVideoChat;

    @NonNull
    public final TextView time;

    @NonNull
    public View getRoot() {
        return rootView;
    }

    private RowConversationBinding(@NonNull BindingRootView rootView, @NonNull TextView body,
            @NonNull BindingRootView chatRow, @NonNull Button joinVideoChat,
            @NonNull TextView time) {
        this.rootView = rootView;
        this.body = body;
        this.chatRow = chatRow;
        this.joinVideoChat = joinVideoChat;
        this.time = time;
    }

    @NonNull
    public BindingRootView getRootLayout() {
        return rootView;
    }

    @NonNull
    public static RowConversationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A null parent with attachToParent true makes addView throw a NullPointerException. The
     * inflater is always told not to attach, so bind() gets the row root.
     */
    @NonNull
    public static RowConversationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(2131624352, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups run body, chat_row, join_video_chat, then time. The first one missing ends the
     * search and is named in the NullPointerException.
     */
    @NonNull
    public static RowConversationBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be reported by name.
        int id;
        missingId: {
            id = R.id.body;
            TextView body = ViewFinder.findView(rootView, id);
            if (body == null) {
                break missingId;
            }

            id = R.id.chat_row;
            BindingRootView chatRow = ViewFinder.findView(rootView, id);
            if (chatRow == null) {
                break missingId;
            }

            id = R.id.join_video_chat;
            Button joinVideoChat = ViewFinder.findView(rootView, id);
            if (joinVideoChat == null) {
                break missingId;
            }

            id = R.id.time;
            TextView time = ViewFinder.findView(rootView, id);
            if (time == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a BindingRootView, but only
            // after all four lookups succeeded.
            return new RowConversationBinding((BindingRootView) rootView, body, chatRow, joinVideoChat,
                    time);
        }
        // Reached only through a break, with id holding the lookup that failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
