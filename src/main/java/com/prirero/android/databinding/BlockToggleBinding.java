package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prirero.copaa17.R;

import widget.CheckableWidget;
import widget.SwitchWidget;
import widget.ViewFinder;

/**
 * Binds a RelativeLayout root with both a checkbox and a switch. All four children are required,
 * even if only one control is shown at a time.
 */
public final class BlockToggleBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckableWidget toggleCheckbox;

  @NonNull
  public final TextView toggleSubtitle;

  @NonNull
  public final SwitchWidget toggleSwitch;

  @NonNull
  public final TextView toggleTitle;

  private BlockToggleBinding(@NonNull RelativeLayout rootView,
      @NonNull CheckableWidget toggleCheckbox, @NonNull TextView toggleSubtitle,
      @NonNull SwitchWidget toggleSwitch, @NonNull TextView toggleTitle) {
    this.rootView = rootView;
    this.toggleCheckbox = toggleCheckbox;
    this.toggleSubtitle = toggleSubtitle;
    this.toggleSwitch = toggleSwitch;
    this.toggleTitle = toggleTitle;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BlockToggleBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a parent at inflate time.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlockToggleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent without attaching so parent's layout params apply. attachToParent
    // true with a null parent throws NullPointerException.
    View root = inflater.inflate(2131624006, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlockToggleBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id.
    int id;
    missingId: {
      id = R.id.toggleCheckbox;
      // A view under this id but of another class throws ClassCastException instead of being
      // reported as missing.
      CheckableWidget toggleCheckbox = (CheckableWidget) ViewFinder.findChildView(rootView, id);
      if (toggleCheckbox == null) {
        break missingId;
      }

      id = R.id.toggleSubtitle;
      TextView toggleSubtitle = (TextView) ViewFinder.findChildView(rootView, id);
      if (toggleSubtitle == null) {
        break missingId;
      }

      id = R.id.toggleSwitch;
      SwitchWidget toggleSwitch = (SwitchWidget) ViewFinder.findChildView(rootView, id);
      if (toggleSwitch == null) {
        break missingId;
      }

      id = R.id.toggleTitle;
      TextView toggleTitle = (TextView) ViewFinder.findChildView(rootView, id);
      if (toggleTitle == null) {
        break missingId;
      }

      // The root must be a RelativeLayout or this cast throws ClassCastException.
      return new BlockToggleBinding((RelativeLayout) rootView, toggleCheckbox, toggleSubtitle,
          toggleSwitch, toggleTitle);
    }
    // id holds the id whose lookup returned null. An unknown id makes getResourceName throw
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
