/*
 * Binds the fragment_virtual_session_pip layout, which requires a single live player view under
 * its root. The inflate methods create the layout, optionally attach it to a parent, and pass the
 * root to bind, which checks that one child before constructing.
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
 * Needs only live_player_view. The root must be a ConstraintLayout, or the cast in bind throws
 * ClassCastException.
 */
public final class FragmentVirtualSessionPipBinding {
    public final LivePlayerView livePlayerView;
    private final ConstraintLayout rootView;

    public final View getRoot() {
        return getRootView();
    }

    private FragmentVirtualSessionPipBinding(ConstraintLayout bindingRootView, LivePlayerView livePlayerView) {
        this.rootView = bindingRootView;
        this.livePlayerView = livePlayerView;
    }

    public final ConstraintLayout getRootView() {
        return this.rootView;
    }

    public static FragmentVirtualSessionPipBinding inflate(LayoutInflater layoutInflater) {
        // Passes no parent, so the root gets no LayoutParams from its layout_ attributes.
        return inflate(layoutInflater, null, false);
    }

    public static FragmentVirtualSessionPipBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // attachToRoot is false so the root, not the parent, is returned for bind, while a given
        // parent still supplies LayoutParams.
        View inflate = layoutInflater.inflate(R.layout.fragment_virtual_session_pip, viewGroup, false);
        // viewGroup must be non-null when z is true, or addView throws NullPointerException.
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static FragmentVirtualSessionPipBinding bind(View view) {
        LivePlayerView livePlayerView = (LivePlayerView) ViewBindings.findChildViewById(view, R.id.live_player_view);
        if (livePlayerView != null) {
            return new FragmentVirtualSessionPipBinding((ConstraintLayout) view, livePlayerView);
        }
        // With one required view there is no ID variable; the missing ID is named directly through
        // its full resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.live_player_view)));
    }
}
