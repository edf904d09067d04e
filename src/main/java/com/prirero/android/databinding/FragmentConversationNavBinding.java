/*
 * Binds the fragment_conversation_nav layout to typed fields. inflate turns the layout into a view
 * tree and hands its root to bind. bind finds five required descendants by id and passes them,
 * with the root cast to ConstraintLayout, to the private constructor. Every field is final and set
 * only there, so a binding holds either a full set of views or is never built. bind can also be
 * called alone on a tree inflated elsewhere, and it makes the same checks.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.prirero.copaa17.R;

import o.EqualWidthLinearLayout;

import o.MessageInputView;
import androidx.viewbinding.ViewBindings;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class FragmentConversationNavBinding {
  /**
   * Kept private and read through getRootView; it is typed ConstraintLayout because bind casts the
   * root to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MessageInputView actionEditText;

  @NonNull
  public final EqualWidthLinearLayout buttonContainer;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final EqualWidthLinearLayout.SpacerView marginSpacer;

  @NonNull
  public final LinearLayout toolbar;

  /**
   * Stores the views in the order bind passes them and makes no checks of its own, relying on bind
   * having rejected nulls.
   */
  private FragmentConversationNavBinding(@NonNull ConstraintLayout rootView,
      @NonNull MessageInputView actionEditText, @NonNull EqualWidthLinearLayout buttonContainer,
      @NonNull RecyclerView list, @NonNull EqualWidthLinearLayout.SpacerView marginSpacer,
      @NonNull LinearLayout toolbar) {
    this.rootView = rootView;
    this.actionEditText = actionEditText;
    this.buttonContainer = buttonContainer;
    this.list = list;
    this.marginSpacer = marginSpacer;
    this.toolbar = toolbar;
  }

  /**
   * Returns the same object as getRootView, only widened to View.
   */
  @NonNull
  public final View getRoot() {
    return getRootView();
  }

  @NonNull
  public final ConstraintLayout getRootView() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the layout's root has no parent to build LayoutParams from, and
   * its layout_* attributes are not applied.
   */
  @NonNull
  public static FragmentConversationNavBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConversationNavBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means the inflater never attaches the root; attaching happens only in the
    // branch below, and with attachToParent true a null parent makes parent.addView throw
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_conversation_nav, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConversationNavBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view is reported by name.
    int id;
    // Lookups run in field order, and the first null breaks out of the block while id still holds
    // that view's id; later views are not looked up. For example, if action_edit_text is found but
    // button_container is not, the break leaves id = R.id.button_container, and the message ends
    // with a name of the form package:id/button_container.
    missingId: {
      id = R.id.action_edit_text;
      MessageInputView actionEditText = ViewBindings.findChildViewById(rootView, id);
      if (actionEditText == null) {
        break missingId;
      }

      id = R.id.button_container;
      EqualWidthLinearLayout buttonContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.marginSpacer;
      EqualWidthLinearLayout.SpacerView marginSpacer = ViewBindings.findChildViewById(rootView, id);
      if (marginSpacer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      LinearLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout, or this cast throws ClassCastException after
      // every lookup has passed.
      return new FragmentConversationNavBinding((ConstraintLayout) rootView, actionEditText,
          buttonContainer, list, marginSpacer, toolbar);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
