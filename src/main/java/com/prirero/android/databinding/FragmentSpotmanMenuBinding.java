/*
 * Binds the fragment_spotman_menu layout to typed view references. inflate builds the view tree
 * from the layout resource and hands its root to bind, which looks up the RecyclerView,
 * ProgressBar and RefreshLayout by ID. bind can also take a tree inflated elsewhere, and both
 * paths end in the private constructor, so every instance holds all three views.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.prirero.copaa17.R;

import o.RefreshLayout;
import androidx.viewbinding.ViewBindings;

public final class FragmentSpotmanMenuBinding implements ViewBinding {
   @NonNull
   private final FrameLayout rootView;

   @NonNull
   public final RecyclerView content;

   @NonNull
   public final ProgressBar progressBar;

   @NonNull
   public final RefreshLayout refreshLayout;

   private FragmentSpotmanMenuBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView content, @NonNull ProgressBar progressBar, @NonNull RefreshLayout refreshLayout) {
      this.rootView = rootView;
      this.content = content;
      this.progressBar = progressBar;
      this.refreshLayout = refreshLayout;
   }

   @NonNull
   public FrameLayout getRoot() {
      return this.rootView;
   }

   @NonNull
   public static FragmentSpotmanMenuBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   /**
    * The inflater gets parent but is told not to attach, so it can build layout params for the
    * root from the parent. The add happens here only on request, so attachToParent true with a
    * null parent fails at addView.
    */
   @NonNull
   public static FragmentSpotmanMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // layout resource ID of this binding
      View root = inflater.inflate(R.layout.fragment_spotman_menu, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   @NonNull
   public static FragmentSpotmanMenuBinding bind(@NonNull View rootView) {
      // id follows the lookup in progress: if content is found but progressBar is not, id is
      // R.id.progressBar at the throw and refreshLayout is never searched.
      int id = R.id.content;
      RecyclerView content = (RecyclerView)ViewBindings.findChildViewById(rootView, R.id.content);
      if (content != null) {
         id = R.id.progressBar;
         ProgressBar progressBar = (ProgressBar)ViewBindings.findChildViewById(rootView, R.id.progressBar);
         if (progressBar != null) {
            id = R.id.refreshLayout;
            RefreshLayout refreshLayout = (RefreshLayout)ViewBindings.findChildViewById(rootView, R.id.refreshLayout);
            if (refreshLayout != null) {
               // A root that is not a FrameLayout fails this cast with ClassCastException rather
               // than the missing-view exception.
               return new FragmentSpotmanMenuBinding((FrameLayout)rootView, content, progressBar, refreshLayout);
            }
         }
      }

      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
   }
}
