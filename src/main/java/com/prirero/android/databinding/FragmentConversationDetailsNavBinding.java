/*
 * Binds a conversation details screen held in a ScrollView: two PrireRoEditText inputs for
 * renaming and adding a participant, a participants container with member label and count, a leave
 * text and two divider views. inflate passes the inflated root to bind, which looks up eight
 * children in a fixed order. The binding is built only when all eight are found; otherwise bind
 * throws, naming the first absent id.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.prirero.android.ui.views.PrireRoEditText;
import com.prirero.copaa17.R;

import androidx.viewbinding.ViewBindings;

public final class FragmentConversationDetailsNavBinding {
  private final ScrollView rootView;

  public final PrireRoEditText addParticipant;

  /**
   * Typed as a plain View, so bind applies no cast and any widget with this id satisfies the
   * binding; the same holds for div2.
   */
  public final View div1;

  public final View div2;

  public final TextView leave;

  public final TextView membersCount;

  public final TextView membersLabel;

  public final LinearLayout participantsContainer;

  public final PrireRoEditText rename;

  private FragmentConversationDetailsNavBinding(ScrollView rootView,
      PrireRoEditText addParticipant, View div1, View div2,
      TextView leave, TextView membersCount, TextView membersLabel,
      LinearLayout participantsContainer, PrireRoEditText rename) {
    this.rootView = rootView;
    this.addParticipant = addParticipant;
    this.div1 = div1;
    this.div2 = div2;
    this.leave = leave;
    this.membersCount = membersCount;
    this.membersLabel = membersLabel;
    this.participantsContainer = participantsContainer;
    this.rename = rename;
  }

  public final View getRoot() {
    return getRootLayout();
  }
 
  public final ScrollView getRootLayout() {
    return rootView;
  }

  public static FragmentConversationDetailsNavBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, (ViewGroup)null, false);
  }

  public static FragmentConversationDetailsNavBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the root is returned. The addView below needs a non-null
    // parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_conversation_details_nav, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentConversationDetailsNavBinding bind(View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      // The lookup order fixes what is reported. For example, if both addParticipant and rename
      // are missing, the search stops here and names addParticipant.
      id = R.id.addParticipant;
      PrireRoEditText addParticipant = (PrireRoEditText) ViewBindings.findChildViewById(rootView,
          R.id.addParticipant);
      if (addParticipant == null) {
        break missingId;
      }

      id = R.id.div_1;
      // findChildViewById already returns a View, so no cast is needed. Only a null result stops
      // binding.
      View div1 = ViewBindings.findChildViewById(rootView, R.id.div_1);
      if (div1 == null) {
        break missingId;
      }

      id = R.id.div_2;
      View div2 = ViewBindings.findChildViewById(rootView, R.id.div_2);
      if (div2 == null) {
        break missingId;
      }

      id = R.id.leave;
      TextView leave = (TextView) ViewBindings.findChildViewById(rootView, R.id.leave);
      if (leave == null) {
        break missingId;
      }

      id = R.id.membersCount;
      TextView membersCount = (TextView) ViewBindings.findChildViewById(rootView, R.id.membersCount);
      if (membersCount == null) {
        break missingId;
      }

      id = R.id.membersLabel;
      TextView membersLabel = (TextView) ViewBindings.findChildViewById(rootView, R.id.membersLabel);
      if (membersLabel == null) {
        break missingId;
      }

      // Typed as LinearLayout, so a layout declaring another container type here fails with
      // ClassCastException rather than with the missing-view message.
      id = R.id.participantsContainer;
      LinearLayout participantsContainer = (LinearLayout) ViewBindings.findChildViewById(rootView,
          R.id.participantsContainer);
      if (participantsContainer == null) {
        break missingId;
      }

      id = R.id.rename;
      PrireRoEditText rename = (PrireRoEditText) ViewBindings.findChildViewById(rootView, R.id.rename);
      if (rename == null) {
        break missingId;
      }

      // The root is cast to ScrollView only after all eight lookups pass. A root of any other type
      // throws ClassCastException at this point.
      return new FragmentConversationDetailsNavBinding((ScrollView) rootView, addParticipant, div1,
          div2, leave, membersCount, membersLabel, participantsContainer, rename);
    }
    // Reached only through a break, and each break comes right after id is set, so id names the
    // view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
