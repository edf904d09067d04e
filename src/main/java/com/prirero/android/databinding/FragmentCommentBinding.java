/*
 * Binds a comment form held in a ScrollView: the question input, send button, error text, a
 * replier row with its label, and an anonymous switch with its caption text. inflate passes the
 * inflated root to bind, which resolves eight children in a fixed order. Every child is required:
 * the first missing one stops binding and is named in a NullPointerException. The ScrollView root
 * cast happens only after all eight lookups pass.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.prirero.copaa17.R;

import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBindings;

public final class FragmentCommentBinding {
  private final ScrollView rootView;

  public final Button buttonSendQuestion;

  public final EditText editQuestion;

  public final TextView errorMessage;

  public final TextView labelTo;

  public final TextView replier;

  public final LinearLayout replierContainer;

  public final TextView textAnonymous;

  /**
   * Typed as SwitchCompat, so the layout must use that widget class or bind fails with
   * ClassCastException.
   */
  public final SwitchCompat toggleAnonymous;

  private FragmentCommentBinding(ScrollView rootView,
      Button buttonSendQuestion, EditText editQuestion,
      TextView errorMessage, TextView labelTo, TextView replier,
      LinearLayout replierContainer, TextView textAnonymous,
      SwitchCompat toggleAnonymous) {
    this.rootView = rootView;
    this.buttonSendQuestion = buttonSendQuestion;
    this.editQuestion = editQuestion;
    this.errorMessage = errorMessage;
    this.labelTo = labelTo;
    this.replier = replier;
    this.replierContainer = replierContainer;
    this.textAnonymous = textAnonymous;
    this.toggleAnonymous = toggleAnonymous;
  }

  public final View getRoot() {
    return getRootLayout();
  }
 
  public final ScrollView getRootLayout() {
    return rootView;
  }

  public static FragmentCommentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, (ViewGroup)null, false);
  }

  public static FragmentCommentBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the ScrollView root itself is returned. When
    // attachToParent is true, it is added below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentCommentBinding bind(View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      // This is the first of eight lookups. If several views are missing, only the earliest in
      // this sequence is reported; for example, a missing edit_question hides a later missing
      // replier.
      id = R.id.button_send_question;
      Button buttonSendQuestion = (Button) ViewBindings.findChildViewById(rootView, R.id.button_send_question);
      if (buttonSendQuestion == null) {
        break missingId;
      }

      id = R.id.edit_question;
      EditText editQuestion = (EditText) ViewBindings.findChildViewById(rootView, R.id.edit_question);
      if (editQuestion == null) {
        break missingId;
      }

      id = R.id.error_message;
      TextView errorMessage = (TextView) ViewBindings.findChildViewById(rootView, R.id.error_message);
      if (errorMessage == null) {
        break missingId;
      }

      id = R.id.label_to;
      TextView labelTo = (TextView) ViewBindings.findChildViewById(rootView, R.id.label_to);
      if (labelTo == null) {
        break missingId;
      }

      id = R.id.replier;
      TextView replier = (TextView) ViewBindings.findChildViewById(rootView, R.id.replier);
      if (replier == null) {
        break missingId;
      }

      // Typed as LinearLayout, separate from the replier TextView looked up above, so the layout
      // must provide both ids.
      id = R.id.replier_container;
      LinearLayout replierContainer = (LinearLayout) ViewBindings.findChildViewById(rootView,
          R.id.replier_container);
      if (replierContainer == null) {
        break missingId;
      }

      id = R.id.text_anonymous;
      TextView textAnonymous = (TextView) ViewBindings.findChildViewById(rootView, R.id.text_anonymous);
      if (textAnonymous == null) {
        break missingId;
      }

      id = R.id.toggle_anonymous;
      // This is the last lookup; passing it means every child is present, and only the root cast
      // can still fail.
      SwitchCompat toggleAnonymous = (SwitchCompat) ViewBindings.findChildViewById(rootView,
          R.id.toggle_anonymous);
      if (toggleAnonymous == null) {
        break missingId;
      }

      // The cast to ScrollView runs after all lookups succeed, so a root of another type throws
      // ClassCastException here rather than the missing-view error.
      return new FragmentCommentBinding((ScrollView) rootView, buttonSendQuestion, editQuestion,
          errorMessage, labelTo, replier, replierContainer, textAnonymous, toggleAnonymous);
    }
    // id always holds the id of the failed lookup, because every break follows an assignment to
    // it. getResourceName converts it to a resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
