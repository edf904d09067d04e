/*
 * Binds the block_slider_content layout, which holds a CirclePageIndicator and an
 * AutoScrollViewPager. Unlike the other bindings here, the layout is inflated straight into a
 * required parent, and the binding's root is that parent. bind then searches the parent for both
 * views, so getRoot returns the view the caller passed rather than a view created from the layout.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.prirero.copaa17.R;
import com.viewpagerindicator.CirclePageIndicator;

import androidx.viewbinding.ViewBindings;
import o.AutoScrollViewPager;

public final class BlockSliderContentBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final CirclePageIndicator blockPageIndicator;

  @NonNull
  public final AutoScrollViewPager blockPager;

  private BlockSliderContentBinding(@NonNull View rootView,
      @NonNull CirclePageIndicator blockPageIndicator, @NonNull AutoScrollViewPager blockPager) {
    this.rootView = rootView;
    this.blockPageIndicator = blockPageIndicator;
    this.blockPager = blockPager;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static BlockSliderContentBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // There is no overload without a parent, and a null parent is rejected up front because the
    // layout is inflated into it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }

    // The two-argument inflate attaches the inflated views to parent, so they are already inside
    // it when bind searches parent below.
    inflater.inflate(R.layout.block_slider_content, parent);
    return bind(parent);
  }

  @NonNull
  public static BlockSliderContentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // The indicator is looked up before the pager, so if both are missing the exception names
    // block_page_indicator.
    missingId: {
      id = R.id.block_page_indicator;
      CirclePageIndicator blockPageIndicator = (CirclePageIndicator) ViewBindings.findChildViewById(rootView, id);
      if (blockPageIndicator == null) {
        break missingId;
      }

      id = R.id.block_pager;
      AutoScrollViewPager blockPager = (AutoScrollViewPager) ViewBindings.findChildViewById(rootView, id);
      if (blockPager == null) {
        break missingId;
      }

      // The root is not cast; it is stored as a plain View, so any root type is accepted.
      return new BlockSliderContentBinding(rootView, blockPageIndicator, blockPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
