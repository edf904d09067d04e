/*
 * Inflates the meeting form layout and holds twenty views found by ID, plus the root, as final
 * fields that callers read without further lookups. Both inflate overloads route to bind. bind
 * resolves each child in a fixed sequence and updates id before each lookup, so a failure reports
 * the exact view that is absent. The root must be a ScrollView; it is cast for both scroller and
 * the private rootView, so the two refer to one object.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import com.google.android.material.textfield.TextInputLayout;
import com.prirero.copaa17.R;

import androidx.viewbinding.ViewBindings;
import android.widget.AutoCompleteTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.google.android.material.textfield.TextInputEditText;

public final class FragmentNewmeetingNavBinding {
  private final ScrollView rootView;

  public final Button createButton;

  public final ProgressBar createProgressBar;

  public final TextInputEditText dateTextInputEdit;

  public final TextInputLayout dateTextInputLayout;

  public final Button deleteButton;

  public final TextInputEditText durationTextInputEdit;

  public final TextInputLayout durationTextInputLayout;

  public final TextInputEditText locationTextInputEdit;

  public final TextInputLayout locationTextInputLayout;

  public final ConstraintLayout meetingContainer;

  public final TextInputEditText notesTextInputEdit;

  public final TextInputLayout notesTextInputLayout;

  /**
   * Typed as AutoCompleteTextView, so the cast in bind accepts that class or any subclass found
   * under this ID.
   */
  public final AutoCompleteTextView participantsAutoCompleteContainerEdit;

  public final TextInputLayout participantsAutoCompleteContainerLayout;

  public final LinearLayout participantsContainerList;

  public final ProgressBar participantsSearchProgress;

  /**
   * Same object as rootView, which getRoot also returns; it is not looked up by ID.
   */
  public final ScrollView scroller;

  public final Button selectDateButton;

  public final Button selectDurationButton;

  public final TextInputEditText titleTextInputEdit;

  public final TextInputLayout titleTextInputLayout;

  /**
   * Private, so instances come only from bind, after every reference has been checked non-null.
   * All fields are final and set once here.
   */
  private FragmentNewmeetingNavBinding(ScrollView rootView, Button createButton,
      ProgressBar createProgressBar, TextInputEditText dateTextInputEdit,
      TextInputLayout dateTextInputLayout, Button deleteButton,
      TextInputEditText durationTextInputEdit,
      TextInputLayout durationTextInputLayout,
      TextInputEditText locationTextInputEdit,
      TextInputLayout locationTextInputLayout, ConstraintLayout meetingContainer,
      TextInputEditText notesTextInputEdit, TextInputLayout notesTextInputLayout,
      AutoCompleteTextView participantsAutoCompleteContainerEdit,
      TextInputLayout participantsAutoCompleteContainerLayout,
      LinearLayout participantsContainerList,
      ProgressBar participantsSearchProgress, ScrollView scroller,
      Button selectDateButton, Button selectDurationButton,
      TextInputEditText titleTextInputEdit,
      TextInputLayout titleTextInputLayout) {
    this.rootView = rootView;
    this.createButton = createButton;
    this.createProgressBar = createProgressBar;
    this.dateTextInputEdit = dateTextInputEdit;
    this.dateTextInputLayout = dateTextInputLayout;
    this.deleteButton = deleteButton;
    this.durationTextInputEdit = durationTextInputEdit;
    this.durationTextInputLayout = durationTextInputLayout;
    this.locationTextInputEdit = locationTextInputEdit;
    this.locationTextInputLayout = locationTextInputLayout;
    this.meetingContainer = meetingContainer;
    this.notesTextInputEdit = notesTextInputEdit;
    this.notesTextInputLayout = notesTextInputLayout;
    this.participantsAutoCompleteContainerEdit = participantsAutoCompleteContainerEdit;
    this.participantsAutoCompleteContainerLayout = participantsAutoCompleteContainerLayout;
    this.participantsContainerList = participantsContainerList;
    this.participantsSearchProgress = participantsSearchProgress;
    this.scroller = scroller;
    this.selectDateButton = selectDateButton;
    this.selectDurationButton = selectDurationButton;
    this.titleTextInputEdit = titleTextInputEdit;
    this.titleTextInputLayout = titleTextInputLayout;
  }

  /**
   * Returns the view passed to bind, so it is the same reference as scroller.
   */
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so no container supplies layout params and the view stays detached
   * until the caller adds it.
   */
  public static FragmentNewmeetingNavBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentNewmeetingNavBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching the view, while a non-null parent still supplies
    // layout params; any attachment is done explicitly below.
    View root = inflater.inflate(R.layout.fragment_newmeeting_nav, parent, false);
    // attachToParent true needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view tree, not only one from inflate, as long as it carries these IDs with these
   * types. It throws NullPointerException when an ID is missing. It throws ClassCastException when
   * a found view, or the root, has another type.
   */
  public static FragmentNewmeetingNavBinding bind(View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    // The labeled block replaces nested ifs. Each break skips the return and jumps to the error
    // path, with id still holding the ID just tried. Example: if createButton and
    // createProgressBar resolve but dateTextInputEdit does not, id ends as R.id.dateTextInputEdit
    // and the message names that view.
    missingId: {
      id = R.id.createButton;
      Button createButton = (Button) ViewBindings.findChildViewById(rootView, R.id.createButton);
      if (createButton == null) {
        break missingId;
      }

      id = R.id.createProgressBar;
      ProgressBar createProgressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, R.id.createProgressBar);
      if (createProgressBar == null) {
        break missingId;
      }

      id = R.id.dateTextInputEdit;
      TextInputEditText dateTextInputEdit = (TextInputEditText) ViewBindings.findChildViewById(rootView, R.id.dateTextInputEdit);
      if (dateTextInputEdit == null) {
        break missingId;
      }

      id = R.id.dateTextInputLayout;
      TextInputLayout dateTextInputLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, R.id.dateTextInputLayout);
      if (dateTextInputLayout == null) {
        break missingId;
      }

      id = R.id.deleteButton;
      Button deleteButton = (Button) ViewBindings.findChildViewById(rootView, R.id.deleteButton);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.durationTextInputEdit;
      TextInputEditText durationTextInputEdit = (TextInputEditText) ViewBindings.findChildViewById(rootView, R.id.durationTextInputEdit);
      if (durationTextInputEdit == null) {
        break missingId;
      }

      id = R.id.durationTextInputLayout;
      TextInputLayout durationTextInputLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, R.id.durationTextInputLayout);
      if (durationTextInputLayout == null) {
        break missingId;
      }

      id = R.id.locationTextInputEdit;
      TextInputEditText locationTextInputEdit = (TextInputEditText) ViewBindings.findChildViewById(rootView, R.id.locationTextInputEdit);
      if (locationTextInputEdit == null) {
        break missingId;
      }

      id = R.id.locationTextInputLayout;
      TextInputLayout locationTextInputLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, R.id.locationTextInputLayout);
      if (locationTextInputLayout == null) {
        break missingId;
      }

      // The resource entry is meeting_container while the field is meetingContainer; an error
      // message shows the resource entry name.
      id = R.id.meeting_container;
      ConstraintLayout meetingContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.meeting_container);
      if (meetingContainer == null) {
        break missingId;
      }

      id = R.id.notesTextInputEdit;
      TextInputEditText notesTextInputEdit = (TextInputEditText) ViewBindings.findChildViewById(rootView, R.id.notesTextInputEdit);
      if (notesTextInputEdit == null) {
        break missingId;
      }

      id = R.id.notesTextInputLayout;
      TextInputLayout notesTextInputLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, R.id.notesTextInputLayout);
      if (notesTextInputLayout == null) {
        break missingId;
      }

      id = R.id.participantsAutoCompleteContainerEdit;
      AutoCompleteTextView participantsAutoCompleteContainerEdit = (AutoCompleteTextView) ViewBindings.findChildViewById(rootView, R.id.participantsAutoCompleteContainerEdit);
      if (participantsAutoCompleteContainerEdit == null) {
        break missingId;
      }

      id = R.id.participantsAutoCompleteContainerLayout;
      TextInputLayout participantsAutoCompleteContainerLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, R.id.participantsAutoCompleteContainerLayout);
      if (participantsAutoCompleteContainerLayout == null) {
        break missingId;
      }

      id = R.id.participantsContainerList;
      LinearLayout participantsContainerList = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.participantsContainerList);
      if (participantsContainerList == null) {
        break missingId;
      }

      id = R.id.participantsSearchProgress;
      ProgressBar participantsSearchProgress = (ProgressBar) ViewBindings.findChildViewById(rootView, R.id.participantsSearchProgress);
      if (participantsSearchProgress == null) {
        break missingId;
      }

      // The root is cast rather than searched for. Because this step sits between lookups, a root
      // that is not a ScrollView fails with ClassCastException only after the sixteen lookups
      // before it have succeeded.
      ScrollView scroller = (ScrollView) rootView;

      id = R.id.selectDateButton;
      Button selectDateButton = (Button) ViewBindings.findChildViewById(rootView, R.id.selectDateButton);
      if (selectDateButton == null) {
        break missingId;
      }

      id = R.id.selectDurationButton;
      Button selectDurationButton = (Button) ViewBindings.findChildViewById(rootView, R.id.selectDurationButton);
      if (selectDurationButton == null) {
        break missingId;
      }

      id = R.id.titleTextInputEdit;
      TextInputEditText titleTextInputEdit = (TextInputEditText) ViewBindings.findChildViewById(rootView, R.id.titleTextInputEdit);
      if (titleTextInputEdit == null) {
        break missingId;
      }

      id = R.id.titleTextInputLayout;
      TextInputLayout titleTextInputLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, R.id.titleTextInputLayout);
      if (titleTextInputLayout == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order. Several adjacent parameters share
      // a type (TextInputEditText, TextInputLayout, Button), so swapping two of them would still
      // compile but bind the wrong view to a field.
      return new FragmentNewmeetingNavBinding((ScrollView) rootView, createButton,
          createProgressBar, dateTextInputEdit, dateTextInputLayout, deleteButton,
          durationTextInputEdit, durationTextInputLayout, locationTextInputEdit,
          locationTextInputLayout, meetingContainer, notesTextInputEdit, notesTextInputLayout,
          participantsAutoCompleteContainerEdit, participantsAutoCompleteContainerLayout,
          participantsContainerList, participantsSearchProgress, scroller, selectDateButton,
          selectDurationButton, titleTextInputEdit, titleTextInputLayout);
    }
    // getResourceName gives the package-qualified name in the form package:id/entry, so the
    // message identifies the view by name rather than as a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Every missing view in these bindings throws NullPointerException. The exception type alone
    // does not tell this case apart from an ordinary null dereference; only the message text does.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
