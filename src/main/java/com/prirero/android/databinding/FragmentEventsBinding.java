/*
 * Binds the event list layout, fragment_events, to typed fields. inflate turns the layout into
 * views and hands the root to bind. bind looks up each required child by id in a fixed order, and
 * either builds the binding or throws, naming the first id it could not find. Every field is final
 * and set once in the private constructor, so a binding exists only when all eighteen children
 * were found. bind casts the root, so the layout's root must be a CoordinatorLayout.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.prirero.android.eventlist.view.EventListFilterLayout;
import com.prirero.copaa17.R;

import o.RefreshLayout;

/**
 * Holds the views of fragment_events, the event list screen.
 */
public final class FragmentEventsBinding {
  /**
   * The root is private and reached through getRoot; the child views are public fields for direct
   * use.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CardView currentEventCard;

  @NonNull
  public final TextView currentEventDates;

  @NonNull
  public final ImageView currentEventImage;

  @NonNull
  public final TextView currentEventLabel;

  @NonNull
  public final TextView currentEventLocation;

  @NonNull
  public final TextView currentEventTitle;

  @NonNull
  public final FloatingActionButton eventListAdd;

  /**
   * findChildViewById is generic, so if the view under this id is of another class, the assignment
   * in bind throws ClassCastException rather than taking the missing-id path.
   */
  @NonNull
  public final RefreshLayout eventListRefresh;

  @NonNull
  public final Toolbar eventsToolbar;

  @NonNull
  public final EventListFilterLayout filterControls;

  @NonNull
  public final LinearLayout llCurrentEvent;

  @NonNull
  public final TextView noInstanceError;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ImageView searchBack;

  @NonNull
  public final ImageView searchClose;

  @NonNull
  public final LinearLayout searchLayout;

  @NonNull
  public final EditText searchText;

  /**
   * The constructor is private, so a binding can only come from bind, after every lookup has
   * succeeded.
   */
  private FragmentEventsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout,
      @NonNull CardView currentEventCard,
      @NonNull TextView currentEventDates,
      @NonNull ImageView currentEventImage,
      @NonNull TextView currentEventLabel,
      @NonNull TextView currentEventLocation,
      @NonNull TextView currentEventTitle,
      @NonNull FloatingActionButton eventListAdd,
      @NonNull RefreshLayout eventListRefresh,
      @NonNull Toolbar eventsToolbar,
      @NonNull EventListFilterLayout filterControls,
      @NonNull LinearLayout llCurrentEvent,
      @NonNull TextView noInstanceError,
      @NonNull RecyclerView recyclerView,
      @NonNull ImageView searchBack,
      @NonNull ImageView searchClose,
      @NonNull LinearLayout searchLayout,
      @NonNull EditText searchText) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.currentEventCard = currentEventCard;
    this.currentEventDates = currentEventDates;
    this.currentEventImage = currentEventImage;
    this.currentEventLabel = currentEventLabel;
    this.currentEventLocation = currentEventLocation;
    this.currentEventTitle = currentEventTitle;
    this.eventListAdd = eventListAdd;
    this.eventListRefresh = eventListRefresh;
    this.eventsToolbar = eventsToolbar;
    this.filterControls = filterControls;
    this.llCurrentEvent = llCurrentEvent;
    this.noInstanceError = noInstanceError;
    this.recyclerView = recyclerView;
    this.searchBack = searchBack;
    this.searchClose = searchClose;
    this.searchLayout = searchLayout;
    this.searchText = searchText;
  }

  /**
   * getRoot returns the same view that bind was given, already cast.
   */
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * This form passes no parent and no attachment, so the root gets no layout params from a
   * container.
   */
  @NonNull
  public static FragmentEventsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEventsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attachToParent is true. The parent only supplies layout
    // params, and any attaching is done by the addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_events, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEventsBinding bind(@NonNull View rootView) {
    // id always holds the resource id being looked up, so after a break it names the view that was
    // not found.
    int id;
    // This is a labelled block. Each failed lookup breaks out of it to the error path below, and
    // reaching the return inside it means every lookup succeeded.
    missingId: {
      id = R.id.app_bar_layout;
      // The search runs over the root's children and their subtrees, not the root itself, and
      // returns null when nothing matches.
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.current_event_card;
      CardView currentEventCard = ViewBindings.findChildViewById(rootView, id);
      if (currentEventCard == null) {
        break missingId;
      }

      id = R.id.current_event_dates;
      TextView currentEventDates = ViewBindings.findChildViewById(rootView, id);
      if (currentEventDates == null) {
        break missingId;
      }

      id = R.id.current_event_image;
      ImageView currentEventImage = ViewBindings.findChildViewById(rootView, id);
      if (currentEventImage == null) {
        break missingId;
      }

      id = R.id.current_event_label;
      TextView currentEventLabel = ViewBindings.findChildViewById(rootView, id);
      if (currentEventLabel == null) {
        break missingId;
      }

      id = R.id.current_event_location;
      TextView currentEventLocation = ViewBindings.findChildViewById(rootView, id);
      if (currentEventLocation == null) {
        break missingId;
      }

      id = R.id.current_event_title;
      TextView currentEventTitle = ViewBindings.findChildViewById(rootView, id);
      if (currentEventTitle == null) {
        break missingId;
      }

      id = R.id.event_list_add;
      FloatingActionButton eventListAdd = ViewBindings.findChildViewById(rootView, id);
      if (eventListAdd == null) {
        break missingId;
      }

      id = R.id.event_list_refresh;
      // The order of lookups decides which id is reported: if both event_list_refresh and
      // recycler_view were absent, only event_list_refresh would be named.
      RefreshLayout eventListRefresh = ViewBindings.findChildViewById(rootView, id);
      if (eventListRefresh == null) {
        break missingId;
      }

      id = R.id.events_toolbar;
      Toolbar eventsToolbar = ViewBindings.findChildViewById(rootView, id);
      if (eventsToolbar == null) {
        break missingId;
      }

      id = R.id.filter_controls;
      EventListFilterLayout filterControls = ViewBindings.findChildViewById(rootView, id);
      if (filterControls == null) {
        break missingId;
      }

      id = R.id.ll_current_event;
      LinearLayout llCurrentEvent = ViewBindings.findChildViewById(rootView, id);
      if (llCurrentEvent == null) {
        break missingId;
      }

      id = R.id.no_instance_error;
      TextView noInstanceError = ViewBindings.findChildViewById(rootView, id);
      if (noInstanceError == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.search_back;
      ImageView searchBack = ViewBindings.findChildViewById(rootView, id);
      if (searchBack == null) {
        break missingId;
      }

      id = R.id.search_close;
      ImageView searchClose = ViewBindings.findChildViewById(rootView, id);
      if (searchClose == null) {
        break missingId;
      }

      id = R.id.search_layout;
      LinearLayout searchLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchLayout == null) {
        break missingId;
      }

      id = R.id.search_text;
      EditText searchText = ViewBindings.findChildViewById(rootView, id);
      if (searchText == null) {
        break missingId;
      }

      // The root is cast here, so a root of another layout class throws ClassCastException even
      // when all the children are present.
      return new FragmentEventsBinding((CoordinatorLayout) rootView, appBarLayout, currentEventCard, currentEventDates, currentEventImage, currentEventLabel, currentEventLocation, currentEventTitle, eventListAdd, eventListRefresh, eventsToolbar, filterControls, llCurrentEvent, noInstanceError, recyclerView, searchBack, searchClose, searchLayout, searchText);
    }
    // getResourceName gives the id's full resource name, so a missing search_text is reported by a
    // name ending in id/search_text.
    String missingId = rootView.getResources().getResourceName(id);
    // bind throws rather than returning null, so callers never hold a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
