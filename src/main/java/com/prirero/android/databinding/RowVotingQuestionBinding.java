/*
 * Inflates or wraps the voting-question row layout and holds its root plus six child views as
 * final fields, so callers reach them without repeated lookups. Both inflate overloads end in
 * bind, and the constructor is private, so bind is the only way to get an instance. bind resolves
 * every child by resource id and throws if any one is absent, so a returned binding never holds a
 * null view.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prirero.copaa17.R;

import androidx.viewbinding.ViewBindings;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class RowVotingQuestionBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView check;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ProgressBar loadingIndicator;

  @NonNull
  public final ConstraintLayout rowContent;

  @NonNull
  public final TextView title;

  private RowVotingQuestionBinding(@NonNull LinearLayout rootView, @NonNull ImageView check,
      @NonNull TextView description, @NonNull ImageView image,
      @NonNull ProgressBar loadingIndicator,
      @NonNull ConstraintLayout rowContent,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.check = check;
    this.description = description;
    this.image = image;
    this.loadingIndicator = loadingIndicator;
    this.rowContent = rowContent;
    this.title = title;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowVotingQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowVotingQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflater returns the layout's own root, which is what
    // bind expects. A given parent only supplies layout params, and attaching is done separately
    // below.
    View root = inflater.inflate(R.layout.row_voting_question, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowVotingQuestionBinding bind(@NonNull View rootView) {
    int id;
    // id is set just before each lookup, so a break leaves it holding the id that failed. Lookups
    // run in field order and stop at the first miss: if check is found but description is not, the
    // exception names description.
    missingId: {
      id = R.id.check;
      ImageView check = (ImageView) ViewBindings.findChildViewById(rootView, R.id.check);
      if (check == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = (TextView) ViewBindings.findChildViewById(rootView, R.id.description);
      if (description == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = (ImageView) ViewBindings.findChildViewById(rootView, R.id.image);
      if (image == null) {
        break missingId;
      }

      id = R.id.loadingIndicator;
      ProgressBar loadingIndicator = (ProgressBar) ViewBindings.findChildViewById(rootView, R.id.loadingIndicator);
      if (loadingIndicator == null) {
        break missingId;
      }

      id = R.id.rowContent;
      ConstraintLayout rowContent = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.rowContent);
      if (rowContent == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, R.id.title);
      if (title == null) {
        break missingId;
      }

      // Reached only when all six lookups returned a view. A root that is not a LinearLayout
      // throws ClassCastException here rather than the missing-view error.
      return new RowVotingQuestionBinding((LinearLayout) rootView, check, description, image,
          loadingIndicator, rowContent, title);
    }
    // Converts the numeric id into its resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
