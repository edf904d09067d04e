/*
 * Binds the fragment_votecomment_nav layout, whose LinearLayout root holds two FrameLayout
 * children, comment and vote. inflate builds the view tree and passes it to bind, which looks up
 * each child by id and returns the holder. The root is exposed both by getRoot and as
 * fragmentVotecommentNav. A missing child ends binding with a NullPointerException that names its
 * id.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.prirero.copaa17.R;

import androidx.viewbinding.ViewBindings;

public final class FragmentVotecommentNavBinding {
  private final LinearLayout rootView;

  public final FrameLayout comment;

  public final LinearLayout fragmentVotecommentNav;

  public final FrameLayout vote;

  private FragmentVotecommentNavBinding(LinearLayout rootView, FrameLayout comment,
      LinearLayout fragmentVotecommentNav, FrameLayout vote) {
    this.rootView = rootView;
    this.comment = comment;
    this.fragmentVotecommentNav = fragmentVotecommentNav;
    this.vote = vote;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentVotecommentNavBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentVotecommentNavBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed with attach set to false so that its layout params apply, and addView
    // below attaches only on request; asking to attach with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_votecomment_nav, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentVotecommentNavBinding bind(View rootView) {
    // On the first missing child, leave the block with its id to report it.
    int id;
    missingId: {
      id = R.id.comment;
      FrameLayout comment = ViewBindings.findChildViewById(rootView, id);
      if (comment == null) {
        break missingId;
      }

      // This cast runs after comment is found but before vote is checked, so a root of another
      // type throws ClassCastException even when vote is also missing.
      LinearLayout fragmentVotecommentNav = (LinearLayout) rootView;

      id = R.id.vote;
      FrameLayout vote = ViewBindings.findChildViewById(rootView, id);
      if (vote == null) {
        break missingId;
      }

      return new FragmentVotecommentNavBinding((LinearLayout) rootView, comment,
          fragmentVotecommentNav, vote);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
