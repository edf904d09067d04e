/*
 * Binds the fragment_email_activation_success layout: a LinearLayout root with six required
 * descendants, four of them text views, plus a button and a progress bar. inflate creates the tree
 * and calls bind. bind finds the views by id in a fixed order and builds the binding only once all
 * of them are present. Callers read the public final fields directly, and getRoot returns the root
 * of that tree.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prirero.copaa17.R;

import androidx.viewbinding.ViewBindings;

public final class FragmentEmailActivationSuccessBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final Button openEmailButton;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView question;

  @NonNull
  public final TextView resend;

  @NonNull
  public final TextView title;

  /**
   * Stores the views in parameter order and makes no checks of its own, relying on bind having
   * rejected nulls.
   */
  private FragmentEmailActivationSuccessBinding(@NonNull LinearLayout rootView,
      @NonNull TextView description, @NonNull Button openEmailButton,
      @NonNull ProgressBar progressBar, @NonNull TextView question, @NonNull TextView resend,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.description = description;
    this.openEmailButton = openEmailButton;
    this.progressBar = progressBar;
    this.question = question;
    this.resend = resend;
    this.title = title;
  }

  /**
   * Returns the same object as getRootView, typed as View.
   */
  @NonNull
  public final View getRoot() {
    return getRootView();
  }

  @NonNull
  public final LinearLayout getRootView() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_* attributes are not applied.
   */
  @NonNull
  public static FragmentEmailActivationSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEmailActivationSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching; attaching happens only below, and with
    // attachToParent true a null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.fragment_email_activation_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEmailActivationSuccessBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view is reported by name.
    int id;
    // Six lookups run in the order description, openEmailButton, progressBar, question, resend,
    // title, and the first null breaks out with id on that view. So a layout lacking both resend
    // and title reports only resend.
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.openEmailButton;
      Button openEmailButton = ViewBindings.findChildViewById(rootView, id);
      if (openEmailButton == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.question;
      TextView question = ViewBindings.findChildViewById(rootView, id);
      if (question == null) {
        break missingId;
      }

      id = R.id.resend;
      TextView resend = ViewBindings.findChildViewById(rootView, id);
      if (resend == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all six views were found; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new FragmentEmailActivationSuccessBinding((LinearLayout) rootView, description,
          openEmailButton, progressBar, question, resend, title);
    }
    // Runs only after a break; getResourceName turns the id into package:type/entry form for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
