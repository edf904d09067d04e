/*
 * Binds the fragment_virtual_session_land layout. The inflate methods create it and optionally
 * attach it to a parent before handing the root to bind. bind then checks interactive_container
 * before live_player_view and constructs the binding only if both are found. Its fields and
 * lookups match FragmentVirtualSessionPortraitBinding; only the inflated layout resource differs.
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
 * Requires interactive_container and live_player_view, and the root must be a ConstraintLayout or
 * bind throws ClassCastException.
 */
public final class FragmentVirtualSessionLandBinding {
    public final ConstraintLayout interactiveContainer;
    public final LivePlayerView livePlayerView;
    private final ConstraintLayout rootView;

    public final View getRoot() {
        return getRootView();
    }

    private FragmentVirtualSessionLandBinding(ConstraintLayout bindingRootView, ConstraintLayout bindingRootView2, LivePlayerView livePlayerView) {
        this.rootView = bindingRootView;
        this.interactiveContainer = bindingRootView2;
        this.livePlayerView = livePlayerView;
    }

    public final ConstraintLayout getRootView() {
        return this.rootView;
    }

    public static FragmentVirtualSessionLandBinding inflate(LayoutInflater layoutInflater) {
        // Passes no parent, so the root's layout_ attributes yield no LayoutParams and the caller
        // must attach the view.
        return inflate(layoutInflater, null, false);
    }

    public static FragmentVirtualSessionLandBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // attachToRoot is false so the inflated root is returned for bind, while a non-null
        // viewGroup still supplies its LayoutParams.
        View inflate = layoutInflater.inflate(R.layout.fragment_virtual_session_land, viewGroup, false);
        // viewGroup must be non-null when z is true, or addView throws NullPointerException.
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static FragmentVirtualSessionLandBinding bind(View view) {
        int i;
        ConstraintLayout bindingRootView = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.interactive_container);
        if (bindingRootView != null) {
            LivePlayerView livePlayerView = (LivePlayerView) ViewBindings.findChildViewById(view, R.id.live_player_view);
            if (livePlayerView != null) {
                return new FragmentVirtualSessionLandBinding((ConstraintLayout) view, bindingRootView, livePlayerView);
            }
            i = R.id.live_player_view;
        } else {
            i = R.id.interactive_container;
        }
        // When both views are absent, interactive_container is the ID reported, since it is
        // checked first.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
