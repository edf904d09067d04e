/*
 * Gathers the views of the fragment_push_vote layout into one object: an app bar with a collapsing
 * layout, a chart frame, a progress bar, a question block, a voting list and a waiting panel with
 * its own button, image and title. Both inflate overloads produce the view tree and pass it to
 * bind. bind resolves thirteen children by ID in a fixed order, then passes them with the
 * RelativeLayout root to the private constructor, which only assigns fields. If any child is
 * absent, bind stops at it and throws a NullPointerException naming its ID. A returned binding
 * therefore always has all of its views present.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.prirero.copaa17.R;

import androidx.viewbinding.ViewBindings;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public final class FragmentPushVoteBinding {
    /**
     * The root is a RelativeLayout and is not found by ID; it is the view given to bind.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final AppBarLayout appbar;

    @NonNull
    public final FrameLayout chart;

    @NonNull
    public final CollapsingToolbarLayout collapsingLayout;

    @NonNull
    public final ProgressBar progress;

    @NonNull
    public final TextView questionHint;

    @NonNull
    public final LinearLayout questionLayout;

    /**
     * Kept as a plain View because bind does no cast for this ID, so any view type with that ID is
     * accepted.
     */
    @NonNull
    public final View questionSeparator;

    @NonNull
    public final TextView questionText;

    /**
     * A separate RelativeLayout child found by its own ID, distinct from the root, even though
     * both have the same type.
     */
    @NonNull
    public final RelativeLayout rlWaiting;

    /**
     * Found like the other children. Nothing here sets an adapter or layout manager on it.
     */
    @NonNull
    public final RecyclerView votingList;

    @NonNull
    public final Button votingWaitingButton;

    @NonNull
    public final ImageView votingWaitingImage;

    @NonNull
    public final TextView votingWaitingTitle;

    private FragmentPushVoteBinding(@NonNull RelativeLayout rootView,
            @NonNull AppBarLayout appbar, @NonNull FrameLayout chart,
            @NonNull CollapsingToolbarLayout collapsingLayout, @NonNull ProgressBar progress,
            @NonNull TextView questionHint, @NonNull LinearLayout questionLayout,
            @NonNull View questionSeparator, @NonNull TextView questionText,
            @NonNull RelativeLayout rlWaiting, @NonNull RecyclerView votingList,
            @NonNull Button votingWaitingButton, @NonNull ImageView votingWaitingImage,
            @NonNull TextView votingWaitingTitle) {
        this.rootView = rootView;
        this.appbar = appbar;
        this.chart = chart;
        this.collapsingLayout = collapsingLayout;
        this.progress = progress;
        this.questionHint = questionHint;
        this.questionLayout = questionLayout;
        this.questionSeparator = questionSeparator;
        this.questionText = questionText;
        this.rlWaiting = rlWaiting;
        this.votingList = votingList;
        this.votingWaitingButton = votingWaitingButton;
        this.votingWaitingImage = votingWaitingImage;
        this.votingWaitingTitle = votingWaitingTitle;
    }

    /**
     * Returns the root typed as View, the same object getRootLayout returns.
     */
    @NonNull
    public final View getRoot() {
        return getRootLayout();
    }

    @NonNull
    public final RelativeLayout getRootLayout() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root has no container layout parameters until it is added to
     * a view group.
     */
    @NonNull
    public static FragmentPushVoteBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflation always uses attach set to false, so the parent only supplies layout parameters and
     * the returned view is the layout root. Attaching is done here by hand, which means
     * attachToParent set to true needs a non-null parent, or addView throws a
     * NullPointerException.
     */
    @NonNull
    public static FragmentPushVoteBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_push_vote, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPushVoteBinding bind(@NonNull View rootView) {
        // id is set before every lookup and never reset, so at a break it holds the ID that was
        // just found missing.
        int id;
        missingId: {
            // The thirteen lookups run in field order and stop at the first absent view. For
            // example, if appbar and chart are present but collapsing_layout is not, only
            // collapsing_layout is reported, and progress through votingWaitingTitle are never
            // searched.
            id = R.id.appbar;
            // A view with this ID but of another type makes the cast throw a ClassCastException
            // rather than reach the null check. The same holds for every typed lookup below.
            AppBarLayout appbar = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
            if (appbar == null) {
                break missingId;
            }

            id = R.id.chart;
            FrameLayout chart = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (chart == null) {
                break missingId;
            }

            id = R.id.collapsing_layout;
            CollapsingToolbarLayout collapsingLayout = (CollapsingToolbarLayout) ViewBindings.findChildViewById(rootView, id);
            if (collapsingLayout == null) {
                break missingId;
            }

            id = R.id.progress;
            ProgressBar progress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (progress == null) {
                break missingId;
            }

            id = R.id.questionHint;
            TextView questionHint = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (questionHint == null) {
                break missingId;
            }

            id = R.id.questionLayout;
            LinearLayout questionLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (questionLayout == null) {
                break missingId;
            }

            // The only lookup without a cast, matching the View-typed field.
            id = R.id.questionSeparator;
            View questionSeparator = ViewBindings.findChildViewById(rootView, id);
            if (questionSeparator == null) {
                break missingId;
            }

            id = R.id.questionText;
            TextView questionText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (questionText == null) {
                break missingId;
            }

            id = R.id.rlWaiting;
            RelativeLayout rlWaiting = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (rlWaiting == null) {
                break missingId;
            }

            id = R.id.votingList;
            RecyclerView votingList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (votingList == null) {
                break missingId;
            }

            id = R.id.votingWaitingButton;
            Button votingWaitingButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (votingWaitingButton == null) {
                break missingId;
            }

            id = R.id.votingWaitingImage;
            ImageView votingWaitingImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (votingWaitingImage == null) {
                break missingId;
            }

            id = R.id.votingWaitingTitle;
            TextView votingWaitingTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (votingWaitingTitle == null) {
                break missingId;
            }

            // Throws a ClassCastException if the root is not a RelativeLayout, even after every
            // child lookup has succeeded.
            return new FragmentPushVoteBinding((RelativeLayout) rootView, appbar, chart, collapsingLayout, progress, questionHint, questionLayout, questionSeparator, questionText, rlWaiting, votingList, votingWaitingButton, votingWaitingImage, votingWaitingTitle);
        }
        // getResourceName turns the stored integer into the full resource name used in the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
