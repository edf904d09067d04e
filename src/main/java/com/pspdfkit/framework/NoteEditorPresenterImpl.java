/*
 * Presenter that connects a note annotation editor model to an editor view. attachView binds the
 * view and sets up the toolbar, style box and colours from the model. It shows the root annotation
 * card and, when replies are licensed, adds replies loaded asynchronously and delivered on the
 * Android main thread. User callbacks (icon, colour, status, card actions, text) write through to
 * the model and refresh the view. finish removes or clears the annotation and marks changes
 * committed, while detach writes the shown annotation cards back unless committed, disposes the
 * reply load and resets state for a later attach.
 */
package com.pspdfkit.framework;

import android.text.TextUtils;

import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.annotations.note.AuthorState;
import com.pspdfkit.framework.NoteEditorViewBase.NoteAction;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.Functions;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import relocated.AuthorStateChange;

public class NoteEditorPresenterImpl implements NoteEditorPresenter {
  /** The editor to use for all operations on the annotation editing. */
  private final NoteAnnotationEditor model;
  /** The view we're currently connected to. */
  private NoteEditorView view;
  /** <code>true</code> if the changes made to cards have been already applied to the model */
  private boolean changesCommitted = false;
  /** Pending reply loading for the attached view. */
  private Disposable repliesDisposable;

  public NoteEditorPresenterImpl(final NoteAnnotationEditor model) {
    this.model = model;
  }

  /**
   * Builds a new set on each call, so every card gets its own set; for example, replies blocked
   * and sharing allowed gives {SHARE}.
   */
  private Set<NoteAction> getAllowedActions() {
    Set<NoteAction> allowedActions = new HashSet<>();
    if (model.canShareContent()) {
      allowedActions.add(NoteAction.SHARE);
    }
    if (!model.isReplyBlocked()) {
      allowedActions.add(NoteAction.DELETE);
      allowedActions.add(NoteAction.SET_STATUS);
    }
    return allowedActions;
  }

  public void attachView(final NoteEditorView view, final NoteEditorPresenterState state) {
    this.view = view;
    view.setPresenter(this);

    AnnotationInfo annotation = model.getReply();

    // Unlike getAllowedActions, this set for the root annotation never gets DELETE.
    Set<NoteAction> allowedActions = new HashSet<>();

    if (model.canShareContent()) {
      allowedActions.add(NoteAction.SHARE);
    }

    if (!model.isReplyBlocked()) {
      allowedActions.add(NoteAction.SET_STATUS);
    }

    annotation.setFlags(allowedActions);

    final String title = annotation.getSubject();
    // A null or empty subject uses the int overload of setToolbarTitle with a fixed constant.
    if (TextUtils.isEmpty(title)) {
      view.setToolbarTitle(2132017451);
    } else {
      view.setToolbarTitle(title);
    }

    view.setToolbarButtonVisible(NoteEditorView.ToolbarButton.DELETE, model.canReply());
    view.setToolbarButtonEnabled(NoteEditorView.ToolbarButton.UNDO, false);
    view.setToolbarButtonEnabled(NoteEditorView.ToolbarButton.REDO, false);

    // If the note is not editable we hide the style box.
    view.setStyleBoxDisplayed(model.isNoteEditable());

    // Unsupported colours or icons give the picker an empty list rather than null.
    view.setStyleBoxPickerColors(model.supportsColor() ? model.getAvailableColors() : new ArrayList<>());
    view.setStyleBoxPickerIcons(model.supportsNoteIcon() ? model.getAvailableIconNames() : new ArrayList<>());
    view.setAddNewReplyBoxDisplayed(!model.isReplyBlocked());

    final String iconName = annotation.getNote();
    // When getNote returns null the selected icon, colour and label are left untouched.
    if (iconName != null) {
      final int noteIconLabel = AnnotationUtils.getNoteIconLabelRes(iconName);

      view.setStyleBoxSelectedIcon(iconName);
      view.setStyleBoxSelectedColor(annotation.getRotation());
      view.setStyleBoxText(noteIconLabel);
    }

    // The first colour scheme is applied without animation; onColorSelected animates later
    // changes.
    applyColorScheme(model.getColor(), false);

    // The root annotation is always the first card; replies are appended after it.
    List<NoteEditorContentCard> displayedSources = new ArrayList<>();
    displayedSources.add(annotation);

    if (model.isLicensedForReply()) {
      // The lambda uses the attached view, so detach must dispose this subscription before
      // clearing the view.
      repliesDisposable = model.getRepliesAsync().observeOn(AndroidSchedulers.mainThread())
              .subscribe(replies -> {
                final Set<NoteAction> cardAllowedActions = getAllowedActions();
                for (AnnotationInfo reply : replies) {
                  reply.setFlags(cardAllowedActions);
                }
                displayedSources.addAll(replies);
                // display the input card only if the note has no text and there are no replies
                final boolean inputCardDisplayed = TextUtils.isEmpty(annotation.getTitle()) && replies.size() == 0;
                view.setContentCards(displayedSources, inputCardDisplayed);
              }, Functions.IconCompatParcelizer);
    } else {
      // Without reply licensing, only the root title decides whether the input card shows.
      view.setContentCards(displayedSources, TextUtils.isEmpty(annotation.getTitle()));
    }

    if (state != null) {
      view.onStateRestored();

      // A non-null state must be a NoteEditorSavedState, or this cast throws ClassCastException.
      NoteEditorSavedState noteEditorSavedState = (NoteEditorSavedState) state;
      view.setStyleBoxExpanded(noteEditorSavedState.isStyleBoxExpanded());
    }
  }

  public boolean isAttached() {
    return view != null;
  }

  /**
   * Does nothing while detached.
   */
  public void save() {
    if (view != null) {
      // Prompt the user to pick an author name if none is set.
      if (TextUtils.isEmpty(model.getAnnotationCreator())) {
        // Passes itself as the callback, so the reply is created only after a name is set, and the
        // check runs again on re-entry.
        view.requestAnnotationCreatorName(this::save);
        return;
      }

      AnnotationInfo newReply = model.createReply();
      newReply.setFlags(getAllowedActions());
      view.addContentCard(newReply, true);
    }
  }

  /**
   * FREETEXT returns before changesCommitted is set, so detach still writes its cards back.
   */
  public void finish() {
    AnnotationInfo annotation = model.getReply();
    if (annotation.getAnnotationType() == AnnotationType.FREETEXT) {
      return;
    }

    // Set before the model changes, so detach does not write back cards for an annotation that was
    // just removed or cleared.
    changesCommitted = true;

    // NOTE annotations are removed outright. Other types have their contents cleared and their
    // replies deleted, then are updated.
    if (annotation.getAnnotationType() == AnnotationType.NOTE) {
      model.removeReply(annotation);
    } else {
      model.setContents(annotation, null);
      model.deleteReplies(annotation);
      model.updateReply(annotation);
    }

    if (view != null) {
      view.close();
    }
  }

  public void onShow() {
    if (view != null) {
      // Cards and the style box are refreshed only while the style box is collapsed; onShown is
      // signalled in both cases.
      if (!view.isStyleBoxExpanded()) {
        view.updateCards();
        view.updateStyleBox();
      }
      view.onShown();
    }
  }

  public void dismiss() {
    if (view != null) {
      view.close();
    }
  }

  /**
   * Throws while detached. The saved state holds only whether the style box is expanded.
   */
  public NoteEditorPresenterState getState() {
    if (view == null) {
      throw new IllegalStateException("Trying to fetch the presenter state while not subscribed to the view.");
    }
    return new NoteEditorSavedState(view.isStyleBoxExpanded());
  }

  @Override
  public void detach() {
    if (view != null) {
      if (!changesCommitted) {
        List<AnnotationInfo> notesToBeSaved = new ArrayList<>();

        for (NoteEditorContentCard source : view.getNoteEditorContentCards()) {
          // Only AnnotationInfo cards are saved; other content cards are skipped.
          if (source instanceof AnnotationInfo) {
            notesToBeSaved.add((AnnotationInfo) source);
          }
        }

        model.updateReplies(notesToBeSaved);
      }
      if (repliesDisposable != null) {
        repliesDisposable.dispose();
        repliesDisposable = null;
      }
      view.setPresenter(null);
      view = null;
      changesCommitted = false;
    }
  }

  /**
   * The content background gets the colour passed through lightenColor with 0.2. The toolbar
   * foreground uses the contrasting colour so it stays readable on the toolbar.
   */
  private void applyColorScheme(final int color, final boolean animate) {
    if (view != null) {
      view.setContentBackgroundColor(ViewUtils.lightenColor(color, 0.2f), animate);
      view.setToolbarBackgroundColor(color, animate);

      view.setToolbarForegroundColor(ViewUtils.getContrastingColor(color));
      view.setStatusBarColor(color);
    }
  }

  public void onToolbarButton(final NoteEditorView.ToolbarButton button) {
    // Only DELETE is handled, and the actual deletion waits for the view's confirmation.
    if (button == NoteEditorView.ToolbarButton.DELETE) {
      if (view != null) {
        view.confirmDelete();
      }
    }
  }

  public void updateCardState(final NoteEditorContentCard card,
                              final NoteEditorViewBase.ReviewStatus newReviewStatus) {

    AuthorState authorState = null;

    // Each listed view status maps to the AuthorState of the same name.
    switch (newReviewStatus) {
      case ACCEPTED:
        authorState = AuthorState.ACCEPTED;
        break;
      case REJECTED:
        authorState = AuthorState.REJECTED;
        break;
      case CANCELLED:
        authorState = AuthorState.CANCELLED;
        break;
      case COMPLETED:
        authorState = AuthorState.COMPLETED;
        break;
      case NONE:
        authorState = AuthorState.NONE;
        break;
    }

    // Records the current creator name and the current time. The card is cast to AnnotationInfo,
    // so any other card type throws ClassCastException.
    model.setAnnotationState((AnnotationInfo) card, new AuthorStateChange(model.getAnnotationCreator(), authorState, Calendar.getInstance().getTime()));

    if (view != null) {
      view.updateContentCard(card);
    }
  }

  /**
   * The view is refreshed only when attached, but the model is always written: as the editor's
   * icon name and on the root annotation.
   */
  public void onIconSelected(String iconName) {
    if (view != null) {
      view.setStyleBoxSelectedIcon(iconName);
      view.setStyleBoxText(AnnotationUtils.getNoteIconLabelRes(iconName));
      view.updateStyleBox();
      view.updateCards();
    }

    model.setNoteIconName(iconName);
    AnnotationInfo annotation = model.getReply();
    model.setIconName(annotation, iconName);
  }

  public void onColorSelected(final int color) {
    // Unlike onIconSelected, returning here means a detached presenter leaves the model unchanged.
    if (view == null) {
      return;
    }
    view.updateStyleBox();
    view.updateCards();
    view.setStyleBoxSelectedColor(color);
    applyColorScheme(color, true);

    model.setColor(color);
    AnnotationInfo annotation = model.getReply();
    model.setReplyColor(annotation, color);
  }

  public void onActionSelected(final NoteEditorContentCard card, final NoteAction action) {
    // The model is updated first, then the card is removed from the view if attached.
    if (action == NoteAction.DELETE) {
      model.removeReply((AnnotationInfo) card);
      if (view != null) {
        view.removeContentCard(card);
      }
    } else if (action == NoteAction.SHARE) {
      if (view != null) {
        final String title = card.getTitle();

        // A null title is shared as an empty string.
        view.shareText(title == null ? "" : title);
      }
    } else if (action == NoteAction.SET_STATUS) {
      if (view != null) {
        view.showStatusPicker(card);
      }
    }
  }

  public void toggleCard(final NoteEditorContentCard card) {
    // Selection is set to the inverse of isEditable, then the card is redrawn.
    card.setSelected(!card.isEditable());

    if (view != null) {
      view.updateContentCard(card);
    }
  }

  public void updateCardText(final NoteEditorContentCard card,
                             final String text) {
    // Only AnnotationInfo cards write text to the model; other cards are ignored.
    if (card instanceof AnnotationInfo) {
      model.setContents((AnnotationInfo) card, text);
    }
  }
}
