/*
 * Binds the fragment_virtual_session_portrait layout. The inflate methods create it and optionally
 * attach it to a parent, then pass the root to bind. bind checks interactive_container before
 * live_player_view and constructs the binding only when both exist, otherwise it throws a
 * NullPointerException naming the first absent ID.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prirero.copaa17.R;

import androidx.constraintlayout.widget.ConstraintLayout;
import ui.LivePlayerView;
import androidx.viewbinding.ViewBindings;

/**
 * Requires the same two views as FragmentVirtualSessionLandBinding, and the root must be a
 * ConstraintLayout for the cast in bind to succeed.
 */
public final class FragmentVirtualSessionPortraitBinding {
    public final ConstraintLayout interactiveContainer;
    public final LivePlayerView livePlayerView;
    private final ConstraintLayout rootView;

    public final View getRoot() {
        return getRootView();
    }

    /**
     * Both ConstraintLayout parameters share a type, so their order must stay root first, then the
     * interactive container; a swap would still compile.
     */
    private FragmentVirtualSessionPortraitBinding(ConstraintLayout bindingRootView, ConstraintLayout bindingRootView2, LivePlayerView livePlayerView) {
        this.rootView = bindingRootView;
        this.interactiveContainer = bindingRootView2;
        this.livePlayerView = livePlayerView;
    }

    public final ConstraintLayout getRootView() {
        return this.rootView;
    }

    public static FragmentVirtualSessionPortraitBinding inflate(LayoutInflater layoutInflater) {
        // Passes no parent, so the root's layout_ attributes yield no LayoutParams and the caller
        // must attach the view.
        return inflate(layoutInflater, null, false);
    }

    public static FragmentVirtualSessionPortraitBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // attachToRoot is false so the inflated root is returned for bind, while a non-null
        // viewGroup still supplies LayoutParams.
        View inflate = layoutInflater.inflate(R.layout.fragment_virtual_session_portrait, viewGroup, false);
        // viewGroup must be non-null when z is true, or addView throws NullPointerException.
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static FragmentVirtualSessionPortraitBinding bind(View view) {
        int i;
        ConstraintLayout bindingRootView = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.interactive_container);
        if (bindingRootView != null) {
            LivePlayerView livePlayerView = (LivePlayerView) ViewBindings.findChildViewById(view, R.id.live_player_view);
            if (livePlayerView != null) {
                return new FragmentVirtualSessionPortraitBinding((ConstraintLayout) view, bindingRootView, livePlayerView);
            }
            i = R.id.live_player_view;
        } else {
            i = R.id.interactive_container;
        }
        // If both views are missing, interactive_container is reported, since it is checked first.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
