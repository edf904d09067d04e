/*
 * Inflates the schedule layout, whose LinearLayout root holds one ViewPager, and exposes the pager
 * once bind has confirmed it exists. It follows the same path as the other bindings: inflate
 * without attaching, optionally add to the parent, then bind.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.prirero.copaa17.R;

import androidx.viewbinding.ViewBindings;

public final class FragmentNewmeetingScheduleBinding {
  private final LinearLayout rootView;

  public final ViewPager pager;

  private FragmentNewmeetingScheduleBinding(LinearLayout rootView,
      ViewPager pager) {
    this.rootView = rootView;
    this.pager = pager;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentNewmeetingScheduleBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentNewmeetingScheduleBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // A non-null parent only supplies layout params here; attachToParent true requires parent to
    // be non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.fragment_newmeeting_schedule, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming pager if that ID is absent. Throws ClassCastException if
   * the view found is not a ViewPager or the root is not a LinearLayout.
   */
  public static FragmentNewmeetingScheduleBinding bind(View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.pager;
      ViewPager pager = (ViewPager) ViewBindings.findChildViewById(rootView, R.id.pager);
      if (pager == null) {
        break missingId;
      }

      return new FragmentNewmeetingScheduleBinding((LinearLayout) rootView, pager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
