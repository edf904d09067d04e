package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.prirero.copaa17.R;

import o.AudioAttributesImplApi26Parcelizer;
import o.BindingRootView;
import o.CenterGuideView;
import views.IconView;
import views.NoteParentView;

/**
 * Binds twelve views under a RelativeLayout root. noteRL and the root are the same object.
 */
public final class FragmentNoteBinding {
  private final RelativeLayout rootView;

  public final BindingRootView attachImagesLayout;

  public final CenterGuideView gCenter;

  public final IconView ivCamera;

  public final IconView ivGallery;

  public final NoteParentView noteParent;

  public final RelativeLayout noteRL;

  public final ScrollView noteScrollView;

  public final View noteSeparator;

  public final LinearLayout notesLayout;

  public final ImageView parentIcon;

  public final TextView parentTitle;

  public final View popupMenuAnchor;

  private FragmentNoteBinding(RelativeLayout rootView,
      BindingRootView attachImagesLayout, CenterGuideView gCenter,
      IconView ivCamera, IconView ivGallery, NoteParentView noteParent,
      RelativeLayout noteRL, ScrollView noteScrollView,
      View noteSeparator, LinearLayout notesLayout,
      ImageView parentIcon, TextView parentTitle,
      View popupMenuAnchor) {
    this.rootView = rootView;
    this.attachImagesLayout = attachImagesLayout;
    this.gCenter = gCenter;
    this.ivCamera = ivCamera;
    this.ivGallery = ivGallery;
    this.noteParent = noteParent;
    this.noteRL = noteRL;
    this.noteScrollView = noteScrollView;
    this.noteSeparator = noteSeparator;
    this.notesLayout = notesLayout;
    this.parentIcon = parentIcon;
    this.parentTitle = parentTitle;
    this.popupMenuAnchor = popupMenuAnchor;
  }

  public RelativeLayout getRoot() {
    return rootView;
  }

  public static FragmentNoteBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentNoteBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131624126, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Eleven lookups run in field order. The first null result ends the block, and only that ID is
   * reported.
   */
  public static FragmentNoteBinding bind(View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.attachImagesLayout;
      BindingRootView attachImagesLayout = (BindingRootView) AudioAttributesImplApi26Parcelizer.AudioAttributesCompatParcelizer(rootView, R.id.attachImagesLayout);
      if (attachImagesLayout == null) {
        break missingId;
      }

      id = R.id.gCenter;
      CenterGuideView gCenter = (CenterGuideView) AudioAttributesImplApi26Parcelizer.AudioAttributesCompatParcelizer(rootView, R.id.gCenter);
      if (gCenter == null) {
        break missingId;
      }

      id = R.id.ivCamera;
      IconView ivCamera = (IconView) AudioAttributesImplApi26Parcelizer.AudioAttributesCompatParcelizer(rootView, R.id.ivCamera);
      if (ivCamera == null) {
        break missingId;
      }

      id = R.id.ivGallery;
      IconView ivGallery = (IconView) AudioAttributesImplApi26Parcelizer.AudioAttributesCompatParcelizer(rootView, R.id.ivGallery);
      if (ivGallery == null) {
        break missingId;
      }

      id = R.id.noteParent;
      NoteParentView noteParent = (NoteParentView) AudioAttributesImplApi26Parcelizer.AudioAttributesCompatParcelizer(rootView, R.id.noteParent);
      if (noteParent == null) {
        break missingId;
      }

      // noteRL is the root and skips the null check. The cast sits between lookups, so a root that
      // is not a RelativeLayout throws ClassCastException here, after the first five views were
      // found.
      RelativeLayout noteRL = (RelativeLayout) rootView;

      id = R.id.noteScrollView;
      ScrollView noteScrollView = (ScrollView) AudioAttributesImplApi26Parcelizer.AudioAttributesCompatParcelizer(rootView, R.id.noteScrollView);
      if (noteScrollView == null) {
        break missingId;
      }

      id = R.id.noteSeparator;
      // There is no cast, so any View type is accepted for the separator. Its widget class can
      // change in the layout without touching this code.
      View noteSeparator = AudioAttributesImplApi26Parcelizer.AudioAttributesCompatParcelizer(rootView, R.id.noteSeparator);
      if (noteSeparator == null) {
        break missingId;
      }

      id = R.id.notesLayout;
      LinearLayout notesLayout = (LinearLayout) AudioAttributesImplApi26Parcelizer.AudioAttributesCompatParcelizer(rootView, R.id.notesLayout);
      if (notesLayout == null) {
        break missingId;
      }

      id = R.id.parentIcon;
      ImageView parentIcon = (ImageView) AudioAttributesImplApi26Parcelizer.AudioAttributesCompatParcelizer(rootView, R.id.parentIcon);
      if (parentIcon == null) {
        break missingId;
      }

      id = R.id.parentTitle;
      TextView parentTitle = (TextView) AudioAttributesImplApi26Parcelizer.AudioAttributesCompatParcelizer(rootView, R.id.parentTitle);
      if (parentTitle == null) {
        break missingId;
      }

      id = R.id.popupMenuAnchor;
      // Also uncast: only the anchor's presence is required, not its type.
      View popupMenuAnchor = AudioAttributesImplApi26Parcelizer.AudioAttributesCompatParcelizer(rootView, R.id.popupMenuAnchor);
      if (popupMenuAnchor == null) {
        break missingId;
      }

      return new FragmentNoteBinding((RelativeLayout) rootView, attachImagesLayout, gCenter, ivCamera,
          ivGallery, noteParent, noteRL, noteScrollView, noteSeparator, notesLayout, parentIcon,
          parentTitle, popupMenuAnchor);
    }
    // The message ends with the full resource name taken from the root's Resources, in the form
    // package:id/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
