/*
 * Binds the block_select_list layout, a LinearLayout root holding a title TextView and a
 * RecyclerView. Both inflate overloads inflate the layout detached and then call bind, which finds
 * the two children and throws with the id of the first one missing. The binding sets no adapter or
 * layout manager on the RecyclerView.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.prirero.copaa17.R;

import androidx.viewbinding.ViewBindings;

public final class BlockSelectListBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView selectableBlockListRecyclerView;

  @NonNull
  public final TextView selectableBlockListTitle;

  private BlockSelectListBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView selectableBlockListRecyclerView,
      @NonNull TextView selectableBlockListTitle) {
    this.rootView = rootView;
    this.selectableBlockListRecyclerView = selectableBlockListRecyclerView;
    this.selectableBlockListTitle = selectableBlockListTitle;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BlockSelectListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlockSelectListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so that only the addView call below attaches the list, and only when
    // attachToParent is true; parent here just shapes the layout params.
    View root = inflater.inflate(R.layout.block_select_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlockSelectListBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // The RecyclerView is looked up before the title, so if both are missing the exception names
    // selectableBlockListRecyclerView.
    missingId: {
      id = R.id.selectableBlockListRecyclerView;
      // The result is cast to RecyclerView; a view with this id but another class throws
      // ClassCastException rather than the missing-view exception.
      RecyclerView selectableBlockListRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (selectableBlockListRecyclerView == null) {
        break missingId;
      }

      id = R.id.selectableBlockListTitle;
      TextView selectableBlockListTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (selectableBlockListTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new BlockSelectListBinding((LinearLayout) rootView, selectableBlockListRecyclerView,
          selectableBlockListTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
