/*
 * Resolves the views of the fragment_video_call layout once and keeps them in final typed fields.
 * The inflate methods create the layout, optionally add it to a parent, and pass the root to bind.
 * bind looks up each required child in a fixed order and builds a nested RowVideoCallSingleBinding
 * from the container_pip child. It then hands everything to the private constructor. If any child
 * is absent, bind throws a NullPointerException naming that ID, so no instance ever exists with a
 * missing view.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.prirero.copaa17.R;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBindings;
import androidx.constraintlayout.widget.Group;

/**
 * Once built, every public field is non-null, because bind throws instead of constructing when any
 * lookup returns null; the root is kept private behind the two getters.
 */
public final class FragmentVideoCallBinding {
    public final Barrier bottomButtonsBarrier;
    /**
     * Holds the nested binding that bind builds from the container_pip child, not the child view
     * itself.
     */
    public final RowVideoCallSingleBinding containerPip;
    public final FloatingActionButton fabDisableCamera;
    public final FloatingActionButton fabHangUp;
    public final FloatingActionButton fabMute;
    public final FloatingActionButton fabPaxList;
    public final FloatingActionButton fabPip;
    public final FloatingActionButton fabSwitchCamera;
    public final Button openEmbed;
    private final ConstraintLayout rootView;
    /**
     * A ConstraintLayout Group, so changing its visibility applies to every view it references in
     * the layout at once.
     */
    public final Group userInteractions;
    public final RecyclerView videoCallRecyclerView;

    /**
     * Returns the same object as getRootView, only typed as View.
     */
    public final View getRoot() {
        return getRootView();
    }

    /**
     * Only bind calls this, after each argument has passed its null check. Six arguments share the
     * FloatingActionButton type, so a swapped order would still compile and silently attach fields
     * to the wrong buttons.
     */
    private FragmentVideoCallBinding(ConstraintLayout bindingRootView, Barrier participantImageAndNameBarrier, RowVideoCallSingleBinding rowVideoCallSingleBinding, FloatingActionButton floatingActionButton, FloatingActionButton floatingActionButton2, FloatingActionButton floatingActionButton3, FloatingActionButton floatingActionButton4, FloatingActionButton floatingActionButton5, FloatingActionButton floatingActionButton6, Button button, Group viewUpdatingView, RecyclerView recyclerView) {
        this.rootView = bindingRootView;
        this.bottomButtonsBarrier = participantImageAndNameBarrier;
        this.containerPip = rowVideoCallSingleBinding;
        this.fabDisableCamera = floatingActionButton;
        this.fabHangUp = floatingActionButton2;
        this.fabMute = floatingActionButton3;
        this.fabPaxList = floatingActionButton4;
        this.fabPip = floatingActionButton5;
        this.fabSwitchCamera = floatingActionButton6;
        this.openEmbed = button;
        this.userInteractions = viewUpdatingView;
        this.videoCallRecyclerView = recyclerView;
    }

    public final ConstraintLayout getRootView() {
        return this.rootView;
    }

    /**
     * Passes no parent and no attach, so the root's layout_ attributes are not turned into
     * LayoutParams and the caller must add getRoot to a hierarchy itself.
     */
    public static FragmentVideoCallBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static FragmentVideoCallBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // attachToRoot is false even when a parent is given: the parent still supplies
        // LayoutParams for the root, and inflate returns the inflated root rather than the parent,
        // which is the view bind needs.
        View inflate = layoutInflater.inflate(R.layout.fragment_video_call, viewGroup, false);
        // When z is true the root is added here, so viewGroup must then be non-null or addView
        // throws NullPointerException.
        if (z) {
            viewGroup.addView(inflate);
        }
        // Binding runs after the optional attach, so if a child is missing the exception is thrown
        // with the root already added to viewGroup.
        return bind(inflate);
    }

    /**
     * Looks up each required child by ID, in field order, and stops at the first one that is
     * absent. The passed view must itself be a ConstraintLayout, or the cast at construction throws
     * ClassCastException.
     */
    public static FragmentVideoCallBinding bind(View view) {
        // Receives the ID of the first absent view; each null branch below sets it and falls
        // through to the single throw at the end.
        int i;
        Barrier participantImageAndNameBarrier = (Barrier) ViewBindings.findChildViewById(view, R.id.bottom_buttons_barrier);
        if (participantImageAndNameBarrier != null) {
            View findViewById = ViewBindings.findChildViewById(view, R.id.container_pip);
            if (findViewById != null) {
                // Runs before the remaining lookups, so any exception from the nested bind leaves
                // this method before the floating buttons are checked.
                RowVideoCallSingleBinding bind = RowVideoCallSingleBinding.bind(findViewById);
                FloatingActionButton floatingActionButton = (FloatingActionButton) ViewBindings.findChildViewById(view, R.id.fab_disable_camera);
                if (floatingActionButton != null) {
                    FloatingActionButton floatingActionButton2 = (FloatingActionButton) ViewBindings.findChildViewById(view, R.id.fab_hang_up);
                    if (floatingActionButton2 != null) {
                        FloatingActionButton floatingActionButton3 = (FloatingActionButton) ViewBindings.findChildViewById(view, R.id.fab_mute);
                        if (floatingActionButton3 != null) {
                            FloatingActionButton floatingActionButton4 = (FloatingActionButton) ViewBindings.findChildViewById(view, R.id.fab_pax_list);
                            if (floatingActionButton4 != null) {
                                FloatingActionButton floatingActionButton5 = (FloatingActionButton) ViewBindings.findChildViewById(view, R.id.fab_pip);
                                if (floatingActionButton5 != null) {
                                    FloatingActionButton floatingActionButton6 = (FloatingActionButton) ViewBindings.findChildViewById(view, R.id.fab_switch_camera);
                                    if (floatingActionButton6 != null) {
                                        Button button = (Button) ViewBindings.findChildViewById(view, R.id.open_embed);
                                        if (button != null) {
                                            Group viewUpdatingView = (Group) ViewBindings.findChildViewById(view, R.id.user_interactions);
                                            if (viewUpdatingView != null) {
                                                RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, R.id.video_call_recycler_view);
                                                if (recyclerView != null) {
                                                    // Reached only when all eleven lookups succeeded;
                                                    // the root cast comes last, so a wrong root type
                                                    // surfaces only when every child exists.
                                                    return new FragmentVideoCallBinding((ConstraintLayout) view, participantImageAndNameBarrier, bind, floatingActionButton, floatingActionButton2, floatingActionButton3, floatingActionButton4, floatingActionButton5, floatingActionButton6, button, viewUpdatingView, recyclerView);
                                                }
                                                i = R.id.video_call_recycler_view;
                                            } else {
                                                i = R.id.user_interactions;
                                            }
                                        } else {
                                            i = R.id.open_embed;
                                        }
                                    } else {
                                        i = R.id.fab_switch_camera;
                                    }
                                } else {
                                    i = R.id.fab_pip;
                                }
                            } else {
                                i = R.id.fab_pax_list;
                            }
                        } else {
                            i = R.id.fab_mute;
                        }
                    } else {
                        i = R.id.fab_hang_up;
                    }
                } else {
                    i = R.id.fab_disable_camera;
                }
            } else {
                i = R.id.container_pip;
            }
        } else {
            i = R.id.bottom_buttons_barrier;
        }
        // getResourceName turns the numeric ID into its full package:type/entry name, so a missing
        // fab_mute is reported by that entry name rather than a number.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
