/*
 * Binds the event_policy_dialog views: a RelativeLayout root with a LinearLayout legal container
 * and a ScrollView policy container. inflate builds the views and hands the root to bind, which
 * finds both containers by id and throws NullPointerException naming the first one absent.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.prirero.copaa17.R;

import androidx.viewbinding.ViewBindings;

public final class EventPolicyDialogBinding {
  private final RelativeLayout rootView;

  public final LinearLayout legalContainer;

  /**
   * Same object as rootView: bind takes it from the root, not from an id lookup.
   */
  public final RelativeLayout mainContainer;

  public final ScrollView policyContainer;

  public final View getRoot() {
    return getRootView();
  }

  private EventPolicyDialogBinding(RelativeLayout rootView,
      LinearLayout legalContainer, RelativeLayout mainContainer,
      ScrollView policyContainer) {
    this.rootView = rootView;
    this.legalContainer = legalContainer;
    this.mainContainer = mainContainer;
    this.policyContainer = policyContainer;
  }

  public final RelativeLayout getRootView() {
    return rootView;
  }

  public static EventPolicyDialogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static EventPolicyDialogBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent serves only for layout params; attaching is done by addView and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.event_policy_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static EventPolicyDialogBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.legalContainer;
      LinearLayout legalContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (legalContainer == null) {
        break missingId;
      }

      // This cast runs between the two lookups, so a root that is not a RelativeLayout throws
      // ClassCastException here even when policy_container is missing.
      RelativeLayout mainContainer = (RelativeLayout) rootView;

      id = R.id.policy_container;
      ScrollView policyContainer = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (policyContainer == null) {
        break missingId;
      }

      return new EventPolicyDialogBinding((RelativeLayout) rootView, legalContainer, mainContainer,
          policyContainer);
    }
    // Recovers the resource name of the id that failed, legalContainer or policy_container, for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
