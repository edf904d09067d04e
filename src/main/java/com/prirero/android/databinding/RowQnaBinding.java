/*
 * Gives typed access to the row_qna layout, a ConstraintLayout row with a participant image and
 * name, question text and time, an answering-now label and a Barrier. Inflation always goes
 * through bind, which looks up all six children by ID and stores them as public final fields for
 * the caller to fill. A missing child stops binding with an exception carrying that child's
 * resource name.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirero.copaa17.R;

import androidx.viewbinding.ViewBindings;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Barrier;

public final class RowQnaBinding {
  private final ConstraintLayout rootView;

  public final TextView answeringNowText;

  public final ImageView participantImage;

  /**
   * A ConstraintLayout Barrier is a helper positioned from other views. It is bound like any
   * child, so removing it from the layout also breaks binding.
   */
  public final Barrier participantImageAndNameBarrier;

  public final TextView participantName;

  public final TextView questionText;

  public final TextView questionTime;

  private RowQnaBinding(ConstraintLayout rootView, TextView answeringNowText,
      ImageView participantImage,
      Barrier participantImageAndNameBarrier,
      TextView participantName, TextView questionText,
      TextView questionTime) {
    this.rootView = rootView;
    this.answeringNowText = answeringNowText;
    this.participantImage = participantImage;
    this.participantImageAndNameBarrier = participantImageAndNameBarrier;
    this.participantName = participantName;
    this.questionText = questionText;
    this.questionTime = questionTime;
  }

  public final View getRoot() {
    return getRootLayout();
  }

  public final ConstraintLayout getRootLayout() {
    return rootView;
  }

  public static RowQnaBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, the row is added to parent as its last child, and parent must not
   * be null. Either way, the returned binding's root is the row itself.
   */
  public static RowQnaBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_qna, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RowQnaBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.answering_now_text;
      TextView answeringNowText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (answeringNowText == null) {
        break missingId;
      }

      id = R.id.participant_image;
      ImageView participantImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (participantImage == null) {
        break missingId;
      }

      id = R.id.participant_image_and_name_barrier;
      // The cast to Barrier throws ClassCastException if a view of another type carries this ID;
      // the null check only covers an absent ID.
      Barrier participantImageAndNameBarrier = (Barrier) ViewBindings.findChildViewById(rootView, id);
      if (participantImageAndNameBarrier == null) {
        break missingId;
      }

      id = R.id.participant_name;
      TextView participantName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (participantName == null) {
        break missingId;
      }

      id = R.id.question_text;
      TextView questionText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (questionText == null) {
        break missingId;
      }

      id = R.id.question_time;
      TextView questionTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (questionTime == null) {
        break missingId;
      }

      return new RowQnaBinding((ConstraintLayout) rootView, answeringNowText, participantImage,
          participantImageAndNameBarrier, participantName, questionText, questionTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException signals that the layout and this class disagree, and callers never
    // receive a partly built binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
