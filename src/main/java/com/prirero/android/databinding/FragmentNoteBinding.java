/*
 * Inflates the note layout and binds eleven children found by ID, plus the RelativeLayout root,
 * into final fields. bind checks each required ID in field order and throws a NullPointerException
 * naming the first one not found. Otherwise it builds the holder through the private constructor.
 * The root appears twice, as the private rootView and the public noteRL.
 */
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

import androidx.viewbinding.ViewBindings;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

public final class FragmentNoteBinding {
  private final RelativeLayout rootView;

  public final ConstraintLayout attachImagesLayout;

  /**
   * A Guideline only positions other views inside a ConstraintLayout, yet it is still required
   * here. Removing it from the layout makes bind throw.
   */
  public final Guideline gCenter;

  public final ImageView ivCamera;

  public final ImageView ivGallery;

  public final ConstraintLayout noteParent;

  /**
   * Same object as rootView; bind casts the root for it rather than looking it up.
   */
  public final RelativeLayout noteRL;

  public final ScrollView noteScrollView;

  /**
   * Held as a plain View, so bind accepts any view type under this ID and checks only that it is
   * present.
   */
  public final View noteSeparator;

  public final LinearLayout notesLayout;

  public final ImageView parentIcon;

  public final TextView parentTitle;

  /**
   * Also a plain View with no cast, so only its presence is checked.
   */
  public final View popupMenuAnchor;

  private FragmentNoteBinding(RelativeLayout rootView,
      ConstraintLayout attachImagesLayout, Guideline gCenter,
      ImageView ivCamera, ImageView ivGallery, ConstraintLayout noteParent,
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

  /**
   * Layout params come from parent when it is given. attachToParent true requires a non-null
   * parent, because the view is added explicitly after inflation.
   */
  public static FragmentNoteBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_note, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentNoteBinding bind(View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    // Each step sets id before its lookup, so a break leaves id on the first missing view.
    // Example: if attachImagesLayout and gCenter resolve but ivCamera does not, the message names
    // ivCamera.
    missingId: {
      id = R.id.attachImagesLayout;
      ConstraintLayout attachImagesLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.attachImagesLayout);
      if (attachImagesLayout == null) {
        break missingId;
      }

      id = R.id.gCenter;
      Guideline gCenter = (Guideline) ViewBindings.findChildViewById(rootView, R.id.gCenter);
      if (gCenter == null) {
        break missingId;
      }

      id = R.id.ivCamera;
      ImageView ivCamera = (ImageView) ViewBindings.findChildViewById(rootView, R.id.ivCamera);
      if (ivCamera == null) {
        break missingId;
      }

      id = R.id.ivGallery;
      ImageView ivGallery = (ImageView) ViewBindings.findChildViewById(rootView, R.id.ivGallery);
      if (ivGallery == null) {
        break missingId;
      }

      id = R.id.noteParent;
      ConstraintLayout noteParent = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.noteParent);
      if (noteParent == null) {
        break missingId;
      }

      // The root is cast here, after five lookups have succeeded. A root of another type fails at
      // this point with ClassCastException, before the remaining six lookups run.
      RelativeLayout noteRL = (RelativeLayout) rootView;

      id = R.id.noteScrollView;
      ScrollView noteScrollView = (ScrollView) ViewBindings.findChildViewById(rootView, R.id.noteScrollView);
      if (noteScrollView == null) {
        break missingId;
      }

      id = R.id.noteSeparator;
      // No cast is applied, so this step can fail only because the ID is missing.
      View noteSeparator = ViewBindings.findChildViewById(rootView, R.id.noteSeparator);
      if (noteSeparator == null) {
        break missingId;
      }

      id = R.id.notesLayout;
      LinearLayout notesLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.notesLayout);
      if (notesLayout == null) {
        break missingId;
      }

      id = R.id.parentIcon;
      ImageView parentIcon = (ImageView) ViewBindings.findChildViewById(rootView, R.id.parentIcon);
      if (parentIcon == null) {
        break missingId;
      }

      id = R.id.parentTitle;
      TextView parentTitle = (TextView) ViewBindings.findChildViewById(rootView, R.id.parentTitle);
      if (parentTitle == null) {
        break missingId;
      }

      id = R.id.popupMenuAnchor;
      View popupMenuAnchor = ViewBindings.findChildViewById(rootView, R.id.popupMenuAnchor);
      if (popupMenuAnchor == null) {
        break missingId;
      }

      // rootView is cast again for the private field, so rootView and noteRL refer to the same
      // object. The argument order must match the constructor's parameter list.
      return new FragmentNoteBinding((RelativeLayout) rootView, attachImagesLayout, gCenter, ivCamera,
          ivGallery, noteParent, noteRL, noteScrollView, noteSeparator, notesLayout, parentIcon,
          parentTitle, popupMenuAnchor);
    }
    // getResourceName turns the stored ID into the package-qualified entry name, so the message
    // names the missing view rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
