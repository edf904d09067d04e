/*
 * Binds the pre-call onboarding dialog: a ConstraintLayout root with a PreviewView, a floating
 * close button, two join buttons, a placeholder image, a title and a subtitle. Callers create it
 * through inflate or bind, and both paths go through bind, which resolves the seven children in
 * field order. The first child that cannot be found stops the walk and raises NullPointerException
 * with that child's resource name. A child of the wrong type raises ClassCastException at its own
 * cast. Only after all seven are found is the root cast and the binding built.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.prirero.copaa17.R;

import androidx.viewbinding.ViewBindings;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class DialogVideoCallOnboardingBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Kept as the CameraX PreviewView type so callers can hand its surface provider to a Preview use
   * case without casting.
   */
  @NonNull
  public final PreviewView cameraPreview;

  @NonNull
  public final FloatingActionButton close;

  @NonNull
  public final Button joinWithVideo;

  @NonNull
  public final Button joinWithoutVideo;

  /**
   * Held alongside cameraPreview, and bind requires both to exist whichever one the caller shows.
   */
  @NonNull
  public final ImageView noVideoPlaceholder;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  private DialogVideoCallOnboardingBinding(@NonNull ConstraintLayout rootView,
      @NonNull PreviewView cameraPreview, @NonNull FloatingActionButton close,
      @NonNull Button joinWithVideo, @NonNull Button joinWithoutVideo,
      @NonNull ImageView noVideoPlaceholder, @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.cameraPreview = cameraPreview;
    this.close = close;
    this.joinWithVideo = joinWithVideo;
    this.joinWithoutVideo = joinWithoutVideo;
    this.noVideoPlaceholder = noVideoPlaceholder;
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
  public static DialogVideoCallOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVideoCallOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view equal to the layout root. A true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_video_call_onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVideoCallOnboardingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.camera_preview;
      PreviewView cameraPreview = (PreviewView) ViewBindings.findChildViewById(rootView, id);
      if (cameraPreview == null) {
        break missingId;
      }

      id = R.id.close;
      // close is a Material FloatingActionButton, not a plain Button, so a layout using another
      // button class under this id throws ClassCastException here.
      FloatingActionButton close = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.join_with_video;
      Button joinWithVideo = (Button) ViewBindings.findChildViewById(rootView, id);
      if (joinWithVideo == null) {
        break missingId;
      }

      id = R.id.join_without_video;
      Button joinWithoutVideo = (Button) ViewBindings.findChildViewById(rootView, id);
      if (joinWithoutVideo == null) {
        break missingId;
      }

      // With seven lookups in a row, a layout missing no_video_placeholder passes the first four
      // checks and breaks here with id set to its id.
      id = R.id.no_video_placeholder;
      ImageView noVideoPlaceholder = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (noVideoPlaceholder == null) {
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
      return new DialogVideoCallOnboardingBinding((ConstraintLayout) rootView, cameraPreview, close,
          joinWithVideo, joinWithoutVideo, noVideoPlaceholder, subtitle, title);
    }
    // The message is built only after a break, so its cost is paid only on the failure path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
