/*
 * Binds a dialog layout with a title, a subtitle and a leave button inside a ConstraintLayout
 * root. Both inflate overloads call bind, which finds the three children in the order leave,
 * subtitle, title. It throws NullPointerException naming the first one missing.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prirero.copaa17.R;

import androidx.viewbinding.ViewBindings;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class DialogVideoCallFullBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A Button here, so a view of another type under the leave id makes bind throw
   * ClassCastException instead of the missing-view error.
   */
  @NonNull
  public final Button leave;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  private DialogVideoCallFullBinding(@NonNull ConstraintLayout rootView, @NonNull Button leave,
      @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.leave = leave;
    this.subtitle = subtitle;
    this.title = title;
  }

  @NonNull
  public final View getRoot() {
    return getTypedRoot();
  }

  @NonNull
  public final ConstraintLayout getTypedRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVideoCallFullBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes are not turned into layout params, so whoever
    // adds this root must supply them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVideoCallFullBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_video_call_full, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVideoCallFullBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id always holds the id of the lookup in progress, so when leave is missing the error path
      // resolves R.id.leave.
      id = R.id.leave;
      Button leave = (Button) ViewBindings.findChildViewById(rootView, id);
      if (leave == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws.
      return new DialogVideoCallFullBinding((ConstraintLayout) rootView, leave, subtitle, title);
    }
    // getResourceName maps the int back to a name of the form package:id/entry, which is appended
    // to the fixed prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
