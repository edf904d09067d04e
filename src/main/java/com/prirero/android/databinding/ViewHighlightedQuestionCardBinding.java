/*
 * Inflates or wraps a card layout with a question text, a participant image and name, a barrier,
 * an answering-now label and an expand button. Each inflate overload passes the inflated root to
 * bind, which looks up the six children by their snake_case ids and stores them in camelCase
 * fields. bind stops at the first missing view and throws with its resource name, so a returned
 * binding has every field set; the constructor is private, so bind is the only way to get an
 * instance.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prirero.copaa17.R;

import androidx.viewbinding.ViewBindings;
import androidx.constraintlayout.widget.Barrier;
import androidx.cardview.widget.CardView;

public final class ViewHighlightedQuestionCardBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView answeringNowText;

  @NonNull
  public final ImageButton expand;

  @NonNull
  public final ImageView participantImage;

  /**
   * A layout helper rather than a visible widget, but bind still requires it, so removing it from
   * the layout breaks every bind call.
   */
  @NonNull
  public final Barrier participantImageAndNameBarrier;

  @NonNull
  public final TextView participantName;

  @NonNull
  public final TextView questionText;

  /**
   * Private, so instances come only from bind once all six lookups have succeeded.
   */
  private ViewHighlightedQuestionCardBinding(@NonNull CardView rootView,
      @NonNull TextView answeringNowText, @NonNull ImageButton expand,
      @NonNull ImageView participantImage,
      @NonNull Barrier participantImageAndNameBarrier,
      @NonNull TextView participantName, @NonNull TextView questionText) {
    this.rootView = rootView;
    this.answeringNowText = answeringNowText;
    this.expand = expand;
    this.participantImage = participantImage;
    this.participantImageAndNameBarrier = participantImageAndNameBarrier;
    this.participantName = participantName;
    this.questionText = questionText;
  }

  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHighlightedQuestionCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHighlightedQuestionCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the card root for bind; a given parent only
    // supplies layout params.
    View root = inflater.inflate(R.layout.view_highlighted_question_card, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null, otherwise addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHighlightedQuestionCardBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup so the break leaves the failing one in it. Order decides which
    // id is named: with both participant_image and question_text missing, participant_image is
    // reported.
    missingId: {
      // The field name is the camelCase form of this id; renaming the id in the layout changes
      // this constant.
      id = R.id.answering_now_text;
      TextView answeringNowText = (TextView) ViewBindings.findChildViewById(rootView, R.id.answering_now_text);
      if (answeringNowText == null) {
        break missingId;
      }

      id = R.id.expand;
      ImageButton expand = (ImageButton) ViewBindings.findChildViewById(rootView, R.id.expand);
      if (expand == null) {
        break missingId;
      }

      id = R.id.participant_image;
      ImageView participantImage = (ImageView) ViewBindings.findChildViewById(rootView, R.id.participant_image);
      if (participantImage == null) {
        break missingId;
      }

      id = R.id.participant_image_and_name_barrier;
      Barrier participantImageAndNameBarrier = (Barrier) ViewBindings.findChildViewById(rootView, R.id.participant_image_and_name_barrier);
      if (participantImageAndNameBarrier == null) {
        break missingId;
      }

      id = R.id.participant_name;
      TextView participantName = (TextView) ViewBindings.findChildViewById(rootView, R.id.participant_name);
      if (participantName == null) {
        break missingId;
      }

      id = R.id.question_text;
      TextView questionText = (TextView) ViewBindings.findChildViewById(rootView, R.id.question_text);
      if (questionText == null) {
        break missingId;
      }

      // The root must be of type CardView, otherwise ClassCastException.
      return new ViewHighlightedQuestionCardBinding((CardView) rootView,
          answeringNowText, expand, participantImage, participantImageAndNameBarrier,
          participantName, questionText);
    }
    // Converts the failing id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
