/*
 * Gathers the views of the fragment_player layout into one object: two buttons, a ClapsView, a
 * PlayerView, a toolbar and a text view, each as a final field. The inflate overloads create the
 * view tree and pass it to bind. bind looks up every child by ID in a fixed order and hands them
 * to the private constructor, which only stores them. If any child is absent, no instance is made
 * and a NullPointerException names the first missing ID. A returned binding therefore always has
 * all six views present.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.prirero.copaa17.R;

import androidx.viewbinding.ViewBindings;
import androidx.constraintlayout.widget.ConstraintLayout;
import o.ClapsView;
import o.PlayerView;

public final class FragmentPlayerBinding {
    /**
     * Only reachable through getRoot or getRootLayout. Unlike the children, this view is not found
     * by ID; it is the view passed to bind.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button buttonMutePlayer;

    @NonNull
    public final ClapsView clappingView;

    @NonNull
    public final PlayerView playerView;

    @NonNull
    public final Button tapToUnmute;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView whoIsWatchingTv;

    private FragmentPlayerBinding(@NonNull ConstraintLayout rootView,
            @NonNull Button buttonMutePlayer,
            @NonNull ClapsView clappingView, @NonNull PlayerView playerView,
            @NonNull Button tapToUnmute,
            @NonNull Toolbar toolbar, @NonNull TextView whoIsWatchingTv) {
        this.rootView = rootView;
        this.buttonMutePlayer = buttonMutePlayer;
        this.clappingView = clappingView;
        this.playerView = playerView;
        this.tapToUnmute = tapToUnmute;
        this.toolbar = toolbar;
        this.whoIsWatchingTv = whoIsWatchingTv;
    }

    /**
     * Same object as getRootLayout, typed as View for code that needs only the base type.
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
     * Without a parent, the inflated root carries no layout parameters from a container until it
     * is added to one.
     */
    @NonNull
    public static FragmentPlayerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent only supplies layout parameters, because inflation is always done with attach set
     * to false. Adding the view is a separate step afterwards, so attachToParent set to true with
     * a null parent makes addView throw a NullPointerException.
     */
    @NonNull
    public static FragmentPlayerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_player, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPlayerBinding bind(@NonNull View rootView) {
        // id is updated before each lookup so that, at a break, it still names the view just found
        // missing.
        int id;
        missingId: {
            // Lookups run in this order and stop at the first absent view. For example, if both
            // toolbar and who_is_watching_tv are missing, only toolbar is reported.
            id = R.id.button_mute_player;
            // Each cast throws a ClassCastException if a view with this ID exists but has a
            // different type.
            Button buttonMutePlayer = (Button) ViewBindings.findChildViewById(rootView, id);
            if (buttonMutePlayer == null) {
                break missingId;
            }

            id = R.id.clapping_view;
            ClapsView clappingView = (ClapsView) ViewBindings.findChildViewById(rootView, id);
            if (clappingView == null) {
                break missingId;
            }

            id = R.id.player_view;
            PlayerView playerView = (PlayerView) ViewBindings.findChildViewById(rootView, id);
            if (playerView == null) {
                break missingId;
            }

            id = R.id.tap_to_unmute;
            Button tapToUnmute = (Button) ViewBindings.findChildViewById(rootView, id);
            if (tapToUnmute == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.who_is_watching_tv;
            TextView whoIsWatchingTv = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (whoIsWatchingTv == null) {
                break missingId;
            }

            // The root is not looked up by ID. It must be a ConstraintLayout or this cast throws.
            return new FragmentPlayerBinding((ConstraintLayout) rootView, buttonMutePlayer, clappingView, playerView, tapToUnmute, toolbar, whoIsWatchingTv);
        }
        // getResourceName converts the integer ID into its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
