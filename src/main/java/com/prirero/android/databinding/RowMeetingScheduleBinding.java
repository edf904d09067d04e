/*
 * Binds the row_meeting_schedule layout, whose RelativeLayout root holds an image named line and a
 * time text. inflate builds the tree and calls bind. bind finds line then time, and returns a
 * binding only when both exist; otherwise it throws NullPointerException with the missing ID's
 * name.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prirero.copaa17.R;

import androidx.viewbinding.ViewBindings;

public final class RowMeetingScheduleBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The underlying layout root.
   */
  @NonNull
  public final View getRoot() {
    // Returns the same object as getTypedRoot, typed as View.
    return getTypedRoot();
  }

  @NonNull
  public final ImageView line;

  @NonNull
  public final TextView time;

  private RowMeetingScheduleBinding(@NonNull RelativeLayout rootView, @NonNull ImageView line,
      @NonNull TextView time) {
    this.rootView = rootView;
    this.line = line;
    this.time = time;
  }

  /**
   * The underlying layout root.
   */
  @NonNull
  public final RelativeLayout getTypedRoot() {
    return rootView;
  }

  @NonNull
  public static RowMeetingScheduleBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so no container layout params are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowMeetingScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only provides layout params, because attach is false here. It must be non-null when
    // attachToParent is true, since addView is called on it below.
    View root = inflater.inflate(R.layout.row_meeting_schedule, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowMeetingScheduleBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it holds the missing child's ID. If both are
    // missing, only line is reported.
    missingId: {
      id = R.id.line;
      ImageView line = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout.
      return new RowMeetingScheduleBinding((RelativeLayout) rootView, line, time);
    }
    // Converts the int ID to a resource name for a readable exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
