/*
 * Binds the fragment_spotman_nav layout, a ScrollView root with a LinearLayout of ID content
 * inside it. inflate creates the tree and passes it to bind, which makes the one lookup and builds
 * the binding.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prirero.copaa17.R;

import androidx.viewbinding.ViewBindings;

public final class FragmentSpotmanNavBinding implements ViewBinding {
   @NonNull
   private final ScrollView rootView;

   @NonNull
   public final LinearLayout content;

   @NonNull
   public final ScrollView scroller;

   private FragmentSpotmanNavBinding(@NonNull ScrollView rootView, @NonNull LinearLayout content, @NonNull ScrollView scroller) {
      this.rootView = rootView;
      this.content = content;
      this.scroller = scroller;
   }

   @NonNull
   public ScrollView getRoot() {
      return this.rootView;
   }

   @NonNull
   public static FragmentSpotmanNavBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   /**
    * The view is added to parent by hand after inflation, so attachToParent true needs a non-null
    * parent.
    */
   @NonNull
   public static FragmentSpotmanNavBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // layout resource ID of this binding
      View root = inflater.inflate(R.layout.fragment_spotman_nav, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   @NonNull
   public static FragmentSpotmanNavBinding bind(@NonNull View rootView) {
      LinearLayout content = (LinearLayout)ViewBindings.findChildViewById(rootView, R.id.content);
      // content is the only ID lookup, so this is the one missing-view case, and its message
      // always names R.id.content.
      if (content == null) {
         throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.content)));
      } else {
         // scroller is not looked up but is the root cast to ScrollView, so scroller and getRoot()
         // return the same object. A root of another type throws ClassCastException.
         ScrollView scroller = (ScrollView)rootView;
         return new FragmentSpotmanNavBinding((ScrollView)rootView, content, scroller);
      }
   }
}
