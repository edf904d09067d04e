package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirero.copaa17.R;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

public final class FragmentVotingBinding {
  private final ConstraintLayout rootView;

  public final TextView selectAnswerText;

  public final LinearLayout voteButtonContainer;

  private FragmentVotingBinding(ConstraintLayout rootView, TextView selectAnswerText,
      LinearLayout voteButtonContainer) {
    this.rootView = rootView;
    this.selectAnswerText = selectAnswerText;
    this.voteButtonContainer = voteButtonContainer;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentVotingBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Adding after inflation keeps the returned root the inflated view. parent may be null only when
   * attachToParent is false.
   */
  public static FragmentVotingBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_voting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Both children are required, and the first one not found aborts with a NullPointerException
   * naming its resource. The root must be a ConstraintLayout, or the cast at the end throws
   * ClassCastException once both lookups have passed.
   */
  public static FragmentVotingBinding bind(View rootView) {
    // On the first missing child, leave the block with its id to report it.
    int id;
    missingId: {
      id = R.id.select_answer_text;
      TextView selectAnswerText = ViewBindings.findChildViewById(rootView, id);
      if (selectAnswerText == null) {
        break missingId;
      }

      id = R.id.vote_button_container;
      LinearLayout voteButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (voteButtonContainer == null) {
        break missingId;
      }

      return new FragmentVotingBinding((ConstraintLayout) rootView, selectAnswerText,
          voteButtonContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
